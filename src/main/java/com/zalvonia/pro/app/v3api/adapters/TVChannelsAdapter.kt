/*
 * Lists live channels for one category and tracks a selected row, a one-shot focus request and
 * favourite toggling through the database handler. setData must run before any long click, because
 * it sets catId; it also replaces the list and clears the selection. Clicks select a channel and
 * notify the listener, or report a repeat click. Focus gains go to onChannelListener. Long clicks
 * flip the favourite flag and, in the "fav" category, remove the row.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v3api.core.tv.DPadViewHolder

class TVChannelsAdapter(
    private val context: Context,
    private val listener: OnTVChannelListener,
    private val db: LiveStreamDBHandler,
    dPadListener: DPadViewHolder.DPadListener? = null
) : RecyclerView.Adapter<TVChannelsAdapter.ViewHolder>() {

    /**
     * Reading it before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var catId: String
    var onChannelListener: OnChannelListener? = null
    var dPadListener: DPadViewHolder.DPadListener? = dPadListener

    /**
     * Consumed by the next bind of that position; -1 means no request.
     */
    private var requestedFocusIndex = -1
    fun focusFirst() {
        focusAt(0)
    }

    fun focusAt(position: Int) {
        requestedFocusIndex = position
        notifyItemChanged(position)
    }

    private var list = ArrayList<LiveStreamsDBModel>()

    /**
     * A non-null list is kept by reference, so later outside changes to it show here; null clears
     * whichever list is currently held, which may be one a caller passed earlier.
     */
    fun setData(list: ArrayList<LiveStreamsDBModel>?, catId: String) {
        this@TVChannelsAdapter.catId = catId
        if (list == null) {
            this@TVChannelsAdapter.list.clear()
        } else {
            this@TVChannelsAdapter.list = list
        }
        // Old positions mean nothing in the new data, so the selection is cleared.
        selected = -1
        notifyDataSetChanged()
    }

    var selected = -1
        set(value) {
            val oldSelected = field
            field = value
            if (oldSelected != -1) notifyItemChanged(oldSelected)
            notifyItemChanged(field)
        }

    fun getTVChannel(position: Int): LiveStreamsDBModel {
        // An out-of-range position falls back to the first channel; for example, position 5 in a
        // 3-item list returns list[0]. An empty list still throws.
        if (position in 0 until list.size) {
            return list[position]
        }
        return list[0]
    }

    /**
     * A linear scan that returns the index of the first match, or null when no channel has that
     * streamId.
     */
    fun findPosition(streamId: String): Int? {
        val size = list.size
        for (i in 0 until size) {
            if (list[i].streamId == streamId) {
                return i
            }
        }
        return null
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.v3_layout_channel_name, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = list[position]
        holder.bind(channel)
    }

    interface OnChannelListener {
        fun onChannelFocus(channel: LiveStreamsDBModel)
    }

    inner class ViewHolder(view: View) : DPadViewHolder(view, dPadListener) {
        private val icon = view.findViewById<ImageView>(R.id.icon)
        private val name = view.findViewById<TextView>(R.id.contentName)
        private val bg = view.findViewById<RelativeLayout>(R.id.channelBg)
        fun bind(channel: LiveStreamsDBModel) {
            Glide.with(context)
                .load(channel.streamIcon)
                .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
                .into(icon)
            name.text = channel.name

            bg.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // A first click selects the row and calls onTvChannelClick; clicking the
                    // selected row again calls onTvChannelClickAgain instead.
                    if (pos != selected) {
                        selected = pos
                        listener.onTvChannelClick(channel)
                        bg.requestFocus()
                    } else listener.onTvChannelClickAgain(channel)
                }
            }
            bg.setOnLongClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // [db result, toast text, new favourite flag]
                    val res = if (channel.isFab) {
                        arrayOf<Any>(
                            db.removeChannelFromFavs(channel),
                            "Deleted from favourites",
                            0
                        )
                    } else {
                        arrayOf(db.addChannelToFavs(channel), "Added to favourites", 1)
                    }
                    // res[0] is the database call's Boolean result; when it is false nothing
                    // changes and no toast shows.
                    if (res[0] as Boolean) {
                        // Updates the cached model so the next long click toggles the other way.
                        list[pos].setIsFab(res[2] as Int)
                        if (catId == "fav") {
                            if ((res[2] as Int) == 0) {
                                // Only in the favourites category does an unfavourited channel
                                // leave the list, and no toast is shown in that case.
                                list.removeAt(pos)
                                notifyItemRemoved(pos)
                                // The selection stays on its channel; removing it selects none.
                                if (pos < selected) selected-- else if (pos == selected) selected = -1
                                return@setOnLongClickListener true
                            }
                        }
                        Toast.makeText(
                            bg.context, res[1] as String, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                true
            }
            // Runs on every bind, so a pending focusAt request is met when that row is rebound.
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                bg.isActivated = pos == selected
                if (pos == requestedFocusIndex) {
                    requestedFocusIndex = -1
                    bg.requestFocus()
                }
            } else bg.isActivated = false
            // Only gaining focus is reported; losing it is ignored.
            bg.setOnFocusChangeListener { view, focus ->
                if (focus) {
                    onChannelListener?.onChannelFocus(channel)
                }
            }
        }

    }
}
