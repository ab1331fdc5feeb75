/*
 * Builds a three-column grid of one category's live channels from the local database and plays a
 * tapped channel. onCreateView binds the views, creates the database handler and reads the "live"
 * streams of the category id found in the arguments. It passes them to createAdapter, a
 * package-private hook that subclasses override to filter the rows or change the adapter. The
 * empty message follows the item count of whatever adapter the hook returns. Taps come back
 * through OnTVChannelListener.
 */
package com.zalvonia.pro.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.adapters.AdapterTVChannelsGrid;
import com.zalvonia.pro.app.v3api.adapters.OnTVChannelListener;
import com.zalvonia.pro.app.v3api.specs.ServerSpecs;

import java.util.ArrayList;

/**
 * The live channels of the category in the "category_id" argument, as a grid; a click plays the
 * channel.
 */
public class LiveStreamsFragment extends Fragment implements OnTVChannelListener {

    /**
     * Package-private so subclasses such as TVArchiveFragment can put the category id into their
     * own arguments.
     */
    static final String KEY_CATEGORY_ID = "category_id";

    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @BindView(R.id.pb_loader)
    ProgressBar pbLoader;
    @BindView(R.id.tv_no_record_found)
    TextView tvNoRecordFound;
    @BindView(R.id.tv_noStream)
    TextView tvNoStream;

    LiveStreamDBHandler liveStreamDBHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_streams, container, false);
        ButterKnife.bind(this, view);
        // Must be set before createAdapter runs, because createAdapter hands this handler to the
        // grid adapter.
        liveStreamDBHandler = new LiveStreamDBHandler(getContext());
        // Needs arguments holding this key; without any arguments getArguments() returns null.
        String categoryId = getArguments().getString(KEY_CATEGORY_ID);
        RecyclerView.Adapter adapter = createAdapter(liveStreamDBHandler.getAllLiveStreasWithCategoryId(categoryId, "live"), categoryId);
        myRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        myRecyclerView.setAdapter(adapter);
        pbLoader.setVisibility(View.GONE);
        // Counts the adapter's rows, not the raw query, so an override that filters gets the
        // message when its filter leaves nothing.
        tvNoRecordFound.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    RecyclerView.Adapter createAdapter(ArrayList<LiveStreamsDBModel> channels, String categoryId) {
        AdapterTVChannelsGrid adapter = new AdapterTVChannelsGrid(getContext(), this, liveStreamDBHandler);
        adapter.setData(channels, categoryId);
        return adapter;
    }

    @Override
    public void onTvChannelClick(LiveStreamsDBModel channel) {
        // The player gets the live content type, the channel's stream id and the video format
        // taken from the app's settings.
        Intent intent = new Intent(getContext(), ActivityPlayer.class);
        intent.putExtra(ServerSpecs.KEY_CONTENT_TYPE, ServerSpecs.WHAT_LIVE);
        intent.putExtra(ServerSpecs.KEY_CONTENT_STREAM_ID, channel.getStreamId());
        intent.putExtra(ServerSpecs.KEY_CONTENT_EXTENSION, ServerSpecs.INSTANCE.getVideoFormat(getContext()));
        startActivity(intent);
    }

    @Override
    public void onTvChannelClickAgain(LiveStreamsDBModel channel) {
    }
}
