/*
 * Binds the header bar views under containerLogo in the given activity and wires their click,
 * focus and hover handlers. Constructor flags hide the live container or the settings and search
 * area. setSearcher, useRefresh and applyViewsOnTV later show or hide single buttons. The host
 * activity should forward onResume, onPause and onDestroy so that a background thread refreshes
 * the time and date text once a second while the activity is resumed.
 */
package com.zalvonia.pro.app.v3api.views

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentManager
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v3api.activities.SearchResultActivity
import com.zalvonia.pro.app.v3api.dialogs.OnSearchDialogListener
import com.zalvonia.pro.app.v3api.dialogs.SearchDialog
import com.zalvonia.pro.app.v3api.tools.AnimateFocus
import com.zalvonia.pro.app.v3api.tools.Time
import com.zalvonia.pro.app.view.activity.ImportStreamsActivity
import com.zalvonia.pro.app.view.activity.SettingsActivity

/**
 * tv false hides containerLive. timeSettingsSearch false hides containerSettings and also skips
 * the search, settings and focus-link wiring below.
 */
class LogoView(private val activity: Activity, tv: Boolean = false, timeSettingsSearch: Boolean = true) {
  /**
   * Lookups run at construction, so the activity's layout must already be set. Every other view is
   * searched only inside containerLogo.
   */
  private val containerLogo: RelativeLayout = activity.findViewById(R.id.containerLogo)
  private val containerLive: LinearLayout = containerLogo.findViewById(R.id.containerLive)
  private val containerSettings: LinearLayout = containerLogo.findViewById(R.id.containerSettings)
  private val imgViewLogo: ImageView = containerLogo.findViewById(R.id.imageLogo)
  private val fabBack: ImageButton = containerLogo.findViewById(R.id.btnAuxBack)
  private val fieldSearch: EditText = containerLogo.findViewById(R.id.fieldSearch)
  private val btnSettings: ImageButton = containerLogo.findViewById(R.id.btnSettings)
  private val textTime: TextView = containerLogo.findViewById(R.id.textTime)
  private val textDate: TextView = containerLogo.findViewById(R.id.textDate)
  private val textViewTitle: TextView = containerLogo.findViewById(R.id.title)
  private val btnSearch: ImageButton = containerLogo.findViewById(R.id.btnSearch)
  private val btnReload: ImageButton = containerLogo.findViewById(R.id.btnRefresh)

  /**
   * The clock ticker started by onResume; null while no ticker is held.
   */
  private var thread: Thread? = null

  var onLogoViewListener: OnLogoViewListener? = null

  /**
   * Passed to SearchDialog on each search click; stays 0 until setSearcher is called.
   */
  private var searcher: Int = 0

  /**
   * Stays null until setSearcher is called; while it is null, the search button opens no dialog.
   */
  private var fm: FragmentManager? = null

