/*
 * Shows an EPG screen with one tab per live-stream category read from LiveStreamDBHandler, and
 * selecting a tab replaces the NewEPGFragment in frameLayoutEpg with one for that category.
 * onCreate binds views, sets context, loads the categories, builds the tabs, attaches the tab
 * listener and drawer handlers, creates the LogoView and finally shows the first category. Tab
 * positions index straight into liveListDetailAvailable, so the tabs and that list must stay in
 * the same order. The LogoView lifecycle is forwarded from onResume, onPause and onDestroy.
 * onResume sends the user to LoginActivity when no credentials are stored.
 */
package com.zalvonia.pro.app.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.DatabaseHandler;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.model.database.PasswordStatusDBModel;
import com.zalvonia.pro.app.presenter.LoginPresenter;
import com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;
import com.zalvonia.pro.app.v3api.views.LogoView;
import com.zalvonia.pro.app.view.fragment.NewEPGFragment;

import java.util.ArrayList;

public class NewEPGActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        NewEPGFragment.OnNewEpgFragmentTabListener {
    private static final String JSON = "";
    /**
     * Intent extra key, and its value is passed unchanged to every fragment this screen creates.
     */
    public static final String KEY_EPG_GET = "epgGet";

    private Context context;
    private LoginPresenter loginPresenter;
    private ProgressDialog progressDialog;
    int actionBarHeight;
    DatabaseHandler database;
    private SharedPreferences loginPreferencesSharedPref, loginPreferencesAfterLogin;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, liveListDetailUnlcked, liveListDetailUnlckedDetail;
    /**
     * Source list for the tabs. Tab position N shows the category at index N.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailable;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<String> listPassword = new ArrayList<>();
    /**
     * Set to false in onCreate and saved through ConstantsSpecs in onDestroy.
     */
    public boolean showAllChannels;
    SearchView searchView;
    TextView clientNameTv;
    TypedValue tv;
    private String epgGet;
    @BindView(R.id.sliding_tabs)
    public TabLayout slidingTabs;

    /**
     * Created in onCreate, so the lifecycle methods that call into it depend on onCreate having
     * completed.
     */
    public LogoView logoView;

    @Override
    public void onTabSelected(int position, int comingPosition) {
        // The tab listener passes the same tab position for both arguments.
        setNewEpgFragment(position, comingPosition);
    }


