package com.zalvonia.pro.app.v3api.core.tv

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

/**
 * LinearLayout manager for TV that allow to avoid
 * lose focus from last or first item of list
 *
 * @param context  the context
 * @param orientation layout orientation
 * @param omitToDown if true, focus is not held on the last item when moving down
 */
class NoLoseFocusLinearLayoutManager(context: Context?, orientation: Int, val omitToDown: Boolean = false)
    : LinearLayoutManager(context, orientation, false) {

    @Override
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // Returning the focused view itself keeps focus on the edge item instead of letting the
        // search leave the list. omitToDown turns this off only for the downward direction.
        return if (!omitToDown && direction == View.FOCUS_DOWN) {
            //is the last item of recyclerview? return same view on focus
            if (getPosition(focused) >= itemCount - 1) {
                focused
            } else super.onInterceptFocusSearch(focused, direction)
        } else if (direction == View.FOCUS_UP) {
            //is the first item of recyclerview? return same view on focus
            if (getPosition(focused) == 0) {
                focused
            } else super.onInterceptFocusSearch(focused, direction)
        } else super.onInterceptFocusSearch(focused, direction)
    }
}
