/*
 * Feeds a RecyclerView of player rows, each showing an image and a title, and tracks one selected
 * row and one pending focus request. Selection changes and focus requests are stored in fields and
 * take effect when the affected rows rebind through notifyItemChanged, where bind sets the
 * activated state and requests focus. Clicks report a new selection or a repeat selection to
 * OnPlayerContentListener. Long clicks toggle a channel's favourite state through
 * LiveStreamDBHandler, and in the "fav" category a removal also drops the row. setData must run
 * before any long click, because that handler reads catId, which only setData assigns.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v3api.core.tv.DPadViewHolder

/**
 * dPadListener is passed to each ViewHolder when it is created, so changing it later affects only
 * holders created afterwards.
 */
class PlayerContentAdapter(
        private val context: Context,
        private val onPlayerContentListener: OnPlayerContentListener,
        private val db: LiveStreamDBHandler,
        var dPadListener: DPadViewHolder.DPadListener? = null
): RecyclerView.Adapter<PlayerContentAdapter.ViewHolder>() {

    fun interface OnPlayerContentFocusListener {
        fun onPlayerContentFocus(content: PlayerContent)
    }

    fun interface OnRequestedFocusListener {
        fun onFocusRequested(position: Int)
    }

    /**
     * Called when a bound row's background gains focus while the row still has an adapter
     * position.
     */
    var onPlayerContentFocusListener: OnPlayerContentFocusListener? = null
    var onRequestedFocusListener: OnRequestedFocusListener? = null

    private lateinit var catId: String
    /**
     * Copied to every row's background on bind as its left D-pad target, so a new value reaches
     * only rows that rebind after the change.
     */
    var mNextFocusLeftId = R.id.exo_ffwd
    /**
     * NO_POSITION means nothing is selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * A one-shot request: the matching row clears it when it binds, so the focus jump happens
     * once.
     */
    private var requestFocusIndex = RecyclerView.NO_POSITION

    private var playerContentList = mutableListOf<PlayerContent>()

    /**
     * With no valid selection, focus falls back to the first row; for example, selectedPosition -1
     * rebinds row 0, which then takes focus.
     */
    fun requestFocus() {
        if (selectedPosition < 0 || selectedPosition >= playerContentList.size) {
            requestFocusIndex = 0
            notifyItemChanged(0)
        }else{
            requestFocusIndex = selectedPosition
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Focus moves when that row next binds.
     */
    fun setFocusAt(position: Int) {
        requestFocusIndex = position
        notifyItemChanged(position)
    }

    /**
     * The setter rebinds the previous row, if there was one, and the new row, so the activated
     * highlight moves between them.
     */
    var selected: Int
        get() = selectedPosition
        set(position) {
        val oldSelection = selectedPosition
        selectedPosition = position
        if (oldSelection != RecyclerView.NO_POSITION)
            notifyItemChanged(oldSelection)
        notifyItemChanged(position)
    }

    /**
     * Returns the first item when nothing valid is selected, and null only when the list is empty.
     */
    val currentPlayerContent : PlayerContent? get() {
        if (playerContentList.isEmpty())
            return null
        return if (selectedPosition < 0 || selectedPosition >= playerContentList.size)
            playerContentList[0]
        else
            playerContentList[selectedPosition]
    }

    fun getPlayerContent(position: Int): PlayerContent {
        return playerContentList[position]
    }

    /**
     * A linear scan that returns the first row with a matching streamId, or null when none
     * matches.
     */
    fun findPosition(streamId: String): Int? {
        for (i in 0 until playerContentList.size) {
            if (playerContentList[i].streamId == streamId)
                return i
        }
        return null
    }

    inner class ViewHolder(val view: View): DPadViewHolder(view, dPadListener) {
        private val bg: LinearLayout = view.findViewById(R.id.bg)
        private val image: ImageView = view.findViewById(R.id.channelImage)
        private val name: TextView = view.findViewById(R.id.contentName)

        fun bind(content: PlayerContent){
            // A null image hides the view as INVISIBLE, so the row keeps its layout space;
            // app_logo is shown while loading and on load failure.
            content.image?.let {
                image.visibility = View.VISIBLE
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.app_logo)
                requestOptions.error(R.drawable.app_logo)
                Glide.with(context)
                        .load(content.image)
                        .apply(requestOptions)
                        .into(image)
            } ?: run{
                image.visibility = View.INVISIBLE
            }
            name.text = content.title
            bg.setOnClickListener {
                // Clicking the row that is already selected reports a repeat; any other row
                // becomes the selection before the listener is told.
                currentPosition()?.let { position ->
                    if (position == selectedPosition){
                        onPlayerContentListener.onPlayerContentSelectedAgain()
                    }else {
                        selected = position
                        onPlayerContentListener.onPlayerContentSelected(position, content)
                    }
                }
            }
            // Long click toggles the channel's favourite state
            bg.setOnLongClickListener {
                // Only rows that carry a channel act on a long click, but rows without one still
                // consume the event through the trailing "?: true".
                currentPosition()?.takeIf { position ->
                    playerContentList[position].channel != null
                }?.let{ position ->
                    val channel = playerContentList[position].channel!!
                    val result: Boolean
                    val message: String
                    // Whether to add or remove depends on the channel's current isFab flag.
                    val adding = !channel.isFab
                    if (adding) {
                        result = db.addChannelToFavs(channel)
                        message = "Added to favourites"
                    } else {
                        result = db.removeChannelFromFavs(channel)
                        message = "Deleted from favourites"
                    }

                    // The local flag and the toast change only when the database call reports
                    // success.
                    if (result) {
                        channel.setIsFab(if (adding) 1 else 0)
                        if (catId == "fav") {
                            if (!adding) {
                                // For example, with row 3 selected, removing row 1 shifts the
                                // selection to row 2.
                                playerContentList.removeAt(position)
                                notifyItemRemoved(position)
                                // The selection stays on its row; removing it selects none.
                                if (position < selectedPosition) selected-- else if (position == selectedPosition) selected = RecyclerView.NO_POSITION
                                return@setOnLongClickListener true
                            }
                        }

                        Toast.makeText(bg.context, message, Toast.LENGTH_SHORT).show()
                    }
                    true
                } ?: true
            }
            // The focus callback is skipped for rows that are no longer attached to a position.
            bg.setOnFocusChangeListener { _, hasFocus ->
                if (currentPosition() != null && hasFocus){
                    onPlayerContentFocusListener?.onPlayerContentFocus(content)
                }
            }
            // A pending focus request matching this row is cleared and then applied here; the
            // selected row is drawn activated.
            adapterPosition.let { position ->
                if (position != RecyclerView.NO_POSITION){
                    if (position == requestFocusIndex) {
                        requestFocusIndex = RecyclerView.NO_POSITION
                        bg.isActivated = position == selectedPosition
                        bg.requestFocus()
                    } else {
                        bg.isActivated = position == selectedPosition
                    }
                } else {
                    bg.isActivated = false
                }
            }
            bg.nextFocusLeftId = mNextFocusLeftId
        }

        /**
         * Maps NO_POSITION to null so the click handlers ignore rows that are being removed or
         * recycled.
         */
        private fun currentPosition(): Int?{
            return adapterPosition.let{ position ->
                if (position == RecyclerView.NO_POSITION) null else position
            }
        }

    }

    /**
     * A non-null list becomes the adapter's storage directly rather than as a copy, so removals
     * made by the favourites handler also change the caller's list; a null list empties the
     * current list instead.
     */
    fun setData(list: List<PlayerContent>?, catId: String) {
        this.catId = catId
        list?.let {
            playerContentList =  list as MutableList<PlayerContent>
            // Clearing the selection here rebinds the previously selected row before the full
            // refresh.
            selected = RecyclerView.NO_POSITION
            notifyDataSetChanged()
        } ?: run {
            playerContentList.clear()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.v3_item_player_channel, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return playerContentList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(playerContentList[position])
    }

}
