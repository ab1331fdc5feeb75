/*
 * Drawer home. onCreate wires the drawer toggle, the menu and three tiles to this activity as
 * listener and opens two database handlers, which onResume reads for the four counts whenever the
 * screen comes to the front. Tiles and menu items open the same screens as the v2 home, except the
 * guide menu item, which goes through launchTvGuide. That method picks between importing the guide
 * and opening it, based on the EPG row count and the date of the last EPG import. Every menu
 * selection closes the drawer afterwards.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.database.DatabaseUpdatedStatusDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler;
import com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;

import java.text.SimpleDateFormat;

/**
 * Home of the drawer screens: the live, VOD, series and EPG counts, tiles for live, VOD and the
 * guide. The extra "launchtvguide" runs the guide check at once.
 */
public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    @BindView(R.id.activity_dashboard)
    RelativeLayout activityDashboard;
    @BindView(R.id.appbar_toolbar)
    AppBarLayout appbarToolbar;
    @BindView(R.id.content_drawer)
    RelativeLayout contentDrawer;
    @BindView(R.id.rl_dashboard)
    LinearLayout detail;
    @BindView(R.id.detail_view_epg)
    LinearLayout detailViewEpg;
    @BindView(R.id.detail_vod)
    LinearLayout detailVod;
    @BindView(R.id.iv_livetv_forward_arrow)
    ImageView ivLivetvForwardArrow;
    @BindView(R.id.iv_livetv_icon)
    ImageView ivLivetvIcon;
    @BindView(R.id.iv_vod_forward_arrow)
    ImageView ivVodForwardArrow;
    @BindView(R.id.iv_vod_icon)
    ImageView ivVodIcon;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_import_process)
    RelativeLayout rlImportProcess;
    @BindView(R.id.rl_livetv)
    RelativeLayout rlLivetv;
    @BindView(R.id.rl_vod)
    RelativeLayout rlVod;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_countings)
    TextView tvCountings;
    @BindView(R.id.tv_divider)
    ImageView tvDivider;
    @BindView(R.id.tv_epg_count)
    TextView tvEPGCount;
    @BindView(R.id.tv_header_title)
    ImageView tvHeaderTitle;
    @BindView(R.id.tv_importing_streams)
    TextView tvImportingStreams;
    @BindView(R.id.tv_live_count)
    TextView tvLiveCount;
    @BindView(R.id.tv_livetv)
    TextView tvLivetv;
    @BindView(R.id.tv_percentage)
    TextView tvPercentage;
    @BindView(R.id.tv_series_count)
    TextView tvSeriesCount;
    @BindView(R.id.tv_vod)
    TextView tvVod;
    @BindView(R.id.tv_vod_count)
    TextView tvVodCount;
    @BindView(R.id.yourLogioTV)
    ImageView yourLogioTV;

    /**
     * Looked up with findViewById instead of bound; it is set in onCreate before any click or menu
     * handler can close it.
     */
    private DrawerLayout drawerLayout;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SeriesStreamsDatabaseHandler seriesStreamsDatabaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer button on the toolbar and opens or closes the drawer. The two
        // strings are its accessibility descriptions, and syncState makes the icon match the
        // current drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.dashboard_drawer_open, R.string.dashboard_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navView.setNavigationItemSelectedListener(this);
        // The close icon lives in the navigation header, not the activity layout, so it is looked
        // up in header view 0 and routed to onClick.
        navView.getHeaderView(0).findViewById(R.id.iv_close_drawer).setOnClickListener(this);
        rlLivetv.setOnClickListener(this);
        rlVod.setOnClickListener(this);
        detailViewEpg.setOnClickListener(this);
        liveStreamDBHandler = new LiveStreamDBHandler(this);
        seriesStreamsDatabaseHandler = new SeriesStreamsDatabaseHandler(this);
        // Any value of "launchtvguide", even "", runs the guide check; only a missing extra skips
        // it. Since savedInstanceState is not checked, a recreated activity with the same intent
        // runs it again.
        if (getIntent().getStringExtra("launchtvguide") != null) {
            launchTvGuide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are read in onResume, not onCreate, so they include an import that finished
        // while another screen was in front.
        tvLiveCount.setText(String.valueOf(liveStreamDBHandler.getStreamsCount("live")));
        tvVodCount.setText(String.valueOf(liveStreamDBHandler.getStreamsCount("movie")));
        tvSeriesCount.setText(String.valueOf(seriesStreamsDatabaseHandler.getSeriesCount()));
        tvEPGCount.setText(String.valueOf(liveStreamDBHandler.getEPGCount()));
    }

    /**
     * The guide check of TVArchiveActivity.startXMLTV: no EPG rows or an update older than two days
     * imports the guide (unless one is already "Processing"), a fresher one opens it.
     */
    private void launchTvGuide() {
        // Reads the "EPG" status row with id "2", the same pair ImportEPGActivity writes. A null
        // row is passed on as an empty date.
        DatabaseUpdatedStatusDBModel epgStatus = liveStreamDBHandler.getdateDBStatus("EPG", "2");
        long days = TVArchiveActivity.getDateDiff(new SimpleDateFormat("dd/MM/yyyy"),
                epgStatus == null ? "" : epgStatus.getDbLastUpdatedDate(), ImportEPGActivity.today());
        // An empty EPG table takes precedence over the date: with zero rows the import always
        // starts, whatever the status row says.
        if (liveStreamDBHandler.getEPGCount() == 0) {
            startActivity(new Intent(this, ImportEPGActivity.class));
        } else if (days >= 0 && days <= 2) {
            startActivity(new Intent(this, NewEPGActivity.class));
        } else if (days > 2 && !"Processing".equals(epgStatus.getDbUpadatedStatusState())) {
            startActivity(new Intent(this, ImportEPGActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the views registered with setOnClickListener in onCreate arrive here: the two
        // tiles, the guide tile and the header close icon.
        switch (view.getId()) {
            case R.id.rl_livetv:
                Utils.set_layout_live(this);
                break;
            case R.id.rl_vod:
                Utils.set_layout_vod(this);
                break;
            case R.id.detail_view_epg:
                startActivity(new Intent(this, NewEPGActivity.class));
                break;
            case R.id.iv_close_drawer:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_live_tv) {
            Utils.set_layout_live(this);
        } else if (id == R.id.nav_vod) {
            Utils.set_layout_vod(this);
        } else if (id == R.id.nav_series) {
            startActivity(new Intent(this, VodSeriesListActivity.class)
                    .putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_SERIES));
        } else if (id == R.id.nav_live_tv_guide) {
            launchTvGuide();
        } else if (id == R.id.nav_archive) {
            startActivity(new Intent(this, TVArchiveActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_account_info) {
            startActivity(new Intent(this, AccountInfoActivity.class));
        } else if (id == R.id.nav_logout) {
            Utils.logoutUser(this);
        }
        // Closes the drawer after every choice, logout included. Returning true marks the item as
        // handled, so it shows as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
