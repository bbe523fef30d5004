/*
 * Lists personal messages held in a local EventDataSource store and keeps that store in step with
 * the server. On view creation it either downloads the list through getMessage or, when offline,
 * shows what is already stored. A successful download deletes the stored personal-type rows,
 * inserts every received entry, and then setAdapter reloads the view from the store. A long press
 * offers a delete item: geo-type rows are removed locally, and other rows are deleted on the
 * server, whose reply list is stored the same way. Both tasks and the menu callbacks share the
 * progress dialog, the context and messageList.
 */
package com.lanvivo.Jadore;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvivo.Jadore.adapter.MessageAdapter;
import com.lanvivo.Jadore.db.EventDataSource;
import com.lanvivo.Jadore.utility.ConnectionDetector;
import com.lanvivo.Jadore.utility.JSONParser;
import com.lanvivo.skeleton.CommonURL;
import com.lanvivo.skeleton.PersonalMessageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalMessageFragment extends Fragment {

    private ListView listViewMessage;
    private Context mContext;

    /**
     * A single dialog per view, reused by both background tasks.
     */
    private ProgressDialog progress;
    private ConnectionDetector cd;
    /**
     * Holds exactly what the list view shows; the context menu callbacks index it by adapter
     * position, so it is always replaced together with the adapter.
     */
    private ArrayList<PersonalMessageData> messageList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_personal_msg, container, false);

        mContext = getActivity();

        listViewMessage = (ListView) rootView.findViewById(R.id.listViewMessage);

        cd = new ConnectionDetector(mContext);

        progress = new ProgressDialog(getActivity());
        // Touches outside the dialog do not close it while a request is running.
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage("Loading");

        if (cd.isConnectingToInternet()) {

            getMessage();

        } else {
            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();

            // Offline, the list still shows whatever the last successful download stored.
            setAdapter();
        }

        return rootView;
    }

    private void getMessage() {

        // The anonymous task keeps the parsed reply in its own jsonObject field, so onPostExecute
        // reads that field rather than the string doInBackground returns.
        new AsyncTask<String, String, String>() {

            JSONObject jsonObject = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // The TelephonyManager device id is sent to the server as the "device" query
                    // parameter.
                    String device = tManager.getDeviceId();

                    try {
                        JSONParser jParser = new JSONParser();
                        // The parameter is appended directly to the constant with no separator
                        // added here; for example, device "123" gives the constant followed by
                        // "device=123".
                        String checkurl = CommonURL.APP_URL_GET_PERSONAL_MSG + "device=" + device;

                        jsonObject = jParser.getJSONFromUrl(checkurl);

                        String response = jsonObject.toString();
                        Log.e("Response Login", response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If the request failed, jsonObject is null here and toString throws. The
                    // outer catch then returns null, and onPostExecute tests jsonObject itself.
                    return jsonObject.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {

                    // The list is processed only when a reply exists and its "message" is
                    // "success", ignoring case.
                    if (jsonObject != null && jsonObject.getString("message").equalsIgnoreCase("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        // Stored personal rows are deleted before the received ones are inserted,
                        // so the store holds the list just downloaded.
                        new EventDataSource(getActivity()).deleteNotification(CommonURL.NOTIFICATION_MSG_PERSONAL);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjectInnerdata = jsonArray.getJSONObject(i);

                            // "sr" arrives as a string and is parsed to an int. A non-numeric
                            // value throws into the catch below, keeping the rows inserted before
                            // it.
                            new EventDataSource(getActivity()).createNotification(Integer.parseInt(jsonObjectInnerdata.getString("sr")),
                                    CommonURL.NOTIFICATION_MSG_PERSONAL, jsonObjectInnerdata.getString("time"),
                                    jsonObjectInnerdata.getString("message"));

                        }

                        // The view is refreshed from the store, not from jsonArray, so it shows
                        // what was actually saved.
                        setAdapter();

                        progress.dismiss();

                    } else {
                        progress.dismiss();

                        // Shows the server's message when a reply arrived, otherwise a generic
                        // retry prompt.
                        Toast.makeText(mContext, jsonObject != null ? jsonObject.getString("message") : "Please try again", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Reads personal messages back from the store on each call, so it reflects insertions and
     * deletions made just before. An empty result still installs an adapter, after a toast.
     */
    private void setAdapter() {

        EventDataSource dataSource = new EventDataSource(getActivity());
        messageList = dataSource.getPersonalMessage();

        if (messageList.size() <= 0) {
            Toast.makeText(mContext, "List is empty", Toast.LENGTH_SHORT).show();
        }

        MessageAdapter adapter = new MessageAdapter(mContext, messageList);
        listViewMessage.setAdapter(adapter);

        // Registering here lets a long press on a row open the menu built in onCreateContextMenu.
        registerForContextMenu(listViewMessage);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only the message list gets a menu item, and its title quotes the pressed row's text,
        // found through the menu info position.
        if (v.getId() == R.id.listViewMessage) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.add("Delete " + "\"" + messageList.get(info.position).getMessage() + "\"");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // This position indexes messageList, which matches the adapter installed by setAdapter.
        int menuItemIndex = info.position;

        // Geo-type rows are deleted from the local store by id and the list reloads at once; every
        // other row is deleted on the server through its sr number.
        if (messageList.get(menuItemIndex).getType() == CommonURL.NOTIFICATION_MSG_GEO) {

            new EventDataSource(getActivity()).deleteNotificationWithID(messageList.get(menuItemIndex).getId());

            setAdapter();

        } else {

            if (cd.isConnectingToInternet()) {

                deleteMessage(messageList.get(menuItemIndex).getSr());

            } else {

                // Offline, a non-geo row is left untouched and only a toast is shown.
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }

        }

        // Returning true marks the menu item as handled.
        return true;
    }

    /**
     * Follows the same flow as getMessage with "&sr=" added; on success the stored personal rows
     * are rebuilt from the reply's "list" instead of a single row being removed locally.
     */
    private void deleteMessage(final int sr) {

        new AsyncTask<String, String, String>() {
            JSONObject jsonObject = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    String device = tManager.getDeviceId();

                    try {

                        JSONParser jParser = new JSONParser();
                        // Example: sr 42 on device "123" requests the delete constant followed by
                        // "device=123&sr=42".
                        String checkurl = CommonURL.APP_URL_DELETE_PERSONAL_MSG + "device=" + device + "&sr=" + sr;

                        jsonObject = jParser.getJSONFromUrl(checkurl);

                        String response = jsonObject.toString();
                        Log.e("Response Login", response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return jsonObject.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {

                    if (jsonObject != null && jsonObject.getString("message").equalsIgnoreCase("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        // The same replace-then-insert order as in getMessage applies, so the
                        // store holds only the rows in this reply.
                        new EventDataSource(getActivity()).deleteNotification(CommonURL.NOTIFICATION_MSG_PERSONAL);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjectInnerdata = jsonArray.getJSONObject(i);

                            new EventDataSource(getActivity()).createNotification(Integer.parseInt(jsonObjectInnerdata.getString("sr")),
                                    CommonURL.NOTIFICATION_MSG_PERSONAL, jsonObjectInnerdata.getString("time"),
                                    jsonObjectInnerdata.getString("message"));

                        }

                        setAdapter();

                        progress.dismiss();

                    } else {
                        progress.dismiss();

                        // Shows the server's message when a reply arrived, otherwise a generic
                        // retry prompt.
                        Toast.makeText(mContext, jsonObject != null ? jsonObject.getString("message") : "Please try again", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
