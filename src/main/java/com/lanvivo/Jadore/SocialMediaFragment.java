/*
 * Shows the social media screen. It resets the shared header and wires two buttons. Each button
 * sets a static click flag and replaces this fragment with its web view fragment. When online, it
 * also fetches the portal's links. LinksParse runs the request in the background, and on a
 * "success" reply it stores the "twitter" and "youtube" values in the default SharedPreferences
 * under those same keys.
 */
package com.lanvivo.Jadore;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvivo.Jadore.utility.ConnectionDetector;
import com.lanvivo.Jadore.utility.JSONParser;
import com.lanvivo.Jadore.webview.Twitter_Fragment;
import com.lanvivo.Jadore.webview.youtube_Fragment;
import com.lanvivo.skeleton.CommonURL;

import org.json.JSONObject;

/** Twitter and YouTube buttons; stores the portal's links that their web views load. */
public class SocialMediaFragment extends Fragment {

    /**
     * These static flags last as long as the process, so a flag set by a tap stays true until
     * other code clears it. Only twitter_click and you_tube_click are set in this class.
     */
    public static boolean facebook_click, twitter_click, instagram_click, googleplus_click, pinterest_click,
            you_tube_click;

    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social_media, container, false);
        // Kept in a field because LinksParse's onPostExecute runs after onCreateView has returned.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        MenuNew.textViewHeader.setText("Social Media");
        MenuNew.imageViewBack.setVisibility(View.INVISIBLE);
        MenuNew.imageViewMenu.setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.btnTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twitter_click = true;
                getFragmentManager().beginTransaction().replace(R.id.frame_maincontainer, new Twitter_Fragment())
                        .commit();
            }
        });
        rootView.findViewById(R.id.btnYoutube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                you_tube_click = true;
                getFragmentManager().beginTransaction().replace(R.id.frame_maincontainer, new youtube_Fragment())
                        .commit();
            }
        });

        // When offline, the buttons still work but the stored links are not refreshed, so any
        // earlier values remain.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new LinksParse().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    private class LinksParse extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... args) {
            return new JSONParser().getJSONFromUrl(CommonURL.APP_URL_ALL);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A failed request or a non-success reply leaves the stored links unchanged. Both
                // keys are written in one commit, and a missing key throws before that commit, so
                // neither link changes.
                if (json != null && json.getString("message").equalsIgnoreCase("success")) {
                    preferences.edit().putString("twitter", json.getString("twitter"))
                            .putString("youtube", json.getString("youtube")).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
