/*
 * Base class for Robolectric tests. Before each test it starts PortalStub and records its URL in
 * the portal.url system property. It also makes AsyncTask background work run on the calling
 * thread, sets a fixed device id and launches MenuNew. After each test it stops the portal.
 * Helpers open a menu entry by its text, run pending main-thread work, return the fragment in the
 * main container and switch the network off.
 */
package com.lanvivo.Jadore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import java.net.URI;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.PortalStub;

/** Starts the portal stand-in with its seed data and the app at MenuNew, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String DEVICE = "356938035643809";

    PortalStub portal;
    MenuNew activity;

    @Before
    public void startApp() throws Exception {
        String url = System.getProperty("portal.url");
        // If portal.url is already set, its port is reused; otherwise 0 is passed to start. The
        // property is then overwritten with the URL of the running portal.
        portal = PortalStub.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("portal.url", portal.url());
        // AsyncTasks run their background part at once; onPostExecute waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        activity = Robolectric.setupActivity(MenuNew.class);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    void open(String entry) {
        ListView menu = (ListView) activity.findViewById(R.id.listViewMenu);
        // The position is looked up from the entry's text, so tests do not depend on the menu
        // order.
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.menu_entries)).indexOf(entry);
        menu.performItemClick(null, position, position);
        // Runs the queued fragment transaction and any onPostExecute that the new fragment
        // started.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_maincontainer);
    }

    void offline() {
        // With no active network, ConnectionDetector reports offline, so fragments created
        // afterwards skip their requests.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }
}
