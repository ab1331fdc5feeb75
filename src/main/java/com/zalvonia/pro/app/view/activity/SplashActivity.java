/*
 * Picks the first screen from stored state and closes itself, so back from that screen does not
 * return here.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v2api.view.activity.DashboardActivityV2;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

/**
 * The launcher: terms on the first launch, then login without saved credentials, else home
 * (through a re-import when auto update is on).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent;
        // The checks are ordered: the first-launch flag wins even over a saved login. Next, an
        // empty or missing stored username sends to login. Last, the auto-update flag decides
        // between a fresh import and the dashboard.
        if (ConstantsSpecs.INSTANCE.isFirstTime(this)) {
            intent = new Intent(this, TermsConditionPage.class);
        } else if (getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("username", "").equals("")) {
            intent = new Intent(this, LoginActivity.class);
        } else if (getSharedPreferences("autoUpdate", Context.MODE_PRIVATE).getBoolean("autoUpdate", false)) {
            // Same extras as after a fresh login in LoginActivity, so an auto-update launch goes
            // through the import the same way.
            intent = new Intent(this, ImportStreamsActivity.class)
                    .putExtra("justExit", false)
                    .putExtra("doImportEpgToo", false);
        } else {
            intent = new Intent(this, DashboardActivityV2.class);
        }
        startActivity(intent);
        finish();
    }
}
