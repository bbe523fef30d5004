package com.lanvivo.Jadore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivo.skeleton.CommonURL;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTestBase {

    @Test
    public void newUserRegistersAndBooksATime() {
        openTime(0);
        dialogClick(R.id.pop_register);
        register("Jane", "jane@example.com");
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        register("Lee", "lee@example.com");
        assertEquals("lee@example.com", preferences().getString("pref_email", ""));
        assertTrue(shown() instanceof NotificationFragment);

        FragmentBook book = openTime(0);
        assertEquals("Cut and blow dry", text(book.getView(), R.id.txt_service));
        assertEquals("Cost £25", text(book.getView(), R.id.txt_cost));
        assertEquals("Lee", text(book.getView(), R.id.edit_text_name));
        submit(book, "01234 567890");

        assertEquals("Booked: Cut and blow dry on 15/12/2026 at 10:00", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof NotificationFragment);
        assertEquals("Last Minute Times", MenuNew.textViewHeader.getText().toString());
        assertEquals(3, times().getAdapter().getCount());
        assertEquals("Free", text(times().getAdapter().getView(0, null, times()), R.id.txt_cost));
    }

    @Test
    public void loginRefusesAWrongPasswordAndStoresTheAccount() {
        openTime(0);
        dialogClick(R.id.pop_login);
        ProfileLoginFragment login = (ProfileLoginFragment) shown();
        EditText email = (EditText) login.getView().findViewById(R.id.edit_text_email);
        EditText password = (EditText) login.getView().findViewById(R.id.edit_text_password);
        login.getView().findViewById(R.id.btnLogin).performClick();
        assertEquals("Field is blank", email.getError().toString());

        email.setText("sam@example.com");
        password.setText("wrong");
        login.getView().findViewById(R.id.btnLogin).performClick();
        idle();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        password.setText("secret2");
        login.getView().findViewById(R.id.btnLogin).performClick();
        idle();
        assertTrue(preferences().getBoolean("login", false));
        assertEquals("2", preferences().getString("ulogin_id", ""));
        assertEquals("Sam", preferences().getString("pref_name", ""));
        assertEquals("1", preferences().getString("suspended", ""));
        assertTrue(shown() instanceof NotificationFragment);
    }

    @Test
    public void bookingNeedsAPhoneAndAFreeTime() throws Exception {
        preferences().edit().putBoolean("login", true).putString("ulogin_id", "1").commit();
        FragmentBook book = openTime(0);
        submit(book, "");
        assertEquals("Field is blank", ((EditText) book.getView().findViewById(R.id.edit_text_phone)).getError());

        MultipartEntity entity = new MultipartEntity();
        entity.addPart("sr", new StringBody("101"));
        HttpPost post = new HttpPost(CommonURL.APP_URL_BOOK_TIME);
        post.setEntity(entity);
        new DefaultHttpClient().execute(post).getEntity().consumeContent();
        submit(book, "01234 567890");

        assertEquals("Sorry, this time has already been booked", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof FragmentBook);
    }

    @Test
    public void passwordResetChecksTheEmail() {
        resetPassword("");
        assertEquals("Email field is blank", ShadowToast.getTextOfLatestToast());
        resetPassword("nobody@example.com");
        assertEquals("Sorry, that is incorrect", ShadowToast.getTextOfLatestToast());
        resetPassword("jane@example.com");
        assertEquals("Successfully send to mail", ShadowToast.getTextOfLatestToast());
        openTime(0);
        dialogClick(R.id.reset_password);
        portal.stop();
        sendReset("jane@example.com");
    }

    private FragmentBook openTime(int position) {
        open("Last Minute Times");
        times().performItemClick(null, position, position);
        idle();
        return (FragmentBook) shown();
    }

    private ListView times() {
        return (ListView) activity.findViewById(R.id.listViewTimes);
    }

    private void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private void register(String first, String email) {
        View view = shown().getView();
        ((EditText) view.findViewById(R.id.edit_text_name)).setText(first);
        ((EditText) view.findViewById(R.id.edit_text_last_name)).setText("Smith");
        ((EditText) view.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) view.findViewById(R.id.edit_text_password)).setText("pass");
        view.findViewById(R.id.btnRegister).performClick();
        idle();
    }

    private void submit(FragmentBook book, String phone) {
        ((EditText) book.getView().findViewById(R.id.edit_text_phone)).setText(phone);
        book.getView().findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    private void resetPassword(String email) {
        openTime(0);
        dialogClick(R.id.reset_password);
        sendReset(email);
    }

    private void sendReset(String email) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reset_pwd)).setText(email);
        dialog.findViewById(R.id.submit).performClick();
        idle();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
