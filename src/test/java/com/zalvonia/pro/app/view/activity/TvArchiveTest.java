/*
 * Robolectric tests for the TV archive screen. Each test runs against a panel server that
 * TestPanel starts, and stopServer stops it afterwards. The first test moves the category header
 * with the arrows, opens a channel's programme list and checks the timeshift URL that a programme
 * click sends. It then checks that ActivityPlayer starts playing that URL, and covers hiding and
 * dropping the programmes and the refresh button. The second test checks which activity each
 * drawer entry and the drawer header start. The static helpers item, texts, playing and started
 * are package-visible, and TvGuideTest reuses playing and started.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.v3api.views.MPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvArchiveTest {

    /**
     * Each test assigns this first, because stopServer dereferences it after every test; a test
     * that failed before setting it would end in NullPointerException there.
     */
    private PanelServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The item view the list's adapter makes and binds for position i. */
    static View item(RecyclerView list, int i) {
        // A fresh holder of view type 0 is created and bound outside the list's own layout, so the
        // returned view is not attached to the list. Clicks on it still reach whatever listener
        // the adapter set while binding.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /**
     * Joins the text of the view with this id from every adapter item, each followed by a
     * semicolon: three items give "A;B;C;" and an empty adapter gives "". Every item must hold a
     * TextView with that id.
     */
    static String texts(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.append(((TextView) item(list, i).findViewById(id)).getText()).append(';');
        }
        return texts.toString();
    }

    /**
     * Reads MPlayer's private field nowPlaying by reflection from the player's view. If that field
     * is renamed this throws NoSuchFieldException.
     */
    static boolean playing(ActivityPlayer player) throws Exception {
        Field field = MPlayer.class.getDeclaredField("nowPlaying");
        field.setAccessible(true);
        return (Boolean) field.get(player.getPlayerView());
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so successive calls see
     * successive starts. When nothing was started it returns null and this line throws
     * NullPointerException.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void arrowsListArchivedChannelsAndAProgrammePlaysItsTimeshift() throws Exception {
        server = TestPanel.startImported(true);
        XMLTVProgrammePojo tooOld = new XMLTVProgrammePojo();
        tooOld.setChannel("news.demo");
        // Four days back is 4 × 86,400,000 ms, which lies outside the three-day window named
        // below, so this entry must not show up in the programme list.
        tooOld.setStart(new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).format(System.currentTimeMillis() - 4 * 86400000L));
        LiveStreamDBHandler db = new LiveStreamDBHandler(RuntimeEnvironment.getApplication());
        db.addEPG(Collections.singletonList(tooOld));

        // setup() takes the activity through create, start and resume, so its views exist at once;
        // the lists fill later, hence the waitUntil calls.
        TVArchiveActivity activity = Robolectric.buildActivity(TVArchiveActivity.class).setup().get();
        TextView header = activity.findViewById(R.id.headerTitle);
        View categories = activity.findViewById(R.id.mainFrameLayout);
        assertEquals("All channels", header.getText().toString());
        // Each right-arrow click moves the header to the next category: All channels, then
        // Favourites (empty here, so it shows the no-record view), then General.
        activity.findViewById(R.id.rightArrow).performClick();
        assertEquals("Favourites", header.getText().toString());
        TestPanel.waitUntil(() -> categories.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rightArrow).performClick();
        // Waiting for the no-record view to hide again makes sure General's channels are loaded
        // before the list is read.
        TestPanel.waitUntil(() -> categories.findViewById(R.id.tv_no_record_found).getVisibility() == View.GONE);
        assertEquals("General", header.getText().toString());
        RecyclerView channels = categories.findViewById(R.id.my_recycler_view);
        assertEquals("Demo News;Demo Sport;Demo Shop;", texts(channels, R.id.contentName));

        // The channel's programmes of the last three days that have started.
        item(channels, 0).performClick();
        TestPanel.waitUntil(() -> activity.findViewById(R.id.rv_programmes) != null);
        RecyclerView programmes = activity.findViewById(R.id.rv_programmes);
        assertEquals("Morning Report;Evening Report;World Today;Business Hour;Live Desk;", texts(programmes, R.id.tv_programme_title));

        item(programmes, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The expected start is the second entry that getEPG returns for news.demo, formatted as
        // yyyy-MM-dd:HH-mm, so the first row shown must belong to that entry.
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(Utils.epgTimeConverter(db.getEPG("news.demo").get(1).getStart()));
        assertEquals("http://localhost:" + server.getPort() + "/timeshift/demo/demo/60/" + start + "/101.ts", play.getStringExtra("singleUrl"));
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, play).setup().get();
        TestPanel.waitUntil(() -> playing(player));

        // A channel without a guide id hides the programmes; another category drops them.
        item(channels, 2).performClick();
        TestPanel.waitUntil(() -> activity.findViewById(R.id.frameLayout).getVisibility() == View.GONE);
        activity.findViewById(R.id.leftArrow).performClick();
        // Moving back one category must remove the fragment tagged catchUpResultFragment.
        TestPanel.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("catchUpResultFragment") == null);

        activity.findViewById(R.id.buttonRefresh).performClick();
        assertEquals(ImportEPGActivity.class.getName(), started(activity));
    }

    @Test
    public void drawerItemsAndHeaderOpenTheirScreens() throws Exception {
        server = TestPanel.startImported(false);
        Context context = RuntimeEnvironment.getApplication();
        TVArchiveActivity activity = Robolectric.buildActivity(TVArchiveActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.tv_header_title).performClick();
        assertEquals(DashboardActivity.class.getName(), started(activity));

        // items and screens are parallel arrays, so entry i of one must match entry i of the
        // other. Both VOD and series open VodSeriesListActivity.
        int[] items = {R.id.nav_home, R.id.nav_live_tv, R.id.nav_vod, R.id.nav_series, R.id.nav_settings, R.id.nav_account_info};
        Class<?>[] screens = {DashboardActivity.class, PreviewTVActivity.class, VodSeriesListActivity.class, VodSeriesListActivity.class,
                SettingsActivity.class, com.zalvonia.pro.app.v2api.view.activity.AccountInfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started(activity));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_live_tv_guide, 0);
        assertEquals("launchtvguide", shadowOf(activity).getNextStartedActivity().getStringExtra("launchtvguide"));

        // The guide waits while channels are being imported.
        new LiveStreamDBHandler(context).updateDBStatus("Channels", "1", "Processing");
        nav.getMenu().performIdentifierAction(R.id.nav_live_tv_guide, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.udpating_channels_please_wait), ShadowToast.getTextOfLatestToast());

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), started(activity));
        // getString falls back to "", so this passes whether logout removed username or stored it
        // as empty.
        assertEquals("", context.getSharedPreferences("loginPrefs", 0).getString("username", ""));
    }
}
