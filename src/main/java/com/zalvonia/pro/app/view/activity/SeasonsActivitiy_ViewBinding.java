/*
 * Looks up the views of SeasonsActivitiy's layout by id and assigns them to the activity's fields,
 * and unbind nulls those same fields. No listeners are attached, so this object holds nothing but
 * the target reference. Every lookup is required: a missing id or a view of the wrong class makes
 * the constructor throw before the remaining fields are set.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class SeasonsActivitiy_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SeasonsActivitiy target;

  @UiThread
  public SeasonsActivitiy_ViewBinding(SeasonsActivitiy target) {
    // The decor view is the search root, so the content view must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeasonsActivitiy_ViewBinding(SeasonsActivitiy target, View source) {
    this.target = target;

    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
    target.rlSettings = Utils.findRequiredViewAsType(source, R.id.rl_settings, "field 'rlSettings'", RelativeLayout.class);
    target.rl_vod_layout = Utils.findRequiredViewAsType(source, R.id.rl_vod_layout, "field 'rl_vod_layout'", RelativeLayout.class);
    // seasonsName is filled from the view with id tv_settings, not from an id that matches its
    // name. Renaming that id in the layout breaks this lookup.
    target.seasonsName = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'seasonsName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_header_title is looked up as an ImageView, so the layout element and the activity field
    // must both be compatible with ImageView.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
    target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tv_no_record_found, "field 'tvNoRecordFound'", TextView.class);
    target.tvNoStream = Utils.findRequiredViewAsType(source, R.id.tv_noStream, "field 'tvNoStream'", TextView.class);
    target.tvViewProvider = Utils.findRequiredViewAsType(source, R.id.tv_view_provider, "field 'tvViewProvider'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonsActivitiy target = this.target;
    // A second unbind throws IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarToolbar = null;
    target.contentDrawer = null;
    target.drawerLayout = null;
    target.myRecyclerView = null;
    target.navView = null;
    target.pbLoader = null;
    target.rlSettings = null;
    target.rl_vod_layout = null;
    target.seasonsName = null;
    target.toolbar = null;
    target.tvHeaderTitle = null;
    target.tvNoRecordFound = null;
    target.tvNoStream = null;
    target.tvViewProvider = null;
  }
}
