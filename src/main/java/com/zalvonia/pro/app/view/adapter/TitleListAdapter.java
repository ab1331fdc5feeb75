/*
 * Lists plain strings, one inflated row per title, and reports taps by adapter position. The row
 * layout's root must itself be a TextView, because onBindViewHolder casts itemView to set the
 * text.
 */
package com.zalvonia.pro.app.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvonia.pro.app.R;

import java.util.List;

/**
 * A list of titles (R.layout.item_list_title); a click reports the title's position.
 */
public class TitleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    private final List<String> titles;
    private final OnTitleClickListener listener;

    public TitleListAdapter(List<String> titles, OnTitleClickListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_title, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(titles.get(position));
        // Reads the position at tap time rather than the bound one, so it stays right after moves;
        // it can be RecyclerView.NO_POSITION (-1) while a removal is pending.
        holder.itemView.setOnClickListener(v -> listener.onTitleClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
