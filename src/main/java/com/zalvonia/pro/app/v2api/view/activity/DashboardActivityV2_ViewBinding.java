/*
 * Butter Knife binding for DashboardActivityV2. The constructor finds the dashboard's required
 * views under a root view (the decor view by default), stores them in the activity's fields and
 * attaches one click listener to each of seven tiles. Every listener forwards the clicked view to
 * the same onViewClicked(View), so the activity branches on the view id. Two tiles are stored both
 * as fields and as click sources, and five are click sources only. unbind() clears the fields,
 * then removes all seven listeners, and throws if called twice.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class DashboardActivityV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value means the bindings were already
   * released.
   */
  private DashboardActivityV2 target;

  /**
   * Each stored view below is the uncast click source of one tile, kept only so unbind() can
   * remove its listener.
   */
  private View detailViewEpgView;

  private View detailVodView;

  private View accountInfoView;

  private View detailSeriesView;

  private View detailSettingsView;

  private View detailTvArchiveView;

  private View liveTvView;

  @UiThread
  public DashboardActivityV2_ViewBinding(DashboardActivityV2 target) {
    // Uses the decor view as the lookup root; if setContentView has not run yet, the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivityV2_ViewBinding(final DashboardActivityV2 target, View source) {
    this.target = target;

    View view;
    target.activityDashboard = Utils.findRequiredViewAsType(source, R.id.activity_dashboard, "field 'activityDashboard'", RelativeLayout.class);
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    // Lookup goes by id only: the field detail is filled from rl_dashboard, and the field name
    // appears only in the error text.
    target.detail = Utils.findRequiredViewAsType(source, R.id.rl_dashboard, "field 'detail'", RelativeLayout.class);
    // detail_view_epg is both a field and a click source, so the uncast view is kept in
    // detailViewEpgView for unbind().
    view = Utils.findRequiredView(source, R.id.detail_view_epg, "field 'detailViewEpg' and method 'onViewClicked'");
    target.detailViewEpg = Utils.castView(view, R.id.detail_view_epg, "field 'detailViewEpg'", RelativeLayout.class);
    detailViewEpgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as the EPG tile: one lookup feeds both the detailVod field and its stored click
    // view.
    view = Utils.findRequiredView(source, R.id.detail_vod, "field 'detailVod' and method 'onViewClicked'");
    target.detailVod = Utils.castView(view, R.id.detail_vod, "field 'detailVod'", RelativeLayout.class);
    detailVodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.ivLivetvForwardArrow = Utils.findRequiredViewAsType(source, R.id.iv_live_tv_forward_arrow, "field 'ivLivetvForwardArrow'", ImageView.class);
    target.ivLivetvIcon = Utils.findRequiredViewAsType(source, R.id.iv_livetv_icon, "field 'ivLivetvIcon'", ImageView.class);
    target.ivVodForwardArrow = Utils.findRequiredViewAsType(source, R.id.iv_vod_forward_arrow, "field 'ivVodForwardArrow'", ImageView.class);
    target.ivVodIcon = Utils.findRequiredViewAsType(source, R.id.iv_vod_icon, "field 'ivVodIcon'", ImageView.class);
    // From here on, tiles are bound for clicks only; the activity gets no field for them, so the
    // stored views are the only references unbind() has.
    view = Utils.findRequiredView(source, R.id.account_info, "method 'onViewClicked'");
    accountInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_series, "method 'onViewClicked'");
    detailSeriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_settings, "method 'onViewClicked'");
    detailSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_tv_archive, "method 'onViewClicked'");
    detailTvArchiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // All seven listeners call the same handler, so adding a tile means adding its id to the
    // activity's branching as well as a binding here.
    view = Utils.findRequiredView(source, R.id.live_tv, "method 'onViewClicked'");
    liveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading this.target into a local before nulling it lets the clearing go ahead while a second
    // call still fails the check below.
    DashboardActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityDashboard = null;
    target.appbarToolbar = null;
    target.contentDrawer = null;
    target.detail = null;
    target.detailViewEpg = null;
    target.detailVod = null;
    target.drawerLayout = null;
    target.ivLivetvForwardArrow = null;
    target.ivLivetvIcon = null;
    target.ivVodForwardArrow = null;
    target.ivVodIcon = null;

    // Listener removal runs through the stored views, since the activity fields are already null
    // and five tiles never had fields at all.
    detailViewEpgView.setOnClickListener(null);
    detailViewEpgView = null;
    detailVodView.setOnClickListener(null);
    detailVodView = null;
    accountInfoView.setOnClickListener(null);
    accountInfoView = null;
    detailSeriesView.setOnClickListener(null);
    detailSeriesView = null;
    detailSettingsView.setOnClickListener(null);
    detailSettingsView = null;
    detailTvArchiveView.setOnClickListener(null);
    detailTvArchiveView = null;
    liveTvView.setOnClickListener(null);
    liveTvView = null;
  }
}
