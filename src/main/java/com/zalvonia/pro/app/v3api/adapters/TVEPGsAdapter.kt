/*
 * Shows a channel's programme guide as rows of start time, title and description, with one
 * selected row. setData swaps in the list, takes the selected index from Time.getEPGPosition (0
 * when that gives null) and starts focus there. Each ViewHolder draws the selected row activated
 * with an arrow, and a tap moves the selection through setArrow, which reports the event to
 * OnEPGListener and rebinds the old and new rows. Row focus changes go to OnEpgFocusListener and
 * are kept in currentEpgFocusPosition.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v3api.tools.Time
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent
import java.text.SimpleDateFormat
import java.util.Locale

class TVEPGsAdapter(private val context: Context, val onEPGListener: OnEPGListener) : RecyclerView.Adapter<TVEPGsAdapter.ViewHolder>() {
    /**
     * Set by setData and setArrow, and by a row's focus listener on any focus change, gained or
     * lost.
     */
    var currentEpgFocusPosition = 0
    /**
     * Adapter position of the row drawn with the arrow and the activated background.
     */
    var selected = 0
    var list: MutableList<EPGEvent> = ArrayList()
    private var timeFormat: String = Time.getUserEpgTimeFormat(context)
    var onEpgFocusListener: OnEpgFocusListener? = null

    fun setData(list: MutableList<EPGEvent>?) {
        // The position is computed from the incoming list before a null list is swapped for an
        // empty one.
        selected = Time.getEPGPosition(context, list) ?: 0
        if (list == null) {
            this.list = ArrayList()
        } else {
            this.list = list
        }
        currentEpgFocusPosition = selected
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.v3_layout_item_channel_epg, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    interface OnEpgFocusListener {
        fun onEpgFocus(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val hour: TextView = view.findViewById(R.id.hour)
        private val title: TextView = view.findViewById(R.id.title)
        private val desc: TextView = view.findViewById(R.id.desc)
        private val action: ImageButton = view.findViewById(R.id.action)
        val bg: LinearLayout = view.findViewById(R.id.epgBg)

        fun bind(epg: EPGEvent) {
            // timeFormat is read once when the adapter is built, so a later change to the user's
            // setting shows only in a new adapter.
            hour.text = SimpleDateFormat(timeFormat, Locale.getDefault()).format(epg.start)
            title.text = epg.title ?: ""
            desc.text = epg.desc ?: ""

            val titleParams = title.layoutParams as LinearLayout.LayoutParams
            val descParams = desc.layoutParams as LinearLayout.LayoutParams
            // An empty field gives its space to the other: title "News" with no description gets
            // weights 1 and 0; when both are empty the first branch wins and the description takes
            // the whole row.
            when {
                title.text.isEmpty() -> { // empty title
                    titleParams.weight = 0f
                    descParams.weight = 1f
                }
                desc.text.isEmpty() -> { // empty desc
                    titleParams.weight = 1f
                    descParams.weight = 0f
                }
                else -> { //not empty
                    titleParams.weight = 0.5f
                    descParams.weight = 0.5f
                }
            }

            // Resource 0 clears the arrow on rows that are not selected.
            action.setBackgroundResource(if (adapterPosition == selected) R.drawable.button_arrow_background else 0)
            bg.isActivated = if (adapterPosition != RecyclerView.NO_POSITION) {
                adapterPosition == selected
            } else {
                false
            }

            bg.setOnClickListener {
                // setArrow reports a click on another row; the selected row's is reported here.
                if (adapterPosition == selected) onEPGListener.onEPGClick(epg)
                setArrow(epg)
                // Taking focus lets the focus listener report this row.
                bg.requestFocus()
            }

            // The arrow only moves the selection, so on the already selected row it does nothing.
            action.setOnClickListener {
                setArrow(epg)
            }

            bg.setOnFocusChangeListener { _, _ ->
                validPosition()?.let { position ->
                    onEpgFocusListener?.onEpgFocus(position)
                    currentEpgFocusPosition = position
                }
            }
        }

        private fun validPosition(): Int? {
            val position = adapterPosition
            return if (position == RecyclerView.NO_POSITION) {
                null
            } else {
                position
            }
        }

        private fun setArrow(epg: EPGEvent) {
            val position = adapterPosition
            // A row that is already selected or no longer bound to a position is left alone, so a
            // repeat tap raises no second click here.
            if (position == RecyclerView.NO_POSITION || position == selected) return
            onEPGListener.onEPGClick(epg)
            val oldValue = selected
            selected = position
            currentEpgFocusPosition = selected
            // Both rows are rebound so the arrow and activated state move; an old value of -1 has
            // no row to refresh.
            notifyItemChanged(position)
            if (oldValue != -1)
                notifyItemChanged(oldValue)
        }
    }
}
