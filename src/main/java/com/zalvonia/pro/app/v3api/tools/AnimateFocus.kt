/*
 * Gives focus feedback to views. Each method takes a view and whether it now has focus, then sets
 * the matching look. Scale is animated, while colours switch at once. No state is kept between
 * calls, so calling with false restores the unfocused look.
 */
package com.zalvonia.pro.app.v3api.tools

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

object AnimateFocus {

    const val SCALE_LIMIT_DEFAULT = 1.50f

    /**
     * A focused view grows from normal size to limit, and an unfocused one shrinks back. With the
     * default 1.5, a focused view ends at 150 % after 250 ms of slowing motion.
     */
    fun animateScale(view: View, hasFocus: Boolean, limit: Float = SCALE_LIMIT_DEFAULT) {
        val scale =
            if (hasFocus)
                arrayOf(1f, limit)
            else
                arrayOf(limit, 1f)

        view.animate()
            .scaleXBy(scale[0])
            .scaleX(scale[1])
            .scaleYBy(scale[0])
            .scaleY(scale[1])
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    fun animateBlackColor(view: TextView, hasFocus: Boolean) {
        view.setTextColor(
            Color.parseColor(
                if (hasFocus)
                    "#ffffff"
                else
                    "#b3ffffff"
            )
        )
    }

    /**
     * When unfocused, the background becomes transparent, replacing any background set earlier.
     */
    fun animateHighlightLightColor(view: View, hasFocus: Boolean) {
        view.setBackgroundColor(
            if (hasFocus)
                Color.parseColor("#40ffffff")
            else
                ContextCompat.getColor(view.context, android.R.color.transparent)
        )
    }

    fun animateHighlightDarkColor(view: View, hasFocus: Boolean) {
        view.setBackgroundColor(
            if (hasFocus)
                Color.parseColor("#1a000000")
            else
                ContextCompat.getColor(view.context, android.R.color.transparent)
        )
    }

}
