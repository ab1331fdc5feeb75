/*
 * Lists live stream categories, each with a lock toggle. Assigning catsList redraws every row. A
 * tap flips isLocked on that category object and redraws only its row with the "{" payload, and
 * bind shows the state as the activated flag plus a locked or unlocked icon after the text.
 */
package com.zalvonia.pro.app.v3api.adapters.parental.control

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel

class AdapterCatsName : RecyclerView.Adapter<AdapterCatsName.ViewHolder>() {
    var catsList: MutableList<LiveStreamCategoryIdDBModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context).inflate(
                    R.layout.v3_item_parental_control_cat_name,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return catsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * The base call already runs a full bind; the "{" payload sent after a toggle binds the row
     * once more.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.getOrNull(0) == "{")
            holder.bind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout's root must itself be a TextView, or this cast throws.
         */
        private val ttName: TextView = itemView as TextView

        init {
            ttName.setOnClickListener {
                // The position is read at tap time, so a recycled holder changes the row it shows
                // now, and a tap on a row being removed is dropped.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    catsList[it].isLocked = !catsList[it].isLocked
                    notifyItemChanged(it,"{")
                }
            }
        }

        fun bind(position: Int) {
            catsList[position].also {
                ttName.isActivated = it.isLocked
                ttName.text = it.liveStreamCategoryName
                ttName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (it.isLocked)
                        R.drawable.v3_ic_locked
                    else
                        R.drawable.v3_ic_unlocked,
                    0
                )
            }
        }
    }
}
