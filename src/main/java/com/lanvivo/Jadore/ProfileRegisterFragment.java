/*
 * Creates an account by reusing ProfileLoginFragment's field check and request. Only onCreateView
 * is overridden: it inflates the register layout and sends a register query with first name, last
 * name, email and password through the inherited callUser. The reply is handled exactly like a
 * login reply, so on success the account is stored and NotificationFragment opens.
 */
package com.lanvivo.Jadore;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/** Creates an account; then goes on as ProfileLoginFragment does after a login. */
public class ProfileRegisterFragment extends ProfileLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_register, container, false);
        MenuNew.textViewHeader.setText("Register");
        final EditText edit_text_name = (EditText) rootView.findViewById(R.id.edit_text_name);
        final EditText edit_text_last_name = (EditText) rootView.findViewById(R.id.edit_text_last_name);
        final EditText edit_text_email = (EditText) rootView.findViewById(R.id.edit_text_email);
        final EditText edit_text_password = (EditText) rootView.findViewById(R.id.edit_text_password);
        rootView.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-blank. filled marks every blank one before it
                // returns false.
                if (filled(edit_text_name, edit_text_last_name, edit_text_email, edit_text_password)) {
                    // As at login, the names and email are trimmed, while the password is encoded
                    // untrimmed.
                    callUser("tab=register&first=" + Uri.encode(edit_text_name.getText().toString().trim())
                            + "&last=" + Uri.encode(edit_text_last_name.getText().toString().trim())
                            + "&email=" + Uri.encode(edit_text_email.getText().toString().trim())
                            + "&password=" + Uri.encode(edit_text_password.getText().toString()));
                }
            }
        });
        return rootView;
    }
}
