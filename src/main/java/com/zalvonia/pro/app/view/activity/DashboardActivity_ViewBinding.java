/*
 * Looks up the dashboard screen's widgets under a root view and assigns each to a field of the
 * activity; unbind reverses this by nulling the same fields. Each lookup casts to the class passed
 * in, so a layout whose view has another type fails at bind time rather than at first use. No
 * listeners are attached, so binding and unbinding touch only fields. The constructor must run
 * before the activity reads any of these fields, and unbind at most once afterwards.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class DashboardActivity_ViewBinding implements Unbinder {
    private DashboardActivity target;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // Roots the search at the window's decor view, which only holds the dashboard widgets once
        // the activity's layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        // Kept so unbind knows which activity to clear; null later marks the binding as released.
        this.target = target;

        // Each call throws if the id is missing or the view is not of the given class, so one
        // absent widget aborts the whole binding.
        target.activityDashboard = Utils.findRequiredViewAsType(source, R.id.activity_dashboard, "field 'activityDashboard'", RelativeLayout.class);
        target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
        target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
        // The field name differs from the id it is bound to; renaming either side must keep this
        // pairing.
        target.detail = Utils.findRequiredViewAsType(source, R.id.rl_dashboard, "field 'detail'", LinearLayout.class);
        target.detailViewEpg = Utils.findRequiredViewAsType(source, R.id.detail_view_epg, "field 'detailViewEpg'", LinearLayout.class);
        target.detailVod = Utils.findRequiredViewAsType(source, R.id.detail_vod, "field 'detailVod'", LinearLayout.class);
        target.ivLivetvForwardArrow = Utils.findRequiredViewAsType(source, R.id.iv_livetv_forward_arrow, "field 'ivLivetvForwardArrow'", ImageView.class);
        target.ivLivetvIcon = Utils.findRequiredViewAsType(source, R.id.iv_livetv_icon, "field 'ivLivetvIcon'", ImageView.class);
        target.ivVodForwardArrow = Utils.findRequiredViewAsType(source, R.id.iv_vod_forward_arrow, "field 'ivVodForwardArrow'", ImageView.class);
        target.ivVodIcon = Utils.findRequiredViewAsType(source, R.id.iv_vod_icon, "field 'ivVodIcon'", ImageView.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rlImportProcess = Utils.findRequiredViewAsType(source, R.id.rl_import_process, "field 'rlImportProcess'", RelativeLayout.class);
        target.rlLivetv = Utils.findRequiredViewAsType(source, R.id.rl_livetv, "field 'rlLivetv'", RelativeLayout.class);
        target.rlVod = Utils.findRequiredViewAsType(source, R.id.rl_vod, "field 'rlVod'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvCountings = Utils.findRequiredViewAsType(source, R.id.tv_countings, "field 'tvCountings'", TextView.class);
        // Despite the tv prefix this field is bound as an ImageView, so the layout view must be an
        // image view, not a text view.
        target.tvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'tvDivider'", ImageView.class);
        target.tvEPGCount = Utils.findRequiredViewAsType(source, R.id.tv_epg_count, "field 'tvEPGCount'", TextView.class);
        // Also bound as an ImageView; code using it as a text label would not compile against this
        // binding.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
        target.tvImportingStreams = Utils.findRequiredViewAsType(source, R.id.tv_importing_streams, "field 'tvImportingStreams'", TextView.class);
        target.tvLiveCount = Utils.findRequiredViewAsType(source, R.id.tv_live_count, "field 'tvLiveCount'", TextView.class);
        target.tvLivetv = Utils.findRequiredViewAsType(source, R.id.tv_livetv, "field 'tvLivetv'", TextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
        target.tvSeriesCount = Utils.findRequiredViewAsType(source, R.id.tv_series_count, "field 'tvSeriesCount'", TextView.class);
        target.tvVod = Utils.findRequiredViewAsType(source, R.id.tv_vod, "field 'tvVod'", TextView.class);
        target.tvVodCount = Utils.findRequiredViewAsType(source, R.id.tv_vod_count, "field 'tvVodCount'", TextView.class);
        // Last lookup; fields not listed here stay unassigned by this binding.
        target.yourLogioTV = Utils.findRequiredViewAsType(source, R.id.yourLogioTV, "field 'yourLogioTV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardActivity target = this.target;
        // Guards against double release: the second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself no longer references the activity even
        // if a later step fails.
        this.target = null;

        // Nulling every field bound above lets the activity drop its view references; any field
        // added to the constructor needs a matching line here.
        target.activityDashboard = null;
        target.appbarToolbar = null;
        target.contentDrawer = null;
        target.detail = null;
        target.detailViewEpg = null;
        target.detailVod = null;
        target.ivLivetvForwardArrow = null;
        target.ivLivetvIcon = null;
        target.ivVodForwardArrow = null;
        target.ivVodIcon = null;
        target.navView = null;
        target.progressBar = null;
        target.rlImportProcess = null;
        target.rlLivetv = null;
        target.rlVod = null;
        target.toolbar = null;
        target.tvCountings = null;
        target.tvDivider = null;
        target.tvEPGCount = null;
        target.tvHeaderTitle = null;
        target.tvImportingStreams = null;
        target.tvLiveCount = null;
        target.tvLivetv = null;
        target.tvPercentage = null;
        target.tvSeriesCount = null;
        target.tvVod = null;
        target.tvVodCount = null;
        // With no listeners registered, clearing fields is the whole release.
        target.yourLogioTV = null;
    }
}
