/*
 * Shows archive-capable channels as grid cells and hands a tapped channel's details back to a
 * listener. onCreateViewHolder inflates the channel grid cell and the ViewHolder caches its image
 * and name views. onBindViewHolder fills those views from the LiveStreamsDBModel at that position
 * and installs the click handler. The adapter keeps the caller's list itself, so getItemCount
 * follows that list, and any change to it needs a notify call before it shows.
 */
package com.zalvonia.pro.app.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;

import java.util.List;

/**
 * Channels with an archive; a click reports the channel to the listener.
 */
public class TVArchiveAdapter extends RecyclerView.Adapter<TVArchiveAdapter.ViewHolder> {

    /**
     * Receives the six channel fields a tap carries; the stream id arrives already parsed to an
     * int.
     */
    public interface OnTVArchiveAdapterListener {
        void onClick(String openedChannelId, int openedStreamId, String openedNum, String openedChannelName,
                     String openedChannelIcon, String openedChannelDuration);
    }

    private final Context context;
    private final List<LiveStreamsDBModel> channels;
    private final OnTVArchiveAdapterListener listener;

    public TVArchiveAdapter(Context context, List<LiveStreamsDBModel> channels, OnTVArchiveAdapterListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.v3_layout_channel_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click lambda captures this row's channel; a recycled holder gets a
        // new lambda on its next bind.
        final LiveStreamsDBModel channel = channels.get(position);
        // The app logo shows while the icon loads and also when loading fails.
        Glide.with(context)
                .load(channel.getStreamIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo))
                .into(holder.channelImage);
        holder.contentName.setText(channel.getName());
        // Integer.parseInt means getStreamId must hold a decimal integer by the time the cell is
        // tapped.
        holder.itemView.setOnClickListener(view -> listener.onClick(channel.getEpgChannelId(),
                Integer.parseInt(channel.getStreamId()), channel.getNum(), channel.getName(),
                channel.getStreamIcon(), channel.getTvArchiveDuration()));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView channelImage;
        final TextView contentName;

        ViewHolder(View itemView) {
            super(itemView);
            channelImage = itemView.findViewById(R.id.channelImage);
            contentName = itemView.findViewById(R.id.contentName);
        }
    }
}
