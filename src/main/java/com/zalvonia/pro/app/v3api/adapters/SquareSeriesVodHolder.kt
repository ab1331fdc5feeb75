/*
 * Card holder shared by both adapters. Each bind attaches click, long-click, focus and hover
 * listeners to the card, then sets the card's starting scale by comparing its adapter position
 * with the adapter's selected index. Clicks and favourite changes go out through
 * OnSquareSeriesVodHolderListener with the position the holder has when the event fires. A long
 * click flips the favourite flag in vodDb for a LiveStreamsDBModel and in seriesDb for any other
 * item, so the handler that matches the item type must have been supplied. Focus and hover both go
 * through onHoveronFocus. It reports focus to the adapter and animates the card up or down. Events
 * on a holder without an adapter position are ignored.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.Toast

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.SeriesDBModel
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler

abstract class SquareSeriesVodHolder(view: View, private val onSquareSeriesVodHolderListener: OnSquareSeriesVodHolderListener, private var vodDb: LiveStreamDBHandler? = null, private var seriesDb: SeriesStreamsDatabaseHandler? = null) : RecyclerView.ViewHolder(view) {

    private val cardCover = view.findViewById<CardView>(R.id.cardCover)
    /**
     * The !! makes construction fail at once when the inflated layout has no R.id.cover view.
     */
    val cover: ImageView = view.findViewById<ImageView>(R.id.cover)!!

    /**
     * Each rebind replaces all four listeners. They hold the item given to this bind, but they
     * read the position only when an event fires, because insertions and removals can shift it
     * after binding.
     */
    open fun bind(context: Context, any: Any, selected: Int) {
        cardCover.setOnClickListener {
            adapterPositionOrNull()?.let {
                onSquareSeriesVodHolderListener.onSquareClick(it, any)
                // Moving focus to the clicked card runs the focus listener, which reports the card
                // as selected and scales it up if it was not already focused.
                cardCover.requestFocus()
            }
        }

        cardCover.setOnLongClickListener {
            adapterPositionOrNull()?.let { position ->
                // Toggle the favourite state; wasFavourite keeps the previous state when the update
                // succeeded
                var wasFavourite: Boolean? = null
                if (any is LiveStreamsDBModel) {
                    // vodDb!! throws NullPointerException if the holder was built without a
                    // LiveStreamDBHandler, as SquareSeriesHolder is.
                    val favourite = vodDb!!.isFab(any.idAuto)
                    if (vodDb!!.setFab(any.idAuto, !favourite))
                        wasFavourite = favourite
                } else {
                    val serie = (any as SeriesDBModel)
                    val favourite = seriesDb!!.isFab(serie.idAuto)
                    if (seriesDb!!.setFab(serie.idAuto, !favourite))
                        wasFavourite = favourite
                }

                // A null wasFavourite means the database update failed, so no listener is told and no
                // toast is shown. A true wasFavourite means the item was a favourite and has now been
                // removed.
                wasFavourite?.let {
                    val message = if (it) {
                        onSquareSeriesVodHolderListener.onSquareDeleted(position, any)
                        "Deleted from favourites"
                    } else {
                        onSquareSeriesVodHolderListener.onSquareAdded(position, any)
                        "Added to favourites"
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }

                cardCover.requestFocus()
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        cardCover.setOnFocusChangeListener { _, hasFocus ->
            onHoveronFocus(hasFocus)
        }

        cardCover.setOnHoverListener { _, event ->
            when {
                // Pointer hover gets the same enlarge and shrink as focus; any other hover action
                // returns false and is left unhandled.
                event.action == MotionEvent.ACTION_HOVER_ENTER -> {
                    onHoveronFocus(true)
                    true
                }
                event.action == MotionEvent.ACTION_HOVER_EXIT -> {
                    onHoveronFocus(false)
                    true
                }
                else -> false
            }
        }

        // For example, with selected 3, the holder at position 3 is drawn at 1.25 and the others
        // at 1. A holder with no position is always drawn at normal size.
        adapterPositionOrNull()?.let {
            if (it == selected)
                setSelected(cardCover)
            else
                setUnselected(cardCover)
        } ?: setUnselected(cardCover)
    }

    /**
     * On NO_POSITION nothing is reported and nothing animates.
     */
    private fun onHoveronFocus(hasFocus: Boolean) = adapterPositionOrNull()?.let {
        if (hasFocus) {
            onSquareSeriesVodHolderListener.onSquareFocus(it)
            animateUp(cardCover)
        } else
            animateDown(cardCover)
    }

    private fun adapterPositionOrNull(): Int? {
        val adapterPosition = adapterPosition
        return if (adapterPosition == RecyclerView.NO_POSITION)
            null
        else
            adapterPosition
    }

    private fun setSelected(view: View) {
        view.scaleX = MAX_SCALE
        view.scaleY = MAX_SCALE
    }

    private fun setUnselected(view: View) {
        view.scaleX = 1f
        view.scaleY = 1f
    }

    private fun animateUp(view: View) {
        // The animation alone scales the card, whatever scale a bind as selected left.
        setUnselected(view)
        // With the view's own scale still at 1.25, a 1.25 animation on top would show the card at
        // about 1.56. The pivot at half width and half height scales it around its centre, and
        // fillAfter keeps the last frame after the 250 ms run.
        ScaleAnimation(1f, MAX_SCALE, 1f, MAX_SCALE, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = SCALE_DURATION
            interpolator = DecelerateInterpolator()
            fillAfter = true
        }.also { view.startAnimation(it) }
    }

    private fun animateDown(view: View) {
        // Resetting first keeps the shrink starting from a drawn size of 1.25, not 1.25 on top of
        // an existing 1.25.
        setUnselected(view)
        ScaleAnimation(MAX_SCALE, 1f, MAX_SCALE, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = SCALE_DURATION
            interpolator = DecelerateInterpolator()
            fillAfter = true
        }.also { view.startAnimation(it) }
    }

    /**
     * Both concrete adapters implement this and forward each call to their own listener with
     * selectedCat.
     */
    interface OnSquareSeriesVodHolderListener {
        fun onSquareClick(position: Int, any: Any)
        fun onSquareAdded(position: Int, any: Any)
        fun onSquareDeleted(position: Int, any: Any)
        fun onSquareFocus(position: Int)
    }

    companion object {
        /**
         * Scale of a focused or selected card, 25 % larger than its resting size of 1.
         */
        const val MAX_SCALE = 1.25f
        const val MAX_ELEVATION = 8f
        const val SCALE_DURATION = 250L
    }
}