    /**
     * comingPosition must be a valid index into liveListDetailAvailable, or get() throws. Using
     * replace keeps at most one EPG fragment in the container.
     */
    private void setNewEpgFragment(int position, int comingPosition) {
        NewEPGFragment newEPGFragment = NewEPGFragment.newInstance(liveListDetailAvailable.get(comingPosition).getLiveStreamCategoryID(),
                epgGet, comingPosition, comingPosition, position);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutEpg, newEPGFragment)
                .commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_epg);

        // Is null when the extra is absent, and the null is forwarded to the fragments as it is.
        epgGet = getIntent().getStringExtra(KEY_EPG_GET);


        showAllChannels = false;
        ButterKnife.bind(this);
        // Must be set before setUpDatabaseResults, which does nothing when context is null. That
        // would leave liveListDetailAvailable null, and the tab loop would then throw.
        context = this;
        setUpDatabaseResults();
        // One tab per category, added before the listener so the first tab's selection does not
        // replace the fragment set below.
        for (LiveStreamCategoryIdDBModel category : liveListDetailAvailable) {
            slidingTabs.addTab(slidingTabs.newTab().setText(category.getLiveStreamCategoryName()));
        }
        slidingTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                NewEPGActivity.this.onTabSelected(tab.getPosition(), tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Both header clicks are routed to onClick.
        navigationView.getHeaderView(0).findViewById(R.id.iv_close_drawer).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.tv_header_title).setOnClickListener(this);

        logoView = new LogoView(NewEPGActivity.this, false, true);
        logoView.useRefresh();
        // Starts on the first category left after the two removed entries, when there is one.
        if (!liveListDetailAvailable.isEmpty()) setNewEpgFragment(0, 0);
    }


    /**
     * Reads the locking categories with getLockingChannelsCategories(true) and drops the first two
     * entries. For example, [A, B, C, D] becomes [C, D], giving tabs C and D. The result needs at
     * least two entries, because otherwise remove(0) throws IndexOutOfBoundsException.
     */
    private void setUpDatabaseResults() {

        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlcked = new ArrayList<>();
            liveListDetailUnlckedDetail = new ArrayList<>();
            liveListDetailAvailable = new ArrayList<>();
            liveListDetail = new ArrayList<>();

            /*
             * Get locking channel categories, dropping the first two entries
             */
            liveListDetail = liveStreamDBHandler.getLockingChannelsCategories(true);
            liveListDetail.remove(0);
            liveListDetail.remove(0);

            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel(null, null, 0);
            liveStreamCategoryIdDBModel.setLiveStreamCategoryID("0");
            liveStreamCategoryIdDBModel.setLiveStreamCategoryName(getResources().getString(R.string.all));

            // This is an alias, not a copy, so liveListDetail and liveListDetailAvailable refer to
            // the same list.
            liveListDetailAvailable = liveListDetail;
        }
    }


    /**
     * Appends to the liveListDetailUnlcked field every category whose ID is not in listPassword,
     * then returns that field. For example, IDs 1, 2, 3 with listPassword ["2"] add 1 and 3.
     * Repeated calls keep adding to the same list.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail,
                                                                         ArrayList<String> listPassword) {

        for (LiveStreamCategoryIdDBModel categoryIdDBModel : liveListDetail) {

            boolean isAdded = false;
            for (String categoryId : listPassword) {
                if (categoryIdDBModel.getLiveStreamCategoryID().equals(categoryId)) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                liveListDetailUnlcked.add(categoryIdDBModel);
            }
        }
        return liveListDetailUnlcked;
    }


    /**
     * Adds to the listPassword field the category ID of each record whose status is "1", so
     * repeated calls can add duplicates. A null result from the handler leaves the list unchanged.
     */
    private ArrayList<String> getPasswordSetCategories() {

        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword != null) {

            for (PasswordStatusDBModel passwordStatus : categoryWithPasword) {
                if (passwordStatus.getPasswordStatus().equals("1")) {
                    listPassword.add(passwordStatus.getPasswordStatusCategoryId());
                }
            }
        }

        return listPassword;
    }

    private void setToggleIconPosition() {
        tv = new TypedValue();
    }

    /**
     * Each step is gated by API level. On KitKat only the translucent flag is cleared, and the
     * color is applied only from Lollipop.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color set below is drawn only while this flag is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly rather than relying on the default back handling.
        finish();
    }


    /**
     * After any item, including unknown ids, the drawer is closed, and returning true marks the
     * item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_home) {
            startActivity(new Intent(NewEPGActivity.this, DashboardActivity.class));
        } else if (id == R.id.nav_vod) {
            Utils.set_layout_vod(context);
        } else if (id == R.id.nav_live_tv) {
            Utils.set_layout_live(context);
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(NewEPGActivity.this, SettingsActivity.class));
        } else if (id == R.id.nav_archive) {
            startActivity(new Intent(NewEPGActivity.this, TVArchiveActivity.class));
        } else if (id == R.id.nav_series) {
            startActivity(new Intent(NewEPGActivity.this, VodSeriesListActivity.class).putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_SERIES));
        } else if (id == R.id.nav_account_info) {
            startActivity(new Intent(NewEPGActivity.this, AccountInfoActivity.class));
        } else if (id == R.id.nav_logout) {
            if (context != null) {
                Utils.logoutUser(context);
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void onFinish() {
    }


    /**
     * The redirect happens only when both username and password are empty, and this activity stays
     * on the back stack beneath LoginActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
            /*
               without saved credentials go to the login screen
             */

        loginPreferencesAfterLogin = getSharedPreferences("loginPrefs",
                Context.MODE_PRIVATE);
        String username = loginPreferencesAfterLogin.getString("username", "");
        String password = loginPreferencesAfterLogin.getString("password", "");

        if (username.equals("") && password.equals("")) {

            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (context != null) {
                onFinish();
            }
        }

        headerView();
        logoView.onResume();

    }


    @Override
    protected void onPause() {
        logoView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Saves the flag before the LogoView is torn down.
        ConstantsSpecs.INSTANCE.setShowAllChannels(NewEPGActivity.this, showAllChannels);
        logoView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // A click on the drawer's close icon is accepted but does nothing here, while the header
        // title opens the dashboard.
        switch (v.getId()) {

            case R.id.iv_close_drawer:
                break;

            case R.id.tv_header_title:
                startDashboardActitivity();
                break;

        }

    }

    private void startDashboardActitivity() {
        startActivity(new Intent(NewEPGActivity.this, DashboardActivity.class));
    }


    private void headerView() {
    }
}
