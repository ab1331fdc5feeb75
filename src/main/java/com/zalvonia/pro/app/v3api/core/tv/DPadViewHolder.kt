/*
 * Reports D-pad down presses on a RecyclerView item to an optional listener, passing the holder's
 * current adapter position; init installs the key listener on the item view.
 */
package com.zalvonia.pro.app.v3api.core.tv

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View

/**
 * Holder per DPAD listener
 * */
open class DPadViewHolder(view: View, private val dPadListener: DPadListener?) : RecyclerView.ViewHolder(view) {

    interface DPadListener {
        fun onDPadDown(position : Int)
    }

    init {
        addDPadListener(view)
    }

    fun addDPadListener(view: View) {
        view.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    dPadListener?.onDPadDown(position)
                    Log.d(javaClass.simpleName, "onDPadDown")
                }
            }
            // Returning false leaves the key unconsumed, so normal focus movement still runs after
            // the callback.
            false
        }
    }
}