  init {
    // A set listener replaces the default back behaviour instead of running alongside it.
    fabBack.setOnClickListener {
      if (onLogoViewListener == null)
        activity.onBackPressed()
      else
        onLogoViewListener?.onLogoBackClick()
    }
    if (!tv)
      containerLive.visibility = View.GONE
    if (!timeSettingsSearch)
      containerSettings.visibility = View.GONE
    else {
      fieldSearch.setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search(activity)
          true
        } else false
      }
      // Index 2 of compoundDrawables is the right-hand drawable. An ACTION_UP whose x in the field
      // is within that drawable's width of the field's right edge counts as a tap on it.
      fieldSearch.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP)
          // For example, with a field 400 px wide and a 48 px drawable, an ACTION_UP at x ≥ 352
          // starts a search.
          if (event.x >= fieldSearch.width - fieldSearch.compoundDrawables[2].bounds.width()) {
            search(activity)
            return@setOnTouchListener true
          }
        false
      }
      btnSettings.visibility = View.VISIBLE
      btnSettings.setOnClickListener {
        val myIntent = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(myIntent)
      }
      // These links steer D-pad focus from back to settings and from reload to settings.
      fabBack.nextFocusRightId = R.id.btnSettings
      btnReload.nextFocusLeftId = R.id.btnSettings
      btnSearch.setOnClickListener(SearchClickListener())
    }
    // Each of the four buttons animates on both focus gain and focus loss and notifies the
    // listener in both cases.
    fabBack.setOnFocusChangeListener { v, hasFocus ->
      AnimateFocus.animateScale(v, hasFocus)
      onLogoViewListener?.onActionViewsFocus()
    }
    fabBack.setOnHoverListener(HoverScaleListener)
    btnSearch.setOnFocusChangeListener { v, hasFocus ->
      AnimateFocus.animateScale(v, hasFocus)
      onLogoViewListener?.onActionViewsFocus()
    }
    btnSearch.setOnHoverListener(HoverScaleListener)
    btnSettings.setOnFocusChangeListener { v, hasFocus ->
      AnimateFocus.animateScale(v, hasFocus)
      onLogoViewListener?.onActionViewsFocus()
    }
    btnSettings.setOnHoverListener(HoverScaleListener)
    btnReload.setOnFocusChangeListener { v, hasFocus ->
      AnimateFocus.animateScale(v, hasFocus)
      onLogoViewListener?.onActionViewsFocus()
    }
    btnReload.setOnHoverListener(HoverScaleListener)

    fabBack.visibility = View.GONE
    // Raises the logo above its RelativeLayout siblings so overlapping views do not cover it.
    imgViewLogo.bringToFront()
  }

  /**
   * Hides the settings and reload buttons; a later useRefresh call makes reload visible again.
   */
  fun applyViewsOnTV() {
    btnSettings.visibility = View.GONE
    btnReload.visibility = View.GONE
  }

  fun hide() {
    containerLogo.visibility = View.GONE
  }

  fun show() {
    containerLogo.visibility = View.VISIBLE
  }

  private inner class SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // A new dialog is built on each click with the current searcher. Its onSearch packs every
      // field, null ones included, as extras for SearchResultActivity.
      val dialog =
          SearchDialog.newInstance(searcher, object : OnSearchDialogListener {
            override fun onSearch(searcher: Int, mediaTitle: String?, catTitle: String?, director: String?, date: String?, rating: String?) {
              val myIntent = Intent(activity, SearchResultActivity::class.java)
              myIntent.putExtra("searcher", searcher)
              myIntent.putExtra("title", mediaTitle)
              myIntent.putExtra("catTitle", catTitle)
              myIntent.putExtra("director", director)
              myIntent.putExtra("date", date)
              myIntent.putExtra("rating", rating)
              activity.startActivity(myIntent)
            }
          })
      fm?.let { dialog.show(it, "searchDialog") }
    }
  }

  /**
   * This must run before the search button can open anything, and it also makes that button
   * visible.
   */
  fun setSearcher(searcher: Int, supFm: FragmentManager) {
    this.searcher = searcher
    this.fm = supFm
    btnSearch.visibility = View.VISIBLE
  }

  private fun search(activity: Activity) {

  }

  /**
   * The value is a string resource ID handed to setText, so it must name an existing string.
   * Setting it also shows the title view.
   */
  var title: Int = 0
    set(value) {
      textViewTitle.setText(value)
      textViewTitle.visibility = View.VISIBLE
      field = value
    }

  private fun updateTime() {
    textTime.text = Time.getTime()
    textDate.text = Time.getDate()
  }

  /**
   * Until this runs, the reload button stays hidden and has no click action.
   */
  fun useRefresh() {
    btnReload.setOnClickListener {
      val intent = Intent(activity, ImportStreamsActivity::class.java)
      intent.putExtra("justExit", false)
      intent.putExtra("doImportEpgToo", true)
      activity.startActivity(intent)
    }
    btnReload.visibility = View.VISIBLE
  }

  /**
   * The logo is raised last, so it ends up above the back button.
   */
  fun bringSettingsLogoToFront() {
    fabBack.bringToFront()
    imgViewLogo.bringToFront()
  }

  fun getActivity(): Activity = activity

  /**
   * Fills the text at once so it is current before the first tick. The field holds only the latest
   * thread, so calls should alternate with onPause.
   */
  fun onResume() {
    updateTime()
    thread =
        object : Thread() {
          override fun run() {
            try {
              // An interrupt during sleep throws and ends the loop; an interrupt between sleeps is
              // caught by this check.
              while (!isInterrupted) {
                sleep(1000)
                // Views may only be touched on the UI thread, so each update is posted there.
                activity.runOnUiThread { updateTime() }
              }
            } catch (e: InterruptedException) {
              // interrupted by onPause/onDestroy: stop updating
            }
          }
        }
    thread?.start()
  }

  /**
   * Does nothing when no thread is held; otherwise stops the ticker and drops the reference.
   */
  fun onPause() {
    thread?.interrupt()
    thread = null
  }

  fun onDestroy() {
    thread?.interrupt()
    thread = null
  }

  fun setContainerVisibility(visibility: Int) { // View.VISIBLE or View.GONE or View.INVISIBLE
    containerLogo.visibility = visibility
  }

  /**
   * onLogoBackClick replaces the activity's back handling. onActionViewsFocus fires on focus gain
   * and loss of the back, search, settings and reload buttons.
   */
  interface OnLogoViewListener {
    fun onLogoBackClick()
    fun onActionViewsFocus()
  }
}
