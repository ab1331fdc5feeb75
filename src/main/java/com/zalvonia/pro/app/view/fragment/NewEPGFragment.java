/*
 * Fills an EPG grid with one live category and shows the picked event's title, time and
 * description in the panel. onCreateView registers this fragment as the grid's click listener and
 * starts loadChannels. Its worker thread reads the category's streams and each stream's guide
 * entries from the database and turns them into EPGChannel rows. The rows return to the main
 * thread through epg.post, where showChannels hides the loader, hands them to the grid and
 * preselects the first channel's current event. After that the grid drives everything: event taps
 * refresh the panel and channel-name taps open the player.
 */
package com.zalvonia.pro.app.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;
import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.core.epg.EpgHandler;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;
import com.zalvonia.pro.app.v3api.specs.ServerSpecs;
import com.zalvonia.pro.app.view.utility.epg.EPG;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGChannel;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The guide of one live category: its channels and their events in the EPG view, the chosen event
 * in the panel above it. A tap on a channel name plays that channel.
 */
public class NewEPGFragment extends Fragment implements EPG.EPGClickListener {

    /**
     * Both keys are written by newInstance and read back in onCreateView and onChannelClicked.
     */
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY_POSITION = "category_position";

    @BindView(R.id.current_event_description)
    TextView currentEventDescription;
    @BindView(R.id.rl_newepg_fragment)
    ConstraintLayout epgFragment;
    @BindView(R.id.ll_epg_view)
    ConstraintLayout epgView;
    @BindView(R.id.pb_loader)
    AVLoadingIndicatorView pbLoader;
    @BindView(R.id.tv_no_record_found)
    TextView tvNoRecordFound;
    @BindView(R.id.tv_noStream)
    TextView tvNoStream;
    @BindView(R.id.current_event)
    TextView currentEvent;
    @BindView(R.id.current_event_time)
    TextView currentEventTime;
    /**
     * The custom guide grid; like the other bound views it is null until ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.epg)
    EPG epg;

    public interface OnNewEpgFragmentTabListener {
        void onTabSelected(int position, int comingPosition);
    }

    /**
     * categoryPosition is the category's index in the guide's list, which is the player's
     * category list without its first two entries.
     */
    public static NewEPGFragment newInstance(String categoryId, String epgGet, int categoryPosition,
                                             int comingPosition, int position) {
        NewEPGFragment fragment = new NewEPGFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putInt(KEY_CATEGORY_POSITION, categoryPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_epg, container, false);
        ButterKnife.bind(this, view);
        // Set before loading starts, so the listener is in place by the time rows appear.
        epg.setEPGClickListener(this);
        // Needs the arguments from newInstance; the worker gets the context and id as final values
        // instead of reading the arguments on its own thread.
        loadChannels(getContext().getApplicationContext(), getArguments().getString(KEY_CATEGORY_ID));
        return view;
    }

    /**
     * Reads the channels and their events on a background thread. The result is posted through
     * the EPG view, so it is dropped if the view is gone by then.
     */
    private void loadChannels(final Context context, final String categoryId) {
        // Stays visible until showChannels runs on the main thread.
        pbLoader.setVisibility(View.VISIBLE);
        new Thread(() -> {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            ArrayList<LiveStreamsDBModel> streams = liveStreamDBHandler.getAllLiveStreasWithCategoryId(categoryId, "live");
            final List<EPGChannel> channels = new ArrayList<>();
            for (int i = 0; i < streams.size(); i++) {
                LiveStreamsDBModel stream = streams.get(i);
                // The loop index becomes the channel's position, so positions follow the order the
                // query returned.
                EPGChannel channel = new EPGChannel(stream.getStreamIcon(), stream.getName(), i,
                        stream.getStreamId(), stream.getNum(), stream.getEpgChannelId());
                // When this yields null the channel keeps an empty event list and still gets a
                // row.
                List<EPGEvent> events = EpgHandler.getEPGEvents(liveStreamDBHandler.getEPG(stream.getEpgChannelId()));
                if (events != null) {
                    for (EPGEvent event : events) {
                        channel.addEvent(event);
                    }
                }
                channels.add(channel);
            }
            // Views may only be touched on the main thread, so the finished list is handed over
            // through the grid's message queue.
            epg.post(() -> showChannels(channels));
        }).start();
    }

    /**
     * Starts with the first channel's current event chosen, when it has one.
     */
    private void showChannels(List<EPGChannel> channels) {
        pbLoader.setVisibility(View.GONE);
        // With zero channels the grid is still given the empty list, which shrinks it to just the
        // time bar.
        tvNoRecordFound.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
        epg.setEPGData(channels);
        if (!channels.isEmpty()) {
            for (EPGEvent event : channels.get(0).getEvents()) {
                if (event.isCurrent()) {
                    // The grid marks selection by object identity, so the event passed must be the
                    // very instance held in the channel's list, as it is here.
                    epg.setSelectedEvent(event);
                    showEvent(event);
                    break;
                }
            }
        }
    }

    private void showEvent(EPGEvent event) {
        // The 12-hour setting picks "hh:mm a", so 21:05 shows as "09:05 PM" in an English locale;
        // otherwise "HH:mm" gives "21:05".
        boolean twelveHours = ConstantsSpecs.INSTANCE.getTimeFormat(getContext())
                .equals(ConstantsSpecs.VALUE_SETTING_TIME_FORMAT_12_H);
        SimpleDateFormat format = new SimpleDateFormat(twelveHours ? "hh:mm a" : "HH:mm", Locale.getDefault());
        currentEvent.setText(event.getTitle());
        currentEventTime.setText(format.format(event.getStart()) + " - " + format.format(event.getEnd()));
        currentEventDescription.setText(event.getDesc());
    }

    @Override
    public void onEventClicked(int channelPosition, int programPosition, EPGEvent epgEvent) {
        // The grid has already highlighted the event before calling this, so only the panel needs
        // updating.
        showEvent(epgEvent);
    }

    /**
     * The player lists getLockingChannelsCategories(true) with its two leading entries, hence the
     * + 2 on the guide's category index; it then finds the channel by its stream id.
     */
    @Override
    public void onChannelClicked(int position, EPGChannel epgChannel) {
        Intent intent = new Intent(getContext(), ActivityPlayer.class);
        intent.putExtra(ServerSpecs.KEY_CONTENT_TYPE, ServerSpecs.WHAT_LIVE);
        // The player looks the channel up by this stream id.
        intent.putExtra(ServerSpecs.KEY_CONTENT_STREAM_ID, epgChannel.getStreamID());
        intent.putExtra(ServerSpecs.KEY_CONTENT_EXTENSION, ServerSpecs.INSTANCE.getVideoFormat(getContext()));
        intent.putExtra(ConstantsSpecs.PLAYER_SELECTED_CAT_SEASON, getArguments().getInt(KEY_CATEGORY_POSITION) + 2);
        intent.putExtra(ActivityPlayer.IS_FROM_TV_GUIDE, true);
        startActivity(intent);
    }
}
