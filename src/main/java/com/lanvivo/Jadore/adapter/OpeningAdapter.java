/*
 * Fills one row_opening row per OpeningData, showing its name, its extra text and a single text
 * that lists every day with its hours.
 */
package com.lanvivo.Jadore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.Jadore.R;
import com.lanvivo.skeleton.OpeningData;
import com.lanvivo.skeleton.OpeningDataInner;

import java.util.ArrayList;

/** A row per location: its name, extra and the seven days with their hours. */
public class OpeningAdapter extends ArrayAdapter<OpeningData> {

    public OpeningAdapter(Context context, ArrayList<OpeningData> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_opening, parent, false);
        }
        // Rows are recycled, so all three texts are set again on each call.
        OpeningData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.txt_extra)).setText(data.getExtra());
        // Builds one line per day, so days Mon "9-5" and Tue "10-4" give "Mon: 9-5\nTue: 10-4".
        // The newline goes before every line except the first, so there is no trailing break. An
        // empty list gives an empty text.
        StringBuilder days = new StringBuilder();
        for (OpeningDataInner inner : data.getDays()) {
            days.append(days.length() == 0 ? "" : "\n").append(inner.getDay()).append(": ").append(inner.getTime());
        }
        ((TextView) convertView.findViewById(R.id.txt_days)).setText(days);
        return convertView;
    }
}
