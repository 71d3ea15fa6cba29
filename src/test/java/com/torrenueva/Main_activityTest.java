/*
 * Tests that Main_activity starts on HistoryMenu with the title "Historia", that the header's
 * _menu button shows the side menu, and that the menu's Incidencias item swaps in
 * Incidencias_enviar with its own title and hides the menu again.
 */
package com.torrenueva;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zalnevan.HistoryMenu;
import com.zalnevan.Incidencias_enviar;
import com.zalnevan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main_activityTest {

    @Test
    public void startsOnHistoryMenuAndTheSideMenuOpensIncidencias() throws Exception {
        // This runs before the activity exists, so every request the screens make goes to the
        // StandIn server.
        StandIn.use();
        Main_activity activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HistoryMenu);
        assertEquals("Historia", ((TextView) activity.findViewById(R.id.textView_notbar)).getText().toString());

        activity.findViewById(R.id._menu).performClick();
        assertEquals(View.VISIBLE, activity.getResideMenu().getVisibility());

        activity.findViewById(R.id.menu_incidencias).performClick();
        // The switch is committed asynchronously, so the main looper has to run before
        // main_fragment holds Incidencias_enviar and its header text is set.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Incidencias_enviar);
        assertEquals("Incidencias", ((TextView) activity.findViewById(R.id.textView_notbar)).getText().toString());
        assertEquals(View.GONE, activity.getResideMenu().getVisibility());
    }
}
