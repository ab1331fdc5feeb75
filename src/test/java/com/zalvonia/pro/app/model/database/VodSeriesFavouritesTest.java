/*
 * Imports without the guide, then checks the favourite flag through setFab and isFab on both
 * database handlers: LiveStreamDBHandler for movies and SeriesStreamsDatabaseHandler for series.
 * Each handler's favourites list is read back, and setFab must return false where the flag cannot
 * be changed.
 */
package com.zalvonia.pro.app.model.database;

import android.content.Context;

import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VodSeriesFavouritesTest {

    @Test
    public void addAndRemoveOnBothHandlers() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            Context context = RuntimeEnvironment.getApplication();
            LiveStreamDBHandler vod = new LiveStreamDBHandler(context);
            int movie = vod.getAllLiveStreasWithCategoryId("11", "movie").get(0).getIdAuto();
            assertTrue(vod.setFab(movie, true));
            // The first live channel of category 1 is also made a favourite, so the VOD count
            // below checks that getAllFavVod filters by stream type.
            assertTrue(vod.setFab(vod.getAllLiveStreasWithCategoryId("1", "live").get(0).getIdAuto(), true));
            assertTrue(vod.isFab(movie));
            // a channel is no VOD favourite
            assertEquals(1, vod.getAllFavVod().size());
            assertTrue(vod.setFab(movie, false));
            assertFalse(vod.isFab(movie));
            // setFab reports false both for clearing a flag that is already clear and for an id
            // with no stream, 9999 here.
            assertFalse(vod.setFab(movie, false));
            assertFalse(vod.setFab(9999, true));

            SeriesStreamsDatabaseHandler series = new SeriesStreamsDatabaseHandler(context);
            // The first series of category 21 is the one named Office Hours, which getAllFavSeries
            // returns once it is flagged.
            int show = series.getAllSeriesStreamsWithCategoryId("21").get(0).getIdAuto();
            assertTrue(series.setFab(show, true));
            assertEquals("Office Hours", series.getAllFavSeries().get(0).getName());
            assertTrue(series.setFab(show, false));
            assertFalse(series.isFab(show));
            assertFalse(series.setFab(show, false));
        } finally {
            server.stop();
        }
    }
}
