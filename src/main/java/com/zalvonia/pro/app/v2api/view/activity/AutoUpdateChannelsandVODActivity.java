package com.zalvonia.pro.app.v2api.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;

/**
 * Turns the import of channels and VOD at start on or off (prefs "autoUpdate", key "autoUpdate",
 * read by SplashActivity). The fields both bindings fill are public, because
 * view.activity.AutoUpdateChannelsandVODActivity extends this class and its binding lives in that
 * other package.
 */
public class AutoUpdateChannelsandVODActivity extends AppCompatActivity {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.bt_save_changes) public Button btSaveChanges;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.disable) public RadioButton disable;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.enable) public RadioButton enable;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.rg_radio) public RadioGroup rgRadio;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_header_title) ImageView tvHeaderTitle;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_update);
        // The binding of the runtime class is used, so a subclass gets its own.
        ButterKnife.bind(this);
        preferences = getSharedPreferences("autoUpdate", MODE_PRIVATE);
        (preferences.getBoolean("autoUpdate", false) ? enable : disable).setChecked(true);
    }

    /**
     * Save stores the choice and leaves; back leaves without saving.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_save_changes) {
            preferences.edit().putBoolean("autoUpdate", enable.isChecked()).apply();
        }
        finish();
    }
}
