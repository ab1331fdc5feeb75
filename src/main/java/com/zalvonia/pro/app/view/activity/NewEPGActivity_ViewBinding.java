/*
 * Looks up the sliding_tabs TabLayout under a root view and stores it in
 * NewEPGActivity.slidingTabs. unbind() nulls that field and may run only once, because a second
 * call throws IllegalStateException.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class NewEPGActivity_ViewBinding implements Unbinder {
    private NewEPGActivity target;

    @UiThread
    public NewEPGActivity_ViewBinding(NewEPGActivity newEPGActivity) {
        // The decor view root lets the lookup search the activity's whole window.
        this(newEPGActivity, newEPGActivity.getWindow().getDecorView());
    }

    @UiThread
    public NewEPGActivity_ViewBinding(NewEPGActivity newEPGActivity, View view) {
        this.target = newEPGActivity;
        // Throws if sliding_tabs is missing or is not a TabLayout.
        newEPGActivity.slidingTabs = Utils.findRequiredViewAsType(view, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    }

    @CallSuper
    public void unbind() {
        NewEPGActivity newEPGActivity = this.target;
        if (newEPGActivity != null) {
            this.target = null;
            newEPGActivity.slidingTabs = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
