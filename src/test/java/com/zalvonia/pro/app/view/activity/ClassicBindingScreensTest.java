/*
 * Robolectric tests for screens whose views are read through the screens' own fields: movie and
 * series details, the seasons list, the VOD categories opened from the dashboard in tab layout,
 * and the auto-update setting. Tests that need content start the served panel into a field, and
 * the after-method stops it even when an assertion fails. Screens are chained as on a device:
 * follow takes the intent a screen started, checks its target class and builds that activity from
 * it. item lays a list out and returns the row at an adapter position. Asynchronous loads are
 * awaited through TestPanel.waitUntil on a progress view turning GONE.
 */
package com.zalvonia.pro.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v2api.model.SeriesDBModel;
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.VodSeriesMoreActivity;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicBindingScreensTest {
    /**
     * The application context is shared by the tests for databases and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private PanelServer server;

    @After
    public void stopPanel() {
        // The auto-update test starts no panel, so the server can still be null here.
        if (server != null) server.stop();
    }

    /** A click, then the main looper runs (ButterKnife's debouncing listener waits for it). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The activity the screen started, built and set up as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call consumes the next started intent, so consecutive calls read the screens'
        // starts in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 800, 1200);
        // Only positions laid out within 800 × 1200 have a view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void movieDetailsShowTheMovieFavouriteItPlayItAndGoBack() throws Exception {
        server = TestPanel.startImported(false);
        LiveStreamDBHandler db = new LiveStreamDBHandler(context);
        // The first movie of category "10" supplies both the stream id and the row id passed to
        // the details screen.
        LiveStreamsDBModel movie = db.getAllLiveStreasWithCategoryId("10", "movie").get(0);
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, new Intent()
                .putExtra(ConstantsSpecs.TARGET_ID, movie.getStreamId())
                .putExtra(ConstantsSpecs.CONTENT_UNIQUE_ID, movie.getIdAuto())).setup().get();
        // Details load asynchronously; the progress bar turning GONE marks the fields as filled.
        TestPanel.waitUntil(() -> details.tvdetailprogressbar.getVisibility() == View.GONE);
        // Seven fields are joined with "|" so one assertion shows every mismatch at once.
        assertEquals("The Quiet Harbor|Drama|Sara Holm|Ann Lee, Tom Berg|2018-04-12|7.2|A fisherman finds a letter in a bottle.",
                String.join("|", text(details.tvMovieName), text(details.tvMovieGenere), text(details.tvDirectorInfo),
                        text(details.tvCastInfo), text(details.tvReleaseDateInfo), text(details.tvRating), text(details.tvMovieInfo)));

        // The favourite control toggles: the first click stores the favourite and shows the filled
        // icon, the second removes it and restores the outline icon.
        click(details.tvAddToFav);
        assertTrue(db.isFab(movie.getIdAuto()));
        assertEquals(R.drawable.ic_favourite, shadowOf(details.ivFavourite.getDrawable()).getCreatedFromResId());
        click(details.tvAddToFav);
        assertFalse(db.isFab(movie.getIdAuto()));
        assertEquals(R.drawable.ic_not_favourite, shadowOf(details.ivFavourite.getDrawable()).getCreatedFromResId());

        click(details.tvPlay);
        ActivityPlayer player = follow(details, ActivityPlayer.class);
        // The URL is the assertion message; the path ends with the movie's stream id and mp4.
        assertTrue(player.getPlayerView().url(), player.getPlayerView().url().endsWith("/movie/demo/demo/" + movie.getStreamId() + ".mp4"));
        click(details.tvdetailbackbutton);
        assertTrue(details.isFinishing());
    }

    @Test
    public void seriesDetailsFavouriteAndPlayOpenTheSeasonsWhoseSeasonPlaysItsEpisodes() throws Exception {
        server = TestPanel.startImported(false);
        SeriesStreamsDatabaseHandler db = new SeriesStreamsDatabaseHandler(context);
        // The first series of category "20" is opened by its series id and row id.
        SeriesDBModel series = db.getAllSeriesStreamsWithCategoryId("20").get(0);
        SeriesDetailActivity details = Robolectric.buildActivity(SeriesDetailActivity.class, new Intent()
                .putExtra(ConstantsSpecs.TARGET_ID, series.getseriesID())
                .putExtra(ConstantsSpecs.CONTENT_UNIQUE_ID, series.getIdAuto())).setup().get();
        TestPanel.waitUntil(() -> details.tvdetailprogressbar.getVisibility() == View.GONE);
        assertEquals("Harbor Town", text(details.tvMovieName));
        assertEquals("Sara Holm", text(details.tvDirectorInfo));
        click(details.tvAddToFav);
        assertTrue(db.isFab(series.getIdAuto()));
        // After one click the series is the only favourite series stored.
        assertEquals(1, db.getAllFavSeries().size());

        click(details.tvPlay);
        SeasonsActivitiy seasons = follow(details, SeasonsActivitiy.class);
        TestPanel.waitUntil(() -> seasons.pbLoader.getVisibility() == View.GONE);
        assertEquals("Harbor Town", text(seasons.seasonsName));
        // Two seasons are listed and the no-record text stays hidden.
        assertEquals(2, seasons.myRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, seasons.tvNoRecordFound.getVisibility());
        // The second season's row starts the player, which resolves an episode asynchronously; a
        // numeric stream id marks it ready before its URL is checked.
        click(item(seasons.myRecyclerView, 1));
        ActivityPlayer player = follow(seasons, ActivityPlayer.class);
        TestPanel.waitUntil(() -> player.getPlayerView().getStreamId().matches("\\d+"));
        assertTrue(player.getPlayerView().url(), player.getPlayerView().url().endsWith("/series/demo/demo/4003.mp4"));
    }

    @Test
    public void seasonsOfAnUnknownSeriesShowNoRecordFoundAndKeyedEpisodesMakeTheirOwnSeason() throws Exception {
        server = TestPanel.startImported(false);
        SeasonsActivitiy unknown = Robolectric.buildActivity(SeasonsActivitiy.class,
                new Intent().putExtra(ConstantsSpecs.TARGET_ID, "999")).setup().get();
        TestPanel.waitUntil(() -> unknown.pbLoader.getVisibility() == View.GONE);
        // For the unknown id "999" the list stays empty and the no-record text is shown.
        assertEquals(View.VISIBLE, unknown.tvNoRecordFound.getVisibility());
        assertEquals(0, unknown.myRecyclerView.getAdapter().getItemCount());

        SeasonsActivitiy noSeasons = Robolectric.buildActivity(SeasonsActivitiy.class,
                new Intent().putExtra(ConstantsSpecs.TARGET_ID, "303")).setup().get();
        TestPanel.waitUntil(() -> noSeasons.pbLoader.getVisibility() == View.GONE);
        assertEquals(View.GONE, noSeasons.tvNoRecordFound.getVisibility());
        View season = item(noSeasons.myRecyclerView, 0);
        // The series "303" gets a single row titled "Series 1".
        assertEquals("Series 1", text((TextView) season));
        click(season);
        Intent play = shadowOf(noSeasons).getNextStartedActivity();
        // The click starts playback with series id 303, season index 0 and format mp4, read as one
        // string.
        assertEquals("303 0 mp4", play.getStringExtra(ConstantsSpecs.PLAYER_SERIES_ID) + " "
                + play.getIntExtra(ConstantsSpecs.PLAYER_SELECTED_CAT_SEASON, -1) + " " + play.getStringExtra("contentFormat"));
    }

    @Test
    public void tabLayoutVodOpensTheCategoriesAndACategoryItsMovies() throws Exception {
        server = TestPanel.startImported(false);
        // The "tab" layout preference decides that the VOD tile opens VoDCategoryActivity.
        context.getSharedPreferences("liveVodLayout", Context.MODE_PRIVATE).edit().putString("layout", "tab").apply();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard.rlVod);
        VoDCategoryActivity categories = follow(dashboard, VoDCategoryActivity.class);
        // Two categories are listed, the second is Documentaries, and it holds three movies.
        assertEquals(2, categories.myRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, categories.tvNoRecordFound.getVisibility());
        View documentaries = item(categories.myRecyclerView, 1);
        assertEquals("Documentaries", text((TextView) documentaries));
        click(documentaries);
        VodSeriesMoreActivity movies = follow(categories, VodSeriesMoreActivity.class);
        assertEquals(3, ((RecyclerView) movies.findViewById(R.id.list)).getAdapter().getItemCount());

        // A locked category is not listed; a category's position is then its index among the unlocked.
        LiveStreamDBHandler db = new LiveStreamDBHandler(context);
        ArrayList<LiveStreamCategoryIdDBModel> vodCategories = db.getLockingVODCategories(false);
        // The first VOD category is locked and written back before a new categories screen is
        // built.
        vodCategories.get(0).setLocked(true);
        db.updateVODLocking(vodCategories);
        VoDCategoryActivity unlocked = Robolectric.buildActivity(VoDCategoryActivity.class).setup().get();
        assertEquals(1, unlocked.myRecyclerView.getAdapter().getItemCount());
        click(item(unlocked.myRecyclerView, 0));
        Intent next = shadowOf(unlocked).getNextStartedActivity();
        // The one remaining category has id 11, and its selected index is 0, its place among
        // unlocked categories.
        assertEquals("11 0", next.getStringExtra(VodSeriesMoreActivity.KEY_CATEGORY_ID) + " "
                + next.getIntExtra(VodSeriesMoreActivity.KEY_SELECTED_CAT, -1));
    }

    @Test
    public void autoUpdateSavesTheChoiceAndBackLeavesWithoutSaving() {
        AutoUpdateChannelsandVODActivity screen = Robolectric.buildActivity(AutoUpdateChannelsandVODActivity.class).setup().get();
        // A fresh screen starts with disable checked.
        assertTrue(screen.disable.isChecked());
        // Radio buttons change at once, so only the save click needs the looper drained.
        screen.enable.performClick();
        click(screen.btSaveChanges);
        assertTrue(screen.isFinishing());
        // Saving stores true and finishes the screen.
        assertTrue(context.getSharedPreferences("autoUpdate", Context.MODE_PRIVATE).getBoolean("autoUpdate", false));

        AutoUpdateChannelsandVODActivity again = Robolectric.buildActivity(AutoUpdateChannelsandVODActivity.class).setup().get();
        // The stored true is read back on a new screen.
        assertTrue(again.enable.isChecked());
        again.disable.performClick();
        click(again.findViewById(R.id.btn_back_playerselection));
        assertTrue(again.isFinishing());
        // Back finishes without saving, so the stored value stays true although disable was
        // checked.
        assertTrue(context.getSharedPreferences("autoUpdate", Context.MODE_PRIVATE).getBoolean("autoUpdate", false));
    }
}
