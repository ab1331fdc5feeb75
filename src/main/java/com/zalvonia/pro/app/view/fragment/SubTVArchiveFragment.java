/*
 * Shows one channel's programmes that fall inside its archive window and plays a picked one from
 * the server's timeshift stream. newInstance stores the programme list in a field and the stream
 * id, channel name and archive duration in the arguments. onCreateView keeps the programmes whose
 * start lies between now minus the duration in days and now. It lists them through the inner
 * ProgrammeAdapter, whose rows call play. play builds the timeshift address from the login
 * preferences, the programme's start and length and the stream id, then opens the player with it.
 */
package com.zalvonia.pro.app.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.specs.ServerSpecs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The past programmes of one channel that are still in its archive (started within the last
 * "duration" days); a click plays the programme from the server's timeshift address.
 */
public class SubTVArchiveFragment extends Fragment {

    private static final String KEY_STREAM_ID = "stream_id";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    /**
     * The duration is stored as a string and parsed as a whole number of days.
     */
    private static final String KEY_DURATION = "duration";

    /**
     * Kept in a field rather than the arguments, as the programme class is not Parcelable.
     */
    private ArrayList<XMLTVProgrammePojo> programmes = new ArrayList<>();

    public static SubTVArchiveFragment newInstance(ArrayList<XMLTVProgrammePojo> programmes, int streamId,
                                                   String num, String channelName, String channelIcon,
                                                   String epgChannelId, String duration) {
        SubTVArchiveFragment fragment = new SubTVArchiveFragment();
        fragment.programmes = programmes;
        Bundle args = new Bundle();
        args.putInt(KEY_STREAM_ID, streamId);
        args.putString(KEY_CHANNEL_NAME, channelName);
        args.putString(KEY_DURATION, duration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_tv_archive, container, false);
        ((TextView) view.findViewById(R.id.tv_channel_name)).setText(getArguments().getString(KEY_CHANNEL_NAME));
        long now = System.currentTimeMillis();
        // With a duration of "3" the window starts 3 × 86,400,000 = 259,200,000 ms before now; the
        // string must parse as a long.
        long from = now - TimeUnit.DAYS.toMillis(Long.parseLong(getArguments().getString(KEY_DURATION)));
        final List<XMLTVProgrammePojo> archived = new ArrayList<>();
        for (XMLTVProgrammePojo programme : programmes) {
            long start = Utils.epgTimeConverter(programme.getStart());
            // Both ends are inclusive, and a programme starting later than now is left out even
            // though it is in the list.
            if (start >= from && start <= now) {
                archived.add(programme);
            }
        }
        // Shown whenever no programme passes the window, including when the list given to
        // newInstance is empty.
        view.findViewById(R.id.tv_no_programme).setVisibility(archived.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.rv_programmes);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ProgrammeAdapter(archived));
        return view;
    }

    /**
     * The programme's archive address:
     * http://{server}:{port}/timeshift/{user}/{pass}/{minutes}/{yyyy-MM-dd:HH-mm}/{streamId}.ts
     */
    private void play(XMLTVProgrammePojo programme) {
        long start = Utils.epgTimeConverter(programme.getStart());
        // The length in whole minutes, rounded down: a start at 20:00 and a stop at 21:30 give 90.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Utils.epgTimeConverter(programme.getStop()) - start);
        // Server, port, username and password come from "loginPrefs"; a missing key becomes an
        // empty string in the URL.
        SharedPreferences loginPrefs = getContext().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        String streamId = String.valueOf(getArguments().getInt(KEY_STREAM_ID));
        // The start is formatted in the device's default time zone, with Locale.US keeping plain
        // ASCII digits; a 90-minute programme starting at 20:00 gives a path ending in "/90/",
        // then the date with ":20-00", then "/" and the stream id with ".ts".
        String url = "http://" + loginPrefs.getString("serverUrl", "") + ":" + loginPrefs.getString("serverPort", "")
                + "/timeshift/" + loginPrefs.getString("username", "") + "/" + loginPrefs.getString("password", "")
                + "/" + minutes + "/" + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(start)
                + "/" + streamId + ".ts";
        // No "what" extra: the player's live branch needs the category list it skips for a single URL.
        Intent intent = new Intent(getContext(), ActivityPlayer.class);
        // The full address travels as "singleUrl", with the stream id alongside it.
        intent.putExtra("singleUrl", url);
        intent.putExtra(ServerSpecs.KEY_CONTENT_STREAM_ID, streamId);
        startActivity(intent);
    }

    /**
     * An inner, non-static class, so each row's click can call the fragment's play.
     */
    private class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ViewHolder> {
        private final List<XMLTVProgrammePojo> items;
        /**
         * One formatter per adapter, reused across binds; the pattern gives weekday, day and
         * month, two spaces, then the 24-hour time.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM  HH:mm", Locale.getDefault());

        ProgrammeAdapter(List<XMLTVProgrammePojo> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_tv_archive, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final XMLTVProgrammePojo programme = items.get(position);
            // The start goes through the same epgTimeConverter as the filter and play, so the
            // shown time matches the played one.
            holder.time.setText(dateFormat.format(Utils.epgTimeConverter(programme.getStart())));
            holder.title.setText(programme.getTitle());
            holder.itemView.setOnClickListener(view -> play(programme));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView time;
            final TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.tv_programme_time);
                title = itemView.findViewById(R.id.tv_programme_title);
            }
        }
    }
}
