/*
 * Lists free appointment times fetched from the notification URL, and a tap hands the chosen time
 * to FragmentBook. onCreateView wires the list and builds the progress dialog, then starts
 * TimesParse only when a network is active. TimesParse shows the dialog and downloads on a
 * background thread. Back on the main thread it parses the reply into LastMinData objects and
 * installs a TimesAdapter. When offline, or when the reply is missing or not a success, a toast
 * appears and no adapter is set, so the list stays empty.
 */
package com.lanvivo.Jadore;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.Jadore.utility.ConnectionDetector;
import com.lanvivo.Jadore.utility.JSONParser;
import com.lanvivo.skeleton.CommonURL;
import com.lanvivo.skeleton.LastMinData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** "Last Minute Times": the portal's free times; a tap opens FragmentBook for it. */
public class NotificationFragment extends Fragment {

    private ListView listViewTimes;
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        listViewTimes = (ListView) rootView.findViewById(R.id.listViewTimes);
        listViewTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item is passed through a static field. It is set before the
                // transaction, so the value is in place before the new FragmentBook is created.
                FragmentBook.lastMinData = (LastMinData) parent.getItemAtPosition(position);
                getFragmentManager().beginTransaction().replace(R.id.frame_maincontainer, new FragmentBook())
                        .commit();
            }
        });

        // Created before TimesParse starts, because onPreExecute shows this field and
        // onPostExecute dismisses it.
        progress = new ProgressDialog(getActivity());
        progress.setMessage("Loading..");
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new TimesParse().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    private class TimesParse extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            return new JSONParser().getJSONFromUrl(CommonURL.APP_URL_NOTIFICATION);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            progress.dismiss();
            try {
                // A null reply comes from a failed download or parse in JSONParser. Both that and
                // a "message" other than "success" (case ignored) end in the retry toast.
                if (json != null && json.getString("message").equalsIgnoreCase("success")) {
                    ArrayList<LastMinData> times = new ArrayList<LastMinData>();
                    JSONArray list = json.getJSONArray("list");
                    // Every entry must carry all seven keys. A missing key throws, the catch only
                    // logs it and no adapter is set, so one bad entry leaves the whole list empty.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject c = list.getJSONObject(i);
                        times.add(new LastMinData(c.getString("date"), c.getString("text"), c.getString("start_time"),
                                c.getString("end_time"), c.getString("sr"), c.getString("cost"), c.getString("name")));
                    }
                    listViewTimes.setAdapter(new TimesAdapter(times));
                } else {
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class TimesAdapter extends ArrayAdapter<LastMinData> {

        TimesAdapter(ArrayList<LastMinData> times) {
            // Resource id 0 is passed because getView inflates row_notification itself.
            super(getActivity(), 0, times);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_notification, parent, false);
            }
            LastMinData data = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_date)).setText(data.getDate() + "  "
                    + data.getStart_time() + " - " + data.getEnd_time());
            ((TextView) convertView.findViewById(R.id.txt_service)).setText(data.getText());
            ((TextView) convertView.findViewById(R.id.txt_stylist)).setText(data.getName());
            TextView txt_cost = (TextView) convertView.findViewById(R.id.txt_cost);
            // Reset to VISIBLE first, because a recycled row may still be hidden from the "1"
            // case.
            txt_cost.setVisibility(View.VISIBLE);
            // Cost "1" hides the label and "2" shows "Free". Anything else is shown as a price, so
            // "15" becomes "Cost £15".
            if (data.getCost().equals("1")) {
                txt_cost.setVisibility(View.INVISIBLE);
            } else if (data.getCost().equals("2")) {
                txt_cost.setText("Free");
            } else {
                txt_cost.setText("Cost £" + data.getCost());
            }
            return convertView;
        }
    }
}
