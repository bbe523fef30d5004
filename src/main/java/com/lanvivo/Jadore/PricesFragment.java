/*
 * Shows a price list grouped by service level in an expandable list. When online and the stored
 * "suspended" preference is not "1", a background POST fetches a reply whose "level" and "price"
 * arrays are saved to preferences and then displayed. Offline, the arrays saved by the last
 * successful fetch are used instead. setGroupParents fills the group names and calls setChildData,
 * which matches each price to a group by comparing its "level" with the group's "id" and then
 * installs a PriceAdapter. A suspended account only gets a toast.
 */
package com.lanvivo.Jadore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lanvivo.Jadore.adapter.PriceAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PricesFragment extends Fragment {

    private ExpandableListView list;
    /**
     * parentItems holds one name per level, while childItems and childPrice hold one list per
     * level at the same index, so all three must stay aligned.
     */
    private ArrayList<String> parentItems = new ArrayList<String>();
    private ArrayList<Object> childItems = new ArrayList<Object>();
    private ArrayList<Object> childPrice = new ArrayList<Object>();
    SharedPreferences preferences;

    SharedPreferences.Editor editor;

    JSONArray serviceArray;
    JSONArray priceArray;

    JSONObject jsono;
    ProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Empties the container before this fragment's layout is inflated without being attached.
        container.removeAllViews();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_prices, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        progress = new ProgressDialog(getActivity());
        progress.setCanceledOnTouchOutside(false);

        list = (ExpandableListView) rootView.findViewById(R.id.PriceListView);

        // Check if connected to internet
        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            // Only the string "1", ignoring case, blocks loading; a missing preference reads as ""
            // and loading goes ahead.
            if (preferences.getString("suspended", "").equalsIgnoreCase("1")) {
                Toast.makeText(getActivity(), "Account Suspended",
                        Toast.LENGTH_LONG).show();

            } else {
                new PricesParse().execute();
            }

        } else {

            if (preferences.getString("suspended", "").equalsIgnoreCase("1")) {
                Toast.makeText(getActivity(), "Account Suspended",
                        Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(
                        getActivity(),
                        "Connect to the internet for latest price list",
                        Toast.LENGTH_LONG).show();

                // Empty defaults make the JSONArray constructors throw when nothing has been saved
                // yet. The exception is logged, and setGroupParents then does nothing while
                // serviceArray is null.
                String service = preferences.getString("serviceArray", "");
                String price = preferences.getString("priceArray", "");

                try {

                    serviceArray = new JSONArray(service);
                    priceArray = new JSONArray(price);

                } catch (JSONException e) {
                    Log.e("MYAPP", "unexpected JSON exception", e);
                }
                setGroupParents();
            }

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Clearing all three lists first keeps groups and children aligned when this runs again after
     * a refresh; child lists are rebuilt only if every name parses.
     */
    public void setGroupParents() {
        try {

            if (serviceArray != null) {
                parentItems.clear();
                childItems.clear();
                childPrice.clear();
                for (int i = 0; i < serviceArray.length(); i++) {

                    String name = serviceArray.getJSONObject(i).getString(
                            "name");
                    parentItems.add(name);
                }
                setChildData();
            }
        } catch (JSONException e) {
            Log.e("MYAPP", "unexpected JSON exception", e);
        }
    }

    /**
     * Scans the whole price array once per level. Example: level {id "1", name "Hair"} with prices
     * {level "1", name "Cut", price "20"} and {level "2", …} gives group "Hair" with child "Cut"
     * at "20", and the level-2 price is dropped.
     */
    public void setChildData() {
        try {
            if (priceArray != null) {

                // There is no null check on serviceArray here, so this relies on setGroupParents
                // having checked it first.
                for (int i = 0; i < serviceArray.length(); i++) {

                    String id = serviceArray.getJSONObject(i).getString("id");
                    ArrayList<String> child = new ArrayList<String>();
                    ArrayList<String> price = new ArrayList<String>();

                    for (int count = 0; count < priceArray.length(); count++) {
                        if (id.equals(priceArray.getJSONObject(count).getString(
                                "level"))) {

                            child.add(priceArray.getJSONObject(count).getString(
                                    "name"));

                            price.add(priceArray.getJSONObject(count).getString(
                                    "price"));

                        }
                    }
                    // A level with no matching prices still gets empty lists, which keeps indices
                    // in step with parentItems.
                    childItems.add(child);
                    childPrice.add(price);
                }
                PriceAdapter adapter = new PriceAdapter(parentItems, childItems,
                        childPrice);
                // The adapter gets its inflater through this setter rather than its constructor,
                // so the setter runs before the list is given the adapter.
                adapter.setInflater(
                        (LayoutInflater) getActivity().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE));
                list.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Log.e("MYAPP", "Unexpected JSON Exception", e);
        }
    }

    public class PricesParse extends AsyncTask<String, Void, JSONObject> {
        HttpResponse httpResponse;

        @Override
        protected void onPreExecute() {

            progress.setMessage("Loading");
            progress.show();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                // An empty multipart entity, so the POST carries no form fields.
                MultipartEntity multipartEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                HttpClient httpclient = new DefaultHttpClient();

                HttpContext localContext = new BasicHttpContext();
                HttpPost httppost = new HttpPost(
                        CommonURL.APP_URL_PRICES);
                httppost.setEntity(multipartEntity);
                HttpResponse response = httpclient.execute(httppost, localContext);

                String getobj = EntityUtils
                        .toString(response.getEntity());
                // The two literal character sequences shown are stripped before parsing; any other
                // leading characters would make the JSONObject constructor throw and the task
                // return null.
                getobj = getobj.replace("\u00ef\u00bb\u00bf", "");

                jsono = new JSONObject(getobj.replace("\uFEFF", ""));
                return jsono;

            } catch (Exception e) {
                e.printStackTrace();
                // A null result reaches onPostExecute, which treats it like a non-success reply.
                return null;
            }

        }

        @Override
        protected void onPostExecute(JSONObject result) {

            super.onPostExecute(result);

            try {

                if (result != null && result.getString("message")
                        .equalsIgnoreCase("success")) {

                    // The fields are replaced first so setGroupParents below rebuilds from the
                    // fresh arrays.
                    serviceArray = result.getJSONArray("level");
                    priceArray = result.getJSONArray("price");

                    // Both arrays are saved as strings so the offline branch of onCreateView can
                    // rebuild the list later; commit writes synchronously.
                    editor.putString("serviceArray", serviceArray.toString());
                    editor.putString("priceArray", priceArray.toString());

                    editor.commit();

                    setGroupParents();

                } else {
                    // Covers both a failed request (null result) and a non-success message.
                    Toast.makeText(getActivity(), "No Price List",
                            Toast.LENGTH_LONG).show();
                }

                // Dismissed on both branches; the catch below also dismisses it, so the dialog
                // always closes.
                progress.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                progress.dismiss();
            }

        }

    }
}
