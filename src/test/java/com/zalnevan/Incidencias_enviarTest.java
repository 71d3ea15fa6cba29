/*
 * Robolectric tests of Incidencias_enviar against the StandIn server. Before each test,
 * openIncidencias stores four incident ids in shared preferences, opens the screen through the
 * side menu and waits for the progress bar to be hidden. The tests check the listed solutions,
 * that stopping and restarting the activity mid-fetch still lists each solution once, the detail
 * screen a row tap opens, and the full-screen arrows. Image checks compare the pixel at (1, 1) of
 * the shown bitmap with a colour the test pairs with each served image.
 */
package com.zalnevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrenueva.Main_activity;
import com.torrenueva.R;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Incidencias_enviarTest {

    ActivityController<Main_activity> controller;
    Main_activity activity;
    Incidencias_enviar screen;
    ListView list;

    /**
     * Stores the ids 1 and 2 (good solutions), 3 (its solution lacks solved_date) and 99 (unknown
     * to the stand-in), then opens Incidencias from the side menu and waits for the list.
     */
    @Before
    public void openIncidencias() throws Exception {
        StandIn.use();
        controller = Robolectric.buildActivity(Main_activity.class).setup();
        activity = controller.get();
        // commit writes synchronously, so the ids are in place before the menu click creates the
        // screen.
        activity.getSharedPreferences("preferencename", 0).edit().putInt("offer", 4).putString("offer_ar0", "1")
                .putString("offer_ar1", "2").putString("offer_ar2", "3").putString("offer_ar3", "99").commit();

        activity.findViewById(R.id._menu).performClick();
        activity.findViewById(R.id.menu_incidencias).performClick();
        shadowOf(getMainLooper()).idle();
        screen = (Incidencias_enviar) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        final View spinner = activity.findViewById(R.id.progressBar);
        // This check runs right after the switch, so the spinner must be visible while the fetch
        // runs. await then allows up to 25 s for it to become GONE.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        StandIn.await(() -> spinner.getVisibility() == View.GONE);
        list = (ListView) activity.findViewById(R.id.actividies_list);
    }

    @Test
    public void listsTheSolutionsOfTheStoredIds() {
        // Four ids are stored but only two rows are expected: those for ids 1 and 2, in that
        // order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Farola reparada", rowText(0));
        assertEquals("Bache señalizado", rowText(1));
        assertTrue(screen.results.get(0).newImage.endsWith("/images/solved.png"));
        // This second solution's newImage is expected to be a fixed nophoto URL rather than one
        // under the server's address.
        assertEquals("http://media-host.example/adminpannel/images/nophoto.jpg", screen.results.get(1).newImage);
    }

    @Test
    public void startingAgainBeforeTheFetchEndsListsEachSolutionOnce() throws Exception {
        // Two stop/restart cycles happen before the fetch ends, and the row count afterwards must
        // show no duplicates.
        controller.stop().restart().stop().restart();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fetch begins
        CountDownLatch fetched = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so when this queued countDown runs,
        // the tasks queued before it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(20, TimeUnit.SECONDS));
        // Idling delivers the finished tasks' results on the main thread before the rows are
        // counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void rowTapShowsTheSolutionInEnviarDetail() {
        openDetail();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof enviar_detail);
        assertEquals("Incidencias", text(R.id.textView_notbar));
        assertEquals("Farola reparada", text(R.id.detail_text));
        assertEquals("2026-11-20", text(R.id.detail_date));
        assertEquals("Alumbrado", text(R.id.detail_category));
        assertEquals("https://www.example.com/incidencias/1", text(R.id.detail_link));
    }

    @Test
    public void fullScreenShowsTheTappedImageAndTheArrowsStopAtTheEnds() throws Exception {
        openDetail();
        activity.findViewById(R.id.detail_image).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Image_FullScreen);
        Button left = (Button) activity.findViewById(R.id.btn_leftArrow);
        Button right = (Button) activity.findViewById(R.id.btn_rightArrow);
        // The tapped image, at index 0, must be the first one shown.
        awaitImage(0xffe68c14); // incident.png, the tapped one

        right.performClick();
        awaitImage(0xff28a046); // solved.png
        // On the last of the two images the right arrow must end up disabled, and a left press
        // must enable it again.
        right.performClick();
        assertFalse(right.isEnabled());

        left.performClick();
        assertTrue(right.isEnabled());
        // Going left returns to the tapped image, and at the first image the left arrow must end
        // up disabled.
        left.performClick();
        awaitImage(0xffe68c14);
        left.performClick();
        assertFalse(left.isEnabled());
    }

    void openDetail() {
        // getView builds a fresh row to pass as the clicked view, and performItemClick calls the
        // list's item-click listener for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    void awaitImage(final int colour) throws Exception {
        final ImageView image = (ImageView) activity.findViewById(R.id.iv_image);
        StandIn.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == colour);
    }

    String rowText(int position) {
        // Each call builds a new row from the adapter, so it reads the adapter's data for position
        // rather than a row on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.enver_desc)).getText().toString();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
