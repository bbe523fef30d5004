package com.lanvivo.Jadore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OpeningAndPricesTest extends AppTestBase {

    @Test
    public void openingHoursListsEachLocationWithItsDays() {
        open("Opening Hours");
        ListView list = (ListView) activity.findViewById(R.id.expListView);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Market Square", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        String days = ((TextView) row.findViewById(R.id.txt_days)).getText().toString();
        assertTrue(days, days.startsWith("Monday: 10:00 - 18:00\n") && days.endsWith("Sunday: 11:00 - 15:00"));
    }

    @Test
    public void pricesListLevelsWithTheirItems() {
        open("Prices");
        assertPriceList();
    }

    @Test
    public void portalDownLeavesNoLoadingDialogOpen() {
        portal.stop();
        open("Opening Hours");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open("Prices");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Price List", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pricesViewMadeAgainListsEachLevelOnce() {
        open("Prices");
        activity.getSupportFragmentManager().beginTransaction().detach(shown()).commit();
        idle();
        activity.getSupportFragmentManager().beginTransaction().attach(shown()).commit();
        idle();
        assertPriceList();
    }

    @Test
    public void offlinePricesComeFromTheLastOnlineVisit() {
        open("Prices");
        offline();
        open("Prices");
        assertEquals("Connect to the internet for latest price list", ShadowToast.getTextOfLatestToast());
        assertPriceList();
    }

    @Test
    public void suspendedAccountGetsNoPriceList() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("suspended", "1").commit();
        open("Prices");
        assertEquals("Account Suspended", ShadowToast.getTextOfLatestToast());
        assertNull(((ExpandableListView) activity.findViewById(R.id.PriceListView)).getExpandableListAdapter());
    }

    private void assertPriceList() {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.PriceListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Colour", adapter.getGroup(1));
        assertEquals(3, adapter.getChildrenCount(0));
        android.view.View child = adapter.getChildView(0, 2, true, null, list);
        assertEquals("Fringe trim", ((TextView) child.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("£6.00", ((TextView) child.findViewById(R.id.txt_price)).getText().toString());
    }
}
