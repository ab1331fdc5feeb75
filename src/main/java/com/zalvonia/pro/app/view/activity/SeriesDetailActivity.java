/*
 * Reuses the details screen of ViewDetailsActivity for a series by overriding its load, favourite
 * and play hooks. The parent's onCreate, favourite toggle and click handling run unchanged. The
 * parent calls load() before isFavourite(), so the series database handler created in load() is
 * ready when isFavourite() first uses it.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.view.View;

import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler;
import com.zalvonia.pro.app.v3api.model.Series;
import com.zalvonia.pro.app.v3api.model.SeriesInformation;
import com.zalvonia.pro.app.v3api.model.SeriesInstance;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

/**
 * The details screen of ViewDetailsActivity for a series (same layout and fields): loaded through
 * SeriesInstance, favourite in the series table, play opens its seasons.
 */
public class SeriesDetailActivity extends ViewDetailsActivity implements SeriesInstance.OnSeriesLoaderTaskListener {
    private SeriesStreamsDatabaseHandler seriesStreamsDatabaseHandler;

    @Override
    void load() {
        seriesStreamsDatabaseHandler = new SeriesStreamsDatabaseHandler(this);
        new SeriesInstance(this, contentId, this);
    }

    @Override
    boolean isFavourite() {
        return seriesStreamsDatabaseHandler.isFab(uniqueId);
    }

    @Override
    boolean setFavourite(boolean fab) {
        return seriesStreamsDatabaseHandler.setFab(uniqueId, fab);
    }

    @Override
    void play() {
        // Play does not start playback here; it passes the series id on to the seasons list.
        startActivity(new Intent(this, SeasonsActivitiy.class).putExtra(ConstantsSpecs.TARGET_ID, contentId));
    }

    @Override
    public void onSeriesResult(Series series) {
        if (series != null && series.getSeriesInformation() != null) {
            SeriesInformation info = series.getSeriesInformation();
            showDetails(info.getTitle(), info.getGenre(), info.getDirector(), info.getCast(),
                    info.getReleaseDate(), info.getRatingBased5(), info.getDescription(), info.getCoverUrl());
        }
        // The progress bar is hidden even when no information arrived, leaving the fields empty.
        tvdetailprogressbar.setVisibility(View.GONE);
    }
}
