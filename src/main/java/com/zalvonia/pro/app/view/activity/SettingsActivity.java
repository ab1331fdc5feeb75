/*
 * Hosts the settings entries. Most open another screen, the two time-format radios save their
 * value on click, and logout delegates to Utils.logoutUser. onCreate only reflects the saved time
 * format in the radios. There is no save button, so a time-format change takes effect on the click
 * itself.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity;
import com.zalvonia.pro.app.v3api.activities.settings.ParentalControl;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

/**
 * The settings list: each entry opens its screen, the time format is saved as soon as it is
 * chosen, and logout clears the login.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Any saved format other than the 12-hour value, including an unexpected one, checks the
        // 24-hour radio.
        boolean is12h = ConstantsSpecs.INSTANCE.getTimeFormat(this).equals(ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_12_H);
        ((RadioButton) findViewById(is12h ? R.id.rb_time_12 : R.id.rb_time_24)).setChecked(true);
    }

    /**
     * android:onClick of every entry in activity_settings.
     */
    public void onEntryClick(View view) {
        // Views whose id is not listed here are ignored.
        switch (view.getId()) {
            case R.id.bt_player_selection:
                startActivity(new Intent(this, PlayerSelectionActivity.class));
                break;
            case R.id.bt_parental_control:
                startActivity(new Intent(this, ParentalControl.class));
                break;
            case R.id.bt_live_vod_layout:
                startActivity(new Intent(this, LiveVodLayoutActivity.class));
                break;
            case R.id.bt_auto_update:
                startActivity(new Intent(this, com.zalvonia.pro.app.v2api.view.activity.AutoUpdateChannelsandVODActivity.class));
                break;
            case R.id.bt_account_info:
                startActivity(new Intent(this, AccountInfoActivity.class));
                break;
            // Each radio saves its own format as soon as it is clicked, even if it was already
            // checked.
            case R.id.rb_time_12:
                ConstantsSpecs.INSTANCE.saveTimeFormat(this, ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_12_H);
                break;
            case R.id.rb_time_24:
                ConstantsSpecs.INSTANCE.saveTimeFormat(this, ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_24_H);
                break;
            // Nothing here finishes the activity after logout.
            case R.id.bt_logout:
                Utils.logoutUser(this);
                break;
        }
    }
}
