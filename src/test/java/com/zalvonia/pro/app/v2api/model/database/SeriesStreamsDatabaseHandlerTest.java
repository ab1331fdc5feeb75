/*
 * Imports without the guide and then, through one SeriesStreamsDatabaseHandler, lists the series
 * of a category, flags one as a favourite, and locks and unlocks its category while reading the
 * favourites back. It also runs searches whose argument is raw SQL condition text over the v2
 * series columns.
 */
package com.zalvonia.pro.app.v2api.model.database;

import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.v2api.model.SeriesDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SeriesStreamsDatabaseHandlerTest {

    private static String names(List<SeriesDBModel> list) {
        return list.stream().map(SeriesDBModel::getName).collect(Collectors.joining(","));
    }

    @Test
    public void seriesByCategoryFavouritesLocksAndSearch() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            SeriesStreamsDatabaseHandler db = new SeriesStreamsDatabaseHandler(RuntimeEnvironment.getApplication());
            // Category 20 lists its series in this order, so index 1 below is The Archive.
            assertEquals("Harbor Town,The Archive", names(db.getAllSeriesStreamsWithCategoryId("20")));
            SeriesDBModel archive = db.getAllSeriesStreamsWithCategoryId("20").get(1);
            assertTrue(db.setFab(archive.getIdAuto(), true));
            assertTrue(db.isFab(archive.getIdAuto()));
            assertEquals("The Archive", names(db.getAllFavSeries()));

            // With false, both series categories are returned for editing; locking index 0,
            // category 20, which holds The Archive, leaves 21 first in the filtered list.
            ArrayList<LiveStreamCategoryIdDBModel> categories = db.getLockingSeriesCategories(false);
            assertEquals(2, categories.size());
            categories.get(0).setLocked(true);
            assertTrue(db.updateSeriesLocking(categories));
            assertEquals("21", db.getLockingSeriesCategories(true).get(0).getLiveStreamCategoryID());
            // a favourite of a locked category is left out until the category is unlocked
            assertEquals("", names(db.getAllFavSeries()));
            categories.get(0).setLocked(false);
            assertTrue(db.updateSeriesLocking(categories));
            assertEquals("The Archive", names(db.getAllFavSeries()));

            // lower() makes the director match case-insensitive, while the release date is
            // compared for exact equality.
            assertEquals("Office Hours", names(db.searchSeries("lower(director_series_stream_v2) like '%mia%'")));
            assertEquals("Harbor Town", names(db.searchSeries("lower(release_date_series_stream_v2) = '2019-02-01'")));
        } finally {
            server.stop();
        }
    }
}
