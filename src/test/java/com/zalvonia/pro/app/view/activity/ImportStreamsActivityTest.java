/*
 * Tests ImportStreamsActivity against the local panel in three cases: a first import after signing
 * in, a reimport that must keep the user's marks, and an import the panel refuses. runImport
 * launches the activity with the justExit and doImportEpgToo extras and waits until it finishes
 * itself. Each test then inspects the started intent, the database handlers or the toasts. Every
 * test assigns server, and @After stops it.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler;
import com.zalvonia.pro.app.v2api.view.activity.DashboardActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportStreamsActivityTest {

    private PanelServer server;

    @After
    public void stopPanel() {
        server.stop();
    }

    /**
     * With justExit false the finished import starts DashboardActivityV2, as the first test
     * checks. epg sets doImportEpgToo; the refused test shows that this also yields an EPG failure
     * toast and status.
     */
    private static ImportStreamsActivity runImport(boolean justExit, boolean epg) throws Exception {
        final ImportStreamsActivity activity = Robolectric.buildActivity(ImportStreamsActivity.class,
                new Intent().putExtra("justExit", justExit).putExtra("doImportEpgToo", epg)).setup().get();
        TestPanel.waitUntil(activity::isFinishing);
        return activity;
    }

    @Test
    public void importFillsTheDatabaseThenOpensHome() throws Exception {
        server = TestPanel.start();
        TestPanel.signIn(server);
        ImportStreamsActivity activity = runImport(false, false);
        assertEquals(DashboardActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LiveStreamDBHandler db = new LiveStreamDBHandler(activity);
        assertEquals(8, db.getStreamsCount("live"));
        assertEquals(15, db.getStreamsCount("movie"));
        assertEquals(3, new SeriesStreamsDatabaseHandler(activity).getSeriesCount());
        // The Channels row with id 1 records the outcome of the stream import; the refused test
        // reads the same row as Failed.
        assertEquals("Finished", db.getdateDBStatus("Channels", "1").getDbUpadatedStatusState());
    }

    @Test
    public void favouritesAndLocksSurviveAReimport() throws Exception {
        server = TestPanel.startImported(false);
        Context app = RuntimeEnvironment.getApplication();
        LiveStreamDBHandler db = new LiveStreamDBHandler(app);
        SeriesStreamsDatabaseHandler series = new SeriesStreamsDatabaseHandler(app);
        // Marks one item of each kind before the reimport: the first live channel of category 2 as
        // a favourite, the first movie of category 11 and the first series of category 21 through
        // setFab, and the third live category as locked.
        db.addChannelToFavs(db.getAllLiveStreasWithCategoryId("2", "live").get(0));
        db.setFab(db.getAllLiveStreasWithCategoryId("11", "movie").get(0).getIdAuto(), true);
        series.setFab(series.getAllSeriesStreamsWithCategoryId("21").get(0).getIdAuto(), true);
        ArrayList<LiveStreamCategoryIdDBModel> live = db.getLockingChannelsCategories(false);
        live.get(2).setLocked(true);
        db.updateChannelsLocking(live);

        // After the reimport the marks are looked up by name, stream id, series id and category
        // id, not by the auto ids used to set them.
        runImport(true, false);
        assertEquals("Demo Hits", db.getAllLiveStreasWithCategoryId("fav", "live").get(0).getName());
        assertEquals("213", db.getAllFavVod().get(0).getStreamId());
        assertEquals("303", series.getAllFavSeries().get(0).getseriesID());
        // The category locked at index 2 before the reimport is expected to be category 2 at the
        // same index of the locked list.
        assertEquals("2", db.getLockingChannelsCategories(true).get(2).getLiveStreamCategoryID());
    }

    @Test
    public void aRefusedImportIsRecordedAsFailedAndStillEnds() throws Exception {
        server = TestPanel.start();
        TestPanel.signIn(server);
        // Changing the saved password after sign-in makes the panel refuse the import requests
        // that follow.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("password", "changed").commit();
        ImportStreamsActivity activity = runImport(true, true);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.import_streams_failed)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.import_epg_failed)));
        LiveStreamDBHandler db = new LiveStreamDBHandler(activity);
        // Both status rows are joined so that one assertion shows the channels outcome (Channels
        // 1) and the guide outcome (EPG 2).
        assertEquals("Failed Failed", db.getdateDBStatus("Channels", "1").getDbUpadatedStatusState() + " "
                + db.getdateDBStatus("EPG", "2").getDbUpadatedStatusState());
    }
}
