/*
 * Lists the lockable live categories from the database and writes their lock flags back when the
 * fragment pauses. onCreateView loads the categories, trims the two leading ones and gives this
 * same list to AdapterCatsName. onPause then passes the list to updateChannelsLocking, so whatever
 * the adapter changes on its entries is what gets saved.
 */
package com.zalvonia.pro.app.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.adapters.parental.control.AdapterCatsName;

import java.util.ArrayList;

/**
 * The live categories with their lock; a click toggles a lock, and the locks are saved when the
 * fragment pauses.
 */
public class ParentalControlLiveCatFragment extends Fragment {

    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @BindView(R.id.pb_loader)
    ProgressBar pbLoader;

    private LiveStreamDBHandler liveStreamDBHandler;
    private ArrayList<LiveStreamCategoryIdDBModel> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_control_live_cat, container, false);
        ButterKnife.bind(this, view);
        liveStreamDBHandler = new LiveStreamDBHandler(getContext());
        categories = liveStreamDBHandler.getLockingChannelsCategories(false);
        // Drops the two leading entries (all channels, favourites), as ParentalControl does.
        if (categories.size() > 1) {
            categories.remove(0);
            categories.remove(0);
        }
        AdapterCatsName adapter = new AdapterCatsName();
        adapter.setCatsList(categories);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myRecyclerView.setAdapter(adapter);
        pbLoader.setVisibility(View.GONE);
        emptyView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onPause() {
        // Runs on every pause, so leaving the screen or sending the app to the background stores
        // the current locks; it relies on onCreateView having set both fields.
        liveStreamDBHandler.updateChannelsLocking(categories);
        super.onPause();
    }
}
