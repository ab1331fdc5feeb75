/*
 * Shows either movies or series as a vertical stack of horizontal rows: row 0 holds the favourites
 * and each further row holds one category from the list returned by the matching database handler.
 * The intent extra picks the mode once in onCreate, and addContent builds every row from scratch,
 * both at start and again when a launched screen returns. Adapter callbacks open the item screen
 * with request 100, and a row's more text opens the more screen with request 200. Favourite adds
 * and deletes change the row-0 adapter in place, and setListLook hides that row while it is empty.
 * lastFocus and actionIndex carry the focus position across a rebuild.
 */
package com.zalvonia.pro.app.v3api.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.SeriesDBModel
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler
import com.zalvonia.pro.app.v3api.adapters.OnSerieListener
import com.zalvonia.pro.app.v3api.adapters.OnVodListener
import com.zalvonia.pro.app.v3api.adapters.SquareSeriesAdapter
import com.zalvonia.pro.app.v3api.adapters.SquareSeriesVodAdapter
import com.zalvonia.pro.app.v3api.adapters.SquareVODsAdapter
import com.zalvonia.pro.app.v3api.views.LogoView

/**
 * Implements both listener interfaces, but each instance only builds adapters of one kind, chosen
 * by which database handler addContent assigns.
 */
class VodSeriesListActivity : AppCompatActivity(), OnVodListener, OnSerieListener {

    /**
     * Mode read from the intent in onCreate, then reused by setListLook and by every rebuild in
     * onActivityResult.
     */
    private var action = 0

    companion object {
        const val KEY_ACTION = "action"
        const val ACTION_VOD = 0
        const val ACTION_SERIES = 1
    }

