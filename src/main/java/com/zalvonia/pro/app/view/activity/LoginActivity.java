/*
 * Collects a username and password and loads the server list in the background. It hands the
 * credentials and the chosen server's URL to LoginPresenter, which reports back through
 * onLoginSuccess or onLoginFailed. The server list fills both the spinner and the servers field in
 * the same order, so a spinner position indexes servers directly. Remembered credentials are read
 * from the "rememberMe" prefs when the screen opens and rewritten after a successful login. A
 * success opens ImportStreamsActivity and closes this screen; a failure re-enables the button.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.presenter.LoginPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The spinner lists the servers of the version list at R.string.iptv_version_url; the chosen
 * server's player_api.php checks the credentials.
 */
public class LoginActivity extends AppCompatActivity implements LoginPresenter.LoginView {

    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.cb_remember_me)
    CheckBox cbRememberMe;
    @BindView(R.id.et_email)
    EditText emailIdET;
    @BindView(R.id.bt_submit)
    Button loginBT;
    @BindView(R.id.tv_enter_credentials)
    TextView loginTV;
    @BindView(R.id.et_password)
    EditText passwordET;
    @BindView(R.id.sp_xtream_version_selection)
    Spinner spXtreamVersionCode;
    @BindView(R.id.iv_logo)
    ImageView yourLogioTV;

    /**
     * Empty until the background load succeeds. It is replaced only on the UI thread, where
     * onViewClicked also runs, so a click sees either the empty list or the full one.
     */
    private List<IptvVersionUrlItem> servers = new ArrayList<>();
    private LoginPresenter loginPresenter;
    private SharedPreferences rememberMePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenter(this, this);
        rememberMePrefs = getSharedPreferences("rememberMe", Context.MODE_PRIVATE);
        // The fields are prefilled only when the last successful login had remember-me checked.
        if (rememberMePrefs.getBoolean("rememberMe", false)) {
            cbRememberMe.setChecked(true);
            emailIdET.setText(rememberMePrefs.getString("username", ""));
            passwordET.setText(rememberMePrefs.getString("password", ""));
        }
        loadServers();
    }

    private void loadServers() {
        // The version list is read over the network, so this runs off the main thread and posts
        // its results back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    final Version version = new Gson().fromJson(Utils.readUrl(getString(R.string.iptv_version_url)), Version.class);
                    final List<String> names = new ArrayList<>();
                    // Names are collected in list order, so spinner position i is the server at
                    // servers index i.
                    for (IptvVersionUrlItem item : version.getIptvVersionUrl()) {
                        names.add(item.getVersionName());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            servers = version.getIptvVersionUrl();
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, names);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spXtreamVersionCode.setAdapter(adapter);
                        }
                    });
                } catch (Exception e) {
                    // Any failure leaves servers empty and shows the no-servers toast. This covers
                    // the read, the JSON parse, or a null server list hitting the loop above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showToast(LoginActivity.this, getString(R.string.login_no_servers));
                        }
                    });
                }
            }
        }.start();
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked(View view) {
        String username = emailIdET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        // The checks run in order and stop at the first problem: empty username, empty password,
        // then no servers loaded yet. Both fields are trimmed first, so spaces alone count as
        // empty.
        if (username.isEmpty()) {
            emailIdET.setError(getString(R.string.login_enter_username));
        } else if (password.isEmpty()) {
            passwordET.setError(getString(R.string.login_enter_password));
        } else if (servers.isEmpty()) {
            Utils.showToast(this, getString(R.string.login_no_servers));
        } else {
            // The button stays disabled until onLoginFailed re-enables it, so a second submit
            // cannot start while a check is running. On success the screen finishes instead.
            loginBT.setEnabled(false);
            loginPresenter.validateLogin(servers.get(spXtreamVersionCode.getSelectedItemPosition()).getServerURL(), username, password);
        }
    }

    @Override
    public void onLoginSuccess() {
        // With remember-me unchecked, the flag is saved as false and both strings as empty, which
        // clears anything stored by an earlier login.
        rememberMePrefs.edit()
                .putBoolean("rememberMe", cbRememberMe.isChecked())
                .putString("username", cbRememberMe.isChecked() ? emailIdET.getText().toString().trim() : "")
                .putString("password", cbRememberMe.isChecked() ? passwordET.getText().toString().trim() : "")
                .apply();
        startActivity(new Intent(this, ImportStreamsActivity.class)
                .putExtra("justExit", false)
                .putExtra("doImportEpgToo", false));
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        loginBT.setEnabled(true);
        Utils.showToast(this, message);
    }
}
