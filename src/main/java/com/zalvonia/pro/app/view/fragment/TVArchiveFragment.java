/*
 * Reuses LiveStreamsFragment's screen but swaps in a TVArchiveAdapter fed only with the category's
 * archive-capable channels; taps go to the hosting activity.
 */
package com.zalvonia.pro.app.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zalvonia.pro.app.model.LiveStreamsDBModel;
import com.zalvonia.pro.app.view.adapter.TVArchiveAdapter;

import java.util.ArrayList;

/**
 * The category's channels that keep an archive (tv_archive "1"); a click goes to the activity's
 * OnTVArchiveAdapterListener. The views are bound through LiveStreamsFragment's binding.
 */
public class TVArchiveFragment extends LiveStreamsFragment {

    /**
     * Fills the parent's category key, which onCreateView reads.
     */
    public static TVArchiveFragment newInstance(String categoryId) {
        TVArchiveFragment fragment = new TVArchiveFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    RecyclerView.Adapter createAdapter(ArrayList<LiveStreamsDBModel> channels, String categoryId) {
        ArrayList<LiveStreamsDBModel> archived = new ArrayList<>();
        for (LiveStreamsDBModel channel : channels) {
            // Putting the constant first makes a null tv_archive value count as no archive.
            if ("1".equals(channel.getTvArchive())) {
                archived.add(channel);
            }
        }
        // The host activity must implement OnTVArchiveAdapterListener, or this cast throws
        // ClassCastException.
        return new TVArchiveAdapter(getContext(), archived, (TVArchiveAdapter.OnTVArchiveAdapterListener) getActivity());
    }
}