    private lateinit var logoView: LogoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v3_activity_vods_series_list)

        // A missing extra falls back to ACTION_VOD.
        action = intent.getIntExtra(KEY_ACTION, ACTION_VOD)
        addContent(action) // Create all content
        // The LogoView is created after the rows, and its onResume, onPause and onDestroy are
        // forwarded from this activity's lifecycle.
        logoView = LogoView(this@VodSeriesListActivity, true)
        setActivityFocusView()
    }

    override fun onResume() {
        super.onResume()
        logoView.onResume()
        // Null on the first resume, so nothing is focused until an item or more screen has been
        // opened.
        lastFocus?.requestFocus() // Set focus from the last viewed
    }

    override fun onDestroy() {
        logoView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        logoView.onPause()
        super.onPause()
    }

    override fun onVodClick(position: Int, selectedCat: Int, vod: LiveStreamsDBModel) {
        this.selectedCat = selectedCat
        // A negative index comes from the favourites row (-2 for movies), so the real row index is
        // found by matching the movie's category id against the same category list addContent
        // used. For example, a match at the third category gives selectedCat 2. If no category
        // matches, the negative value is kept.
        if (selectedCat < 0) {
            // Get real category position
            val vodCats = liveStreamDBHandler!!.getLockingVODCategories(true)
            for (i in vodCats.indices) {
                val cat = vodCats[i]
                if (cat.liveStreamCategoryID == vod.categoryId) {
                    this.selectedCat = i
                    break
                }
            }
        }
        startItemActivity(vod, vod.idAuto, position)
    }

    override fun onVodAdded(position: Int, selectedCat: Int, vod: LiveStreamsDBModel) {
        val adapter = adapterFavVod()
        // Adds only while the favourites row shows fewer than 10 tiles. setListLook then reveals
        // the row if this was its first tile.
        if (adapter.itemCount < 10) {
            adapter.addVod(vod)
            setListLook()
        }
    }

    override fun onVodDeleted(position: Int, selectedCat: Int, vod: LiveStreamsDBModel) {
        // setListLook runs afterwards so the row is hidden once its last tile is gone.
        adapterFavVod().deleteIfPossible(vod)
        setListLook()
    }

    override fun onSerieClick(position: Int, selectedCat: Int, serie: SeriesDBModel) {
        // No lookup here: the series intent built below does not send selectedCat.
        this.selectedCat = selectedCat
        startItemActivity(serie, serie.idAuto, position)
    }

    override fun onSerieAdded(position: Int, selectedCat: Int, serie: SeriesDBModel) {
        val adapter = adapterFavSeries()
        if (adapter.itemCount < 10) {
            adapter.addSeries(serie)
            setListLook()
        }
    }

    override fun onSerieDeleted(position: Int, selectedCat: Int, serie: SeriesDBModel) {
        adapterFavSeries().deleteIfPossible(serie)
        setListLook()
    }

    /**
     * The id and position of the item last opened. actionIndex is used again after a rebuild to
     * focus the tile at the same place.
     */
    private var actionUniqueId = -1
    private var actionIndex = -1
    private fun startItemActivity(value: Any, uniqueId: Int, position: Int) {
        actionUniqueId = uniqueId
        actionIndex = position
        // Saved before leaving so onResume, or the rebuild in addContent, can put focus back.
        lastFocus = currentFocus
        if (value is LiveStreamsDBModel) {
            val intent = Intent(this, SeriesItemActivity::class.java)
            intent.putExtra("uniqueId", uniqueId)
            intent.putExtra("what", "vod")
            intent.putExtra("seriesId", value.streamId)
            intent.putExtra("selectedCatSeason", selectedCat)
            // Request 100 rebuilds the rows on return only if the item screen asks for a refresh.
            startActivityForResult(intent, 100)
        } else if (value is SeriesDBModel) {
            val intent = Intent(this, SeriesItemActivity::class.java)
            intent.putExtra("uniqueId", uniqueId)
            intent.putExtra("what", "anyList")
            // Series send their series id as a string, while movies send streamId.
            intent.putExtra("seriesId", value.getseriesID().toString())
            startActivityForResult(intent, 100)
        }
    }

    private fun showMore(selectedCat: Int, action: Int, categoryId: String) {
        lastFocus = currentFocus
        val intent = Intent(this, VodSeriesMoreActivity::class.java)
        intent.putExtra("action", action)
        intent.putExtra("selectedCat", selectedCat)
        intent.putExtra("categoryId", categoryId)
        // Request 200 always rebuilds the rows on return.
        startActivityForResult(intent, 200)
    }

    @SuppressLint("InflateParams")
    private fun addContent(action: Int) {
        // Clearing first keeps the rebuilt favourites row at child 0 when this runs again after a
        // result. The row holding lastFocus is noted first, to find its place in the new rows.
        val rows = findViewById<LinearLayout>(R.id.containerList)
        // Walks up from lastFocus until it reaches the view whose parent is the container, then
        // takes that view's index. For example, a tile inside the RecyclerView of the fourth row
        // gives 3. A null lastFocus, or one outside the container, gives -1.
        val focusRow = generateSequence(lastFocus) { it.parent as? View }.firstOrNull { it.parent == rows }?.let { rows.indexOfChild(it) } ?: -1
        findViewById<LinearLayout>(R.id.containerList).removeAllViews()

        // A new handler is created on each call. Only the handler for the current mode is ever
        // assigned, and the branch below relies on the other one staying null.
        val list = if (action == ACTION_VOD) {
            liveStreamDBHandler = LiveStreamDBHandler(this)
            liveStreamDBHandler!!.getLockingVODCategories(true)
        } else {
            seriesStreamsDatabaseHandler = SeriesStreamsDatabaseHandler(this)
            seriesStreamsDatabaseHandler!!.getLockingSeriesCategories(true)
        }
        // Row 0 holds the favourites, the rest one category each
        for (i in 0 until list.size+1) {
            // -1 for the favourites row, otherwise the index into list for this row's category.
            val actualIndex = i-1
            val adapter: SquareSeriesVodAdapter = if (liveStreamDBHandler == null) {
                if (i == 0) {
                    //series favourites
                    SquareSeriesAdapter(this, seriesStreamsDatabaseHandler!!.allFavSeries, this, seriesStreamsDatabaseHandler!!,
                            selectedCat = -1)
                } else {
                    //series category
                    SquareSeriesAdapter(this, seriesStreamsDatabaseHandler!!.getAllSeriesStreamsWithCategoryId(list[actualIndex].liveStreamCategoryID), this, seriesStreamsDatabaseHandler!!,
                            selectedCat = actualIndex)
                }
            } else {
                // The movie favourites pass -2 and the series favourites pass -1. Both are
                // negative, which onVodClick treats as "look up the real category".
                if (i == 0) {
                    //vod favourites
                    SquareVODsAdapter(this, liveStreamDBHandler!!.allFavVod, this, liveStreamDBHandler!!,
                            selectedCat = -2)
                } else {
                    //vod category
                    SquareVODsAdapter(this, liveStreamDBHandler!!.getAllLiveStreasWithCategoryId(list[actualIndex].liveStreamCategoryID, "movie"), this, liveStreamDBHandler!!,
                            selectedCat = actualIndex)
                }
            }
            //add contents
            val view = LayoutInflater.from(this).inflate(R.layout.v3_layout_category_list, null)
            if (i == 0) {
                view.findViewById<TextView>(R.id.title).text = "Favourites"
            } else {
                view.findViewById<TextView>(R.id.title).text = list[actualIndex].liveStreamCategoryName
            }
            view.findViewById<RecyclerView>(R.id.categoryContentList).setHasFixedSize(true)
            view.findViewById<RecyclerView>(R.id.categoryContentList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            view.findViewById<RecyclerView>(R.id.categoryContentList).adapter = adapter
            // Read back by the more listeners as selectedCat: -1 for favourites, otherwise the
            // category index.
            view.tag = actualIndex
            // The favourites row never takes this branch, so its more text is always wired.
            if (adapter.itemCount < 10 && i != 0) {
                //a category list with fewer than 10 items gets no "more" action
                view.findViewById<TextView>(R.id.categoryMoreAction).visibility = View.INVISIBLE
                if (adapter.itemCount == 0) {
                    // Empty rows are hidden but still added, so child index i always matches this
                    // loop. favView and the focus lookup depend on that.
                    view.visibility = View.GONE
                }
            } else {
                if (liveStreamDBHandler == null) {
                    if (i == 0) { //Series favourites list
                        view.findViewById<TextView>(R.id.categoryMoreAction).setOnClickListener {
                            // A fixed key is sent as the categoryId instead of a real category id.
                            showMore((view.tag as Int), ACTION_SERIES, "contentFavSeries")
                        }
                    } else { //Series categories > 9 items
                        view.findViewById<TextView>(R.id.categoryMoreAction).setOnClickListener {
                            showMore((view.tag as Int), ACTION_SERIES, list[actualIndex].liveStreamCategoryID)
                        }
                    }
                } else {
                    if (i == 0) {  //Vod favourites list
                        view.findViewById<TextView>(R.id.categoryMoreAction).setOnClickListener {
                            showMore((view.tag as Int), ACTION_VOD, "contentFavVod")
                        }
                    } else { //Vod categories > 9 items
                        view.findViewById<TextView>(R.id.categoryMoreAction).setOnClickListener {
                            showMore((view.tag as Int), ACTION_VOD, list[actualIndex].liveStreamCategoryID)
                        }
                    }
                }
            }
            findViewById<LinearLayout>(R.id.containerList).addView(view)
        }

        // Hides the favourites row if it came out empty.
        setListLook()

        // lastFocus went with the old rows: it becomes the same row's "more" text, or the tile at
        // the same place once the new row is laid out.
        val newRow = rows.getChildAt(focusRow) ?: return
        if (lastFocus?.id == R.id.categoryMoreAction)
            lastFocus = newRow.findViewById(R.id.categoryMoreAction)
        else
            newRow.findViewById<RecyclerView>(R.id.categoryContentList).let { list ->
                list.post { lastFocus = list.layoutManager?.findViewByPosition(actionIndex)?.apply { requestFocus() } }
            }
    }

    private var selectedCat = 0
    private var lastFocus: View? = null
    private var liveStreamDBHandler: LiveStreamDBHandler? = null
    private var seriesStreamsDatabaseHandler: SeriesStreamsDatabaseHandler? = null

    private fun setActivityFocusView() {
        // Down, left and right from the container stay on the container, and up goes to the back
        // button.
        findViewById<LinearLayout>(R.id.containerList).nextFocusUpId = R.id.btnAuxBack
        findViewById<LinearLayout>(R.id.containerList).nextFocusDownId = R.id.containerList
        findViewById<LinearLayout>(R.id.containerList).nextFocusLeftId = R.id.containerList
        findViewById<LinearLayout>(R.id.containerList).nextFocusRightId = R.id.containerList
        // The back and settings buttons point at themselves on their outer edges, so focus cannot
        // leave the top bar sideways or upward.
        findViewById<ImageButton>(R.id.btnAuxBack).nextFocusLeftId = R.id.btnAuxBack
        findViewById<ImageButton>(R.id.btnAuxBack).nextFocusUpId = R.id.btnAuxBack
        findViewById<ImageButton>(R.id.btnAuxBack).nextFocusRightId = R.id.btnSettings
        findViewById<ImageButton>(R.id.btnSettings).nextFocusRightId = R.id.btnSettings
        findViewById<ImageButton>(R.id.btnSettings).nextFocusUpId = R.id.btnSettings
        findViewById<ImageButton>(R.id.btnSettings).nextFocusLeftId = R.id.btnAuxBack
        findViewById<ImageButton>(R.id.btnSettings).nextFocusLeftId = R.id.btnAuxBack
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 100 rebuilds the rows only when the result asks for a refresh, while request 200
        // always rebuilds them.
        if (requestCode == 100 || requestCode == 200) {
            if (requestCode == 100) {
                // A missing result intent or a missing extra means no rebuild.
                if (data != null && data.getBooleanExtra("refreshIsNeeded", false)) {
                    addContent(action)
                }
            } else addContent(action)
        }
    }


    //############################ FAV OPERATION
    private fun favMoreButton(): TextView {
        return favView().findViewById(R.id.categoryMoreAction)
    }

    private fun favView(): View {
        // Child 0 is the favourites row because addContent clears the container before adding it
        // first. These helpers only work after addContent has run.
        return findViewById<LinearLayout>(R.id.containerList).getChildAt(0)
    }

    private fun favList(): RecyclerView {
        return favView().findViewById(R.id.categoryContentList)
    }

    private fun adapterFavVod(): SquareVODsAdapter {
        // The cast only succeeds in movie mode, so callers must match the mode.
        return favList().adapter as SquareVODsAdapter
    }

    private fun adapterFavSeries(): SquareSeriesAdapter {
        return favList().adapter as SquareSeriesAdapter
    }

    private fun setListLook() {
        // Any action other than the two modes counts as 0, which hides the favourites row.
        val count = when (action) {
            ACTION_VOD -> {
                adapterFavVod().itemCount
            }
            ACTION_SERIES -> {
                adapterFavSeries().itemCount
            }
            else -> 0
        }
        if (count > 0) {
            favView().visibility = View.VISIBLE
            // Once the favourites row has any tile, its more text is shown, even with fewer than
            // 10 items.
            favMoreButton().visibility = View.VISIBLE
        } else {
            favView().visibility = View.GONE
        }
    }
}
