/*
 * Connects PlayerSelectionActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches click listeners to the save and back
 * buttons that forward to the activity's onViewClicked. The two clickable views are also kept in
 * this object's own fields, so unbind can still detach their listeners after it has nulled the
 * activity's references. Binding must happen once the views exist in the source, and unbind may be
 * called only once; a second call throws.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class PlayerSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private PlayerSelectionActivity target;

  /**
   * Kept apart from target.btSaveChanges so unbind can still remove the listener after the
   * activity field has been nulled.
   */
  private View viewBtSaveChanges;

  private View viewBtnBackPlayerselection;

  @UiThread
  public PlayerSelectionActivity_ViewBinding(PlayerSelectionActivity target) {
    // Searches from the window's decor view, so the layout must already be attached to the
    // activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerSelectionActivity_ViewBinding(final PlayerSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    // findRequiredView throws IllegalStateException, naming the field and method, if the id is
    // absent from source; castView then requires the view to be a Button.
    view = Utils.findRequiredView(source, R.id.bt_save_changes, "field 'btSaveChanges' and method 'onViewClicked'");
    target.btSaveChanges = Utils.castView(view, R.id.bt_save_changes, "field 'btSaveChanges'", Button.class);
    viewBtSaveChanges = view;
    // Both buttons call the same onViewClicked, so the activity must tell them apart from the view
    // it receives. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_playerselection, "field 'btnBackPlayerselection' and method 'onViewClicked'");
    target.btnBackPlayerselection = Utils.castView(view, R.id.btn_back_playerselection, "field 'btnBackPlayerselection'", Button.class);
    viewBtnBackPlayerselection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.rbExoPlayer = Utils.findRequiredViewAsType(source, R.id.rb_exo_player, "field 'rbExoPlayer'", RadioButton.class);
    target.rbIjkPlayer = Utils.findRequiredViewAsType(source, R.id.rb_ijk_player, "field 'rbIjkPlayer'", RadioButton.class);
    target.rbMxPlayer = Utils.findRequiredViewAsType(source, R.id.rb_mx_player, "field 'rbMxPlayer'", RadioButton.class);
    target.rbVlcPlayer = Utils.findRequiredViewAsType(source, R.id.rb_vlc_player, "field 'rbVlcPlayer'", RadioButton.class);
    target.rgRadio = Utils.findRequiredViewAsType(source, R.id.rg_radio, "field 'rgRadio'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSelectionActivity target = this.target;
    // Nulling target before clearing the fields makes any later unbind fail here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarToolbar = null;
    target.btSaveChanges = null;
    target.btnBackPlayerselection = null;
    target.contentDrawer = null;
    target.drawerLayout = null;
    target.navView = null;
    target.rbExoPlayer = null;
    target.rbIjkPlayer = null;
    target.rbMxPlayer = null;
    target.rbVlcPlayer = null;
    target.rgRadio = null;

    // The anonymous listeners capture the final target, so removing them stops the views from
    // keeping the activity reachable.
    viewBtSaveChanges.setOnClickListener(null);
    viewBtSaveChanges = null;
    viewBtnBackPlayerselection.setOnClickListener(null);
    viewBtnBackPlayerselection = null;
  }
}
