/*
 * Drives the movie and series detail screen, SeriesItemActivity, against a panel server that each
 * test starts from imported data and stops afterwards. A screen is reached in one of two ways: by
 * clicking a tile of the browse list and then launching the start intent it recorded, or by
 * building an intent directly. In both cases load waits until the main container shows before
 * anything is read. The tests then check what play, favourite, trailer and back produce: started
 * intents, button labels, database state, toasts and the result handed back. The last test also
 * feeds Series objects straight to onSeriesResult, to cover missing information, missing seasons
 * and season numbers that do not match the episode keys.
 */
package com.zalvonia.pro.app.v3api.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.model.Episode;
import com.zalvonia.pro.app.v3api.model.Series;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieSeriesItemTest {
    /**
     * Started anew before every test and stopped after it, so each test talks to its own server.
     */
    private PanelServer server;

    @Before public void setUp() throws Exception { server = TestPanel.startImported(false); }

    @After public void tearDown() { server.stop(); }

    /** What a tile of the list opens, loaded. */
    static SeriesItemActivity open(int action, int row) throws Exception {
        // For movies the second tile of the row is opened, for series the first; row 2 of the
        // movies gives The Bee Year and row 1 of the series gives Harbor Town, as the tests check.
        VodSeriesListActivity a = VodSeriesBrowseTest.list(action);
        VodSeriesBrowseTest.row(a, row).getChildAt(action == VodSeriesListActivity.ACTION_VOD ? 1 : 0).performClick();
        // Robolectric records the started activity but does not launch it, so the recorded intent
        // is built into the item screen by load.
        return load(shadowOf(a).getNextStartedActivity());
    }

    static SeriesItemActivity load(Intent intent) throws Exception {
        // setup runs create, start and resume, and visible attaches the window so clicks and focus
        // work; the helper returns only once contMain turns visible, which the tests take as the
        // content being shown.
        final SeriesItemActivity item = Robolectric.buildActivity(SeriesItemActivity.class, intent).setup().visible().get();
        TestPanel.waitUntil(() -> item.findViewById(R.id.contMain).getVisibility() == View.VISIBLE);
        return item;
    }

    /**
     * Both helpers expect the id on the given screen; a missing view ends in a
     * NullPointerException and a view that is not a TextView in a ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void movieInfoPlayFavouriteAndTrailer() throws Exception {
        SeriesItemActivity item = open(VodSeriesListActivity.ACTION_VOD, 2);
        assertEquals("The Bee Year", text(item, R.id.textTitle));

        click(item, R.id.layoutBtnPlay);
        Intent play = shadowOf(item).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("214", play.getStringExtra("contentUrl"));
        assertEquals(1, play.getIntExtra("selectedCatSeason", -1));

        assertEquals("ADD FAVOURITE", text(item, R.id.buttonFav));
        click(item, R.id.layoutBtnAddFav);
        assertEquals("DELETE FAVOURITE", text(item, R.id.buttonFav));
        // The favourite is stored under the intent's uniqueId, so the database is checked with the
        // same key the screen was opened with.
        assertTrue(new LiveStreamDBHandler(item).isFab(item.getIntent().getIntExtra("uniqueId", -1)));

        click(item, R.id.layoutBtnTrailer);
        Intent trailer = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("www.youtube.com", trailer.getData().getHost());
        // From here Robolectric only starts intents that resolve to an installed activity; nothing
        // handles the trailer's view intent, so the second click must end in the toast instead of
        // a recorded intent.
        shadowOf(item.getApplication()).checkActivities(true);
        click(item, R.id.layoutBtnTrailer);
        assertEquals("Ups, it seems YouTube it's not installed on your TV.", ShadowToast.getTextOfLatestToast());

        // Back after one favourite change ends with RESULT_OK and action "add"; the browse list
        // uses such a result, handed over with receiveResult, to update its favourites row.
        click(item, R.id.layoutBtnBack);
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        assertEquals("add", shadowOf(item).getResultIntent().getStringExtra("action"));
    }

    @Test
    public void seriesSeasonsEpisodesAndFavouriteToggledTwice() throws Exception {
        SeriesItemActivity item = open(VodSeriesListActivity.ACTION_SERIES, 1);
        assertEquals("Harbor Town", text(item, R.id.textTitle));
        // 3.8 of 5, in half-star steps
        assertEquals(4f, ((RatingBar) item.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        ExpandableListView seasons = item.findViewById(R.id.listSeasons);
        assertEquals(2, seasons.getExpandableListAdapter().getGroupCount());

        click(item, R.id.layoutBtnPlay);
        Intent play = shadowOf(item).getNextStartedActivity();
        assertEquals("4001", play.getStringExtra("contentUrl"));
        assertEquals("301", play.getStringExtra("seriesId"));
        // flat position 2: the second episode of the expanded first season
        seasons.performItemClick(seasons.getChildAt(2), 2, 0);
        assertEquals("4002", shadowOf(item).getNextStartedActivity().getStringExtra("contentUrl"));

        // The two clicks add and then delete the favourite; with no net change, back finishes the
        // screen but sets no result intent, unlike the movie case above.
        click(item, R.id.layoutBtnAddFav);
        click(item, R.id.layoutBtnAddFav);
        click(item, R.id.layoutBtnBack);
        assertTrue(item.isFinishing());
        assertNull(shadowOf(item).getResultIntent());

        // an empty season list gets one season per episode key
        item = open(VodSeriesListActivity.ACTION_SERIES, 2);
        seasons = item.findViewById(R.id.listSeasons);
        assertEquals("Series 1", ((TextView) seasons.getChildAt(0).findViewById(R.id.seasonTitle)).getText());
    }

    @Test
    public void missingMovieSeriesOrEpisodeGivesItsMessage() throws Exception {
        // Id 999 matches nothing, so the movie screen shows its error image, hides the trailer
        // button and answers play with a toast instead of starting the player.
        SeriesItemActivity movie = load(new Intent().putExtra("what", "vod").putExtra("seriesId", "999"));
        assertEquals(View.VISIBLE, movie.findViewById(R.id.errorImage).getVisibility());
        assertEquals(View.GONE, movie.findViewById(R.id.layoutBtnTrailer).getVisibility());
        click(movie, R.id.layoutBtnPlay);
        assertEquals("This movie is not available.", ShadowToast.getTextOfLatestToast());

        // With what set to anyList the screen takes the series path, and play reports that there
        // are no episodes.
        SeriesItemActivity series = load(new Intent().putExtra("what", "anyList").putExtra("seriesId", "999"));
        assertEquals(View.GONE, series.findViewById(R.id.layoutBtnTrailer).getVisibility());
        click(series, R.id.layoutBtnPlay);
        assertEquals("There's no episodes!", ShadowToast.getTextOfLatestToast());

        // without the series information, the listed episodes still play
        Series bare = new Gson().fromJson("{'seasons':[{'season_number':1}]}", Series.class);
        // The episodes are keyed by season number and handed over in a HashMap, since the
        // singleton map alone cannot be changed.
        bare.setEpisodes(new HashMap<>(Collections.singletonMap(1, Collections.singletonList(new Episode("76", "1", "E", "mp4", 1)))));
        series.onSeriesResult(bare);
        click(series, R.id.layoutBtnPlay);
        assertEquals("76", shadowOf(series).getNextStartedActivity().getStringExtra("contentUrl"));

        // episodes are found by season number: the first season listed, number 2, has none
        Series info = new Gson().fromJson("{'info':{},'seasons':[{'season_number':2},{'season_number':1}]}", Series.class);
        info.setEpisodes(new HashMap<>(Collections.singletonMap(1, Collections.singletonList(new Episode("77", "1", "E", "mp4", 1)))));
        series.onSeriesResult(info);
        click(series, R.id.layoutBtnPlay);
        assertEquals("The first episode it's not available.", ShadowToast.getTextOfLatestToast());
        ExpandableListView seasons = series.findViewById(R.id.listSeasons);
        seasons.expandGroup(1);
        // Flat positions count groups and children in order: season 2 at 0 with no episodes,
        // season 1 at 1, its first episode at 2, so position 2 plays episode 77.
        seasons.performItemClick(null, 2, 0);
        assertEquals("77", shadowOf(series).getNextStartedActivity().getStringExtra("contentUrl"));

        // information without a season list hides the list
        series.onSeriesResult(new Gson().fromJson("{'info':{}}", Series.class));
        assertEquals(View.GONE, seasons.getVisibility());
    }
}
