/*
 * Fetches a list of image URLs from the gallery endpoint and shows them in a grid. onCreateView
 * checks connectivity and, if connected, starts GalleryParse, which posts a request in the
 * background and parses the reply as JSON. On the UI thread it then collects each item's url_path
 * into urls for an ImageGalleryAdapter. The progress dialog is created in onCreateView and shown
 * and dismissed by the task, so it must exist before the task starts.
 */
package com.lanvivo.Jadore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.lanvivo.Jadore.adapter.ImageGalleryAdapter;
import com.lanvivo.Jadore.utility.ConnectionDetector;
import com.lanvivo.skeleton.CommonURL;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {

    ImageGalleryAdapter adapter;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    JSONArray data;
    JSONObject jsonobj;
    /**
     * Appended to by each task run and never cleared in this class.
     */
    ArrayList<String> urls = new ArrayList<String>();
    GridView grid;
    private Context mContext;

    private ProgressDialog progress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gallery,
                container, false);
        mContext = getActivity();
        ConnectionDetector cd = new ConnectionDetector(mContext);
        grid=(GridView)rootView.findViewById(R.id.GalleryGrid);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        // Created before the task starts, because onPreExecute shows this dialog.
        progress = new ProgressDialog(getActivity());

        if(cd.isConnectingToInternet()){
            //Network Available
            new GalleryParse().execute();
        }
        else {
            Toast.makeText(mContext, "Please connect to the internet for the image gallery.", Toast.LENGTH_LONG).show();
        }


        return rootView;
    }

    public class GalleryParse extends AsyncTask<String, Void, JSONObject> {
        HttpResponse httpResponse;

        @Override
        protected void onPreExecute() {
            progress.setMessage("Loading");
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // This local shadows the field; it stays null when anything throws, and onPostExecute
            // treats null as an empty gallery.
            JSONObject jsonobj = null;
            try {
                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                HttpClient httpclient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httppost = new HttpPost(CommonURL.APP_URL_GALLERY);

                // The multipart entity has no parts, so the POST carries an empty body.
                httppost.setEntity(entity);
                HttpResponse response = httpclient
                        .execute(httppost, localContext);

                // strip a UTF-8 byte order mark before parsing
                String getobj = EntityUtils.toString(response.getEntity()).replace("ï»¿", "");
                GalleryFragment.this.jsonobj = new JSONObject(getobj.replace("\uFEFF", ""));
                // The field and the returned value point to the same parsed object.
                jsonobj = GalleryFragment.this.jsonobj;
                return jsonobj;

            } catch (Exception e) {
                e.printStackTrace();

            }
            return jsonobj;

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // A null result, or a message other than "success", shows the empty-gallery toast;
                // a list item without url_path throws and jumps to the catch, so no adapter is
                // set.
                if (result != null && result.getString("message").equalsIgnoreCase("success")) {
                    data = result.getJSONArray("list");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c= data.getJSONObject(i);
                        String path = c
                                .getString("url_path");

                        urls.add(path);




                    }
                    // Built once after the loop, holding every path collected so far.
                    adapter=new ImageGalleryAdapter(mContext,urls);
                    grid.setAdapter(adapter);

                } else {
                    Toast.makeText(getActivity(), "No images in gallery", Toast.LENGTH_LONG)
                                .show();
                }
                // Dismissed on the normal path and again in the catch, so the loading dialog
                // closes however parsing ends.
                progress.setCanceledOnTouchOutside(false);
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                progress.dismiss();
            }
        }

    }



}
