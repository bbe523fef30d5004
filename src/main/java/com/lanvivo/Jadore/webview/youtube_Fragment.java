/*
 * Shows in a WebView the page whose URL is stored under the "youtube" key of the default shared
 * preferences. It follows the same steps as the Twitter screen: reset the PromotionAdapter flags,
 * set the MenuNew header, and offer a back button to SocialMediaFragment only when
 * SocialMediaFragment.you_tube_click is set. It then loads the page only when the active network
 * is connected, and otherwise shows a toast. The progress bar is visible from page start to page
 * finish, and load progress is forwarded to the activity.
 */
package com.lanvivo.Jadore.webview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvivo.Jadore.MenuNew;
import com.lanvivo.Jadore.R;
import com.lanvivo.Jadore.SocialMediaFragment;
import com.lanvivo.Jadore.adapter.PromotionAdapter;

public class youtube_Fragment extends Fragment
{
	WebView wv;
	SharedPreferences preferences;

	SharedPreferences.Editor editor;
	
	private ProgressBar progressBar;
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{
		// Removing the container's views first and inflating with attachToRoot false leaves
		// attaching rootView to the fragment manager.
		container.removeAllViews();
		View rootView=inflater.inflate(R.layout.youtube_fragment, container,false);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		 editor = preferences.edit();

		PromotionAdapter.share_click = false;
		PromotionAdapter.recommend_click = false;
		PromotionAdapter.loyalty_click = false;
		
		MenuNew.textViewHeader.setText("YouTube");
		
		// This flag decides whether the header shows the back arrow instead of the menu icon.
		if(SocialMediaFragment.you_tube_click)
		{
			MenuNew.imageViewBack.setVisibility(View.VISIBLE);
			MenuNew.imageViewMenu.setVisibility(View.INVISIBLE);
			
			MenuNew.imageViewBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SocialMediaFragment socialMediaFragment=new SocialMediaFragment();
					
					FragmentTransaction ft=getFragmentManager().beginTransaction();
					ft.replace(R.id.frame_maincontainer, socialMediaFragment);
					ft.commit();		
				}
			});
		}
		
		// The bar is looked up before the WebViewClient is installed, because onPageStarted and
		// onPageFinished use this field.
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		
		ConnectivityManager connMgr = (ConnectivityManager) 
				getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				// A null NetworkInfo means no active network, so it is tested before isConnected.
				if (networkInfo != null && networkInfo.isConnected()) {
					
					wv=(WebView)rootView.findViewById(R.id.webView1);
					wv.getSettings().setJavaScriptEnabled(true);
					
				
				   final Activity activity = getActivity();
				   wv.setWebChromeClient(new WebChromeClient() {
				     public void onProgressChanged(WebView view, int progress) {
				       // Progress runs from 0 to 100 and the activity scale from 0 to 10000, so 75
				       // becomes 7500.
				       activity.setProgress(progress * 100);
				     }
				   });
				     
				   wv.setWebViewClient(new WebViewClient() {  
				     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				       Toast.makeText(activity, "Something went wrong ! " + description, Toast.LENGTH_SHORT).show();
				     }

				   	@Override
				  	public void onPageStarted(WebView view, String url, Bitmap favicon) {
				  		progressBar.setVisibility(View.VISIBLE);
				  		super.onPageStarted(view, url, favicon);
				  	}
					@Override
					public void onPageFinished(WebView view, String url) {
						progressBar.setVisibility(View.GONE);
						
						super.onPageFinished(view, url);
					}
				   });
				   
						// The URL is taken fresh from preferences each time the view is created.
						wv.loadUrl(preferences.getString("youtube",""));	
						
						}
				else {
					Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
				}
		return rootView;
	}
}
