/*
 * Robolectric tests for the programme guide screen NewEPGActivity, each run against a TestPanel
 * server that stopServer stops afterwards. The first test checks the category tabs, the details
 * shown for the chosen programme and the guide's height. It also checks taps on the guide grid
 * that select a programme or play a channel, and that locking categories removes their tabs. The
 * second test checks the activity each drawer entry starts, using the playing and started helpers
 * from TvArchiveTest.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.view.utility.epg.EPG;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {

    private PanelServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sends a down event and an up event at one point, 50 ms apart, straight to the view. x and y
     * are pixels relative to the view, so callers multiply dp by the density.
     */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(NewEPGActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowEachCategoryGuideAndAChannelPlays() throws Exception {
        server = TestPanel.startImported(true);
        NewEPGActivity activity = Robolectric.buildActivity(NewEPGActivity.class).setup().get();
        assertEquals(3, activity.slidingTabs.getTabCount());
        assertEquals("General", activity.slidingTabs.getTabAt(0).getText());

        // General: one row per channel, the first channel's current programme chosen.
        TestPanel.waitUntil(() -> text(activity, R.id.current_event).equals("Live Desk"));
        assertEquals("The news as it happens.", text(activity, R.id.current_event_description));
        assertTrue(text(activity, R.id.current_event_time).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        EPG epg = activity.findViewById(R.id.epg);
        float dp = epg.getResources().getDisplayMetrics().density;
        // One 28dp header plus seven 56dp rows, each truncated to whole pixels on its own: at
        // density 1.5 that is 42 + 7 × 84 = 630.
        assertEquals((int) (28 * dp) + 7 * (int) (56 * dp), epg.getHeight());

        // The right edge of the first row is two and a half hours ahead.
        tap(epg, epg.getWidth() - 2, 40 * dp);
        assertEquals("Night Edition", text(activity, R.id.current_event));

        // The name of the second channel plays it.
        tap(epg, 20 * dp, (28 + 56 + 20) * dp);
        Intent play = shadowOf(activity).getNextStartedActivity();
        // With false as the default, a missing extra fails this check.
        assertTrue(play.getBooleanExtra(ActivityPlayer.IS_FROM_TV_GUIDE, false));
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, play).setup().get();
        TestPanel.waitUntil(() -> TvArchiveTest.playing(player));
        assertEquals("Demo Sport", player.contentAdapter.getCurrentPlayerContent().getTitle());

        activity.slidingTabs.getTabAt(1).select();
        TestPanel.waitUntil(() -> text(activity, R.id.current_event).equals("Hit Mix"));
        activity.slidingTabs.getTabAt(2).select();
        TestPanel.waitUntil(() -> activity.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);
        // An empty category leaves the programme details blank.
        assertEquals("", text(activity, R.id.current_event));

        // With every category locked the guide opens with no tab.
        LiveStreamDBHandler db = new LiveStreamDBHandler(activity);
        // subList(2, 5) takes positions 2, 3 and 4 and leaves positions 0 and 1 unlocked. The list
        // must hold at least five entries, or this throws IndexOutOfBoundsException.
        ArrayList<LiveStreamCategoryIdDBModel> categories = new ArrayList<>(db.getLockingChannelsCategories(false).subList(2, 5));
        for (LiveStreamCategoryIdDBModel category : categories) category.setLocked(true);
        db.updateChannelsLocking(categories);
        // A fresh activity is built so that it reads the new locks from the database.
        assertEquals(0, Robolectric.buildActivity(NewEPGActivity.class).setup().get().slidingTabs.getTabCount());
    }

    @Test
    public void drawerItemsAndHeaderOpenTheirScreens() throws Exception {
        server = TestPanel.startImported(false);
        NewEPGActivity activity = Robolectric.buildActivity(NewEPGActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.tv_header_title).performClick();
        assertEquals(DashboardActivity.class.getName(), TvArchiveTest.started(activity));

        // Parallel arrays: item i must start screen i, so both arrays must keep the same order and
        // length.
        int[] items = {R.id.nav_home, R.id.nav_live_tv, R.id.nav_vod, R.id.nav_settings, R.id.nav_archive,
                R.id.nav_account_info, R.id.nav_logout};
        Class<?>[] screens = {DashboardActivity.class, PreviewTVActivity.class, VodSeriesListActivity.class, SettingsActivity.class,
                TVArchiveActivity.class, com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity.class, LoginActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), TvArchiveTest.started(activity));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_series, 0);
        // Series differs from VOD here only by KEY_ACTION; the -1 default makes a missing extra
        // fail.
        assertEquals(VodSeriesListActivity.ACTION_SERIES,
                shadowOf(activity).getNextStartedActivity().getIntExtra(VodSeriesListActivity.KEY_ACTION, -1));
        nav.getMenu().performIdentifierAction(R.id.nav_live_tv_guide, 0);
        // The guide entry does nothing when chosen on the guide screen itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
