package com.zalvonia.pro.app.v3api.views;

import android.content.Intent;

import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

import static com.zalvonia.pro.app.v3api.activities.LiveTvPlayerTest.failed;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MPlayerPlaybackTest {

    @Test
    public void vlcByDefaultAnyOtherChoiceExoAndEachPlaysServedStreamsAndFailsOnUnknownOnes() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            for (String choice : new String[]{null, "VLC Player", "IJK Player"}) {
                if (choice != null) RuntimeEnvironment.getApplication().getSharedPreferences("selectedPlayer", 0).edit()
                        .putString("selectedPlayer", choice).commit();
                int type = choice == null || choice.startsWith("VLC") ? MPlayer.TYPE_VLC : MPlayer.TYPE_EXO;
                // On Exo a live URL that does not end in .ts plays as HLS.
                PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, new Intent()
                        .putExtra("what", "live").putExtra("contentFormat", type == MPlayer.TYPE_EXO ? "m3u8" : "ts")).setup().get();
                assertEquals(choice, type, preview.getPlayerView().getType());
                assertFalse(choice, failed(preview));
                ActivityPlayer unknown = Robolectric.buildActivity(ActivityPlayer.class, new Intent()
                        .putExtra("what", "movie").putExtra("contentUrl", "999").putExtra("contentFormat", "mp4")).setup().get();
                assertEquals(choice, type, unknown.getPlayerView().getType());
                assertTrue(choice, failed(unknown));
            }

        } finally {
            server.stop();
        }
    }
}
