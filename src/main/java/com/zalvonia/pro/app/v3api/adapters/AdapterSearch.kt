/*
 * Shows search results as a grid of cells, each with a SearchObject's icon and title. Icons load
 * through Glide and fall back to the app logo on error. A click passes the cell's adapter position
 * to the OnSearchObjectListener, and a focused cell scales up. The list is fixed at construction
 * and nothing here changes it.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v3api.tools.AnimateFocus

class AdapterSearch(
    private val onSearchObjectListener: OnSearchObjectListener,
    private val searchObjects: List<SearchObject>
) : RecyclerView.Adapter<AdapterSearch.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.v3_layout_channel_grid, parent, false))
    override fun getItemCount(): Int = searchObjects.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) { holder.bind(searchObjects[position]) }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val img: ImageView = view.findViewById(R.id.channelImage)
        private val name: TextView = view.findViewById(R.id.contentName)
        private var p: Int? = 0
        fun bind(so: SearchObject) {
            Glide.with(itemView.context)
                    .load(so.iconUrl)
                    .apply(RequestOptions().error(R.drawable.app_logo))
                    .into(img)

            name.text = so.title

            // Clicks report the current adapter position, not the bound object, so the listener
            // must index into the same list. Taps made while layout is pending are dropped.
            itemView.setOnClickListener{v: View ->
                positionOrNull()?.let {
                    onSearchObjectListener.onSearch(it)
                }
            }

            // A recycled view may still have the 1.2 scale from an earlier focused item, so each
            // bind resets it.
            itemView.scaleX = 1f; itemView.scaleY = 1f

            itemView.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
                positionOrNull()?.let {
                    AnimateFocus.animateScale(v,hasFocus,1.2f)
                }
            }
        }

        /**
         * adapterPosition is NO_POSITION while the item is removed or layout is pending, and
         * callers treat null as nothing to do.
         */
        internal fun positionOrNull(): Int? {
            return if (this.adapterPosition == RecyclerView.NO_POSITION) null else this.adapterPosition
        }
    }
}
