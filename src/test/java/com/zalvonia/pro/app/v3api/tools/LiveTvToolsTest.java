/*
 * One test stores MX Player as the chosen player and clicks the channel already playing in the
 * live preview. It checks that MX's activity is started with the served stream's URL and that,
 * once started activities must resolve, a toast is shown instead and the screen stays open. The
 * other test checks that Time.getEPGPosition picks the programme running now under the 24 h and
 * the 12 h time formats, at a boundary minute, before the first programme, after the last start
 * and for null.
 */
package com.zalvonia.pro.app.v3api.tools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v3api.activities.LiveTvPlayerTest;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import panel.PanelServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvToolsTest {

    @Test
    public void withMxChosenTheFullscreenStreamGoesToMxOrAToastSaysItIsMissing() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the choice is stored before the preview is set up.
            app.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE).edit()
                    .putString("selectedPlayer", app.getString(R.string.mx_player)).commit();
            PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, LiveTvPlayerTest.LIVE).setup().get();
            // The first channel plays already, so a click asks for fullscreen.
            LiveTvPlayerTest.row(preview, R.id.listContent, 0).performClick();
            Intent mx = shadowOf(preview).getNextStartedActivity();
            // The class name and the data URL are joined so one assertion checks both; the URL
            // carries the served panel's port.
            assertEquals("com.mxtech.videoplayer.ad.ActivityScreen http://localhost:" + server.getPort() + "/live/demo/demo/101.ts",
                    mx.getComponent().getClassName() + " " + mx.getDataString());
            assertFalse(preview.isFinishing());

            // With this set, starting an activity that no installed app resolves throws, which is
            // how the missing MX Player is simulated; the screen must turn that into a toast.
            shadowOf(app).checkActivities(true);
            LiveTvPlayerTest.row(preview, R.id.listContent, 0).performClick();
            assertEquals("MXPlayer is not intalled in your device.", ShadowToast.getTextOfLatestToast());
            // Nothing is started on the failed attempt.
            assertNull(shadowOf(preview).getNextStartedActivity());
            assertFalse(preview.isFinishing());
        } finally {
            server.stop();
        }
    }

    private static EPGEvent event(long start, long end) {
        // Only the times vary; the other fields are null or empty.
        return new EPGEvent(null, start, end, "", null, "");
    }

    @Test
    public void epgPositionIsTheProgrammeRunningNowInEitherTimeFormat() {
        Context context = RuntimeEnvironment.getApplication();
        // The default zone is JVM-wide, so it is saved and restored in finally for the tests that
        // follow.
        TimeZone zone = TimeZone.getDefault();
        long hour = 3600000;
        // A zone where it is now 15:xx, so a 12 h clock reads 03:xx.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 15 - System.currentTimeMillis() / hour % 24)));
        try {
            // Now is cut to whole minutes so event bounds fall exactly on minute boundaries.
            long minute = System.currentTimeMillis() / 60000 * 60000;
            // The first programme runs from 02:mm to 03:mm local, which on a 12 h clock reads like
            // now at 03:mm, so only the full time gives position 1; the middle one ends a
            // millisecond after this minute.
            List<EPGEvent> events = Arrays.asList(event(minute - 13 * hour, minute - 12 * hour),
                    event(minute - hour, minute + 1), event(minute + 1, minute + hour));
            for (String format : new String[]{ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_24_H, ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_12_H}) {
                ConstantsSpecs.INSTANCE.saveTimeFormat(context, format);
                // The format is the assertion message, so a failure names the format that gave the
                // wrong position.
                assertEquals(format, 1, (int) Time.INSTANCE.getEPGPosition(context, events));
            }
            // A programme starting this minute is the one now; before the first programme it is the first.
            assertEquals(1, (int) Time.INSTANCE.getEPGPosition(context, Arrays.asList(event(minute - hour, minute), event(minute, minute + hour))));
            assertEquals(0, (int) Time.INSTANCE.getEPGPosition(context, Arrays.asList(event(minute + hour, minute + 2 * hour))));
            // With no later start, the last programme is the one now.
            assertEquals(1, (int) Time.INSTANCE.getEPGPosition(context, Arrays.asList(event(minute - 2 * hour, minute - hour), event(minute - hour, minute + hour))));
            // A null list gives null, not a position.
            assertNull(Time.INSTANCE.getEPGPosition(context, null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
