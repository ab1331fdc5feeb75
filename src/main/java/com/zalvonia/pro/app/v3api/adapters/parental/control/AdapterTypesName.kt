/*
 * Lists a fixed array of type names in which the last entry is handled apart: clicks and focus on
 * it go to onLastClick and onLastFocused, and on any other row to onTypeClick and onTypeFocused
 * with its index. The chosen row is held in selectedName, whose setter reports the click and
 * refreshes that row. The click handler then also refreshes the previously chosen row. bind writes
 * only the name.
 */
package com.zalvonia.pro.app.v3api.adapters.parental.control

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvonia.pro.app.R

class AdapterTypesName(private val listNames: Array<String>) :
    RecyclerView.Adapter<AdapterTypesName.ViewHolder>() {

    /**
     * -1 means nothing chosen yet. With four names, 3 reaches onLastClick and 1 reaches
     * onTypeClick(1).
     */
    var selectedName = -1
        set(value) {
            field = value
            if (value < itemCount - 1)
                onAdapterTypesNameListener?.onTypeClick(value)
            else
                onAdapterTypesNameListener?.onLastClick()
            notifyItemChanged(value)
        }
    var onAdapterTypesNameListener: OnAdapterTypesNameListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context).inflate(
                    R.layout.v3_item_parental_control_type_name,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return listNames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.getOrNull(0) == "{")
            holder.bind(position)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val ttName: TextView = view as TextView

        init {
            ttName.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { index ->
                    if (index == selectedName) {
                        ttName.requestFocus()
                        return@setOnClickListener
                    }
                    val lastSelectedValue = selectedName
                    // The setter reports the click to the listener.
                    selectedName = index
                    // Before the first pick there is no old row to refresh.
                    if (lastSelectedValue != -1) {
                        notifyItemChanged(lastSelectedValue, "{")
                    }
                    notifyItemChanged(selectedName, "{")
                }
                // Focus follows the tap, which can also fire the focus listener for this row.
                ttName.requestFocus()
            }

            ttName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { index ->
                    if (hasFocus) {
                        if (index < itemCount - 1)
                            onAdapterTypesNameListener?.onTypeFocused(index)
                        else
                            onAdapterTypesNameListener?.onLastFocused()
                    }
                }
            }
        }

        fun bind(position: Int) {
            ttName.text = listNames[position]
        }
    }

    interface OnAdapterTypesNameListener {
        fun onTypeClick(position: Int)
        fun onLastClick()
        fun onTypeFocused(position: Int)
        fun onLastFocused()
    }
}
