/*
 * Shows a booking form for the slot held in the static lastMinData, pre-filled from the saved name
 * and email, and posts it to the booking endpoint. onCreateView reads the default
 * SharedPreferences, fills the slot text and wires the submit button. When the "login" flag is
 * false, it raises a dialog that leads to the login or register fragment, or to a second dialog
 * that requests a password reset. A submit needs a non-blank phone, a connection and the login
 * flag; bookNow then sends a multipart POST on a background thread and, on a "success" message,
 * swaps the main container to NotificationFragment.
 */
package com.lanvivo.Jadore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.Jadore.adapter.PromotionAdapter;
import com.lanvivo.Jadore.utility.ConnectionDetector;
import com.lanvivo.Jadore.utility.JSONParser;
import com.lanvivo.skeleton.CommonURL;
import com.lanvivo.skeleton.LastMinData;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FragmentBook extends Fragment {

    /**
     * Static, so one slot is shared by every instance and survives view recreation; setText and
     * bookNow read it when they run, and a null value here makes the booking request throw inside
     * its try, which ends in the "Please try again" toast.
     */
    public static LastMinData lastMinData = null;
    private SharedPreferences preferences;
    private TextView txt_date_of_visit, txt_stylist, txt_service, txt_cost;
    private Button btnSubmit;
    /**
     * Created anew in each bookNow onPreExecute and dismissed in the matching onPostExecute.
     */
    ProgressDialog mProgressDialog;

    private TextView edit_text_name, edit_text_last_name, edit_text_email;
    private EditText edit_text_phone;
    /**
     * Set by the reset dialog's submit click just before Resetpassword runs; the task reads this
     * field rather than an argument, so it must already hold the email when execute is called.
     */
    private String resetEmail;
    /**
     * Assigned only when the register dialog is built; the login click handler also changes its
     * image, which works because the field is set before any button in that dialog can be clicked.
     */
    private ImageView btnRegister;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_book, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        txt_date_of_visit = (TextView) rootView.findViewById(R.id.txt_date_of_visit);
        txt_stylist = (TextView) rootView.findViewById(R.id.txt_stylist);
        txt_service = (TextView) rootView.findViewById(R.id.txt_service);
        txt_cost = (TextView) rootView.findViewById(R.id.txt_cost);

        edit_text_last_name = (TextView) rootView.findViewById(R.id.edit_text_last_name);
        edit_text_name = (TextView) rootView.findViewById(R.id.edit_text_name);
        edit_text_email = (TextView) rootView.findViewById(R.id.edit_text_email);
        edit_text_phone = (EditText) rootView.findViewById(R.id.edit_text_phone);

        // Missing keys default to empty strings, so a fresh install shows blank fields; the phone
        // is never pre-filled and is the only field checked on submit.
        edit_text_name.setText(preferences.getString("pref_name", ""));
        edit_text_last_name.setText(preferences.getString("pref_lastname", ""));
        edit_text_email.setText(preferences.getString("pref_email", ""));

        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        // Prompts at once when not logged in; the same check runs again on submit because the user
        // can close this dialog and stay on the form.
        if (!preferences.getBoolean("login", false)) {
            displayRegisterAlert();
        }
        // setText dereferences lastMinData, so the slot fields stay blank when no slot has been
        // set.
        if (lastMinData != null) {
            setText();
        }

        // Wired after every view lookup, since the listener reads btnSubmit and all four form
        // fields.
        onClickSubmit();
        return rootView;
    }


    /**
     * The checks run in order and stop at the first that fails: a blank phone sets an error on
     * that field, no connection shows a toast, a missing login flag reopens the register dialog;
     * only then does bookNow run, with each value trimmed.
     */
    private void onClickSubmit() {
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((edit_text_phone.getText().toString()).equalsIgnoreCase("")) {
                    edit_text_phone.setError("Field is blank");
                } else {
                    ConnectionDetector detector = new ConnectionDetector(getActivity());
                    if (detector.isConnectingToInternet()) {
                        if (!preferences.getBoolean("login", false)) {
                            displayRegisterAlert();
                        } else {
                            bookNow(edit_text_name.getText().toString().trim(),
                                    edit_text_last_name.getText().toString().trim(),
                                    edit_text_email.getText().toString().trim(),
                                    edit_text_phone.getText().toString().trim());
                        }
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * The progress dialog shows on the UI thread, the multipart POST and JSON parse run in
     * doInBackground, and onPostExecute decides the outcome from the task's jsonobj field rather
     * than from the returned string.
     */
    private void bookNow(final String name, final String last, final String email, final String phone) {
        new AsyncTask<Void, Integer, String>() {
            // Stays null when any step of the request throws; onPostExecute treats null as a
            // failed request.
            public JSONObject jsonobj;

            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Loading..");
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String s = null;
                try {
                    TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = mngr.getDeviceId();
                    MultipartEntity entity = new MultipartEntity(
                            HttpMultipartMode.BROWSER_COMPATIBLE);
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpContext localContext = new BasicHttpContext();
                    HttpPost httppost = new HttpPost(
                            CommonURL.APP_URL_BOOK_TIME);
                    // Seven text parts are sent: the slot's sr, the stored ulogin_id (empty if
                    // absent), first and last name, email, telephone and the device id read above.
                    entity.addPart("sr", new StringBody(lastMinData.getSr()));
                    entity.addPart("uid", new StringBody(preferences
                            .getString("ulogin_id", "")));
                    entity.addPart("first", new StringBody(name));
                    entity.addPart("last", new StringBody(last));
                    entity.addPart("email", new StringBody(email));
                    entity.addPart("telephone", new StringBody(phone));
                    entity.addPart("device", new StringBody(deviceId));

                    httppost.setEntity(entity);
                    HttpResponse response = httpclient
                            .execute(httppost, localContext);
                    // The whole body is read as a string and must parse as a JSON object; a reply
                    // that is not JSON throws here and leaves jsonobj null.
                    String responseBody = EntityUtils.toString(response.getEntity());
                    jsonobj = new JSONObject(responseBody);
                    Log.e("responseregister", responseBody);
                    s = jsonobj.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return s;
            }

            protected void onPostExecute(String result) {
                // Dismissed first, so the dialog closes on every outcome, including an exception
                // thrown in the branches below.
                mProgressDialog.dismiss();
                try {
                    // Null gives a retry toast; "success" shows the server's alert and navigates;
                    // "fail" shows the alert only; any other message text is shown as it is. A
                    // missing key throws JSONException, which is caught below.
                    if (jsonobj == null) {
                        Toast.makeText(getActivity(), "Please try again",
                                Toast.LENGTH_LONG).show();
                    } else if (jsonobj.getString("message").equalsIgnoreCase(
                            "success")) {
                        Toast.makeText(getActivity(),
                                jsonobj.getString("alert"), Toast.LENGTH_LONG)
                                .show();
                        // Updates the shared header in the hosting screen before the container is
                        // replaced.
                        MenuNew.textViewHeader.setText("Last Minute Times");
                        NotificationFragment mFragment = new NotificationFragment();
                        FragmentTransaction ft = getFragmentManager()
                                .beginTransaction();
                        ft.replace(R.id.frame_maincontainer, mFragment);
                        ft.commit();
                    } else if (jsonobj.getString("message").equalsIgnoreCase("fail")) {

                        Toast.makeText(getActivity(),
                                jsonobj.getString("alert"), Toast.LENGTH_LONG)
                                .show();

                    } else {

                        Toast.makeText(getActivity(),
                                jsonobj.getString("message"), Toast.LENGTH_LONG)
                                .show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Cost is a string code: "1" hides the cost view, "2" shows Free, and any other value is shown
     * after a pound sign, so "15" becomes "Cost £15". getCost must not return null, since equals
     * is called on it.
     */
    private void setText() {
        txt_date_of_visit.setText(lastMinData.getDate());
        txt_stylist.setText(lastMinData.getName());
        txt_service.setText(lastMinData.getText());

        if (lastMinData.getCost().equals("1")) {
            txt_cost.setVisibility(View.INVISIBLE);
        } else if (lastMinData.getCost().equals("2")) {
            txt_cost.setText("Free");
        } else {
            txt_cost.setText("Cost £" + lastMinData.getCost());
        }
    }

    /**
     * Builds an untitled dialog sized to the whole display, pinned to the top, which an outside
     * touch cannot dismiss; from it the user can close it, open login, open register, or open a
     * second dialog to ask for a password reset.
     */
    private void displayRegisterAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#10000000")));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP;
        // With TOP gravity this shifts the dialog 95 pixels down from the top edge.
        wmlp.y = 95;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Width and height come from the display metrics measured above, so the dialog covers the
        // screen.
        dialog.getWindow().setLayout(width, height);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.custom_dialog, null, false);
        dialog.setContentView(view);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText("To book an appointment, please create an account or login");

        TextView reset_password = (TextView) dialog.findViewById(R.id.reset_password);
        reset_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first dialog closes before the reset dialog opens, so only one shows at a
                // time.
                dialog.dismiss();
                final Dialog passwordDialog = new Dialog(getActivity());
                passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                passwordDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                passwordDialog.setCanceledOnTouchOutside(false);
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View passwordView = inflater.inflate(R.layout.custom_dialog_password,
                        null, false);
                passwordDialog.setContentView(passwordView);
                passwordDialog.show();

                final EditText reset_pwd = (EditText) passwordDialog
                        .findViewById(R.id.reset_pwd);
                ImageView submit = (ImageView) passwordDialog
                        .findViewById(R.id.submit);
                submit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        resetEmail = reset_pwd.getText().toString();

                        // Only an empty string is rejected; the text is not trimmed or checked for
                        // an email form.
                        if (resetEmail.length() == 0) {

                            Toast.makeText(getActivity(),
                                    "Email field is blank", Toast.LENGTH_LONG)
                                    .show();

                        } else {
                            ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connMgr
                                    .getActiveNetworkInfo();

                            // Connectivity is read here straight from ConnectivityManager; no
                            // active network counts as offline.
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // The field is cleared and the dialog closed before the task
                                // starts; resetEmail already holds the entered value.
                                reset_pwd.setText("");
                                passwordDialog.dismiss();
                                new Resetpassword().execute();

                            } else {
                                Toast.makeText(getActivity(),
                                        "No internet connection",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                ImageView reset_password_cross = (ImageView) passwordDialog
                        .findViewById(R.id.reset_password_cross);
                reset_password_cross.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        passwordDialog.dismiss();
                    }
                });
            }
        });
        ImageView pop_cross = (ImageView) dialog.findViewById(R.id.pop_cross);
        pop_cross.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        final ImageView btnLogin = (ImageView) dialog
                .findViewById(R.id.pop_login);

        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Swaps the two buttons' images, clears the shared PromotionAdapter.loyalty_click
                // flag, replaces the main container with the login fragment, then closes the
                // dialog.
                btnLogin.setImageResource(R.drawable.login_hover);
                btnRegister.setImageResource(R.drawable.pop_register_btn);
                PromotionAdapter.loyalty_click = false;
                ProfileLoginFragment fragment = new ProfileLoginFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frame_maincontainer, fragment);
                ft.commit();
                dialog.dismiss();
            }
        });
        // Assigned after the login listener is set; that listener reads this field only on a
        // click, by which time it holds the view.
        btnRegister = (ImageView) dialog
                .findViewById(R.id.pop_register);
        // Click action
        btnRegister.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirrors the login handler, but opens ProfileRegisterFragment.
                btnRegister.setImageResource(R.drawable.register_hover);
                btnLogin.setImageResource(R.drawable.pop_login_btn);
                PromotionAdapter.loyalty_click = false;
                ProfileRegisterFragment fragment = new ProfileRegisterFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frame_maincontainer, fragment);
                ft.commit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the reset URL by appending an email query parameter to APP_URL_FORGET and fetches it
     * through JSONParser; onPreExecute does nothing, so no progress is shown while it runs.
     */
    public class Resetpassword extends AsyncTask<String, String, JSONObject> {

        private JSONObject json;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            String checkurl = CommonURL.APP_URL_FORGET + "&email="
                    + Uri.encode(resetEmail);
            json = jParser.getJSONFromUrl(checkurl);
            // String.valueOf logs "null" for a null result instead of throwing before the return.
            String response = String.valueOf(json);
            Log.e("Resetpwd_Response", response);
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // Only a "success" message (any case) counts; any other value shows the incorrect
                // toast, and a null result or a missing key throws and is caught, so no toast
                // appears.
                if (json.getString("message").equalsIgnoreCase("success")) {

                    Toast.makeText(getActivity(), "Successfully send to mail",
                            Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(),
                            "Sorry, that is incorrect", Toast.LENGTH_LONG)
                            .show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
