/*
 * Opens the auto-update screen from the settings button and checks its radio choice. Disable is
 * checked by default. Choosing enable and leaving by back stores nothing, while enable with save
 * finishes the screen and stores true under autoUpdate. A screen built later shows enable checked
 * again.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.view.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateChannelsandVODActivityTest {

    /**
     * Idles the main looper after the click, so work the click posts has run before the next
     * check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choiceIsSavedAndShownAgainBackLeavesWithoutSaving() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.bt_auto_update));
        // Built from the intent that settings started, so the screen gets the same extras as in
        // the app.
        AutoUpdateChannelsandVODActivity screen = Robolectric.buildActivity(AutoUpdateChannelsandVODActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        SharedPreferences prefs = screen.getSharedPreferences("autoUpdate", Context.MODE_PRIVATE);
        assertTrue(screen.disable.isChecked());
        click(screen.enable);
        click(screen.findViewById(R.id.btn_back_playerselection));
        assertTrue(screen.isFinishing());
        // The key is absent altogether, so leaving by back wrote no value at all, not even false.
        assertFalse(prefs.contains("autoUpdate"));

        screen = Robolectric.buildActivity(AutoUpdateChannelsandVODActivity.class).setup().get();
        click(screen.enable);
        click(screen.btSaveChanges);
        assertTrue(screen.isFinishing() && prefs.getBoolean("autoUpdate", false));

        assertTrue(Robolectric.buildActivity(AutoUpdateChannelsandVODActivity.class).setup().get().enable.isChecked());
    }
}
