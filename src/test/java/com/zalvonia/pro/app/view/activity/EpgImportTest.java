/*
 * Tests the guide check and the EPG import against the local test panel. The drawer's guide entry
 * on the archive screen yields the check intent. guideCheck writes an EPG status and date into the
 * database, then replays that intent through DashboardActivity to see which screen it starts.
 * importEpg runs ImportEPGActivity until it finishes. The single test walks through the states in
 * order: nothing stored, imported, fresh or stale, a download in progress, and finally a failed
 * download with the panel stopped. Each step relies on what the earlier steps stored.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpgImportTest {

    private PanelServer server;
    /**
     * Uses the application's database, so rows written by one step are seen by later steps and by
     * the activities under test.
     */
    private final LiveStreamDBHandler db = new LiveStreamDBHandler(RuntimeEnvironment.getApplication());

    @After
    public void stopServer() {
        // The test assigns server before anything else, so this stops it even when an assertion
        // fails.
        server.stop();
    }

    /** The screen DashboardActivity's guide check opens, or null. */
    private String guideCheck(Intent check, String state, int daysAgo) {
        // The date is written as dd/MM/yyyy, daysAgo days before now. For example, daysAgo 3
        // subtracts 3 * 86400000 = 259200000 ms. The long literal keeps the product out of int
        // arithmetic.
        db.updateDBStatusAndDate("EPG", "2", state, new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                .format(System.currentTimeMillis() - daysAgo * 86400000L));
        Intent next = shadowOf(Robolectric.buildActivity(DashboardActivity.class, check).setup().get()).getNextStartedActivity();
        // A null result means the check started no screen, as asserted for the Processing state.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs ImportEPGActivity and returns the screen it opens. */
    private String importEpg() throws Exception {
        ImportEPGActivity activity = Robolectric.buildActivity(ImportEPGActivity.class).setup().get();
        // Waits until the activity finishes itself, which marks the end of the import, before
        // reading what it started.
        TestPanel.waitUntil(activity::isFinishing);
        return TvArchiveTest.started(activity);
    }

    @Test
    public void guideCheckImportsWhenMissingOrOldAndOpensTheGuideWhenFresh() throws Exception {
        server = TestPanel.startImported(false);
        TVArchiveActivity archive = Robolectric.buildActivity(TVArchiveActivity.class).setup().get();
        ((NavigationView) archive.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_live_tv_guide, 0);
        // The intent started by the drawer's guide entry. It is reused for every guideCheck call
        // below.
        Intent check = shadowOf(archive).getNextStartedActivity();

        // No EPG yet: the import screen stores xmltv.php and opens the guide.
        assertEquals(ImportEPGActivity.class.getName(), guideCheck(check, "Finished", 0));
        assertEquals(NewEPGActivity.class.getName(), importEpg());
        // 21 programmes are stored after the first import; the failed import later must leave this
        // count unchanged.
        assertEquals(21, db.getEPGCount());
        XMLTVProgrammePojo hitMix = db.getEPG("hits.demo").get(2);
        assertEquals("Hit Mix", hitMix.getTitle());
        // The third programme on hits.demo lasts exactly one hour: 3600000 ms between its parsed
        // start and stop times.
        assertEquals(3600000L, Utils.epgTimeConverter(hitMix.getStop()) - Utils.epgTimeConverter(hitMix.getStart()));
        assertEquals("Finished", db.getdateDBStatus("EPG", "2").getDbUpadatedStatusState());
        // A successful import sets the status row's date to ImportEPGActivity.today(), which the
        // freshness check compares against.
        assertEquals(ImportEPGActivity.today(), db.getdateDBStatus("EPG", "2").getDbLastUpdatedDate());

        // Fresh up to two days; downloaded again after that unless a download is running.
        assertEquals(NewEPGActivity.class.getName(), guideCheck(check, "Finished", 2));
        assertEquals(ImportEPGActivity.class.getName(), guideCheck(check, "Failed", 3));
        assertEquals(null, guideCheck(check, "Processing", 3));

        // A failed download is recorded and the guide opens on what is stored.
        server.stop();
        assertEquals(NewEPGActivity.class.getName(), importEpg());
        assertEquals("Failed", db.getdateDBStatus("EPG", "2").getDbUpadatedStatusState());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.import_epg_failed), ShadowToast.getTextOfLatestToast());
        // The count is still 21, the same as after the successful import.
        assertEquals(21, db.getEPGCount());
    }
}
