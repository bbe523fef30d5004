/*
 * Maps each PersonalMessageData to a row_message row, showing its message and its time. No other
 * field of the data is shown.
 */
package com.lanvivo.Jadore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.Jadore.R;
import com.lanvivo.skeleton.PersonalMessageData;

import java.util.ArrayList;

/** A row per message: its text and time. */
public class MessageAdapter extends ArrayAdapter<PersonalMessageData> {

    public MessageAdapter(Context context, ArrayList<PersonalMessageData> list) {
        // Resource id 0 is passed because getView inflates row_message itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle. Both texts are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_message, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_message)).setText(getItem(position).getMessage());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(getItem(position).getTime());
        return convertView;
    }
}
