/*
 * Robolectric tests of the dashboard that shows content counts. The first test starts the test
 * panel with an imported guide, checks the four count labels, then clicks each tile in turn and
 * checks which screen it starts. The second test launches the dashboard with the guide shortcut
 * extra when no guide has been stored, and checks that it starts the guide import instead.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Looper;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void showsTheCountsAndOpensLiveVodAndGuide() throws Exception {
        PanelServer server = TestPanel.startImported(true);
        // The panel is stopped before the dashboard is built, so the counts checked below cannot
        // depend on reaching it.
        server.stop();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The labels are joined with spaces so that one assertion covers all four, in the order
        // live, VOD, series, guide.
        assertEquals("8 15 3 21", home.tvLiveCount.getText() + " " + home.tvVodCount.getText() + " "
                + home.tvSeriesCount.getText() + " " + home.tvEPGCount.getText());
        int[] tiles = {R.id.rl_livetv, R.id.rl_vod, R.id.detail_view_epg};
        Class<?>[] screens = {PreviewTVActivity.class, VodSeriesListActivity.class, NewEPGActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Idling the main looper lets any posted click handling run before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theGuideShortcutWithoutAGuideOpensItsImport() {
        // Nothing was imported in this test, so the shortcut extra is expected to lead to
        // ImportEPGActivity rather than the guide.
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("launchtvguide", "launchtvguide")).setup().get();
        assertEquals(ImportEPGActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
