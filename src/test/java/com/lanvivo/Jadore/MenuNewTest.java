package com.lanvivo.Jadore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class MenuNewTest extends AppTestBase {

    @Test
    public void opensWithMenuAndSwapsInTheChosenEntry() {
        ListView menu = (ListView) activity.findViewById(R.id.listViewMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(6, menu.getAdapter().getCount());
        assertEquals(View.INVISIBLE, MenuNew.imageViewBack.getVisibility());

        open("Prices");

        assertTrue(shown() instanceof PricesFragment);
        assertEquals("Prices", MenuNew.textViewHeader.getText().toString());
        assertEquals(View.GONE, menu.getVisibility());
        MenuNew.imageViewMenu.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
