/*
 * Robolectric tests of HistoryMenu against the StandIn server. They check that its banner shows
 * one of the served banners and that a click opens that banner's link. They also check that
 * rotation stops while another screen is shown and resumes on return, and that each category
 * button opens its screen under the Historia header, with Back returning. Each test builds a fresh
 * Main_activity after pointing APP_URL at StandIn, and awaitBanner polls real threads and the
 * looper until image1 holds a served bitmap.
 */
package com.zalnevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenueva.Main_activity;
import com.torrenueva.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryMenuTest {

    Main_activity activity;

    @Before
    public void start() throws Exception {
        StandIn.use();
        activity = Robolectric.buildActivity(Main_activity.class).setup().get();
    }

    @Test
    public void showsTheStandInsBannersAndTheClickOpensTheLink() throws Exception {
        ImageView banner = awaitBanner();

        HashSet<String> links = new HashSet<String>();
        for (Ocio_Fragment.banner each : HistoryMenu.banners) {
            links.add(each.link);
        }
        // The links are compared as sets, so the order of HistoryMenu.banners does not matter,
        // only that both served links are present.
        assertEquals(new HashSet<String>(Arrays.asList("https://www.example.com/fiestas", "https://www.example.com/playas")), links);

        banner.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        HistoryMenu screen = (HistoryMenu) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The started intent must carry the link of the entry at the screen's randomIndex.
        assertEquals(HistoryMenu.banners.get(screen.randomIndex).link, intent.getDataString());
    }

    @Test
    public void rotationStopsWhenTheScreenIsLeftAndStartsAgainOnReturn() throws Exception {
        // Going to playas and back first means the banner checked below comes from a HistoryMenu
        // that has been returned to.
        activity.findViewById(R.id.playas).performClick();
        shadowOf(getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        ImageView banner = awaitBanner();

        activity.findViewById(R.id.dormir).performClick();
        shadowOf(getMainLooper()).idle();
        // The drawable is cleared after leaving the screen, so any rotation tick still running
        // would set a new image and make assertNull fail.
        banner.setImageDrawable(null);
        Thread.sleep(3500); // longer than a rotation tick
        shadowOf(getMainLooper()).idle();
        assertNull(banner.getDrawable());
    }

    /** Waits until the shown screen's banner shows one of the stand-in's banners. */
    ImageView awaitBanner() throws Exception {
        final ImageView banner = (ImageView) activity.findViewById(R.id.image1);
        // Red and blue are the stand-in's banners; the banner1 placeholder is grey.
        final HashSet<Integer> bannerColours = new HashSet<Integer>(Arrays.asList(0xffc82828, 0xff2846c8));
        StandIn.await(() -> banner.getDrawable() instanceof BitmapDrawable
                && bannerColours.contains(((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(1, 1)));
        return banner;
    }

    @Test
    public void categoryButtonsOpenTheirScreensWithTheHeaderAndBackReturns() {
        // Each row holds a button id, the screen class it must open, and the text expected in the
        // category view; that text is empty for screens handed no category.
        Object[][] buttons = {
                {R.id.playas, Ocio_list.class, "Monumentos"},
                {R.id.fiesta, Ocio_list.class, "Fiesta"},
                {R.id.dormir, Routa.class, ""},
                {R.id.ver, History.class, ""}};
        for (Object[] button : buttons) {
            activity.findViewById((Integer) button[0]).performClick();
            shadowOf(getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            assertSame(button[1], shown.getClass());
            // Every category screen must show the same header as HistoryMenu, with the title
            // Historia and the history_header drawable.
            assertEquals("Historia", ((TextView) activity.findViewById(R.id.textView_notbar)).getText().toString());
            assertEquals(button[2], ((TextView) activity.findViewById(R.id.category)).getText().toString());
            ImageView header = (ImageView) activity.findViewById(R.id.sub_header_image);
            assertEquals(R.mipmap.history_header, shadowOf(header.getDrawable()).getCreatedFromResId());

            // Back must pop the category screen and bring back HistoryMenu, so each of these
            // screens has to be opened with a back-stack entry.
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HistoryMenu);
        }

        // comer is expected to leave HistoryMenu in place.
        activity.findViewById(R.id.comer).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HistoryMenu);
    }
}
