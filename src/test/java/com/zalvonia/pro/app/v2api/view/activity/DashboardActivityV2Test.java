/*
 * Clicks every dashboard tile in turn and checks which activity each one starts. The vod and
 * series tiles share VodSeriesListActivity and only the extra KEY_ACTION tells them apart.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.content.Intent;
import android.os.Looper;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.view.activity.NewEPGActivity;
import com.zalvonia.pro.app.view.activity.SettingsActivity;
import com.zalvonia.pro.app.view.activity.TVArchiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityV2Test {

    @Test
    public void eachTileOpensItsScreen() {
        DashboardActivityV2 home = Robolectric.buildActivity(DashboardActivityV2.class).setup().get();
        // tiles and screens are parallel arrays: the tile at index i must start the screen at
        // index i.
        int[] tiles = {R.id.live_tv, R.id.detail_vod, R.id.detail_series, R.id.detail_view_epg, R.id.detail_tv_archive,
                R.id.detail_settings, R.id.account_info};
        Class<?>[] screens = {PreviewTVActivity.class, VodSeriesListActivity.class, VodSeriesListActivity.class,
                NewEPGActivity.class, TVArchiveActivity.class, SettingsActivity.class, AccountInfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only index 2, detail_series, must carry ACTION_SERIES; the vod tile at index 1 must
            // carry some other value or none, which reads as the default -1.
            assertEquals(i == 2, started.getIntExtra(VodSeriesListActivity.KEY_ACTION, -1) == VodSeriesListActivity.ACTION_SERIES);
        }
    }
}
