/*
 * Tests the settings screen. The first test covers reaching it from the movie list's settings
 * button, where each entry leads, and logout. The second covers the 12 or 24 hour time format. The
 * first test needs no panel; the second starts one with an imported guide so that NewEPGActivity
 * has an event to show. guideEventTime builds a fresh guide screen each time it is called and
 * waits for the current event's time, so the text follows the format saved at that moment.
 */
package com.zalvonia.pro.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.v3api.activities.settings.ParentalControl;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Takes the next started intent from the shadow, so repeated calls see each start once; a
     * NullPointerException follows if nothing was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoOpensSettingsWhoseEntriesOpenTheirScreensAndLogoutSignsOut() {
        VodSeriesListActivity movies = Robolectric.buildActivity(VodSeriesListActivity.class,
                new Intent().putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_VOD)).setup().get();
        movies.findViewById(R.id.btnSettings).performClick();
        Intent toSettings = shadowOf(movies).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        // entries and screens are paired by index.
        int[] entries = {R.id.bt_player_selection, R.id.bt_parental_control, R.id.bt_live_vod_layout, R.id.bt_auto_update, R.id.bt_account_info};
        Class<?>[] screens = {PlayerSelectionActivity.class, ParentalControl.class, LiveVodLayoutActivity.class,
                com.zalvonia.pro.app.v2api.view.activity.AutoUpdateChannelsandVODActivity.class, AccountInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(settings));
        }

        // A username is stored first, so the check below shows that logout clears loginPrefs
        // rather than finding it empty already.
        settings.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("username", "demo").commit();
        settings.findViewById(R.id.bt_logout).performClick();
        assertEquals(LoginActivity.class.getName(), next(settings));
        assertTrue(settings.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** The choice is saved, shown again, and the guide's event times follow it. */
    @Test
    public void timeFormatIsSavedAndTheGuideFollowsIt() throws Exception {
        PanelServer server = TestPanel.startImported(true);
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // 24 hour is the format checked before any choice has been made.
            assertTrue(((RadioButton) settings.findViewById(R.id.rb_time_24)).isChecked());
            settings.findViewById(R.id.rb_time_12).performClick();
            // The click alone saves the format; no save button is involved.
            assertEquals(ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_12_H, ConstantsSpecs.INSTANCE.getTimeFormat(settings));
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertTrue(((RadioButton) settings.findViewById(R.id.rb_time_12)).isChecked());
            // 12 hour times read like 09:30 PM - 10:30 PM.
            assertTrue(guideEventTime().matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M"));

            settings.findViewById(R.id.rb_time_24).performClick();
            // 24 hour times read like 21:30 - 22:30.
            assertTrue(guideEventTime().matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        } finally {
            server.stop();
        }
    }

    private static String guideEventTime() throws Exception {
        final TextView time = Robolectric.buildActivity(NewEPGActivity.class).setup().get().findViewById(R.id.current_event_time);
        // The event time is filled in after setup, so the helper polls until the text is not
        // empty.
        TestPanel.waitUntil(() -> time.getText().length() > 0);
        return time.getText().toString();
    }
}
