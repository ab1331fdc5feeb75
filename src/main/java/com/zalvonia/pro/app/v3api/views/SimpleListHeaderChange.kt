/*
 * Shows one title at a time from a list in a TextView and steps through it with left and right
 * arrow buttons, telling an optional listener each new index. An arrow click records which arrow
 * was pressed, then moves selectedIndex by one within the list's bounds, while selectHeader jumps
 * straight to an index.
 */
package com.zalvonia.pro.app.v3api.views

import android.widget.ImageButton
import android.widget.TextView

class SimpleListHeaderChange(val headerTitle: TextView, val leftArrow: ImageButton, val rightArrow: ImageButton) {

    var onSimpleListHeaderChangeListener : OnSimpleListHeaderChangeListener? = null

    private val titleView = headerTitle
    private val leftButton = leftArrow
    private val rightButton = rightArrow

    /**
     * Lets focusLastSelectedArrow give focus back to the arrow last clicked; no arrow gets focus
     * until one has been clicked.
     */
    private var lastArrowClicked = NO_LAST_ARROW

    // An empty list is stored as null
    var headersList : List<String>? = null
    set(value) {
        field = if (value != null && value.isEmpty())
            null
        else
            value
    }

    init {
        leftButton.setOnClickListener {
            lastArrowClicked = LAST_ARROW_LEFT
            set(false)
        }
        rightButton.setOnClickListener {
            lastArrowClicked = LAST_ARROW_RIGHT
            set()
        }
    }

    /**
     * With -1, a right click moves to index 0 and a left click does nothing.
     */
    var selectedIndex : Int = -1


    fun focusLastSelectedArrow(){
        if (lastArrowClicked == LAST_ARROW_LEFT)
            leftButton.requestFocus()
        else if (lastArrowClicked == LAST_ARROW_RIGHT)
            rightButton.requestFocus()
    }

    fun selectHeader(selectedIndex : Int){
        this.selectedIndex = selectedIndex
        // With no list, the title is cleared but the listener is still notified.
        titleView.text = headersList?.get(selectedIndex) ?: ""
        onSimpleListHeaderChangeListener?.onHeaderTitleChange(selectedIndex)
    }

    private fun set(toRight : Boolean = true, defaultHeadersList: List<String>? = headersList){
        defaultHeadersList?.apply{
            var change =false
            if (toRight){
                // With three headers, index 2 is the last, so a right click there changes nothing
                // and sends no callback.
                if (selectedIndex < size - 1){
                    selectedIndex++
                    change = true
                }
            }else{
                if (selectedIndex > 0) {
                    selectedIndex--
                    change = true
                }
            }
            if(change){
                titleView.text = get(selectedIndex)
                onSimpleListHeaderChangeListener?.onHeaderTitleChange(selectedIndex)
            }
        }
    }

    interface OnSimpleListHeaderChangeListener{
        fun onHeaderTitleChange(position: Int)
    }

    private companion object{
        const val NO_LAST_ARROW = 0
        const val LAST_ARROW_LEFT = 1
        const val LAST_ARROW_RIGHT = 2
    }
}
