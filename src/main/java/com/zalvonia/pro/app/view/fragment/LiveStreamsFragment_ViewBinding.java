/*
 * Wires a LiveStreamsFragment's view fields to views found under a root view, and clears them
 * again. The constructor assigns four required views into the fragment, and unbind nulls the same
 * four fields. Each binding object can be unbound only once.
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

public class LiveStreamsFragment_ViewBinding implements Unbinder {
  private LiveStreamsFragment target;

  @UiThread
  public LiveStreamsFragment_ViewBinding(LiveStreamsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the error
    // message reports the quoted field name.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
    target.tvNoRecordFound = Utils.findRequiredViewAsType(source, R.id.tv_no_record_found, "field 'tvNoRecordFound'", TextView.class);
    target.tvNoStream = Utils.findRequiredViewAsType(source, R.id.tv_noStream, "field 'tvNoStream'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStreamsFragment target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.pbLoader = null;
    target.tvNoRecordFound = null;
    target.tvNoStream = null;
  }
}
