/*
 * Connects an activity's layout views to its fields and sends clicks on four views to the
 * activity's onViewClicked method. The constructor finds each view by ID under a root view and
 * fails if a required view is missing or has the wrong type. It keeps the four clickable views so
 * that unbind can remove their listeners later. unbind can run only once: it clears the activity's
 * view fields and detaches those listeners.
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

public class LiveVodLayoutActivity_ViewBinding implements Unbinder {
  private LiveVodLayoutActivity target;

  /**
   * Holds the save button so unbind can remove its click listener. The other three view fields do
   * the same for the back button, img1 and img2.
   */
  private View view2131361920;

  private View view2131361933;

  private View view2131362257;

  private View view2131362258;

  @UiThread
  public LiveVodLayoutActivity_ViewBinding(LiveVodLayoutActivity target) {
    // Searches from the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveVodLayoutActivity_ViewBinding(final LiveVodLayoutActivity target, View source) {
    this.target = target;

    View view;
    target.appbarToolbar = Utils.findRequiredViewAsType(source, R.id.appbar_toolbar, "field 'appbarToolbar'", AppBarLayout.class);
    // The save button needs both a field and a click listener, so it is fetched as a plain View
    // first and cast to Button afterwards.
    view = Utils.findRequiredView(source, R.id.bt_save_changes, "field 'btSaveChanges' and method 'onViewClicked'");
    target.btSaveChanges = Utils.castView(view, R.id.bt_save_changes, "field 'btSaveChanges'", Button.class);
    view2131361920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contentDrawer = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'contentDrawer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.rblist = Utils.findRequiredViewAsType(source, R.id.rb_list, "field 'rblist'", RadioButton.class);
    target.rbtab = Utils.findRequiredViewAsType(source, R.id.rb_tab, "field 'rbtab'", RadioButton.class);
    target.rgRadio = Utils.findRequiredViewAsType(source, R.id.rg_radio, "field 'rgRadio'", RadioGroup.class);
    // The back button, img1 and img2 are not stored on the activity, only here. They share one
    // handler with the save button, so onViewClicked must tell the views apart by the View it
    // receives.
    view = Utils.findRequiredView(source, R.id.btn_back_playerselection, "method 'onViewClicked'");
    view2131361933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img1, "method 'onViewClicked'");
    view2131362257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "method 'onViewClicked'");
    view2131362258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVodLayoutActivity target = this.target;
    // target is set to null just below, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarToolbar = null;
    target.btSaveChanges = null;
    target.contentDrawer = null;
    target.drawerLayout = null;
    target.navView = null;
    target.rblist = null;
    target.rbtab = null;
    target.rgRadio = null;

    // Removing the listeners drops their reference to the activity, which each anonymous listener
    // holds through target.
    view2131361920.setOnClickListener(null);
    view2131361920 = null;
    view2131361933.setOnClickListener(null);
    view2131361933 = null;
    view2131362257.setOnClickListener(null);
    view2131362257 = null;
    view2131362258.setOnClickListener(null);
    view2131362258 = null;
  }
}
