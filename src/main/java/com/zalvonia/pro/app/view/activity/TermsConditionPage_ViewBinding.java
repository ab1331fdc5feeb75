/*
 * Finds the view with id accept in the page's window decor view and assigns it to the page's
 * accept field, throwing if it is missing or of the wrong type. unbind clears the field and can
 * succeed only once.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class TermsConditionPage_ViewBinding implements Unbinder {
  private TermsConditionPage target;

  @UiThread
  public TermsConditionPage_ViewBinding(TermsConditionPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsConditionPage_ViewBinding(TermsConditionPage target, View source) {
    this.target = target;

    target.accept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'accept'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionPage target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accept = null;
  }
}
