/*
 * Lets the user pick one of four video players and stores the choice in the "selectedPlayer"
 * prefs. onCreate checks the radio whose label equals the stored value, defaulting to the VLC
 * label when nothing is stored. Save writes the checked radio's label back, so the stored value
 * and the labels must stay in step.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.SharedPreferences;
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
 * Each radio's text is one of the player strings (R.string.vlc_player, exo_player, ijk_player,
 * mx_player), and that text is what gets saved under "selectedPlayer".
 */
public class PlayerSelectionActivity extends AppCompatActivity {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.bt_save_changes) Button btSaveChanges;
    @BindView(R.id.btn_back_playerselection) Button btnBackPlayerselection;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.rb_exo_player) RadioButton rbExoPlayer;
    @BindView(R.id.rb_ijk_player) RadioButton rbIjkPlayer;
    @BindView(R.id.rb_mx_player) RadioButton rbMxPlayer;
    @BindView(R.id.rb_vlc_player) RadioButton rbVlcPlayer;
    @BindView(R.id.rg_radio) RadioGroup rgRadio;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_selection);
        ButterKnife.bind(this);
        preferences = getSharedPreferences("selectedPlayer", MODE_PRIVATE);
        String selectedPlayer = preferences.getString("selectedPlayer", getString(R.string.vlc_player));
        // Each radio is set true when its label equals the stored value and false otherwise. A
        // stored value that matches no label leaves all four unchecked.
        for (RadioButton radio : new RadioButton[]{rbVlcPlayer, rbExoPlayer, rbIjkPlayer, rbMxPlayer}) {
            radio.setChecked(radio.getText().toString().equals(selectedPlayer));
        }
    }

    /**
     * Save stores the checked player and leaves; back leaves without saving.
     */
    public void onViewClicked(View view) {
        // The label of the radio the group reports as checked is stored, not its id, matching how
        // onCreate restores it.
        if (view.getId() == R.id.bt_save_changes) {
            RadioButton checked = findViewById(rgRadio.getCheckedRadioButtonId());
            preferences.edit().putString("selectedPlayer", checked.getText().toString()).apply();
        }
        finish();
    }
}
