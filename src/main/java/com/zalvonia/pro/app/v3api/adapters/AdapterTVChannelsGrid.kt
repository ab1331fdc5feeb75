/*
 * Backs a grid of live channels built from LiveStreamsDBModel rows, tracking one selected row and
 * an optional pending focus request. setData swaps in a new list and category id and redraws the
 * whole grid. Setting selected redraws only the old and new rows. Each bind marks its row
 * activated when it is selected and gives it focus when focus was requested. A click selects a
 * row, or fires the second-click callback if the row is already selected. A long click toggles the
 * channel's favourite flag in the database, and in the "fav" category it also drops the
 * unfavourited row.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler

class AdapterTVChannelsGrid(private val context: Context, internal val listener: OnTVChannelListener, internal val db: LiveStreamDBHandler): RecyclerView.Adapter<AdapterTVChannelsGrid.ViewHolder>() {

    /**
     * setData keeps the caller's ArrayList itself, so rows removed by the long-click handler also
     * disappear from the caller's list.
     */
    internal var list = ArrayList<LiveStreamsDBModel>()

    /**
     * Set only by setData and read on long click, so setData must run before any favourite toggle.
     */
    internal lateinit var catId: String

    var selected = -1
        set(value) {
            // Example: moving from 2 to 5 redraws rows 2 and 5, while moving from -1 redraws only
            // the new row.
            val oldSelected = field
            field = value
            if (oldSelected != -1)
                notifyItemChanged(oldSelected)
            notifyItemChanged(value)
        }

    /**
     * Returns null for any index outside 0 to size-1, such as the -1 no-selection value.
     */
    fun getChannelAt(selected: Int): LiveStreamsDBModel? {
        if (selected >= 0 && selected < list.size)
            return list[selected]
        return null
    }

    var requestFocus = -1

    /**
     * The row's view may not be bound yet, so the index is stored and the row is rebound; bind
     * then consumes the request.
     */
    fun requestFocus() {
        if (selected < 0 || selected >= list.size)
            return
        requestFocus = selected
        notifyItemChanged(selected)
    }

    fun setData(list: ArrayList<LiveStreamsDBModel>, catId: String) {
        this.catId = catId
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.v3_layout_channel_grid, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.channelImage)
        private val name: TextView = view.findViewById(R.id.contentName)

        fun bind(channel: LiveStreamsDBModel) {
            Glide.with(context)
                .load(channel.streamIcon)
                .apply(RequestOptions()
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo))
                .into(image)

            name.text = channel.name


            // onTvChannelClick fires on every click, after any selection change or second-click
            // callback, even when the position is unknown.
            view.setOnClickListener {
                val pos = this.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    if (pos == selected)
                        listener.onTvChannelClickAgain(channel)
                    else
                        selected = pos
                }
                listener.onTvChannelClick(channel)
            }

            view.setOnLongClickListener {
                val pos = this.adapterPosition
                if (pos == RecyclerView.NO_POSITION)
                    return@setOnLongClickListener true
                // Holds three values: whether the database call succeeded, the toast text, and the
                // new favourite flag (0 or 1), chosen from the channel's current state.
                val result = if (channel.isFab) arrayOf(db.removeChannelFromFavs(channel), "Deleted from favourites", 0)
                else arrayOf(db.addChannelToFavs(channel), "Added to favourites", 1)
                if (result[0] as Boolean) {
                    val item = list[pos]
                    item.setIsFab(result[2] as Int)
                    // In the favourites category an unfavourited row is removed at once and no
                    // toast is shown.
                    if (catId == "fav" && result[2] as Int == 0) {
                        list.removeAt(pos)
                        notifyItemRemoved(pos)
                        // The selection stays on its channel; removing it selects none.
                        if (pos < selected) selected-- else if (pos == selected) selected = -1
                        return@setOnLongClickListener true
                    }
                    Toast.makeText(view.context, result[1] as String, Toast.LENGTH_SHORT).show()
                }
                true
            }

            // The selected row is drawn activated. Consume the pending focus request only when this
            // holder is bound to that row.
            view.isActivated = adapterPosition != RecyclerView.NO_POSITION && adapterPosition == selected
            if (adapterPosition != RecyclerView.NO_POSITION && requestFocus != -1 && requestFocus == adapterPosition) {
                requestFocus = -1
                view.requestFocus()
            }
        }
    }
}
