/*
 * Looks up the login screen's views under a root view and stores them in LoginActivity's fields,
 * and sends clicks on the submit button to LoginActivity.onViewClicked through a debounced
 * listener. The constructor does all the binding at once, on the UI thread. unbind() reverses it
 * by nulling every bound field and detaching the listener. It may run only once per binding,
 * because a second call throws IllegalStateException.
 */
package com.zalvonia.pro.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvonia.pro.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View viewSubmit;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity) {
        // Uses the window's decor view as the search root, so any view in the activity's whole
        // window can be found.
        this(loginActivity, loginActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity loginActivity, View view) {
        this.target = loginActivity;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        loginActivity.activityLogin = Utils.findRequiredViewAsType(view, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
        loginActivity.cbRememberMe = Utils.findRequiredViewAsType(view, R.id.cb_remember_me, "field 'cbRememberMe'", CheckBox.class);
        loginActivity.emailIdET = Utils.findRequiredViewAsType(view, R.id.et_email, "field 'emailIdET'", EditText.class);
        // The submit view is looked up once and cast separately because it serves as both a field
        // and a click source. It is kept in viewSubmit so unbind can remove the listener later.
        View findRequiredView = Utils.findRequiredView(view, R.id.bt_submit, "field 'loginBT' and method 'onViewClicked'");
        loginActivity.loginBT = Utils.castView(findRequiredView, R.id.bt_submit, "field 'loginBT'", Button.class);
        this.viewSubmit = findRequiredView;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap calls onViewClicked only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                loginActivity.onViewClicked(view);
            }
        });
        loginActivity.loginTV = Utils.findRequiredViewAsType(view, R.id.tv_enter_credentials, "field 'loginTV'", TextView.class);
        loginActivity.passwordET = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'passwordET'", EditText.class);
        loginActivity.spXtreamVersionCode = Utils.findRequiredViewAsType(view, R.id.sp_xtream_version_selection, "field 'spXtreamVersionCode'", Spinner.class);
        loginActivity.yourLogioTV = Utils.findRequiredViewAsType(view, R.id.iv_logo, "field 'yourLogioTV'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        LoginActivity loginActivity = this.target;
        // A null target means unbind already ran, which leads to the exception below.
        if (loginActivity != null) {
            this.target = null;
            loginActivity.activityLogin = null;
            loginActivity.cbRememberMe = null;
            loginActivity.emailIdET = null;
            loginActivity.loginBT = null;
            loginActivity.loginTV = null;
            loginActivity.passwordET = null;
            loginActivity.spXtreamVersionCode = null;
            loginActivity.yourLogioTV = null;
            // Removing the listener drops the anonymous listener's reference to the activity, so
            // the button no longer holds it.
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
