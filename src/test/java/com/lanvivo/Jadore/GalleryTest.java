package com.lanvivo.Jadore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTestBase {

    @Test
    public void tappedPhotoOpensWholeAndCloses() {
        open("Gallery");
        GridView grid = (GridView) activity.findViewById(R.id.GalleryGrid);
        assertEquals(3, grid.getAdapter().getCount());

        grid.getAdapter().getView(1, null, grid).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(portal.url() + "images/colour-work.png", PhotoViewActivity.mUrl);
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, started).setup().get();
        photo.findViewById(R.id.close).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void galleryWithoutSuccessSaysNoImages() throws Exception {
        portal.stop();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(portal.url()).getPort()), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"fail\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            open("Gallery");
            assertEquals("No images in gallery", ShadowToast.getTextOfLatestToast());
        } finally {
            refusing.stop(0);
        }
    }
}
