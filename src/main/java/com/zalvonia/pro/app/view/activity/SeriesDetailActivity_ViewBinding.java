/*
 * Wires SeriesDetailActivity's detail screen to its layout. The constructor resolves every
 * required view by id into the activity's fields. It also routes clicks on the add-to-favourites,
 * play and back views to the activity's single onViewClicked handler. Those three clickable views
 * are held here too, because unbind clears the activity's fields first and still needs them
 * afterwards to remove the listeners. The object is valid from construction until one call to
 * unbind; after that target is null and a further unbind throws.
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

public class SeriesDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as bindings already cleared.
   */
  private SeriesDetailActivity target;

  /**
   * One of three views whose listener this object owns; set in the constructor and nulled in
   * unbind after the listener is removed.
   */
  private View viewTvAddToFav;

  private View viewTvPlay;

  private View viewTvDetailBackBtn;

  @UiThread
  public SeriesDetailActivity_ViewBinding(SeriesDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesDetailActivity_ViewBinding(final SeriesDetailActivity target, View source) {
    // Stored before any lookup. If a lookup throws, the constructor never returns, so no
    // half-bound object can be unbound.
    this.target = target;

    // Reused for each clickable view: it holds the untyped lookup result so the same instance can
    // be cast for the activity field and also kept for unbind.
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
    // These text views act as buttons. A missing tv_add_to_fav aborts binding with a message
    // naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.tv_add_to_fav, "field 'tvAddToFav' and method 'onViewClicked'");
    target.tvAddToFav = Utils.castView(view, R.id.tv_add_to_fav, "field 'tvAddToFav'", TextView.class);
    viewTvAddToFav = view;
    // Captures the final target parameter, so the listener keeps the activity reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCast = Utils.findRequiredViewAsType(source, R.id.tv_cast, "field 'tvCast'", TextView.class);
    target.tvCastInfo = Utils.findRequiredViewAsType(source, R.id.tv_cast_info, "field 'tvCastInfo'", TextView.class);
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
    target.tvDirectorInfo = Utils.findRequiredViewAsType(source, R.id.tv_director_info, "field 'tvDirectorInfo'", TextView.class);
    // tv_header_title is bound as an ImageView, so the layout element must be an ImageView or a
    // subclass of it.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
    target.tvMovieGenere = Utils.findRequiredViewAsType(source, R.id.tv_movie_genere, "field 'tvMovieGenere'", TextView.class);
    target.tvMovieInfo = Utils.findRequiredViewAsType(source, R.id.tv_movie_info, "field 'tvMovieInfo'", TextView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    // Play shares onViewClicked with the favourite and back views, so the handler must distinguish
    // them by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'onViewClicked'");
    target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
    viewTvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
    target.tvRatingLabel = Utils.findRequiredViewAsType(source, R.id.tv_rating_label, "field 'tvRatingLabel'", TextView.class);
    target.tvReleaseDate = Utils.findRequiredViewAsType(source, R.id.tv_release_date, "field 'tvReleaseDate'", TextView.class);
    target.tvReleaseDateInfo = Utils.findRequiredViewAsType(source, R.id.tv_release_date_info, "field 'tvReleaseDateInfo'", TextView.class);
    // The message names the field tvdetailbackbutton, which differs from the id
    // tv_detail_back_btn; both must stay in step with the activity and the layout.
    view = Utils.findRequiredView(source, R.id.tv_detail_back_btn, "field 'tvdetailbackbutton' and method 'onViewClicked'");
    target.tvdetailbackbutton = Utils.castView(view, R.id.tv_detail_back_btn, "field 'tvdetailbackbutton'", TextView.class);
    viewTvDetailBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The lookup uses the resource name tv_detail_ProgressBar exactly as written, including its
    // mixed case, so it must match the layout's id.
    target.tvdetailprogressbar = Utils.findRequiredViewAsType(source, R.id.tv_detail_ProgressBar, "field 'tvdetailprogressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesDetailActivity target = this.target;
    // Nulling target before clearing the fields makes any later unbind fail here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity holds no views after unbind.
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

    // Runs after the activity fields are nulled and uses the references kept in this object.
    // Without this step the listeners, and the target they capture, would stay attached to the
    // views.
    viewTvAddToFav.setOnClickListener(null);
    viewTvAddToFav = null;
    viewTvPlay.setOnClickListener(null);
    viewTvPlay = null;
    viewTvDetailBackBtn.setOnClickListener(null);
    viewTvDetailBackBtn = null;
  }
}
