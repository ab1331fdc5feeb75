/*
 * Butter Knife binding for an AccountInfoActivity. The constructor finds each required view by id
 * under a root view, casts it to the declared type and stores it in the activity's fields. It also
 * wires the back button's click to the activity's no-argument onViewClicked(). The one-argument
 * constructor uses the window's decor view as root, so the layout must already be set or the
 * lookups throw. unbind() undoes the work by clearing each bound field and the click listener, and
 * it throws if called a second time.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect that it has
   * already run.
   */
  private AccountInfoActivity target;

  /**
   * The raw button view is kept here, apart from the activity field, so unbind() can still remove
   * its listener after it has nulled target.btnBackAccountInfo.
   */
  private View btnBackAccountInfoView;

  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from source or the view has the
    // wrong class; the quoted string names the field in that error.
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    // The lookup and the cast are split because the uncast view is also needed to attach the
    // listener and is stored for unbind().
    view = Utils.findRequiredView(source, R.id.btn_back_account_info, "field 'btnBackAccountInfo' and method 'onViewClicked'");
    target.btnBackAccountInfo = Utils.castView(view, R.id.btn_back_account_info, "field 'btnBackAccountInfo'", Button.class);
    btnBackAccountInfoView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that follow in quick succession, so
    // fast repeated taps do not run onViewClicked() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvActiveConn = Utils.findRequiredViewAsType(source, R.id.tv_active_conn, "field 'tvActiveConn'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tvCreatedAt'", TextView.class);
    target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date, "field 'tvExpiryDate'", TextView.class);
    // The view with this id must be an ImageView or the cast throws, whatever the field's prefix
    // suggests.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
    target.tvIsTrial = Utils.findRequiredViewAsType(source, R.id.tv_is_trial, "field 'tvIsTrial'", TextView.class);
    target.tvMaxConnections = Utils.findRequiredViewAsType(source, R.id.tv_max_connections, "field 'tvMaxConnections'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so this.target can be nulled before the fields are
    // cleared through the local.
    AccountInfoActivity target = this.target;
    // A second unbind() call hits this check because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarToolbar = null;
    target.btnBackAccountInfo = null;
    target.contentDrawer = null;
    target.drawerLayout = null;
    target.navView = null;
    target.toolbar = null;
    target.tvActiveConn = null;
    target.tvCreatedAt = null;
    target.tvExpiryDate = null;
    target.tvHeaderTitle = null;
    target.tvIsTrial = null;
    target.tvMaxConnections = null;
    target.tvStatus = null;
    target.tvUsername = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the
    // button no longer keeps the activity reachable.
    btnBackAccountInfoView.setOnClickListener(null);
    btnBackAccountInfoView = null;
  }
}
