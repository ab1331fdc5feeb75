/*
 * Fills a read-only account screen once in onCreate from loginPrefs. Text fields are copied as
 * stored, with "" when a key is absent, and toDate turns the epoch-second values into dd/MM/yyyy.
 * Nothing is fetched here, so the screen shows whatever was saved last.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the account fields saved in loginPrefs at login, as the server sent them.
 */
public class AccountInfoActivity extends AppCompatActivity {
    @BindView(R.id.appbar_toolbar) AppBarLayout appbarToolbar;
    @BindView(R.id.btn_back_account_info) Button btnBackAccountInfo;
    @BindView(R.id.content_drawer) RelativeLayout contentDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.nav_view) NavigationView navView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_active_conn) TextView tvActiveConn;
    @BindView(R.id.tv_created_at) TextView tvCreatedAt;
    @BindView(R.id.tv_expiry_date) TextView tvExpiryDate;
    @BindView(R.id.tv_header_title) ImageView tvHeaderTitle;
    @BindView(R.id.tv_is_trial) TextView tvIsTrial;
    @BindView(R.id.tv_max_connections) TextView tvMaxConnections;
    @BindView(R.id.tv_status) TextView tvStatus;
    @BindView(R.id.tv_username) TextView tvUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; until then every @BindView field is null.
        ButterKnife.bind(this);
        SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        tvUsername.setText(loginPrefs.getString("username", ""));
        tvStatus.setText(loginPrefs.getString("status", ""));
        // A missing or "null" expiry shows "Unlimited", while a missing creation date shows empty
        // text.
        tvExpiryDate.setText(toDate(loginPrefs.getString("exp_date", ""), "Unlimited"));
        // Only the exact string "1" counts as a trial; "0", "true" or an absent key all show "No".
        tvIsTrial.setText("1".equals(loginPrefs.getString("is_trial", "")) ? "Yes" : "No");
        tvActiveConn.setText(loginPrefs.getString("active_cons", ""));
        tvMaxConnections.setText(loginPrefs.getString("max_connections", ""));
        tvCreatedAt.setText(toDate(loginPrefs.getString("created_at", ""), ""));
    }

    /**
     * Epoch seconds as dd/MM/yyyy; an empty or "null" value gives whenMissing.
     */
    private static String toDate(String epochSeconds, String whenMissing) {
        if (TextUtils.isEmpty(epochSeconds) || epochSeconds.equals("null")) {
            return whenMissing;
        }
        // Seconds are multiplied by 1000 for Date's milliseconds, so "1700000000" becomes
        // 1700000000000, formatted in the device's default time zone. A non-numeric value makes
        // Long.parseLong throw NumberFormatException, which is not caught here.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    public void onViewClicked() {
        // finish closes this screen and shows the activity below it in the back stack.
        finish();
    }
}
