/*
 * Loads one movie's details and shows them with a favourite toggle and a play action. onCreate
 * reads the ids from the intent, then calls the hooks load, isFavourite, setFavourite and play,
 * which SeriesDetailActivity overrides. Everything else, including showDetails and click handling,
 * is shared. Details arrive through onVodResult, which also records the file extension that play
 * passes to ActivityPlayer. The favourite state lives in isFab and changes only after the database
 * reports success.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.model.Movie;
import com.zalvonia.pro.app.v3api.model.VodInformation;
import com.zalvonia.pro.app.v3api.model.VodInstance;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

/**
 * A movie's details, loaded through VodInstance. Extras as for SeriesItemActivity:
 * ConstantsSpecs.TARGET_ID carries the stream id and CONTENT_UNIQUE_ID the database idAuto used
 * for the favourite. SeriesDetailActivity reuses this screen for a series.
 */
public class ViewDetailsActivity extends AppCompatActivity implements VodInstance.OnVodLoaderTaskListener {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.iv_favourite) ImageView ivFavourite;
    @BindView(R.id.iv_movie_image) ImageView ivMovieImage;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.rl_account_info) RelativeLayout rlAccountInfo;
    @BindView(R.id.rl_movie_image) RelativeLayout rlMovieImage;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_account_info) TextView tvAccountInfo;
    @BindView(R.id.tv_add_to_fav) TextView tvAddToFav;
    @BindView(R.id.tv_cast) TextView tvCast;
    @BindView(R.id.tv_cast_info) TextView tvCastInfo;
    @BindView(R.id.tv_director) TextView tvDirector;
    @BindView(R.id.tv_director_info) TextView tvDirectorInfo;
    @BindView(R.id.tv_header_title) ImageView tvHeaderTitle;
    @BindView(R.id.tv_movie_genere) TextView tvMovieGenere;
    @BindView(R.id.tv_movie_info) TextView tvMovieInfo;
    @BindView(R.id.tv_movie_name) TextView tvMovieName;
    @BindView(R.id.tv_play) TextView tvPlay;
    @BindView(R.id.tv_rating) TextView tvRating;
    @BindView(R.id.tv_rating_label) TextView tvRatingLabel;
    @BindView(R.id.tv_release_date) TextView tvReleaseDate;
    @BindView(R.id.tv_release_date_info) TextView tvReleaseDateInfo;
    @BindView(R.id.tv_detail_back_btn) TextView tvdetailbackbutton;
    @BindView(R.id.tv_detail_ProgressBar) ProgressBar tvdetailprogressbar;
    /**
     * Package-private so SeriesDetailActivity can use the same ids in its overridden hooks.
     */
    String contentId;
    /**
     * -1 when the intent carries no CONTENT_UNIQUE_ID.
     */
    int uniqueId;
    /**
     * Mirrors what the screen shows rather than a fresh database read; showFavourite is the only
     * place that sets it.
     */
    private boolean isFab;
    /**
     * Null until onVodResult sees data with an extension, so play before the details load passes a
     * null format.
     */
    private String extension;
    private LiveStreamDBHandler liveStreamDBHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details);
        ButterKnife.bind(this);
        contentId = getIntent().getStringExtra(ConstantsSpecs.TARGET_ID);
        uniqueId = getIntent().getIntExtra(ConstantsSpecs.CONTENT_UNIQUE_ID, -1);
        // load() must run before isFavourite(), because it creates the database handler that
        // isFavourite() reads, both in this class and in SeriesDetailActivity.
        load();
        showFavourite(isFavourite());
    }

    void load() {
        liveStreamDBHandler = new LiveStreamDBHandler(this);
        new VodInstance(this, contentId, this);
    }

    boolean isFavourite() {
        return liveStreamDBHandler.isFab(uniqueId);
    }

    boolean setFavourite(boolean fab) {
        return liveStreamDBHandler.setFab(uniqueId, fab);
    }

    void play() {
        // contentUrl carries the stream id from the intent, not a URL. ActivityPlayer gets it
        // together with the extension found by onVodResult.
        startActivity(new Intent(this, ActivityPlayer.class).putExtra("what", "movie")
                .putExtra("contentUrl", contentId).putExtra("contentFormat", extension));
    }

    @Override
    public void onVodResult(VodInformation info) {
        if (info != null && info.getMovie() != null) {
            Movie movie = info.getMovie();
            // Missing data sets a null extension rather than keeping an earlier one.
            extension = info.getData() == null ? null : info.getData().getExtension();
            showDetails(movie.getTitle(), movie.getGenre(), movie.getDirector(), movie.getCast(),
                    movie.getReleaseDate(), movie.getRating(), movie.getDescription(), movie.getCoverUrl());
        }
        // Hidden even when the result is null, leaving the fields as the layout had them.
        tvdetailprogressbar.setVisibility(View.GONE);
    }

    void showDetails(String name, String genre, String director, String cast, String releaseDate,
                     Float rating, String plot, String imageUrl) {
        tvMovieName.setText(name);
        tvMovieGenere.setText(genre);
        tvDirectorInfo.setText(director);
        tvCastInfo.setText(cast);
        tvReleaseDateInfo.setText(releaseDate);
        // A null rating shows as empty; otherwise the float's text is shown, e.g. 4.5f shows
        // "4.5".
        tvRating.setText(rating == null ? "" : String.valueOf(rating));
        tvMovieInfo.setText(plot);
        Glide.with(this).load(imageUrl).into(ivMovieImage);
    }

    private void showFavourite(boolean fab) {
        isFab = fab;
        ivFavourite.setImageResource(fab ? R.drawable.ic_favourite : R.drawable.ic_not_favourite);
        tvAddToFav.setText(fab ? "Remove from favourites" : "Add to favourites");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_to_fav:
                // The UI flips only when the database write reports success. With isFab false,
                // setFavourite(true) is tried; if it returns true, showFavourite(true) sets isFab
                // and the icon. A false return leaves both as they were.
                if (setFavourite(!isFab)) {
                    showFavourite(!isFab);
                }
                break;
            case R.id.tv_play:
                play();
                break;
            case R.id.tv_detail_back_btn:
                finish();
                break;
        }
    }
}
