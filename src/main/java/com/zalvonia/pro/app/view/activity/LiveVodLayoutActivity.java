/*
 * Shows the saved Live TV and VOD layout choice as two radio buttons and writes it back only on
 * save. The user can change it by tapping a radio or its picture. onCreate reads the stored value
 * once to check the matching radio. onViewClicked later reads the radio state to decide what to
 * store, so the radios are the only state passed between the two.
 */
package com.zalvonia.pro.app.view.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;

/**
 * Chooses how Live TV and VOD open (see Utils.set_layout_live / set_layout_vod): "list"
 * (default) or "tab", kept in prefs "liveVodLayout" under "layout".
 */
public class LiveVodLayoutActivity extends AppCompatActivity {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.bt_save_changes) Button btSaveChanges;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.rb_list) RadioButton rblist;
    @BindView(R.id.rb_tab) RadioButton rbtab;
    @BindView(R.id.rg_radio) RadioGroup rgRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_vod_layout);
        ButterKnife.bind(this);
        // Any stored value other than "tab", including a missing one that falls back to "list",
        // checks the list radio on the next line.
        String layout = getSharedPreferences("liveVodLayout", MODE_PRIVATE).getString("layout", "list");
        (layout.equals("tab") ? rbtab : rblist).setChecked(true);
    }

    /**
     * The pictures check their radio; save stores the choice and leaves; back leaves without saving.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img1) {
            rblist.setChecked(true);
        } else if (view.getId() == R.id.img2) {
            rbtab.setChecked(true);
        } else {
            // Every click that is not one of the two pictures ends the screen. Only the save
            // button writes first, storing "tab" when that radio is checked and "list" otherwise.
            if (view.getId() == R.id.bt_save_changes) {
                getSharedPreferences("liveVodLayout", MODE_PRIVATE).edit()
                        .putString("layout", rbtab.isChecked() ? "tab" : "list").apply();
            }
            finish();
        }
    }
}
