/*
 * ButterKnife view binding for VoDCategoryActivity: it resolves twelve required views by resource
 * id and stores them in the activity's fields, and unbind nulls them all again. No listeners are
 * attached, so unlike click-bound variants it keeps no extra view references. Construction is
 * UI-thread only, needs an inflated layout, and throws when an id is missing or has the wrong
 * type.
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

public class VoDCategoryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the single allowed unbind call.
     */
    private VoDCategoryActivity target;

    @UiThread
    public VoDCategoryActivity_ViewBinding(VoDCategoryActivity target) {
        // Uses the window's decor view, so the activity must have set its content view before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoDCategoryActivity_ViewBinding(VoDCategoryActivity target, View source) {
        this.target = target;

        target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
        target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
        target.rl_vod_layout = Utils.findRequiredViewAsType(source, R.id.rl_vod_layout, "field 'rl_vod_layout'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Bound as an ImageView; a different view type in the layout makes this cast check fail.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
        target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tv_no_record_found, "field 'tvNoRecordFound'", TextView.class);
        target.tvNoStream = Utils.findRequiredViewAsType(source, R.id.tv_noStream, "field 'tvNoStream'", TextView.class);
        target.tvViewProvider = Utils.findRequiredViewAsType(source, R.id.tv_view_provider, "field 'tvViewProvider'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Taking a local copy and nulling the field first means a repeated unbind throws instead
        // of silently running again.
        VoDCategoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's hold on the views; code touching these fields
        // afterwards must handle null.
        target.appbarToolbar = null;
        target.contentDrawer = null;
        target.drawerLayout = null;
        target.myRecyclerView = null;
        target.navView = null;
        target.pbLoader = null;
        target.rl_vod_layout = null;
        target.toolbar = null;
        target.tvHeaderTitle = null;
        target.tvNoRecordFound = null;
        target.tvNoStream = null;
        target.tvViewProvider = null;
    }
}
