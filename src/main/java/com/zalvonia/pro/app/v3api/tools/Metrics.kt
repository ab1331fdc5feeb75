/*
 * Estimates how many grid columns fit across the screen.
 */
package com.zalvonia.pro.app.v3api.tools

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

object Metrics {

    fun getMaxColumns(resources: Resources, windowManager: WindowManager, columnMaxDp: Float): Int {
        val columns: Int
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The pixel width is divided by columnMaxDp as given: 1080 over 360 gives 3, and any
        // result under 1 becomes 1.
        columns = (displayMetrics.widthPixels / columnMaxDp).toInt()
        return if (columns >= 1) {
            columns
        } else 1

    }

}
