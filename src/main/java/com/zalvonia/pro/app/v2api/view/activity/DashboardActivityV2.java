/*
 * Shows the home tiles and routes each click by view id. Live and VOD go through the Utils layout
 * helpers, series opens VodSeriesListActivity with the series action, and the other tiles start
 * the guide, archive, settings and account screens. The bound fields are only filled by
 * ButterKnife; this class never reads them.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.view.activity.NewEPGActivity;
import com.zalvonia.pro.app.view.activity.SettingsActivity;
import com.zalvonia.pro.app.view.activity.TVArchiveActivity;

/**
 * The main home: one tile per section.
 */
public class DashboardActivityV2 extends AppCompatActivity {

    @BindView(R.id.activity_dashboard)
    RelativeLayout activityDashboard;
    @BindView(R.id.appbar_toolbar)
    AppBarLayout appbarToolbar;
    @BindView(R.id.content_drawer)
    RelativeLayout contentDrawer;
    @BindView(R.id.rl_dashboard)
    RelativeLayout detail;
    @BindView(R.id.detail_view_epg)
    RelativeLayout detailViewEpg;
    @BindView(R.id.detail_vod)
    RelativeLayout detailVod;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_live_tv_forward_arrow)
    ImageView ivLivetvForwardArrow;
    @BindView(R.id.iv_livetv_icon)
    ImageView ivLivetvIcon;
    @BindView(R.id.iv_vod_forward_arrow)
    ImageView ivVodForwardArrow;
    @BindView(R.id.iv_vod_icon)
    ImageView ivVodIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_v2);
        ButterKnife.bind(this);
    }

    /**
     * Only the seven ids listed here reach onViewClicked. A new tile needs its id both in this
     * list and as a case below, and a listed id with no case is ignored by the switch.
     */
    @OnClick({R.id.detail_view_epg, R.id.detail_vod, R.id.account_info, R.id.detail_series, R.id.detail_settings,
            R.id.detail_tv_archive, R.id.live_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_tv:
                Utils.set_layout_live(this);
                break;
            case R.id.detail_vod:
                Utils.set_layout_vod(this);
                break;
            case R.id.detail_series:
                // Passes ACTION_SERIES under KEY_ACTION, the same extra DashboardActivity's series
                // menu item sends, so both homes open the series list the same way.
                startActivity(new Intent(this, VodSeriesListActivity.class)
                        .putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_SERIES));
                break;
            case R.id.detail_view_epg:
                startActivity(new Intent(this, NewEPGActivity.class));
                break;
            case R.id.detail_tv_archive:
                startActivity(new Intent(this, TVArchiveActivity.class));
                break;
            case R.id.detail_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.account_info:
                startActivity(new Intent(this, AccountInfoActivity.class));
                break;
        }
    }
}
