/*
 * Wires an activity's layout views into its fields and click handlers, and later undoes that
 * wiring. Construction looks up each view under a root view, casting it when a field needs a
 * specific widget type. It attaches debounced click listeners that forward to the activity's
 * onViewClicked. The two stored view fields exist only so unbind can reach the clickable views
 * again to detach their listeners.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class AutoUpdateChannelsandVODActivity_ViewBinding implements Unbinder {
    private AutoUpdateChannelsandVODActivity target;

    private View view2131361920;
    private View view2131361933;

    @UiThread
    public AutoUpdateChannelsandVODActivity_ViewBinding(AutoUpdateChannelsandVODActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoUpdateChannelsandVODActivity_ViewBinding(final AutoUpdateChannelsandVODActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the description string is only used in that error message.
        view = Utils.findRequiredView(source, R.id.bt_save_changes, "field 'btSaveChanges' and method 'onViewClicked'");
        target.btSaveChanges = Utils.castView(view, R.id.bt_save_changes, "field 'btSaveChanges'", Button.class);
        view2131361920 = view;
        // The anonymous listener captures target, which is why unbind must remove it to stop the
        // button holding the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so one activity method can serve both
                // buttons.
                target.onViewClicked(p0);
            }
        });
        target.disable = Utils.findRequiredViewAsType(source, R.id.disable, "field 'disable'", RadioButton.class);
        target.enable = Utils.findRequiredViewAsType(source, R.id.enable, "field 'enable'", RadioButton.class);
        target.rgRadio = Utils.findRequiredViewAsType(source, R.id.rg_radio, "field 'rgRadio'", RadioGroup.class);
        // Only a listener is attached here; no activity field keeps this button.
        view = Utils.findRequiredView(source, R.id.btn_back_playerselection, "method 'onViewClicked'");
        view2131361933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoUpdateChannelsandVODActivity target = this.target;
        // A second unbind fails fast instead of acting on an already cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btSaveChanges = null;
        target.disable = null;
        target.enable = null;
        target.rgRadio = null;

        // Both listeners are detached before the stored references are dropped, since afterwards
        // the views can no longer be reached.
        view2131361920.setOnClickListener(null);
        view2131361920 = null;
        view2131361933.setOnClickListener(null);
        view2131361933 = null;
    }
}
