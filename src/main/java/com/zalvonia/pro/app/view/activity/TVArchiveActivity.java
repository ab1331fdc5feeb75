/*
 * Runs a screen where header titles taken from the live-stream database choose a category fragment
 * for the main frame, and a channel chosen there has its programmes loaded on a background thread
 * and shown in a side panel. That loader lives in the shared loadingThread field: each new
 * channel, onPause and onDestroy interrupt the previous one, and its UI posts check the interrupt
 * flag first. The same activity hosts a navigation drawer and an EPG refresh path. startXMLTV
 * reads the stored EPG count and last update date to open the import screen, open the guide or ask
 * the presenter to download. The presenter then calls epgXMLTV, which empties the EPG table and
 * refills it in EpgImportTask. The EPG status row ("EPG", "2") moves to Processing before a
 * download and to Finished or Failed afterwards.
 */
package com.zalvonia.pro.app.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.callback.XMLTVCallback;
import com.zalvonia.pro.app.model.database.DatabaseUpdatedStatusDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.model.database.PasswordStatusDBModel;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;
import com.zalvonia.pro.app.presenter.XMLTVPresenter;
import com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.v3api.views.LogoView;
import com.zalvonia.pro.app.v3api.views.SimpleListHeaderChange;
import com.zalvonia.pro.app.view.adapter.TVArchiveAdapter;
import com.zalvonia.pro.app.view.fragment.SubTVArchiveFragment;
import com.zalvonia.pro.app.view.fragment.TVArchiveFragment;
import com.zalvonia.pro.app.view.interfaces.XMLTVInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TVArchiveActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, XMLTVInterface, TVArchiveAdapter.OnTVArchiveAdapterListener {

    private static final String JSON = "";
    @BindView(R.id.pb_loader)
    ProgressBar pbLoader;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetail;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetail;
    /**
     * Holds the categories in the same order as the header titles, so a header position indexes
     * straight into this list.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailable;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ProgressDialog progressDialog;
    private LogoView logoView;
    private SimpleListHeaderChange simpleListHeaderChange;
    private SearchView searchView;
    /**
     * Filled by getPasswordSetCategories, which appends without clearing, so each call adds the
     * matching IDs again.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    /**
     * The single background EPG loader; it is replaced on every channel choice and interrupted
     * when a newer one arrives or the activity pauses or is destroyed.
     */
    private Thread loadingThread;
    private TextView clientNameTv;
    private SharedPreferences loginPreferencesAfterLogin;
    private String userName = "";
    private String userPassword = "";
    /**
     * Starts as a placeholder row that startXMLTV overwrites with the stored EPG status before
     * reading it.
     */
    private DatabaseUpdatedStatusDBModel databaseUpdatedStatusDBModelEPG
            = new DatabaseUpdatedStatusDBModel(null, null, null, null);
    /**
     * Starts non-null so the null check in the live-guide drawer item passes before any row has
     * been read; that handler then replaces it with the stored channel status row.
     */
    private DatabaseUpdatedStatusDBModel databaseUpdatedStatusDBModelLive
            = new DatabaseUpdatedStatusDBModel(null, null, null, null);
    private Context context;
    private XMLTVPresenter xmltvPresenter;
    int actionBarHeight;
    private TypedValue tv;

    /**
     * Side panel for the chosen channel's programme list; it is hidden when the channel has no ID
     * or no programmes.
     */
    private FrameLayout frameLayout;

    /**
     * Called by the adapter when a channel is chosen. A fresh database handler is created each
     * time, and a channel without an ID only hides the side panel instead of starting a load.
     */
    @Override
    public void onClick(String opened_channel_id, final int opened_stream_id, String opened_num,
                        String opened_channel_name, String opened_channel_icon,
                        String opened_channel_duration) {
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if (opened_channel_id != null && !opened_channel_id.equals("")) {
            getEPG(opened_channel_id, opened_stream_id, opened_num,
                    opened_channel_name,
                    opened_channel_icon,
                    opened_channel_duration);
        } else {
            frameLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Reads the channel's programmes off the UI thread and, if there are any, swaps a new list
     * fragment into the side panel and shows it. A null handler, a null list or an empty list all
     * hide the panel instead. Example: choosing channel A and then channel B quickly interrupts
     * A's thread, so only B's fragment is committed.
     */
    public void getEPG(final String opened_channel_id, final int opened_stream_id, final String opened_num,
                       final String opened_channel_name,
                       final String opened_channel_icon,
                       final String opened_channel_duration) {
        // Cancels the earlier load so its results cannot replace the newer channel's panel.
        if (loadingThread != null) {
            loadingThread.interrupt();
        }
        loadingThread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (liveStreamDBHandler != null) {
                    final ArrayList<XMLTVProgrammePojo> programmeList = liveStreamDBHandler.getEPG(opened_channel_id);
                    if (programmeList != null) {
                        int programmeListArrayLength = programmeList.size();
                        if (programmeListArrayLength != 0) {
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                            String currentDate = dateFormat.format(new Date());
                            final List<String> listdata = new ArrayList<>();
                            final SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            long dayCount = 0;
                            int posCount = 0;
                            for (int i = 0; i < programmeListArrayLength; i++) {

                                // Checked on every item so a cancelled load stops scanning early.
                                if (isInterrupted()) {
                                    break;
                                }

                                String currentProgramStartTime = programmeList.get(i).getStart();
                                SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                String itemDate = date.format(Utils.epgTimeConverter(currentProgramStartTime));
                                dayCount = getDateDiff(myFormat, itemDate, currentDate);

                                if (dayCount >= 0 && (!listdata.contains(itemDate))) {
                                    listdata.add(posCount, itemDate);
                                    if (currentDate.equals(itemDate)) {
                                        break;
                                    }
                                    posCount++;
                                }

                            }

                            // A cancelled loader posts nothing, so a paused or destroyed activity
                            // receives no fragment transaction from it.
                            if (!isInterrupted()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A newer tap or onPause may have cancelled the loader since.
                                        if (isInterrupted()) return;
                                        Fragment fragment = SubTVArchiveFragment.newInstance(programmeList,
                                                opened_stream_id,
                                                opened_num,
                                                opened_channel_name,
                                                opened_channel_icon,
                                                opened_channel_id, opened_channel_duration
                                        );
                                        // The tag lets the header listener find and remove this
                                        // panel fragment when the category changes.
                                        getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.frameLayout, fragment, "catchUpResultFragment")
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                                .commit();
                                    }
                                });
                            }


                            // Posted after the fragment replace, and both run on the UI thread in
                            // posting order, so the panel becomes visible with its new content
                            // queued.
                            if (!isInterrupted()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                        } else {

                            // The channel has no programmes, so the panel is hidden rather than
                            // showing an empty list.
                            if (!isInterrupted()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    } else {
                        if (!isInterrupted()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    frameLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } else {
                    if (!isInterrupted()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                frameLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        };
        loadingThread.start();
    }

    /**
     * The order of steps matters here. Views are bound first. context is assigned before
     * setUpDatabaseResults, which does nothing while context is null. The header widget is created
     * before the headers are loaded into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tvarchive);
        ButterKnife.bind(this);
        changeStatusBarColor();
        // The refresh button always opens the EPG import screen, whatever the stored EPG state.
        final Button buttonRefresh = findViewById(R.id.buttonRefresh);
        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TVArchiveActivity.this, ImportEPGActivity.class);
                startActivity(intent);
            }
        });
        context = this;
        logoView = new LogoView(this, false, true);
        logoView.useRefresh();
        frameLayout = findViewById(R.id.frameLayout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.iv_close_drawer).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.tv_header_title).setOnClickListener(this);

        simpleListHeaderChange = new SimpleListHeaderChange(findViewById(R.id.headerTitle),
                findViewById(R.id.leftArrow), findViewById(R.id.rightArrow));
        simpleListHeaderChange.setOnSimpleListHeaderChangeListener(onSimpleListHeaderChangeListener);
        setUpDatabaseResults();
        // Comes after setUpDatabaseResults because the header listener indexes
        // liveListDetailAvailable by position and needs it filled.
        simpleListHeaderChange.selectHeader(0);

    }

    /**
     * The field initialiser runs during construction, so this listener already exists when
     * onCreate registers it. On each header change it removes any open channel panel fragment and
     * puts the selected category's fragment into the main frame. position must be within the size
     * of liveListDetailAvailable.
     */
    private final SimpleListHeaderChange.OnSimpleListHeaderChangeListener onSimpleListHeaderChangeListener =
            new SimpleListHeaderChange.OnSimpleListHeaderChangeListener() {
                @Override
                public void onHeaderTitleChange(int position) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Drops the previous channel's programme list so it does not stay beside a
                    // different category.
                    Fragment sFragment = fragmentManager.findFragmentByTag("catchUpResultFragment");
                    if (sFragment != null) {
                        fragmentTransaction.remove(sFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    }
                    Fragment nFragment = TVArchiveFragment.newInstance(
                            liveListDetailAvailable.get(position).getLiveStreamCategoryID()
                    );

                    fragmentTransaction.replace(R.id.mainFrameLayout, nFragment, "mainCatchUpFragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
                    fragmentTransaction.commit();
                }
            };


    /**
     * Loads the locked-channel categories into liveListDetailAvailable and hands their names to
     * the header widget in the same order, so header N is category N. Nothing runs while context
     * is null, and a null result from the database leaves the headers unset.
     */
    private void setUpDatabaseResults() {
        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);

            xmltvPresenter = new XMLTVPresenter(this, context);

            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlcked = new ArrayList<>();
            liveListDetailUnlckedDetail = new ArrayList<>();
            liveListDetailAvailable = new ArrayList<>();
            liveListDetail = new ArrayList<>();

            liveListDetail = liveStreamDBHandler.getLockingChannelsCategories(true);

            ArrayList<LiveStreamCategoryIdDBModel> category = liveStreamDBHandler.getLockingChannelsCategories(true);

            LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel(null, null, 0);
            LiveStreamCategoryIdDBModel availableCatgory = new LiveStreamCategoryIdDBModel(null, null, 0);
            allCategory.setLiveStreamCategoryID("0");

            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));

            liveListDetailAvailable = category;
            if (liveListDetailAvailable != null) {
                ArrayList<String> simpleListHeaderTitles = new ArrayList<>();
                for (LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel
                        : liveListDetailAvailable) {
                    simpleListHeaderTitles.add(liveStreamCategoryIdDBModel.getLiveStreamCategoryName());
                }
                simpleListHeaderChange.setHeadersList(simpleListHeaderTitles);
            }
        }
    }

    /**
     * Keeps each assigned category whose ID matches none of the password-protected IDs. They are
     * appended to the liveListDetailUnlcked field, which is also the list returned, so entries
     * from earlier calls stay in it. Example: categories 1, 2 and 3 with protected IDs containing
     * only 2 add 1 and 3.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> assignedCategories
            , ArrayList<String> passwordSetCategories) {
        for (LiveStreamCategoryIdDBModel assignedCategory : assignedCategories) {

            boolean isUnlockedCategory = true;
            for (String passwordSet : passwordSetCategories) {
                if (assignedCategory.getLiveStreamCategoryID().equals(passwordSet)) {
                    isUnlockedCategory = false;
                    break;
                }
            }

            if (isUnlockedCategory) {
                liveListDetailUnlcked.add(assignedCategory);
            }
        }
        return liveListDetailUnlcked;
    }

    /**
     * Collects the category IDs whose password status is "1" into listPassword and returns that
     * field; a null status list from the database leaves the field unchanged.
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


    /**
     * Colours the status bar with colorPrimaryDark on Lollipop and newer. The translucent flag is
     * cleared and system-bar background drawing is enabled first, because setStatusBarColor has no
     * visible effect without them. Older versions keep the theme's status bar.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends each drawer item to another screen or to a layout helper, and returns true for every
     * item so the selection always counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent = new Intent(this, DashboardActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_live_tv) {
            Utils.set_layout_live(context);
        } else if (id == R.id.nav_vod) {
            Utils.set_layout_vod(context);
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_account_info) {
            Intent intent = new Intent(this, AccountInfoActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_series) {
            Intent intent = new Intent(this, VodSeriesListActivity.class).putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_SERIES);
            startActivity(intent);
        } else if (id == R.id.nav_live_tv_guide) {
            // The guide opens only once the channel status row ("Channels", "1") reads Finished;
            // any other state shows a toast asking the user to wait.
            if (context != null && databaseUpdatedStatusDBModelLive != null && liveStreamDBHandler != null) {
                databaseUpdatedStatusDBModelLive = liveStreamDBHandler.getdateDBStatus("Channels", "1");
                if (databaseUpdatedStatusDBModelLive != null && databaseUpdatedStatusDBModelLive.getDbUpadatedStatusState().equals("Finished")) {
                    startDashboardActivty();
                } else {
                    Utils.showToast(context, getResources().getString(R.string.udpating_channels_please_wait));
                }
            }
        } else if (id == R.id.nav_logout) {
            if (context != null) {
                Utils.logoutUser(context);
            }
        }
        return true;
    }

    /**
     * Opens the dashboard with a launchtvguide extra, unlike the plain nav_home launch.
     */
    private void startDashboardActivty() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("launchtvguide", "launchtvguide");
        startActivity(intent);
    }

    private void headerView() {

    }

    private void launchTvGuide() {
        String currentDate = currentDateValue();
        startXMLTV(getUserName(), getUserPassword(), currentDate);
    }

    /**
     * Decides from the stored EPG count and the days since the last EPG update. No programmes
     * opens the import screen, and a gap of 0 to 2 days opens the guide. A gap of more than 2 days
     * starts a download, and a negative gap (stored date after today) does nothing. Example: a
     * last update four days ago gives 4, so executeXMLTV runs. A stored date that cannot be parsed
     * gives 0 and opens the guide.
     */
    public void startXMLTV(String userName, String password, String currentDate) {

        int epgCount;
        String epgStatus = "";
        String updatedDate = "";
        long diffrenceOfDays;
        epgCount = liveStreamDBHandler.getEPGCount();

        // Both the stored update date and currentDate are parsed with this pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        databaseUpdatedStatusDBModelEPG = liveStreamDBHandler.getdateDBStatus("EPG", "2");
        if (databaseUpdatedStatusDBModelEPG != null) {
            epgStatus = databaseUpdatedStatusDBModelEPG.getDbUpadatedStatusState();
            updatedDate = databaseUpdatedStatusDBModelEPG.getDbLastUpdatedDate();

        }
        diffrenceOfDays = getDateDiff(dateFormat, updatedDate, currentDate);

        if (epgCount == 0) {
            startImportTvGuideActivity();
        } else if (diffrenceOfDays >= 0 && diffrenceOfDays <= 2) {
            startTvGuideActivity();
        } else if (diffrenceOfDays > 2) {
            executeXMLTV(userName, password, epgStatus, currentDate);
        }
    }

    /**
     * Starts a download only with non-empty credentials and an EPG status of Finished or Failed.
     * The status is set to Processing first, so a second call made while the download runs finds
     * neither state and does nothing.
     */
    private void executeXMLTV(String userName, String password, String epgStatus, String currentDate) {
        if ((!userName.equals("") && !password.equals("") && epgStatus != null && !epgStatus.equals("") && !epgStatus.isEmpty() && epgStatus.equals("Finished"))
                || (!userName.equals("") && !password.equals("") && epgStatus != null && !epgStatus.equals("") && !epgStatus.isEmpty() && epgStatus.equals("Failed"))) {
            liveStreamDBHandler.updateDBStatusAndDate("EPG", "2", "Processing", currentDate);
            xmltvPresenter.epgXMLTV(userName, password);
        }
    }

    /**
     * finish() removes this screen from the back stack, so going back from the guide does not
     * return here.
     */
    public void startTvGuideActivity() {
        Intent intent = new Intent(this, NewEPGActivity.class);
        startActivity(intent);
        finish();
    }

    public void startImportTvGuideActivity() {
        Intent intent = new Intent(this, ImportEPGActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns newDate minus oldDate in whole days, truncated toward zero, with both dates parsed
     * by format. Example: a gap of 2 days 23 hours gives 2, and an oldDate after newDate gives a
     * negative count. Any parse failure prints the stack trace and returns 0.
     */
    public static long getDateDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            return TimeUnit.DAYS.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setToggleIconPosition() {

    }

    private String currentDateValue() {
        Calendar c = Calendar.getInstance();
        return Utils.parseDateToddMMyyyy(c.getTime().toString());
    }

    /**
     * Reads the saved username from the loginPrefs store, defaulting to an empty string; only when
     * there is no context does it return the userName field.
     */
    public String getUserName() {
        if (context == null) {
            return userName;
        } else {
            loginPreferencesAfterLogin = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            return loginPreferencesAfterLogin.getString("username", "");
        }
    }

    /**
     * Same lookup as getUserName, for the saved password.
     */
    public String getUserPassword() {
        if (context == null) {
            return userPassword;
        } else {
            loginPreferencesAfterLogin = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            return loginPreferencesAfterLogin.getString("password", "");
        }
    }

    /**
     * Opens the login screen only when both the saved username and password are empty, without
     * finishing this screen; otherwise it hides the loader.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

        if (loginPreferencesAfterLogin.getString("username", "").equals("") &&
                loginPreferencesAfterLogin.getString("password", "").equals("")) {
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
    protected void onDestroy() {
        // Interrupting the loader makes its pending UI posts skip, so no fragment is committed
        // into a destroyed activity.
        if (loadingThread != null) {
            loadingThread.interrupt();
        }
        logoView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cancels the loader on pause too, so a channel chosen just before pausing must be chosen
        // again after resuming.
        if (loadingThread != null) {
            loadingThread.interrupt();
        }
        logoView.onPause();
        super.onPause();
    }

    @Override
    public void atStart() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_title:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }

    /**
     * Also called from onResume to hide the progress bar; pbLoader is null until the views are
     * bound.
     */
    @Override
    public void onFinish() {
        if (pbLoader != null) {
            pbLoader.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailed(String error) {

    }

    /**
     * Success path from the presenter. When programmes are present, the EPG table is emptied on
     * the calling thread and refilled by EpgImportTask. On Honeycomb and later the task runs on
     * the thread-pool executor, so it does not wait behind other AsyncTasks on the default serial
     * executor.
     */
    @Override
    public void epgXMLTV(final XMLTVCallback xmltvCallback) {

        if (xmltvCallback != null && context != null) {
            if (xmltvCallback.programmePojos != null) {
                liveStreamDBHandler.makeEmptyEPG();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new EpgImportTask(context, xmltvCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new EpgImportTask(context, xmltvCallback).execute();
                }
            }
        }
    }

    @Override
    public void epgXMLTVUpdateFailed(String epgXmltvUpdateStatus) {
        // A Failed status lets executeXMLTV start a new download on a later attempt.
        if (epgXmltvUpdateStatus.equals("Failed") && liveStreamDBHandler != null) {
            liveStreamDBHandler.updateDBStatus("EPG", "2", "Failed");
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Writes the downloaded programmes to the database on a background thread, then marks the EPG
     * status Finished on the UI thread. The constructor reads programmePojos.size(), so the
     * callback's list must be non-null, which epgXMLTV checks before creating the task.
     */
    class EpgImportTask extends AsyncTask<String, Integer, Boolean> {
        Context mcontext = null;
        XMLTVCallback xmltvCallback;
        int ITERATIONS;

        EpgImportTask(Context _context, XMLTVCallback mxmltvCallback) {
            ITERATIONS = mxmltvCallback.programmePojos.size();
            this.xmltvCallback = mxmltvCallback;
            this.mcontext = _context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            publishProgress(0);
            if (liveStreamDBHandler != null) {
                liveStreamDBHandler.addEPG(xmltvCallback.programmePojos);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Setting Finished only after the insert means startXMLTV and executeXMLTV see the
            // import as done only once the data is written.
            liveStreamDBHandler.updateDBStatus("EPG", "2", "Finished");
        }
    }
}
