/*
 * Turns raw key or touch events on a view into click and long-click callbacks. setOnTouchListener
 * uses the key path on TV and the touch path otherwise. In both paths a press starts a 1500 ms
 * timer, and if the timer finishes it sends the long click and sets a flag so the following
 * release skips the click. Each call gets its own timer and flag, while isTV keeps only the result
 * of the latest call.
 */
package com.zalvonia.pro.app.v3api.core

import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.zalvonia.pro.app.v3api.core.tv.TVRecyclerViewManager

class TouchClass {

    interface OnTouchClassListener {
        fun onClick()
        fun onLongClick()
    }

    var isTV: Boolean = false

    fun setOnTouchListener(view: View, onTouchClassListener: OnTouchClassListener) {

        isTV = !TVRecyclerViewManager.isNotTV(view.context)

        // Shared by the timer and the listener lambda, and reset on every press.
        var longClickSent = false
        val timer: CountDownTimer =
            object : CountDownTimer(DEFAULT_LONG_CLICK_DELAY, DEFAULT_LONG_CLICK_DELAY) {
                override fun onFinish() {
                    Log.d(this::class.java.simpleName, "onLongClick")
                    longClickSent = true
                    onTouchClassListener.onLongClick()
                }

                override fun onTick(millisUntilFinished: Long) {

                }
            }

        if (this.isTV) {
            view.setOnKeyListener { _, _, event ->
                // A held key repeats its down event; the repeats leave the pending long click running.
                if (event.repeatCount > 0) return@setOnKeyListener false
                // Any other non-repeat key event before the release, such as a different key,
                // stops the pending long click.
                timer.cancel()
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    Log.d(this::class.java.simpleName, "ActionDown/DPad-Center")
                    longClickSent = false
                    timer.start()
                } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    timer.cancel()
                    if (!longClickSent) {
                        Log.d(this::class.java.simpleName, "onClick")
                        onTouchClassListener.onClick()
                    }
                }
                // Returning false leaves the event to the view's normal handling.
                false
            }
        } else {
            var lastX = 0f
            var lastY = 0f
            view.setOnTouchListener { _, event ->
                timer.cancel()
                // Every event first cancels the timer, including ACTION_MOVE, so movement before
                // the release stops a pending long click.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    longClickSent = false
                    timer.start()
                    // The release compares exact floats, so a down at (100.0, 200.0) followed by
                    // an up at (100.5, 200.0) gives no click.
                    lastX = event.rawX
                    lastY = event.rawY
                } else if (event.action == MotionEvent.ACTION_UP) {
                    timer.cancel()
                    // a click only counts when the finger did not move
                    if (!longClickSent && lastX == event.rawX && lastY == event.rawY) {
                        Log.d(this::class.java.simpleName, "onClick")
                        onTouchClassListener.onClick()
                    }
                }
                false
            }
        }
    }

    companion object {
        const val DEFAULT_LONG_CLICK_DELAY: Long = 1500
    }

}
