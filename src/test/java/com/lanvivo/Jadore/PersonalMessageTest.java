package com.lanvivo.Jadore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lanvivo.Jadore.db.EventDataSource;
import com.lanvivo.skeleton.CommonURL;
import com.lanvivo.skeleton.PersonalMessageData;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalMessageTest extends AppTestBase {

    @Test
    public void listsStoresAndDeletesTheDevicesMessages() {
        open("Messages");
        assertEquals(2, messages().getAdapter().getCount());
        assertEquals(2, new EventDataSource(activity).getPersonalMessage().size());

        delete(0);

        assertEquals(1, messages().getAdapter().getCount());
        assertEquals("Thank you for your visit", stored().get(0).getMessage());
        open("Messages");
        assertEquals(1, messages().getAdapter().getCount());
    }

    @Test
    public void geoMessageIsDeletedOnTheDeviceOnly() {
        new EventDataSource(activity).createNotification(0, CommonURL.NOTIFICATION_MSG_GEO, "now", "Near the salon");
        open("Messages");
        assertEquals(3, messages().getAdapter().getCount());
        portal.stop();

        delete(0);

        assertEquals(2, stored().size());
        assertEquals(CommonURL.NOTIFICATION_MSG_PERSONAL, stored().get(0).getType());
    }

    @Test
    public void offlineListsTheStoredMessages() {
        open("Messages");
        offline();
        open("Messages");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, messages().getAdapter().getCount());
    }

    private ListView messages() {
        return (ListView) activity.findViewById(R.id.listViewMessage);
    }

    private ArrayList<PersonalMessageData> stored() {
        return new EventDataSource(activity).getPersonalMessage();
    }

    /** Long-presses the row and picks the context menu's Delete. */
    private void delete(int position) {
        ListView list = messages();
        shadowOf(list).populateItems();
        list.getChildAt(position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }
}
