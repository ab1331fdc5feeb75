/*
 * Shows live-stream categories as a list in which one row can be the selected category and one row
 * can be asked to take focus on its next bind. Clicking an unselected row sets selected, notifies
 * the listener and focuses the name. The selected setter rebinds the old and new rows so their
 * activated state redraws.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel

class TVCatsAdapter(
    private val context: Context,
    val list: ArrayList<LiveStreamCategoryIdDBModel>,
    private val listener: OnTVCategoryListener,
    private val limit: Boolean = false
) : RecyclerView.Adapter<TVCatsAdapter.ViewHolder>() {

    /**
     * Only reflects the most recent focus change reported by any row's name view, true or false.
     */
    var someViewFocused = false

    private var requestedFocus = -1
    /**
     * The notifyItemChanged rebind reaches that row's bind, which focuses it and clears the
     * request.
     */
    fun requestFocusAt(position: Int) {
        requestedFocus = position
        notifyItemChanged(position)
    }

    /**
     * -1 means no selection; setting it rebinds the previous row (if any) and the new one.
     */
    var selected = -1
        set(value) {
            val oldSelected = field
            field = value
            if (oldSelected != -1) notifyItemChanged(oldSelected)
            notifyItemChanged(field)
        }

    fun isFirstSelected(): Boolean {
        // Also true when nothing is selected (-1).
        return selected <= 0
    }

    fun isLastSelected(): Boolean {
        // With an empty list and no selection both sides are -1, so this returns true.
        return selected == list.size - 1
    }

    fun getChannelCategory(position: Int): LiveStreamCategoryIdDBModel {
        return list.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            if (limit) R.layout.v3_layout_item_channel_category_limit
            else R.layout.v3_layout_item_channel_category, parent, false
        )

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channelCategory = getChannelCategory(position)
        holder.bind(channelCategory)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.contentName)

        fun bind(category: LiveStreamCategoryIdDBModel) {
            name.text = category.liveStreamCategoryName
            name.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // Clicking the row that is already selected does nothing.
                    if (pos != selected) {
                        selected = pos
                        listener.onCategoryClick(pos, category)
                        name.requestFocus()
                    }
                }
            }

            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                name.isActivated = pos == selected
            } else {
                name.isActivated = false
            }

            name.setOnFocusChangeListener { _, hasFocus ->
                someViewFocused = hasFocus
            }

            // Consumes the one-shot request so later rebinds do not take focus again.
            if (requestedFocus == pos) {
                requestedFocus = -1
                itemView.requestFocus()
            }
        }

    }
}
