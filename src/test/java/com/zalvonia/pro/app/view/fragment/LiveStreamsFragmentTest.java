/*
 * Robolectric test of LiveStreamsFragment, which receives a category id in its arguments and is
 * shown in a bare FragmentActivity. It checks the channel count, the intent a channel click starts
 * and the no-record view for another category.
 */
package com.zalvonia.pro.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamsFragmentTest {

    private static View show(FragmentActivity host, String categoryId) {
        LiveStreamsFragment fragment = new LiveStreamsFragment();
        Bundle args = new Bundle();
        args.putString(LiveStreamsFragment.KEY_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        // replace swaps out any fragment shown before, so a second call leaves only the new one.
        // commitNow makes getView non-null on return.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void listsTheCategoryChannelsAndAClickPlaysOne() throws Exception {
        PanelServer server = TestPanel.startImported(false);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecyclerView channels = show(host, "1").findViewById(R.id.my_recycler_view);
            // Category "1" holds seven channels; the clicked one at position 1 carries content id
            // 102.
            assertEquals(7, channels.getAdapter().getItemCount());
            RecyclerView.ViewHolder holder = channels.getAdapter().createViewHolder(channels, 0);
            channels.getAdapter().bindViewHolder(holder, 1);
            holder.itemView.performClick();
            Intent play = shadowOf(host).getNextStartedActivity();
            assertEquals("live", play.getStringExtra("what"));
            assertEquals("102", play.getStringExtra("contentUrl"));
            assertEquals(View.VISIBLE, show(host, "3").findViewById(R.id.tv_no_record_found).getVisibility());
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            server.stop();
        }
    }
}
