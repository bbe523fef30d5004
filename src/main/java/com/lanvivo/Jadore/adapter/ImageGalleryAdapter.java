/*
 * Fills gallery cells from a list of image URLs. Each cell is an ImageView that Glide loads from
 * its URL. A tap passes that URL to PhotoViewActivity through a static field and then starts the
 * activity.
 */
package com.lanvivo.Jadore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvivo.Jadore.PhotoViewActivity;
import com.lanvivo.Jadore.R;

import java.util.ArrayList;

/** A grid cell per image URL; a tap shows the image whole in PhotoViewActivity. */
public class ImageGalleryAdapter extends ArrayAdapter<String> {

    public ImageGalleryAdapter(Context context, ArrayList<String> urls) {
        // Resource id 0 is passed because getView inflates row_gallery itself.
        super(context, 0, urls);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_gallery, parent, false);
        }
        final String url = getItem(position);
        // This cast requires the root of row_gallery to be an ImageView.
        ImageView imageView = (ImageView) convertView;
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.anim.progress_bar)
                .error(R.drawable.imz_error)
                .into(imageView);
        // The listener is set again on each bind, so a recycled cell opens its current URL and not
        // the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.mUrl = url;
                getContext().startActivity(new Intent(getContext(), PhotoViewActivity.class));
            }
        });
        return convertView;
    }
}
