/*
 * Finds the view with id pb_loader in the activity's window decor view and assigns it to the
 * activity's pbLoader field, throwing if it is missing or of the wrong type. unbind clears the
 * field and can succeed only once.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class TVArchiveActivity_ViewBinding implements Unbinder {
  private TVArchiveActivity target;

  @UiThread
  public TVArchiveActivity_ViewBinding(TVArchiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVArchiveActivity_ViewBinding(TVArchiveActivity target, View source) {
    this.target = target;

    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVArchiveActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoader = null;
  }
}
