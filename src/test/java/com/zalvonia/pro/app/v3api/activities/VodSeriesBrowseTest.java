/*
 * Covers the movie and series browse list, VodSeriesListActivity, and the grid of one category or
 * of the favourites, VodSeriesMoreActivity. The list is a containerList of rows, with row 0 as the
 * favourites row; each row holds a horizontal RecyclerView of tiles and a More action. A long
 * click on a tile toggles its favourite, and a click starts the item screen. The tests build each
 * started screen from the intent the list recorded and hand its result back with receiveResult,
 * which is how favourite changes made elsewhere reach the list and the grid. favouriteMovies marks
 * whole categories as favourites in the database before a screen is built.
 */
package com.zalvonia.pro.app.v3api.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VodSeriesBrowseTest {
    private PanelServer server;

    @Before public void setUp() throws Exception { server = TestPanel.startImported(false); }

    @After public void tearDown() { server.stop(); }

    /**
     * Rows are children of containerList in order, so row 0 is the favourites row and the
     * categories follow from row 1.
     */
    static View rowView(Activity a, int row) {
        return ((ViewGroup) a.findViewById(R.id.containerList)).getChildAt(row);
    }

    static RecyclerView row(Activity a, int row) {
        return rowView(a, row).findViewById(R.id.categoryContentList);
    }

    static void longClick(View tile) {
        // The toggle's effects, the toast and the favourites row update, are checked only after
        // the main looper is idled.
        tile.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VodSeriesListActivity list(int action) {
        return Robolectric.buildActivity(VodSeriesListActivity.class, new Intent().putExtra("action", action)).setup().visible().get();
    }

    static VodSeriesMoreActivity more(Intent intent) {
        return Robolectric.buildActivity(VodSeriesMoreActivity.class, intent).setup().visible().get();
    }

    static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.list);
    }

    @Test
    public void movieRowsFavouritesAndMore() throws Exception {
        VodSeriesListActivity a = list(VodSeriesListActivity.ACTION_VOD);
        assertEquals(View.GONE, rowView(a, 0).getVisibility());
        // Row 1 shows 10 of the 12 movies its grid holds, so More is visible; row 2 holds all 3 of
        // its movies, so More is INVISIBLE and still keeps its space in the layout.
        assertEquals(10, row(a, 1).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rowView(a, 1).findViewById(R.id.categoryMoreAction).getVisibility());
        assertEquals(3, row(a, 2).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, rowView(a, 2).findViewById(R.id.categoryMoreAction).getVisibility());

        longClick(row(a, 2).getChildAt(0));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, rowView(a, 0).getVisibility());
        // a favourite's category index comes from its category id: Documentaries is 1
        row(a, 0).getChildAt(0).performClick();
        Intent item = shadowOf(a).getNextStartedActivity();
        assertEquals(SeriesItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("213", item.getStringExtra("seriesId"));
        assertEquals(1, item.getIntExtra("selectedCatSeason", -1));
        // On the opened screen the favourite button now deletes the movie, and back returns that
        // change as the screen's result.
        SeriesItemActivity opened = MovieSeriesItemTest.load(item);
        opened.findViewById(R.id.layoutBtnAddFav).performClick();
        opened.findViewById(R.id.layoutBtnBack).performClick();
        // Robolectric does not deliver results between activities, so the item's result code and
        // intent are passed to the list by hand; the favourites row then hides because it is empty
        // again.
        shadowOf(a).receiveResult(item, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        assertEquals(View.GONE, rowView(a, 0).getVisibility());

        rowView(a, 1).findViewById(R.id.categoryMoreAction).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        VodSeriesMoreActivity m = more(open);
        assertEquals(12, grid(m).getAdapter().getItemCount());
        // Long-clicking the second tile of the grid adds a favourite; the grid's result from back
        // press makes the list's favourites row show that one movie.
        longClick(grid(m).getChildAt(1));
        m.onBackPressed();
        shadowOf(a).receiveResult(open, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals(1, row(a, 0).getAdapter().getItemCount());
    }

    @Test
    public void focusReturnsToTheOpenedTileAndScalesComeBackDown() {
        ActivityController<VodSeriesListActivity> c = Robolectric.buildActivity(VodSeriesListActivity.class,
                new Intent().putExtra("action", VodSeriesListActivity.ACTION_VOD)).setup().visible();
        VodSeriesListActivity a = c.get();
        // The focused second tile of row 2 is opened; the result with refreshIsNeeded arrives
        // between pause and resume, as on a real return, and the rebuilt row holds a new view in
        // that place, which must have taken the focus.
        View tile = row(a, 2).getChildAt(1);
        tile.requestFocus();
        // Robolectric's activity reports as current only the focus that a test sets
        shadowOf(a).setCurrentFocus(tile);
        tile.performClick();
        Intent item = shadowOf(a).getNextStartedActivity();
        c.pause();
        shadowOf(a).receiveResult(item, Activity.RESULT_OK, new Intent().putExtra("refreshIsNeeded", true));
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        View again = row(a, 2).getChildAt(1);
        assertTrue(again != tile && again.isFocused());

        // rebound as the selected card, it grows with focus and is back to its size without it
        row(a, 2).getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewByPosition gives the view bound at adapter position 1 after the rebind; focus
        // moves from it to tile 0, after which its scale must be 1 again.
        View card = row(a, 2).getLayoutManager().findViewByPosition(1);
        card.requestFocus();
        row(a, 2).getChildAt(0).requestFocus();
        assertEquals(1f, card.getScaleX(), 0.001f);

        // the header's buttons grow while the pointer is over them and shrink when it leaves
        for (int id : new int[]{R.id.btnAuxBack, R.id.btnSearch, R.id.btnSettings, R.id.btnRefresh}) {
            View button = a.findViewById(id);
            for (int action : new int[]{MotionEvent.ACTION_HOVER_ENTER, MotionEvent.ACTION_HOVER_EXIT}) {
                // A hover event from a mouse source is routed by dispatchGenericMotionEvent to the
                // hover handling; enter is followed by exit, and a second of looper time lets any
                // scale animation end before the size is checked.
                MotionEvent hover = MotionEvent.obtain(0, 0, action, 0, 0, 0);
                hover.setSource(InputDevice.SOURCE_MOUSE);
                button.dispatchGenericMotionEvent(hover);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1f, button.getScaleX(), 0.001f);
        }
    }

    @Test
    public void seriesRowsAndTheFavouritesRow() {
        VodSeriesListActivity a = list(VodSeriesListActivity.ACTION_SERIES);
        assertEquals(View.GONE, rowView(a, 0).getVisibility());
        assertEquals(2, row(a, 1).getAdapter().getItemCount());
        longClick(row(a, 1).getChildAt(0));
        assertEquals(View.VISIBLE, rowView(a, 0).getVisibility());
        longClick(row(a, 0).getChildAt(0));
        assertEquals("Deleted from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rowView(a, 0).getVisibility());
    }

    @Test
    public void favouritesGridDropsRemovedTilesAndReturnsTheRefreshFlag() throws Exception {
        // Marking category 11 gives 3 favourites in the grid, and a long click there drops a tile
        // from the grid at once.
        favouriteMovies("11");
        VodSeriesListActivity a = list(VodSeriesListActivity.ACTION_VOD);
        rowView(a, 0).findViewById(R.id.categoryMoreAction).performClick();
        VodSeriesMoreActivity m = more(shadowOf(a).getNextStartedActivity());
        assertEquals(3, grid(m).getAdapter().getItemCount());
        longClick(grid(m).getChildAt(0));
        assertEquals(2, grid(m).getAdapter().getItemCount());

        grid(m).getChildAt(0).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        SeriesItemActivity item = MovieSeriesItemTest.load(open);
        // Deleting the favourite on the item screen reaches the grid through its result and drops
        // a second tile, leaving 1.
        item.findViewById(R.id.layoutBtnAddFav).performClick();
        item.findViewById(R.id.layoutBtnBack).performClick();
        shadowOf(m).receiveResult(open, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        assertEquals(1, grid(m).getAdapter().getItemCount());
        // Back from a grid whose favourites changed returns RESULT_OK with refreshIsNeeded set,
        // the flag the list reacts to in the focus test.
        m.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertTrue(shadowOf(m).getResultIntent().getBooleanExtra("refreshIsNeeded", false));
    }

    @Test
    public void favouritesRowHoldsAtMostTen() {
        // Marking category 10 fills the row to its limit: after one more favourite the row still
        // shows 10, while the grid opened from its More action lists all 13.
        favouriteMovies("10");
        VodSeriesListActivity a = list(VodSeriesListActivity.ACTION_VOD);
        assertEquals(10, row(a, 0).getAdapter().getItemCount());
        longClick(row(a, 2).getChildAt(0));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(10, row(a, 0).getAdapter().getItemCount());
        rowView(a, 0).findViewById(R.id.categoryMoreAction).performClick();
        assertEquals(13, grid(more(shadowOf(a).getNextStartedActivity())).getAdapter().getItemCount());
    }

    static void favouriteMovies(String categoryId) {
        LiveStreamDBHandler db = new LiveStreamDBHandler(RuntimeEnvironment.getApplication());
        // Marks every movie stored with the category id as a favourite by its auto id, straight in
        // the database, so a list created afterwards reads them at start.
        for (LiveStreamsDBModel movie : db.getAllLiveStreasWithCategoryId(categoryId, "movie")) {
            db.setFab(movie.getIdAuto(), true);
        }
    }
}
