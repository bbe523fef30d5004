/*
 * Shows one image in a zoomable view, loaded from the static mUrl; Glide scales it to fit, caches
 * it on disk, and uses placeholder and error drawables.
 */
package com.lanvivo.Jadore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvivo.Jadore.utility.TouchImageView;

public class PhotoViewActivity extends AppCompatActivity {
    /**
     * Read only in onCreate, so it has to be set before the activity starts.
     */
    public static String mUrl;

    private TouchImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        imageView = (TouchImageView) findViewById(R.id.imageView);

        Glide.with(this)
                .load(mUrl)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.anim.progress_bar)
                .error(R.drawable.imz_error)
                .into(imageView);

    }

    /**
     * Takes a View parameter so it can serve as a click handler; finishing closes this screen.
     */
    public void onClickClose(View view) {
        finish();
    }
}
