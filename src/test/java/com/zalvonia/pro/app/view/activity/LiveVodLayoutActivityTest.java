/*
 * Tests that the list or tab layout chosen on LiveVodLayoutActivity decides where the dashboard's
 * Live TV and VOD entries lead. choose opens the layout screen, taps a preview image, checks that
 * the matching radio button is selected, and leaves through the given button. open clicks a
 * dashboard entry and returns the intent it started. One dashboard instance is reused across the
 * layout changes, so each click reads the choice saved at that moment.
 */
package com.zalvonia.pro.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v2api.view.activity.DashboardActivityV2;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVodLayoutActivityTest {

    /** Clicks a dashboard entry (clicks are debounced, so the looper runs after each) and returns the started intent. */
    private static Intent open(Activity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * img2 selects the tab layout and the other image selects the list layout, as the radio check
     * shows; the button decides whether the choice is kept.
     */
    private static void choose(int image, int button) {
        LiveVodLayoutActivity screen = Robolectric.buildActivity(LiveVodLayoutActivity.class).setup().get();
        screen.findViewById(image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((image == R.id.img2 ? screen.rbtab : screen.rblist).isChecked());
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listOrTabChoiceRoutesLiveTvAndVod() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            // List is the layout checked before any choice has been saved.
            assertTrue(Robolectric.buildActivity(LiveVodLayoutActivity.class).setup().get().rblist.isChecked());
            // Picking tab and then leaving by the back button keeps the list routing, as the
            // PreviewTVActivity intent below shows.
            choose(R.id.img2, R.id.btn_back_playerselection);
            DashboardActivityV2 home = Robolectric.buildActivity(DashboardActivityV2.class).setup().get();
            Intent live = open(home, R.id.live_tv);
            assertEquals(PreviewTVActivity.class.getName(), live.getComponent().getClassName());
            // The list route passes what=live and contentFormat=ts.
            assertEquals("live ts", live.getStringExtra("what") + " " + live.getStringExtra("contentFormat"));
            Intent vod = open(home, R.id.detail_vod);
            assertEquals(VodSeriesListActivity.class.getName(), vod.getComponent().getClassName());
            assertEquals(VodSeriesListActivity.ACTION_VOD, vod.getIntExtra(VodSeriesListActivity.KEY_ACTION, -1));

            // Saving the same choice switches Live TV to ActivityPlayer and VOD to
            // VoDCategoryActivity.
            choose(R.id.img2, R.id.bt_save_changes);
            assertTrue(Robolectric.buildActivity(LiveVodLayoutActivity.class).setup().get().rbtab.isChecked());
            live = open(home, R.id.live_tv);
            assertEquals(ActivityPlayer.class.getName(), live.getComponent().getClassName());
            assertTrue(live.getBooleanExtra("clean", false));
            // The tab start restores the last channel: the first one when none was played.
            assertEquals("101", Robolectric.buildActivity(ActivityPlayer.class, live).setup().get().getPlayerView().getStreamId());
            vod = open(home, R.id.detail_vod);
            assertEquals(VoDCategoryActivity.class.getName(), vod.getComponent().getClassName());
            // Saving list again brings back a Live TV intent that does not carry clean set to
            // true.
            choose(R.id.img1, R.id.bt_save_changes);
            assertFalse(open(home, R.id.live_tv).getBooleanExtra("clean", false));
        } finally {
            server.stop();
        }
    }
}
