/*
 * Checks an account against the panel on a background thread and reports to a LoginView on the
 * main thread. validateLogin fetches player_api.php through Utils.readUrl and treats
 * user_info.auth == 1 as success. It then calls saveLogin, which writes credentials, server
 * address and account fields to "loginPrefs" and the first allowed output format to
 * "allowedFormat". Every outcome, including network and JSON errors, ends in one onLoginSuccess or
 * onLoginFailed call.
 */
package com.zalvonia.pro.app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Asks the panel's player_api.php for the account; on auth 1 it saves loginPrefs and allowedFormat.
 * The view hears back on the main thread.
 */
public class LoginPresenter {

    public interface LoginView {
        void onLoginSuccess();

        void onLoginFailed(String message);
    }

    private final LoginView loginView;
    private final Context context;
    /**
     * Bound to the main looper, so view callbacks run on the UI thread whichever thread called
     * validateLogin.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoginPresenter(LoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
    }

    public void validateLogin(final String serverUrl, final String username, final String password) {
        new Thread() {
            @Override
            public void run() {
                String error;
                try {
                    JSONObject result = new JSONObject(Utils.readUrl(serverUrl + "/player_api.php?username="
                            + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")));
                    // getJSONObject throws when user_info is missing, which ends in the catch as a
                    // failed login.
                    JSONObject userInfo = result.getJSONObject("user_info");
                    if (userInfo.optInt("auth") == 1) {
                        // The settings are saved before success is posted, so loginPrefs is filled
                        // when onLoginSuccess runs.
                        saveLogin(userInfo, result.getJSONObject("server_info"), username, password);
                        error = null;
                    } else {
                        // optInt returns 0 for a missing auth, so an answer without it also counts
                        // as invalid.
                        error = context.getString(R.string.login_invalid);
                    }
                } catch (Exception e) {
                    // Any exception, from the network or from JSON, becomes a formatted message;
                    // e.getMessage() may be null.
                    error = context.getString(R.string.login_failed, e.getMessage());
                }
                // A final copy, so the anonymous Runnable can capture the outcome.
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            loginView.onLoginSuccess();
                        } else {
                            loginView.onLoginFailed(message);
                        }
                    }
                });
            }
        }.start();
    }

    private void saveLogin(JSONObject userInfo, JSONObject serverInfo, String username, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.putString("serverUrl", serverInfo.optString("url"));
        editor.putString("serverPort", serverInfo.optString("port"));
        // optString turns numbers into text and missing keys into "", so every account field is
        // stored as a string.
        for (String key : new String[]{"status", "exp_date", "is_trial", "active_cons", "max_connections", "created_at"}) {
            editor.putString(key, userInfo.optString(key));
        }
        editor.apply();
        JSONArray formats = userInfo.optJSONArray("allowed_output_formats");
        context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).edit()
                .putString("allowedFormat", formats != null && formats.length() > 0 ? formats.optString(0) : "ts")
                .apply();
    }
}
