/*
 * Loads one series through SeriesInstance, using the id passed in the intent; SeriesInstance calls
 * back onSeriesResult. The series' season titles are then listed in a RecyclerView. The titles are
 * built in the same order as series.getSeasons(), so a clicked position identifies a season both
 * in that list and in the player extras. The progress bar is hidden and the empty label updated
 * once the result arrives, including when it is null.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.model.Episode;
import com.zalvonia.pro.app.v3api.model.Season;
import com.zalvonia.pro.app.v3api.model.Series;
import com.zalvonia.pro.app.v3api.model.SeriesInstance;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;
import com.zalvonia.pro.app.view.adapter.TitleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The seasons of the series in extra ConstantsSpecs.TARGET_ID; a season plays in ActivityPlayer,
 * which loads the series again and opens that season (its index in the series' season list).
 */
public class SeasonsActivitiy extends AppCompatActivity implements SeriesInstance.OnSeriesLoaderTaskListener {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.my_recycler_view) RecyclerView myRecyclerView;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.pb_loader) ProgressBar pbLoader;
    @BindView(R.id.rl_settings) RelativeLayout rlSettings;
    @BindView(R.id.rl_vod_layout) RelativeLayout rl_vod_layout;
    @BindView(R.id.tv_settings) TextView seasonsName;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_header_title) ImageView tvHeaderTitle;
    @BindView(R.id.tv_no_record_found) TextView tvNoRecordFound;
    @BindView(R.id.tv_noStream) TextView tvNoStream;
    @BindView(R.id.tv_view_provider) TextView tvViewProvider;
    /**
     * Kept from the intent so each click can pass the same id on to the player.
     */
    private String seriesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seasons);
        ButterKnife.bind(this);
        seriesId = getIntent().getStringExtra(ConstantsSpecs.TARGET_ID);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nothing else fills the list, so it stays empty until onSeriesResult runs with this
        // activity as listener.
        new SeriesInstance(this, seriesId, this);
    }

    @Override
    public void onSeriesResult(Series series) {
        ArrayList<String> titles = new ArrayList<>();
        // A null series or season list gives no titles, which shows the no-record label below
        // instead of a list.
        if (series != null && series.getSeasons() != null) {
            for (Season season : series.getSeasons()) {
                titles.add(season.getTitle());
            }
        }
        // The header keeps its layout text when the series information is missing.
        if (series != null && series.getSeriesInformation() != null) {
            seasonsName.setText(series.getSeriesInformation().getTitle());
        }
        pbLoader.setVisibility(View.GONE);
        tvNoRecordFound.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        // Clicks can only come from positions that exist in titles. Titles exist only when series
        // and its seasons are non-null, so the lambda uses them without checks.
        myRecyclerView.setAdapter(new TitleListAdapter(titles, position -> {
            // ActivityPlayer plays the season's first episode but builds its address with this extra's format.
            List<Episode> episodes = series.getEpisodes() == null ? null : series.getEpisodes().get(series.getSeasons().get(position).getSeasonNumber());
            // The season is passed as its position in the series' season list, while episodes are
            // looked up by getSeasonNumber(). The format is null when no episode list is found for
            // that season or the list is empty.
            startActivity(new Intent(this, ActivityPlayer.class).putExtra("what", "series")
                    .putExtra(ConstantsSpecs.PLAYER_SERIES_ID, seriesId)
                    .putExtra(ConstantsSpecs.PLAYER_SELECTED_CAT_SEASON, position)
                    .putExtra("contentFormat", episodes == null || episodes.isEmpty() ? null : episodes.get(0).getExtension()));
        }));
    }
}
