/*
 * Scales a view up through AnimateFocus.animateScale when a pointer starts hovering over it and
 * back down when the pointer leaves. Every other hover action returns false, so that event is not
 * consumed.
 */
package com.zalvonia.pro.app.v3api.views

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.zalvonia.pro.app.v3api.tools.AnimateFocus

@SuppressLint("ClickableViewAccessibility")
internal object HoverScaleListener : View.OnHoverListener {
  override fun onHover(v: View, event: MotionEvent): Boolean {
    return when (event.action) {
      MotionEvent.ACTION_HOVER_ENTER -> {
        AnimateFocus.animateScale(v, true)
        true
      }
      MotionEvent.ACTION_HOVER_EXIT -> {
        AnimateFocus.animateScale(v, false)
        true
      }
      else -> false
    }
  }
}
