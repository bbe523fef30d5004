package com.lanvivo.Jadore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lanvivo.Jadore.webview.Twitter_Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SocialMediaTest extends AppTestBase {

    @Test
    public void twitterLoadsThePortalsLinkAndGoesBack() {
        open("Social Media");
        activity.findViewById(R.id.btnTwitter).performClick();
        idle();

        assertTrue(shown() instanceof Twitter_Fragment);
        assertEquals("https://twitter.com/example_salon", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, MenuNew.imageViewBack.getVisibility());

        MenuNew.imageViewBack.performClick();
        idle();
        assertTrue(shown() instanceof SocialMediaFragment);
        assertEquals("Social Media", MenuNew.textViewHeader.getText().toString());
    }

    @Test
    public void offlineTwitterSaysNoConnection() {
        offline();
        open("Social Media");
        activity.findViewById(R.id.btnTwitter).performClick();
        idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView()).getLastLoadedUrl());
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webView1);
    }
}
