/*
 * Signs a user in. The login button checks that email and password are filled in, builds a
 * URL-encoded query and passes it to callUser. callUser sends the query to the users URL in an
 * AsyncTask. On a "success" reply it stores the account in the default SharedPreferences with
 * login set to true and replaces this screen with NotificationFragment; any other reply shows its
 * "alert" text. filled and callUser are protected so ProfileRegisterFragment can reuse them with
 * its own fields and query.
 */
package com.lanvivo.Jadore;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvivo.Jadore.utility.ConnectionDetector;
import com.lanvivo.Jadore.utility.JSONParser;
import com.lanvivo.skeleton.CommonURL;

import org.json.JSONObject;

/** Logs in with email and password; on success stores the account and opens NotificationFragment. */
public class ProfileLoginFragment extends Fragment {

    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_login, container, false);
        MenuNew.textViewHeader.setText("Login");
        final EditText edit_text_email = (EditText) rootView.findViewById(R.id.edit_text_email);
        final EditText edit_text_password = (EditText) rootView.findViewById(R.id.edit_text_password);
        rootView.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filled(edit_text_email, edit_text_password)) {
                    // The email is trimmed but the password is sent as typed. Uri.encode escapes
                    // characters such as & and =, so "a&b" is sent as "a%26b" and cannot split the
                    // query.
                    callUser("tab=login&email=" + Uri.encode(edit_text_email.getText().toString().trim())
                            + "&password=" + Uri.encode(edit_text_password.getText().toString()));
                }
            }
        });
        return rootView;
    }

    /** Puts "Field is blank" on each blank field; true when none is. */
    protected boolean filled(EditText... fields) {
        // Every field is checked rather than stopping at the first blank one, so each blank field
        // shows its own error.
        boolean filled = true;
        for (EditText field : fields) {
            // The text is trimmed first, so a field holding only spaces counts as blank.
            if (field.getText().toString().trim().equalsIgnoreCase("")) {
                field.setError("Field is blank");
                filled = false;
            }
        }
        return filled;
    }

    /** Calls user.php with the query and, on success, stores the account and opens NotificationFragment. */
    protected void callUser(final String query) {
        // Checked before the task starts. When offline, nothing is sent and no dialog appears.
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        new AsyncTask<String, String, JSONObject>() {

            @Override
            protected void onPreExecute() {
                // A new dialog is made on each call and kept in the shared field, which
                // onPostExecute dismisses.
                progress = new ProgressDialog(getActivity());
                progress.setMessage("Loading..");
                progress.show();
            }

            @Override
            protected JSONObject doInBackground(String... args) {
                // The query is appended directly to APP_URL_USERS, so callers must pass it already
                // encoded.
                return new JSONParser().getJSONFromUrl(CommonURL.APP_URL_USERS + query);
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                progress.dismiss();
                try {
                    if (json == null) {
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_LONG).show();
                    } else if (json.getString("message").equalsIgnoreCase("success")) {
                        SharedPreferences.Editor editor = PreferenceManager
                                .getDefaultSharedPreferences(getActivity()).edit();
                        // All six values are staged and then written by commit. commit writes
                        // synchronously, before the screen changes.
                        editor.putBoolean("login", true);
                        // If any of these keys is missing, a JSONException is thrown. The catch
                        // only logs it, so nothing is committed and the form stays on screen.
                        editor.putString("ulogin_id", json.getString("id"));
                        editor.putString("pref_name", json.getString("first"));
                        editor.putString("pref_lastname", json.getString("last"));
                        editor.putString("pref_email", json.getString("email"));
                        editor.putString("suspended", json.getString("suspended"));
                        editor.commit();
                        MenuNew.textViewHeader.setText("Last Minute Times");
                        getFragmentManager().beginTransaction()
                                .replace(R.id.frame_maincontainer, new NotificationFragment()).commit();
                    } else {
                        // If the reply has no "alert" key, the exception is logged and no message
                        // is shown.
                        Toast.makeText(getActivity(), json.getString("alert"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
