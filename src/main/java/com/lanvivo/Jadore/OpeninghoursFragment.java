/*
 * Shows opening hours fetched from the server in a list. When a network is active, view creation
 * starts a background task that downloads a JSON object. On the UI thread, each entry of its
 * "data" array becomes one OpeningData holding seven day/time pairs, and the list is handed to an
 * OpeningAdapter. The task and the fragment share the openingList and prodialog fields: the dialog
 * is shown before the request and dismissed after parsing, whether parsing succeeded or threw.
 * With no network only a toast appears and the list gets no adapter.
 */
package com.lanvivo.Jadore;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvivo.Jadore.adapter.OpeningAdapter;
import com.lanvivo.Jadore.adapter.PromotionAdapter;
import com.lanvivo.Jadore.utility.JSONParser;
import com.lanvivo.skeleton.CommonURL;
import com.lanvivo.skeleton.OpeningData;
import com.lanvivo.skeleton.OpeningDataInner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(11)
public class OpeninghoursFragment extends Fragment {


    View rootView;
    Typeface type;

    ListView expListView;

    ProgressDialog prodialog;
    SharedPreferences preferences;

    SharedPreferences.Editor editor;

    /**
     * Stays null until the first successful response; it is rebuilt from scratch on each success
     * and then read by setAdapter.
     */
    private ArrayList<OpeningData> openingList;

    public OpeninghoursFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Empties the container before inflating; the layout is inflated with attachToRoot false,
        // so the returned view is attached by the fragment manager rather than here.
        container.removeAllViews();

        rootView = inflater.inflate(R.layout.fragment_openinghours, container,
                false);

        // These static flags on other classes are reset to false every time this view is built, so
        // their values do not carry over into a visit to this screen.
        PromotionAdapter.share_click = false;
        PromotionAdapter.recommend_click = false;
        PromotionAdapter.loyalty_click = false;
        YourProfileFragment.register_click = false;
        YourProfileFragment.login_click = false;
        YourProfileFragment.update_click = false;
        SocialMediaFragment.facebook_click = false;
        SocialMediaFragment.twitter_click = false;
        SocialMediaFragment.instagram_click = false;
        SocialMediaFragment.googleplus_click = false;
        SocialMediaFragment.pinterest_click = false;
        SocialMediaFragment.you_tube_click = false;


        preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        expListView = (ListView) rootView.findViewById(R.id.expListView);

        type = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/HelveticaNeueThn.ttf");

        // Check if connected to internet
        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isConnected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The download runs off the UI thread, and its result is delivered to onPostExecute on
            // the UI thread.
            new JSONParse().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection",
                    Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    /**
     * Builds a new adapter over the current openingList on every call, so it must only run after
     * openingList has been filled.
     */
    private void setAdapter() {
        expListView.setAdapter(new OpeningAdapter(getActivity(), openingList));
    }

    /** Background Async Task to get data by making HTTP Request */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            // A new dialog is created for each run and stored in the fragment field that
            // onPostExecute dismisses.
            prodialog = new ProgressDialog(getActivity());
            prodialog.setMessage("Loading..");
            prodialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // Getting JSON from URL
            JSONParser jsonParser = new JSONParser();
            // Runs on the background thread; whatever comes back, including null, is passed
            // unchanged to onPostExecute.
            JSONObject json = jsonParser
                    .getJSONFromUrl(CommonURL.APP_URL_OPENING);
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {

            try {

                // The "data" array is read only when a reply exists and its "message" equals
                // "success", ignoring case.
                if (json != null
                        && json.getString("message").equalsIgnoreCase(
                        "success")) {

                    // A fresh list replaces any earlier one, so repeated loads do not pile up
                    // entries.
                    openingList = new ArrayList<OpeningData>();

                    JSONArray jsonArray = json.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry yields exactly seven inner rows, Monday to Sunday. A missing
                        // day key throws JSONException, which abandons the loop before setAdapter
                        // is reached.
                        ArrayList<OpeningDataInner> innerList = new ArrayList<OpeningDataInner>();

                        innerList.add(new OpeningDataInner("Monday",
                                jsonArray.getJSONObject(i).getString("Monday")));
                        innerList.add(new OpeningDataInner("Tuesday",
                                jsonArray.getJSONObject(i).getString("Tuesday")));
                        innerList.add(new OpeningDataInner("Wednesday",
                                jsonArray.getJSONObject(i).getString("Wednesday")));
                        innerList.add(new OpeningDataInner("Thursday",
                                jsonArray.getJSONObject(i).getString("Thursday")));
                        innerList.add(new OpeningDataInner("Friday",
                                jsonArray.getJSONObject(i).getString("Friday")));
                        innerList.add(new OpeningDataInner("Saturday",
                                jsonArray.getJSONObject(i).getString("Saturday")));
                        innerList.add(new OpeningDataInner("Sunday",
                                jsonArray.getJSONObject(i).getString("Sunday")));

                        // Example: an entry with name "Main", Monday "9-5" and so on becomes
                        // OpeningData("Main", its extra text, [Monday 9-5 … Sunday]).
                        openingList.add(new OpeningData(jsonArray
                                .getJSONObject(i).getString("name"),
                                jsonArray.getJSONObject(i).getString("extra"),
                                innerList));
                    }

                    setAdapter();
                } else {
                    // On a non-success reply, the server's own message text is shown.
                    Toast.makeText(getActivity(),
                            json.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
                // Dismissed after either branch so the loading dialog never outlives the task.
                prodialog.dismiss();
            } catch (Exception e) {
                // Any parsing failure is logged, and the dialog is still closed so it does not
                // stay over the screen.
                e.printStackTrace();
                prodialog.dismiss();
            }
        }
    }
}
