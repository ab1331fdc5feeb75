/*
 * ButterKnife view binding for ViewDetailsActivity: the constructor looks up each required view in
 * the source hierarchy by resource id and stores it in the activity's matching field. The
 * add-to-favourites, play and back views also get debounced click listeners that all forward to
 * the activity's onViewClicked. unbind reverses this by nulling every field and detaching the
 * three listeners, and it may run only once per binding. Both constructors are UI-thread only, and
 * the layout must already be inflated, because any missing id or wrong view type makes
 * construction throw.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class ViewDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * released.
     */
    private ViewDetailsActivity target;

    /**
     * Keeps the tv_add_to_fav view so unbind can still remove its listener after the activity's
     * field has been nulled.
     */
    private View view2131362848;

    /**
     * Holds the tv_play view for the same reason.
     */
    private View view2131362917;
    /**
     * Holds the tv_detail_back_btn view for the same reason.
     */
    private View view2131362869;

    /**
     * Binds against the window's decor view, so the activity should call this only after
     * setContentView, or the required lookups fail.
     */
    @UiThread
    public ViewDetailsActivity_ViewBinding(ViewDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
        this.target = target;

        // Reused for each of the three clickable views, because the raw View is needed both for
        // the cast field and for the listener.
        View view;
        target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
        target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.ivFavourite = Utils.findRequiredViewAsType(source, R.id.iv_favourite, "field 'ivFavourite'", ImageView.class);
        target.ivMovieImage = Utils.findRequiredViewAsType(source, R.id.iv_movie_image, "field 'ivMovieImage'", ImageView.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.rlAccountInfo = Utils.findRequiredViewAsType(source, R.id.rl_account_info, "field 'rlAccountInfo'", RelativeLayout.class);
        target.rlMovieImage = Utils.findRequiredViewAsType(source, R.id.rl_movie_image, "field 'rlMovieImage'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'tvAccountInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_to_fav, "field 'tvAddToFav' and method 'onViewClicked'");
        target.tvAddToFav = Utils.castView(view, R.id.tv_add_to_fav, "field 'tvAddToFav'", TextView.class);
        view2131362848 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been released, so fast double taps reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed through so the single onViewClicked handler can tell
                // the three buttons apart by id.
                target.onViewClicked(clicked);
            }
        });
        target.tvCast = Utils.findRequiredViewAsType(source, R.id.tv_cast, "field 'tvCast'", TextView.class);
        target.tvCastInfo = Utils.findRequiredViewAsType(source, R.id.tv_cast_info, "field 'tvCastInfo'", TextView.class);
        target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
        target.tvDirectorInfo = Utils.findRequiredViewAsType(source, R.id.tv_director_info, "field 'tvDirectorInfo'", TextView.class);
        // Bound as an ImageView; if the layout changes this view's type, the cast check fails when
        // the binding is built.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
        target.tvMovieGenere = Utils.findRequiredViewAsType(source, R.id.tv_movie_genere, "field 'tvMovieGenere'", TextView.class);
        target.tvMovieInfo = Utils.findRequiredViewAsType(source, R.id.tv_movie_info, "field 'tvMovieInfo'", TextView.class);
        target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'onViewClicked'");
        target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
        view2131362917 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
        target.tvRatingLabel = Utils.findRequiredViewAsType(source, R.id.tv_rating_label, "field 'tvRatingLabel'", TextView.class);
        target.tvReleaseDate = Utils.findRequiredViewAsType(source, R.id.tv_release_date, "field 'tvReleaseDate'", TextView.class);
        target.tvReleaseDateInfo = Utils.findRequiredViewAsType(source, R.id.tv_release_date_info, "field 'tvReleaseDateInfo'", TextView.class);

        // The back button follows the same find, cast and listener steps as the other two
        // clickable views.
        view = Utils.findRequiredView(source, R.id.tv_detail_back_btn, "field 'tvdetailbackbutton' and method 'onViewClicked'");
        target.tvdetailbackbutton = Utils.castView(view, R.id.tv_detail_back_btn, "field 'tvdetailbackbutton'", TextView.class);
        view2131362869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // The id's mixed case must match the layout resource exactly for the lookup to succeed.
        target.tvdetailprogressbar = Utils.findRequiredViewAsType(source, R.id.tv_detail_ProgressBar, "field 'tvdetailprogressbar'", ProgressBar.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a second unbind call hit the
        // exception below.
        ViewDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views, so none of them can be
        // used after unbinding.
        target.appbarToolbar = null;
        target.contentDrawer = null;
        target.drawerLayout = null;
        target.ivFavourite = null;
        target.ivMovieImage = null;
        target.navView = null;
        target.rlAccountInfo = null;
        target.rlMovieImage = null;
        target.toolbar = null;
        target.tvAccountInfo = null;
        target.tvAddToFav = null;
        target.tvCast = null;
        target.tvCastInfo = null;
        target.tvDirector = null;
        target.tvDirectorInfo = null;
        target.tvHeaderTitle = null;
        target.tvMovieGenere = null;
        target.tvMovieInfo = null;
        target.tvMovieName = null;
        target.tvPlay = null;
        target.tvRating = null;
        target.tvRatingLabel = null;
        target.tvReleaseDate = null;
        target.tvReleaseDateInfo = null;
        target.tvdetailbackbutton = null;
        target.tvdetailprogressbar = null;

        // The listeners are removed through the stored views because the activity's fields were
        // already nulled above.
        view2131362848.setOnClickListener(null);
        view2131362848 = null;
        view2131362917.setOnClickListener(null);
        view2131362917 = null;

        view2131362869.setOnClickListener(null);
        view2131362869 = null;

    }
}
