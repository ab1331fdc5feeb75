/*
 * Exercises the search flow: the search dialog opened from VodSeriesMoreActivity builds an intent,
 * and SearchResultActivity runs that search and lists the matches or an error text. Helpers open
 * the dialog, fill its text field and category spinner, build result screens from extras, and read
 * the listed names back as one semicolon-joined string. Intents that the screens start are
 * captured rather than launched; they are then either fed to the next screen by hand or checked
 * for their extras. The searcher extra picks what is searched, as the empty messages show: 1 is
 * channels, 2 is series and 3 is movies.
 */
package com.zalvonia.pro.app.v3api.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private PanelServer server;

    @Before public void setUp() throws Exception { server = TestPanel.startImported(false); }

    @After public void tearDown() { server.stop(); }

    static Dialog dialog(AppCompatActivity a, String tag) {
        // Showing a DialogFragment is a pending transaction run on the main looper, so the looper
        // is idled before the fragment is looked up by tag; if no fragment has that tag, getDialog
        // is called on null and throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Opens the dialog and fills it without submitting; callers then press searchAction,
     * searchClear or searchClose, and textId and spinnerId pick the movie or the series fields.
     */
    static Dialog search(AppCompatActivity a, int textId, String text, int spinnerId, int category) {
        a.findViewById(R.id.btnSearch).performClick();
        Dialog d = dialog(a, "searchDialog");
        ((TextView) d.findViewById(textId)).setText(text);
        ((Spinner) d.findViewById(spinnerId)).setSelection(category);
        return d;
    }

    static SearchResultActivity results(Intent search) {
        return Robolectric.buildActivity(SearchResultActivity.class, search).setup().visible().get();
    }

    /**
     * Builds the intent the dialog would send; extras passed as null are read back by the screen
     * as absent.
     */
    static String found(int searcher, String title, String catTitle, String director, String date, String rating) {
        return found(results(new Intent().putExtra("searcher", searcher).putExtra("title", title).putExtra("catTitle", catTitle)
                .putExtra("director", director).putExtra("date", date).putExtra("rating", rating)));
    }

    static String found(SearchResultActivity r) {
        RecyclerView list = r.findViewById(R.id.recyclerView);
        // A null adapter means nothing was found, and the error view's text is returned instead;
        // otherwise the name of each laid-out child is added with a trailing semicolon, for
        // example "The Bee Year;".
        if (list.getAdapter() == null) return ((TextView) r.findViewById(R.id.errorView)).getText().toString();
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) names += ((TextView) list.getChildAt(i).findViewById(R.id.contentName)).getText() + ";";
        return names;
    }

    static Intent openFirst(SearchResultActivity r) {
        ((RecyclerView) r.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        return shadowOf(r).getNextStartedActivity();
    }

    @Test
    public void movieSearchOpensTheMovie() {
        VodSeriesMoreActivity more = VodSeriesBrowseTest.more(new Intent().putExtra("categoryId", "11"));
        // The surrounding spaces and the capital letter in " Bee " still find The Bee Year;
        // spinner position 1 selects the category to search in.
        search(more, R.id.textSearchVod, " Bee ", R.id.catsVod, 1).findViewById(R.id.searchAction).performClick();
        SearchResultActivity r = results(shadowOf(more).getNextStartedActivity());
        assertEquals("The Bee Year;", found(r));
        Intent item = openFirst(r);
        assertEquals(SeriesItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("214", item.getStringExtra("seriesId"));
        assertEquals(1, item.getIntExtra("selectedCatSeason", -1));
        // with no searcher given, movies are searched and a found one opens as a movie
        item = openFirst(results(new Intent().putExtra("title", "bee")));
        assertEquals(SeriesItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("vod", item.getStringExtra("what"));
    }

    @Test
    public void channelResultOpensThePlayer() {
        SearchResultActivity r = results(new Intent().putExtra("searcher", 1).putExtra("title", "hits"));
        Intent play = openFirst(r);
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("108", play.getStringExtra("contentUrl"));
        // Music's index after "All channels" and "Favourites"
        assertEquals(3, play.getIntExtra("selectedCatSeason", -1));
    }

    @Test
    public void whereClauses() {
        // Each call is one search: a title with an apostrophe still ends in the empty message, and
        // category titles match whatever their case.
        assertEquals("No vod found", found(3, "o'b", null, null, null, null));
        assertEquals("Rivers of Ice;The Bee Year;Built to Last;", found(3, null, "documentaries", null, null, null));
        // Filters combine: a part of the director's name together with a rating narrows the series
        // to Harbor Town, while "hours" finds Office Hours only under comedy series and nothing
        // under drama series.
        assertEquals("Harbor Town;", found(2, null, null, "holm", null, "7.5"));
        assertEquals("The Archive;", found(2, "arch", "drama series", null, "2021-09-15", null));
        assertEquals("Office Hours;", found(2, null, "comedy series", null, null, null));
        assertEquals("No series found", found(2, "hours", "drama series", null, null, null));
        assertEquals("No channels found", found(1, "zz", null, null, null, null));
    }

    @Test
    public void datePickerOutlivesTheScreensRecreation() {
        ActivityController<VodSeriesMoreActivity> more = Robolectric.buildActivity(VodSeriesMoreActivity.class,
                new Intent().putExtra("action", 1).putExtra("categoryId", "20")).setup().visible();
        search(more.get(), R.id.textSearchSeries, "", R.id.catsSeries, 0).findViewById(R.id.textSearchDateSeries).performClick();
        dialog(more.get(), "datePickerFragment");
        // recreate destroys the activity and builds a new one, and more.get() then returns the new
        // instance; the date picker must be restored there by its fragment manager and still be
        // showing.
        more.recreate();
        assertTrue(dialog(more.get(), "datePickerFragment").isShowing());
    }

    @Test
    public void dialogFieldsDateClearAndClose() {
        VodSeriesMoreActivity more = VodSeriesBrowseTest.more(new Intent().putExtra("action", 1).putExtra("categoryId", "20"));
        Dialog d = search(more, R.id.textSearchSeries, " A ", R.id.catsSeries, 0);
        d.findViewById(R.id.textSearchDateSeries).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog(more, "datePickerFragment");
        // DatePicker months count from zero, so month 1 is February, and the search intent carries
        // 2019-02-01.
        picker.updateDate(2019, 1, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's date callback and the picker's dismissal before search
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.searchAction).performClick();
        Intent search = shadowOf(more).getNextStartedActivity();
        // one letter is too short to search by
        assertNull(search.getStringExtra("title"));
        assertEquals("2019-02-01", search.getStringExtra("date"));

        d = search(more, R.id.textSearchSeries, "abc", R.id.catsSeries, 1);
        // Clear empties the text, resets the date label to "Any date" and moves the spinner back
        // to position 0 without closing the dialog.
        d.findViewById(R.id.searchClear).performClick();
        assertEquals("", ((TextView) d.findViewById(R.id.textSearchSeries)).getText().toString());
        assertEquals("Any date", ((TextView) d.findViewById(R.id.textSearchDateSeries)).getText().toString());
        assertEquals(0, ((Spinner) d.findViewById(R.id.catsSeries)).getSelectedItemPosition());
        // Close dismisses the dialog without starting a search.
        d.findViewById(R.id.searchClose).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
    }
}
