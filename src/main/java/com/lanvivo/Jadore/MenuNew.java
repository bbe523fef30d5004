/*
 * Runs the app in one activity: a header bar with a title, a back icon and a menu icon sits over
 * frame_maincontainer, and a menu list opens under the menu icon. Picking an entry hides the list,
 * sets the title to the entry's text and swaps in the fragment that fragmentAt maps to that
 * position. The header views sit in static fields so fragments can change the title and icons
 * directly. Each onCreate sets those fields again, so they hold the views of the latest instance.
 */
package com.lanvivo.Jadore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** The start: a header bar (menu icon, back icon, title) over frame_maincontainer, and the menu. */
public class MenuNew extends AppCompatActivity {

    public static TextView textViewHeader;
    public static ImageView imageViewBack, imageViewMenu;

    private ListView listViewMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_new);

        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        listViewMenu = (ListView) findViewById(R.id.listViewMenu);

        listViewMenu.setAdapter(new ArrayAdapter<String>(this, R.layout.row_menu,
                getResources().getStringArray(R.array.menu_entries)));

        imageViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between VISIBLE and GONE. GONE rather than INVISIBLE means the hidden
                // list takes no space in the layout.
                listViewMenu.setVisibility(listViewMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header is reset to its menu state on every pick, because a fragment shown
                // earlier may have changed the title or icons.
                listViewMenu.setVisibility(View.GONE);
                imageViewBack.setVisibility(View.INVISIBLE);
                imageViewMenu.setVisibility(View.VISIBLE);
                textViewHeader.setText((String) parent.getItemAtPosition(position));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_maincontainer, fragmentAt(position)).commit();
            }
        });
    }

    /** The fragment of each entry of R.array.menu_entries, in its order. */
    private Fragment fragmentAt(int position) {
        // Positions must follow the order of R.array.menu_entries. Any position of 5 or more falls
        // to SocialMediaFragment.
        switch (position) {
            case 0:
                return new OpeninghoursFragment();
            case 1:
                return new PricesFragment();
            case 2:
                return new GalleryFragment();
            case 3:
                return new PersonalMessageFragment();
            case 4:
                return new NotificationFragment();
            default:
                return new SocialMediaFragment();
        }
    }
}
