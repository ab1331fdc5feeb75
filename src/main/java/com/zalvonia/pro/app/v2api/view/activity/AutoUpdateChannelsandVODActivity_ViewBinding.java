/*
 * Butter Knife binding for AutoUpdateChannelsandVODActivity. It looks up the required views under
 * a root view (the decor view by default), stores them in the activity's fields and wires two
 * clickable views to onViewClicked(View). Both listeners pass the clicked view, so the activity
 * must tell the save and back buttons apart by view id. unbind() clears the fields, then the
 * listeners, and throws if repeated.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class AutoUpdateChannelsandVODActivity_ViewBinding implements Unbinder {
  private AutoUpdateChannelsandVODActivity target;

  /**
   * Raw views of the two clickable buttons, kept so unbind() can detach their listeners once the
   * activity's fields are gone.
   */
  private View btSaveChangesView;

  private View btnBackPlayerselectionView;

  @UiThread
  public AutoUpdateChannelsandVODActivity_ViewBinding(AutoUpdateChannelsandVODActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoUpdateChannelsandVODActivity_ViewBinding(final AutoUpdateChannelsandVODActivity target,
      View source) {
    this.target = target;

    View view;
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    // The save button is both a field and a click source, so it is found once, cast for the field
    // and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.bt_save_changes, "field 'btSaveChanges' and method 'onViewClicked'");
    target.btSaveChanges = Utils.castView(view, R.id.bt_save_changes, "field 'btSaveChanges'", Button.class);
    btSaveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, so one handler method serves both buttons.
        target.onViewClicked(clickedView);
      }
    });
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    // The radio buttons and group are only stored; choices made in them are read by the activity,
    // not by this binding.
    target.disable = Utils.findRequiredViewAsType(source, R.id.disable, "field 'disable'", RadioButton.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.enable = Utils.findRequiredViewAsType(source, R.id.enable, "field 'enable'", RadioButton.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.rgRadio = Utils.findRequiredViewAsType(source, R.id.rg_radio, "field 'rgRadio'", RadioGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", ImageView.class);
    // The back button is bound for its click only: no activity field receives it, and unbind() has
    // no field to clear for it.
    view = Utils.findRequiredView(source, R.id.btn_back_playerselection, "method 'onViewClicked'");
    btnBackPlayerselectionView = view;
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
    // The target is taken into a local and this.target is nulled first, so a repeat call throws
    // and the local still allows the clearing below.
    AutoUpdateChannelsandVODActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarToolbar = null;
    target.btSaveChanges = null;
    target.contentDrawer = null;
    target.disable = null;
    target.drawerLayout = null;
    target.enable = null;
    target.navView = null;
    target.rgRadio = null;
    target.toolbar = null;
    target.tvHeaderTitle = null;

    // Listeners are removed last, through the stored views, because the activity fields are
    // already null at this point.
    btSaveChangesView.setOnClickListener(null);
    btSaveChangesView = null;
    btnBackPlayerselectionView.setOnClickListener(null);
    btnBackPlayerselectionView = null;
  }
}
