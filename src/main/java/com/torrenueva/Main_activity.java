/*
 * Hosts every screen in main_fragment. onCreate wires the side menu's two items to showScreen,
 * which closes the menu, hands the new fragment a title and the history_header image as arguments,
 * and replaces whatever main_fragment holds. On a fresh start HistoryMenu is shown with the title
 * "Historia"; when the activity is re-created, the fragment manager restores the earlier screen
 * instead.
 */
package com.torrenueva;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.reside_menue.ResideMenu;
import com.zalnevan.HistoryMenu;
import com.zalnevan.Incidencias_enviar;

/**
 * Holds every screen in main_fragment, starting with HistoryMenu. The side menu's items replace
 * the screen shown.
 */
public class Main_activity extends FragmentActivity {

    /**
     * This is set in onCreate, and showScreen and getResideMenu depend on it, so neither may run
     * before onCreate.
     */
    private ResideMenu resideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        resideMenu = (ResideMenu) findViewById(R.id.resideMenu);

        findViewById(R.id.menu_historia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreen(new HistoryMenu(), "Historia");
            }
        });
        findViewById(R.id.menu_incidencias).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreen(new Incidencias_enviar(), "Incidencias");
            }
        });

        // This is skipped when restoring, because the fragment manager re-adds the saved fragment
        // and a second replace would discard it.
        if (savedInstanceState == null) {
            showScreen(new HistoryMenu(), "Historia");
        }
    }

    /**
     * Closes the side menu and shows fragment in main_fragment, handed the title and the header
     * image.
     */
    void showScreen(Fragment fragment, String title) {
        resideMenu.closeMenu();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("title_image", R.mipmap.history_header);
        fragment.setArguments(bundle);
        // There is no addToBackStack here, so switching screens from the menu does not add an
        // entry for Back to undo.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }
}
