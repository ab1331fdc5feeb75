/*
 * Tests the player choice screen. VLC is checked by default; picking ExoPlayer and leaving by the
 * back button stores nothing, while saving stores the ExoPlayer label under selectedPlayer. After
 * each step livePlayerType opens Live TV from the dashboard and reads the type of player that
 * PreviewTVActivity creates, so the stored choice is checked by its effect as well as by its
 * preference.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.os.Looper;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v2api.view.activity.DashboardActivityV2;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.views.MPlayer;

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
public class PlayerSelectionActivityTest {

    @Test
    public void savedPlayerIsShownStoredAndFollowedByThePlayer() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            PlayerSelectionActivity screen = Robolectric.buildActivity(PlayerSelectionActivity.class).setup().get();
            assertTrue(screen.rbVlcPlayer.isChecked());
            screen.rbExoPlayer.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.btnBackPlayerselection.performClick();
            assertTrue(screen.isFinishing());
            // Leaving by the back button discards the pick: no selectedPlayer key exists and Live
            // TV still uses VLC.
            assertFalse(screen.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE).contains("selectedPlayer"));
            assertEquals(MPlayer.TYPE_VLC, livePlayerType());

            screen = Robolectric.buildActivity(PlayerSelectionActivity.class).setup().get();
            screen.rbExoPlayer.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.btSaveChanges.performClick();
            assertTrue(screen.isFinishing());
            // The stored value is the text of the exo_player string resource, while the player
            // itself reports MPlayer.TYPE_EXO.
            assertEquals(screen.getString(R.string.exo_player),
                    screen.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE).getString("selectedPlayer", null));
            screen = Robolectric.buildActivity(PlayerSelectionActivity.class).setup().get();
            // A reopened screen shows the saved choice, with only ExoPlayer checked.
            assertTrue(screen.rbExoPlayer.isChecked() && !screen.rbVlcPlayer.isChecked());
            assertEquals(MPlayer.TYPE_EXO, livePlayerType());
        } finally {
            server.stop();
        }
    }

    /** The player of the Live TV screen the dashboard opens. */
    private static int livePlayerType() {
        DashboardActivityV2 home = Robolectric.buildActivity(DashboardActivityV2.class).setup().get();
        home.findViewById(R.id.live_tv).performClick();
        // The intent started by the dashboard is passed to a new PreviewTVActivity, so its player
        // is built from the same extras.
        return Robolectric.buildActivity(PreviewTVActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get().getPlayerView().getType();
    }
}
