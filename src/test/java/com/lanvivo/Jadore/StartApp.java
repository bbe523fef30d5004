package com.lanvivo.Jadore;

import android.widget.ListView;

import org.junit.Test;

/**
 * The start command's host (mvn -q test -Dtest=StartApp): starts the portal stand-in and MenuNew
 * under Robolectric, with a device id, and prints what the screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Portal stand-in at " + portal.url());
        System.out.println("Title: " + MenuNew.textViewHeader.getText());
        ListView menu = (ListView) activity.findViewById(R.id.listViewMenu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("  " + menu.getAdapter().getItem(i));
        }
    }
}
