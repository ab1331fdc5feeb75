/*
 * Checks that TVRecyclerViewManager tells a TV from other devices by the UI mode, and that on a TV
 * pressing down on the last channel of a category moves focus to the first channel. The helper
 * opens the live preview and picks the third category. It then focuses the last channel row, sends
 * a DPAD down key and returns the adapter position that has focus afterwards. It is run once in
 * the default mode and once after the mode is switched to television.
 */
package com.zalvonia.pro.app.v3api.core.tv;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

import static com.zalvonia.pro.app.v3api.activities.LiveTvPlayerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TVRecyclerViewManagerTest {

    /** The General channel that has focus after down is pressed on the last one. */
    private static int focusAfterDownOnTheLastChannel() {
        // A new preview is built on each call, so it sees the UI mode in force at that moment.
        PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, LIVE).setup().get();
        RecyclerView channels = preview.findViewById(R.id.listContent);
        // Under Robolectric a row rebound off the window counts as in touch mode and cannot take
        // focus, so rows are rebound in place as on a TV.
        ((SimpleItemAnimator) channels.getItemAnimator()).setSupportsChangeAnimations(false);
        click(preview, R.id.listCategories, 2);
        // Position 6 counts as the last item and 5 does not, which fixes the row the key is
        // pressed on.
        assertTrue(TVRecyclerViewManager.INSTANCE.isLastItemReached(channels, 6));
        assertFalse(TVRecyclerViewManager.INSTANCE.isLastItemReached(channels, 5));
        row(preview, R.id.listContent, 6).requestFocus();
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // The looper is drained so focus changes posted by the key have run before the focused
        // child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return channels.getChildAdapterPosition(channels.getFocusedChild());
    }

    @Test
    public void onATvDownOnTheLastChannelWrapsToTheFirstElsewhereItDoesNot() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            Context context = RuntimeEnvironment.getApplication();
            assertTrue(TVRecyclerViewManager.INSTANCE.isNotTV(context));
            // In Robolectric's default mode the device is not a TV, and focus stays on position 6.
            assertEquals(6, focusAfterDownOnTheLastChannel());
            // Switching the UiModeManager's mode type to television is enough for isNotTV to
            // return false and for the key to wrap to position 0.
            shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            assertFalse(TVRecyclerViewManager.INSTANCE.isNotTV(context));
            assertEquals(0, focusAfterDownOnTheLastChannel());
        } finally {
            server.stop();
        }
    }
}
