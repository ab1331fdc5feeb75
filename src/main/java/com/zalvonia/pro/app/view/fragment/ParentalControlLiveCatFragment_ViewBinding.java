/*
 * Binds a ParentalControlLiveCatFragment's empty-state text, list and progress bar to views under
 * a root view, and nulls them on unbind. Each binding allows one unbind, and a second throws
 * because target is already null.
 */
package com.zalvonia.pro.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class ParentalControlLiveCatFragment_ViewBinding implements Unbinder {
  private ParentalControlLiveCatFragment target;

  @UiThread
  public ParentalControlLiveCatFragment_ViewBinding(ParentalControlLiveCatFragment target,
      View source) {
    this.target = target;

    // This lookup throws an exception naming emptyView if empty_view is absent or is not a
    // TextView.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentalControlLiveCatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds the views, so any code that reads these fields
    // after unbind gets null.
    target.emptyView = null;
    target.myRecyclerView = null;
    target.pbLoader = null;
  }
}
