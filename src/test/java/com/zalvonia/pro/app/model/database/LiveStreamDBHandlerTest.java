/*
 * Each test first starts the stub panel and imports channels, VOD, series and the guide through
 * TestPanel.startImported(true), then reads and writes through a LiveStreamDBHandler on the same
 * application. The tests cover the category lists, which start with the all_channels and fav
 * pseudo categories. They also cover lock flags written back through the update methods, which
 * hide a locked category and its favourites, plus favourites, SQL-condition searches, guide rows
 * and the update-status rows.
 */
package com.zalvonia.pro.app.model.database;

import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamDBHandlerTest {

    private PanelServer server;
    private LiveStreamDBHandler db;

    @Before
    public void importAll() throws Exception {
        server = TestPanel.startImported(true);
        db = new LiveStreamDBHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopPanel() {
        server.stop();
    }

    /**
     * Joins the IDs with spaces, so a whole ordered list compares as one string, e.g. "10 11".
     */
    private static String ids(List<LiveStreamCategoryIdDBModel> list) {
        return list.stream().map(LiveStreamCategoryIdDBModel::getLiveStreamCategoryID).collect(Collectors.joining(" "));
    }

    private static String names(List<LiveStreamsDBModel> list) {
        return list.stream().map(LiveStreamsDBModel::getName).collect(Collectors.joining(","));
    }

    @Test
    public void channelCategoriesStartWithAllAndFavouritesAndLockedOnesAreHidden() {
        // With true, the list the user sees is returned: the two pseudo categories first, then the
        // imported categories 1, 2 and 3 in order.
        assertEquals("all_channels fav 1 2 3", ids(db.getLockingChannelsCategories(true)));
        // all_channels holds all 8 live channels, while category 1 holds 7; the other test finds
        // its channel in category 2.
        assertEquals(8, db.getAllLiveStreasWithCategoryId("all_channels", "live").size());
        assertEquals(7, db.getAllLiveStreasWithCategoryId("1", "live").size());
        // With false, every VOD category is returned whether locked or not, so its flags can be
        // edited and written back.
        ArrayList<LiveStreamCategoryIdDBModel> vod = db.getLockingVODCategories(false);
        assertEquals("10 11", ids(vod));
        vod.get(1).setLocked(true);
        assertTrue(db.updateVODLocking(vod));
        assertEquals("10", ids(db.getLockingVODCategories(true)));

        // The unfiltered live list also starts with the two pseudo categories; after both are
        // removed the list is 1 2 3, so index 1 is category 2, and only real categories go to
        // updateChannelsLocking.
        ArrayList<LiveStreamCategoryIdDBModel> live = db.getLockingChannelsCategories(false);
        live.remove(0);
        live.remove(0);
        live.get(1).setLocked(true);
        assertTrue(db.updateChannelsLocking(live));
        assertEquals("all_channels fav 1 3", ids(db.getLockingChannelsCategories(true)));
        // Row 1 of the password-status rows records the lock just written as category id 2 with
        // status 1.
        PasswordStatusDBModel row = db.getAllPasswordStatus().get(1);
        assertEquals("2:1", row.getPasswordStatusCategoryId() + ":" + row.getPasswordStatus());
    }

    @Test
    public void aLockedCategorysFavouritesLeaveAllChannelsAndFavouritesUntilUnlocked() {
        LiveStreamsDBModel hits = db.getAllLiveStreasWithCategoryId("2", "live").get(0);
        LiveStreamsDBModel movie = db.getAllLiveStreasWithCategoryId("11", "movie").get(0);
        assertTrue(db.addChannelToFavs(hits) && db.setFab(movie.getIdAuto(), true));
        ArrayList<LiveStreamCategoryIdDBModel> live = db.getLockingChannelsCategories(false);
        ArrayList<LiveStreamCategoryIdDBModel> vod = db.getLockingVODCategories(false);
        // Index 3 of the unfiltered live list (after all_channels, fav and 1) is category 2, and
        // index 1 of the VOD list is 11, the categories holding the two favourites. The loop locks
        // both and then unlocks them, expecting the favourites to vanish from all_channels, fav
        // and the VOD favourites and then to come back.
        for (boolean locked : new boolean[]{true, false}) {
            live.get(3).setLocked(locked);
            vod.get(1).setLocked(locked);
            assertTrue(db.updateChannelsLocking(live) && db.updateVODLocking(vod));
            assertEquals(!locked, names(db.getAllLiveStreasWithCategoryId("all_channels", "live")).contains(hits.getName()));
            assertEquals(locked ? "" : hits.getName(), names(db.getAllLiveStreasWithCategoryId("fav", "live")));
            assertEquals(locked ? "" : movie.getName(), names(db.getAllFavVod()));
        }
    }

    @Test
    public void favouritesSearchesGuideAndStatusRows() {
        LiveStreamsDBModel news = db.getAllLiveStreasWithCategoryId("1", "live").get(0);
        assertTrue(db.addChannelToFavs(news));
        assertEquals("Demo News", names(db.getAllLiveStreasWithCategoryId("fav", "live")));
        assertEquals(0, db.getAllFavVod().size());
        assertTrue(db.removeChannelFromFavs(news));
        assertFalse(db.isFab(news.getIdAuto()));
        // The third argument is SQL condition text over the stream columns; lower() with like
        // gives a case-insensitive substring match on the category name or the channel name.
        assertEquals("Demo Hits", names(db.searchChannelsOrVod("", "live", "lower(category_name) like '%music%'")));
        assertEquals("Demo Sport", names(db.searchChannelsOrVod("", "live", "lower(name) like '%sport%'")));

        // The 21 guide rows come from the guide imported in @Before, which happens only because
        // startImported was called with true.
        assertEquals(21, db.getEPGCount());
        assertEquals("Finished", db.getdateDBStatus("EPG", "2").getDbUpadatedStatusState());
        // Only the first two rows of news.demo are compared; a lower start for the first one shows
        // the ordering by start.
        assertTrue(db.getEPG("news.demo").get(0).getStart().compareTo(db.getEPG("news.demo").get(1).getStart()) < 0);
        // updateDBStatus changes only the state and keeps the date stored by
        // updateDBStatusAndDate, as the combined "Processing 01/02/2026" shows.
        db.updateDBStatusAndDate("Test", "9", "Finished", "01/02/2026");
        db.updateDBStatus("Test", "9", "Processing");
        DatabaseUpdatedStatusDBModel status = db.getdateDBStatus("Test", "9");
        assertEquals("Processing 01/02/2026", status.getDbUpadatedStatusState() + " " + status.getDbLastUpdatedDate());
    }
}
