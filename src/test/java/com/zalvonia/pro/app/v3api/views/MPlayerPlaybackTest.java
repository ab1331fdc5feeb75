/*
 * Playback tests for MPlayer under each player choice stored in the "selectedPlayer" preference:
 * no choice or a VLC choice gives the VLC type, any other gives the Exo type. A panel server is
 * started before each test and stopped after it. The first test checks that a live preview of a
 * served stream plays while an ActivityPlayer for an unknown movie id fails. The second plays a
 * served movie, pauses it across a pause and resume of the screen, plays and seeks it, destroys
 * the screen and checks that no main-looper task is left.
 */
package com.zalvonia.pro.app.v3api.views;

import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import panel.PanelServer;

import static com.zalvonia.pro.app.v3api.activities.LiveTvPlayerTest.failed;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPlayerPlaybackTest {
    private PanelServer server;

    @Before public void setUp() throws Exception { server = TestPanel.startImported(false); }

    @After public void tearDown() { server.stop(); }

    @Test
    public void vlcByDefaultAnyOtherChoiceExoAndEachPlaysServedStreamsAndFailsOnUnknownOnes() throws Exception {
        // The null round must come first: stored choices are not cleared between rounds, so later
        // rounds would see the previous choice.
        for (String choice : new String[]{null, "VLC Player", "IJK Player"}) {
            if (choice != null) RuntimeEnvironment.getApplication().getSharedPreferences("selectedPlayer", 0).edit()
                    .putString("selectedPlayer", choice).commit();
            // null and "VLC Player" give TYPE_VLC; "IJK Player" gives TYPE_EXO.
            int type = choice == null || choice.startsWith("VLC") ? MPlayer.TYPE_VLC : MPlayer.TYPE_EXO;
            // On Exo a live URL that does not end in .ts plays as HLS.
            PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, new Intent()
                    .putExtra("what", "live").putExtra("contentFormat", type == MPlayer.TYPE_EXO ? "m3u8" : "ts")).setup().get();
            // The choice is the assertion message so a failure names the round; for the first
            // round it is null.
            assertEquals(choice, type, preview.getPlayerView().getType());
            assertFalse(choice, failed(preview));
            // The id "999" is not served, so this player must end in the failed state under either
            // type.
            ActivityPlayer unknown = Robolectric.buildActivity(ActivityPlayer.class, new Intent()
                    .putExtra("what", "movie").putExtra("contentUrl", "999").putExtra("contentFormat", "mp4")).setup().get();
            assertEquals(choice, type, unknown.getPlayerView().getType());
            assertTrue(choice, failed(unknown));
        }
    }

    /**
     * The private "exoPlayer" field is read by reflection, so renaming that field breaks this
     * helper; callers cast the result.
     */
    static Object exo(MPlayer view) throws Exception {
        Field field = MPlayer.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void aPausedMovieGetsItsPlayerBackAndANewItemStartsAtItsBeginning() throws Exception {
        for (String choice : new String[]{"VLC Player", "IJK Player"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("selectedPlayer", 0).edit().putString("selectedPlayer", choice).commit();
            ActivityController<ActivityPlayer> screen = Robolectric.buildActivity(ActivityPlayer.class, new Intent().putExtra("what", "movie")
                    .putExtra("contentUrl", "202").putExtra("contentFormat", "mkv").putExtra("selectedCatSeason", 0)).setup();
            MPlayer view = screen.get().getPlayerView();
            assertFalse(choice, failed(screen.get()));
            // Five seconds of looper time let the player's scheduled work run before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Only on Exo: a new stream id followed by playNewItem must start under one second in.
            if (view.isExo()) {
                view.setStreamId("201");
                view.playNewItem();
                assertFalse(failed(screen.get()));
                assertTrue(((SimpleExoPlayer) exo(view)).getCurrentPosition() < 1000);
            }
            // paused by the user while the screen leaves, then played and moved on its return
            view.playPause();
            screen.pause().resume();
            view.playPause();
            // The movie is moved forward one step after it plays again.
            view.forward(1);
            assertFalse(choice, failed(screen.get()));
            screen.pause().stop().destroy();
            // nothing of the player keeps running after the screen is gone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(choice, Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }
}
