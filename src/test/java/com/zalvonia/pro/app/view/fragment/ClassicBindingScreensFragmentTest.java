/*
 * Robolectric tests for ParentalControlLiveCatFragment hosted in a bare FragmentActivity. The
 * first test imports categories from a panel server, locks one by clicking its row and pausing the
 * host. It then reads the password status rows and the locking category list back through
 * LiveStreamDBHandler, and checks that a new fragment shows that row activated. The second test
 * checks the empty view when nothing was imported.
 */
package com.zalvonia.pro.app.view.fragment;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.model.database.PasswordStatusDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicBindingScreensFragmentTest {

    private static ParentalControlLiveCatFragment show(ActivityController<FragmentActivity> host) {
        ParentalControlLiveCatFragment fragment = new ParentalControlLiveCatFragment();
        // commitNow runs the transaction at once, so the fragment's views exist on return. The
        // explicit measure and layout at 800×1200 make the list create view holders; without them,
        // row would get null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.myRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 800, 1200);
        return fragment;
    }

    private static TextView row(ParentalControlLiveCatFragment fragment, int position) {
        // Each row's item view is itself a TextView, and the position must have been laid out by
        // show.
        return (TextView) fragment.myRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aClickedCategoryIsLockedWhenTheScreenPausesAndOnlyRealCategoriesGetLockRows() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        // Only the import is needed, so the server stops before the screen is built.
        server.stop();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ParentalControlLiveCatFragment fragment = show(host);
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        assertEquals(3, fragment.myRecyclerView.getAdapter().getItemCount());
        assertEquals("Music", row(fragment, 1).getText().toString());
        row(fragment, 1).performClick();
        // Runs the work the click posted to the main looper, so it is done before the pause.
        shadowOf(Looper.getMainLooper()).idle();
        host.pause();

        LiveStreamDBHandler db = new LiveStreamDBHandler(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        for (PasswordStatusDBModel lock : db.getAllPasswordStatus()) {
            rows.add(lock.getPasswordStatusCategoryId() + "=" + lock.getPasswordStatus());
        }
        // Natural ordering makes the check independent of the order the database returns rows in.
        // Category 2, the clicked Music row, ends with status 1 and the others with 0.
        rows.sort(null);
        assertEquals("[1=0, 2=1, 3=0]", rows.toString());
        List<String> shown = new ArrayList<>();
        for (LiveStreamCategoryIdDBModel category : db.getLockingChannelsCategories(true)) {
            shown.add(category.getLiveStreamCategoryID());
        }
        // When asked with true, the list leaves out the locked category 2 and starts with
        // all_channels and fav.
        assertEquals("[all_channels, fav, 1, 3]", shown.toString());

        host.resume();
        // The lock is read back: a fresh fragment marks row 1 as activated.
        assertTrue(row(show(host), 1).isActivated());
    }

    @Test
    public void withoutCategoriesTheEmptyViewShows() {
        // No import runs in this test, so the fragment finds no categories.
        ParentalControlLiveCatFragment fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals(View.GONE, fragment.pbLoader.getVisibility());
    }
}
