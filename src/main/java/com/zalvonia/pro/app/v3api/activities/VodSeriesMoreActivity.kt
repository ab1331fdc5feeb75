/*
 * Shows a grid of movies or series, either for one category or for the user's favorites, based on
 * the intent extras. onCreate chooses one database handler and one adapter from categoryId and
 * action. Item clicks go through startItemActivity, which records the clicked position and the
 * focused view, then opens SeriesItemActivity for a result. When that result carries a refresh
 * flag and a non-empty action, the recorded item is removed from the favorites grid, and the flag
 * is handed back to the caller on back. LogoView follows the activity lifecycle callbacks.
 */
package com.zalvonia.pro.app.v3api.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.SeriesDBModel
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler
import com.zalvonia.pro.app.v3api.adapters.OnSerieListener
import com.zalvonia.pro.app.v3api.adapters.OnVodListener
import com.zalvonia.pro.app.v3api.adapters.SquareSeriesAdapter
import com.zalvonia.pro.app.v3api.adapters.SquareVODsAdapter
import com.zalvonia.pro.app.v3api.dialogs.SearchDialog
import com.zalvonia.pro.app.v3api.tools.Metrics
import com.zalvonia.pro.app.v3api.views.LogoView
import kotlinx.android.synthetic.main.v3_activity_vods_series_more.*

class VodSeriesMoreActivity : AppCompatActivity(),
    OnVodListener,
    OnSerieListener {

    // View that had focus when an item was opened; onResume requests focus on it again so D-pad
    // users land back on the same tile.
    private var lastFocus: View? = null
    // Category index sent to SeriesItemActivity for movies. It starts from KEY_SELECTED_CAT and,
    // in movie favorites, is replaced by the index of the clicked movie's category.
    private var selectedCat: Int = 0
    private var serieDb: SeriesStreamsDatabaseHandler? = null
    private lateinit var adapterSeries: SquareSeriesAdapter
    private var vodDb: LiveStreamDBHandler? = null
    private lateinit var adapterVod: SquareVODsAdapter
    private lateinit var categoryId: String
    private lateinit var logoView: LogoView
    private var action: Int = 0
    // Id and adapter position of the item last opened, both set in startItemActivity. actionIndex
    // is the position onActivityResult removes, and it stays -1 until an item is opened.
    private var actionUniqueId = -1
    private var actionIndex = -1
    // Once set to true it stays true for the life of this activity and is returned to the caller
    // in onBackPressed.
    private var refreshIsNeeded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v3_activity_vods_series_more)

        selectedCat = intent.getIntExtra(VodSeriesMoreActivity.KEY_SELECTED_CAT, 0)
        // Either a real category id or one of the sentinels contentFavVod and contentFavSeries,
        // which switch the screen to favorites.
        categoryId = intent.getStringExtra(VodSeriesMoreActivity.KEY_CATEGORY_ID)
        // action chooses movies versus series only when categoryId is not a favorites sentinel; it
        // also chooses the search mode below.
        action = intent.getIntExtra("action", 0)

        val widthSize: Float = resources.getDimension(R.dimen.mediaContentWidth)
        // The column count comes from the window size and the tile width dimension.
        val numColumns = Metrics.getMaxColumns(resources, windowManager, widthSize)
        list.layoutManager = GridLayoutManager(this, numColumns)

        // In favorites mode only the handler and lateinit adapter matching the sentinel are
        // created; the other adapter stays uninitialized, which is why the delete callbacks check
        // categoryId before touching an adapter.
        if (categoryId == "contentFavVod" || categoryId == "contentFavSeries") {
            if (categoryId == "contentFavVod")
                vodDb = LiveStreamDBHandler(this)
            else serieDb = SeriesStreamsDatabaseHandler(this)

            if (categoryId == "contentFavSeries") {
                val seriesList = serieDb!!.allFavSeries
                adapterSeries = SquareSeriesAdapter(
                    this,
                    seriesList,
                    this,
                    serieDb!!,
                    true,
                    false,
                    0
                )
                list.adapter = adapterSeries
            } else if (categoryId == "contentFavVod") {
                val vodsList = vodDb!!.allFavVod
                adapterVod = SquareVODsAdapter(this, vodsList, this, vodDb!!, true, false, 0)
                list.adapter = adapterVod
            }

        } else {
            if (action == VodSeriesListActivity.ACTION_VOD) {
                vodDb = LiveStreamDBHandler(this)
                // Only streams of type "movie" in this category are loaded.
                val vodStreams = vodDb!!.getAllLiveStreasWithCategoryId(categoryId, "movie")
                adapterVod = SquareVODsAdapter(this, vodStreams, this, vodDb!!, true, false, 0)
                list.adapter = adapterVod
            } else {
                serieDb = SeriesStreamsDatabaseHandler(this)
                val serieStreams = serieDb!!.getAllSeriesStreamsWithCategoryId(categoryId)
                adapterSeries = SquareSeriesAdapter(
                    this,
                    serieStreams,
                    this,
                    serieDb!!,
                    true,
                    false,
                    0
                )
                list.adapter = adapterSeries
            }
        }

        logoView = LogoView(this, false, true)
        // The search mode follows the same split.
        val searchMode = if (action == VodSeriesListActivity.ACTION_VOD) SearchDialog.SEARCH_VOD else SearchDialog.SEARCH_SERIES
        logoView.setSearcher(searchMode, supportFragmentManager)

        // Focus links are set after the list and buttons exist.
        setActivityFocusView()
    }

    override fun onResume() {
        super.onResume()
        logoView.onResume()
        // This is null on the first resume, before any item was opened.
        if (lastFocus != null)
            lastFocus!!.requestFocus()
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
        // idAuto serves as the unique id and the adapter position is kept for later removal.
        startItemActivity(vod, vod.idAuto, position)
    }

    override fun onVodDeleted(position: Int, selectedCat: Int, vod: LiveStreamsDBModel) {
        // Only the favorites grid drops the tile; in a normal category the tile stays.
        if (categoryId == "contentFavVod") {
            adapterVod.deleteVod(position)
        }
    }

    override fun onSerieClick(position: Int, selectedCat: Int, serie: SeriesDBModel) {
        startItemActivity(serie, serie.idAuto, position)
    }

    override fun onSerieDeleted(position: Int, selectedCat: Int, serie: SeriesDBModel) {
        if (categoryId == "contentFavSeries") {
            adapterSeries.deleteSeries(position)
        }
    }

    private fun startItemActivity(
        value: Any,
        uniqueId: Int,
        position: Int
    ) {
        actionUniqueId = uniqueId
        actionIndex = position
        lastFocus = currentFocus
        if (value is LiveStreamsDBModel) {
            if (categoryId == "contentFavVod") {
                // Finds the movie's category among the categories from
                // getLockingVODCategories(true). For example, if it matches the third entry,
                // selectedCat becomes 2; with no match, selectedCat keeps its earlier value.
                val vodCategories = vodDb!!.getLockingVODCategories(true)

                for (i in 0 until vodCategories.size)
                    if (vodCategories[i].liveStreamCategoryID == value.categoryId) {
                        selectedCat = i
                        break
                    }
            }
            // Keeps the index passed on non-negative.
            if (selectedCat < 0) selectedCat = 0
            val intent = Intent(this, SeriesItemActivity::class.java)
            intent.putExtra("what", "vod")
            intent.putExtra("uniqueId", uniqueId)
            intent.putExtra("seriesId", value.streamId)
            intent.putExtra("selectedCatSeason", selectedCat)
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(intent, 100)
        } else if (value is SeriesDBModel) {
            val intent = Intent(this, SeriesItemActivity::class.java)
            intent.putExtra("uniqueId", uniqueId)
            intent.putExtra("what", "anyList")
            // The series id is sent as a string, while movies send streamId as it is.
            intent.putExtra("seriesId", value.getseriesID().toString())
            startActivityForResult(intent, 100)
        }
    }

    // D-pad focus targets are given as raw view ids
    private fun setActivityFocusView() {
        // A direction that points at the view itself keeps focus from moving that way, so left and
        // up stay on the back button.
        btnAuxBack.nextFocusLeftId = R.id.btnAuxBack
        btnAuxBack.nextFocusUpId = R.id.btnAuxBack
        btnAuxBack.nextFocusDownId = R.id.list
        btnAuxBack.nextFocusRightId = R.id.btnSearch

        btnSearch.nextFocusRightId = R.id.btnSettings
        btnSearch.nextFocusLeftId = R.id.btnAuxBack

        btnSettings.nextFocusRightId = R.id.btnSettings
        btnSettings.nextFocusUpId = R.id.btnSettings
        btnSettings.nextFocusLeftId = R.id.btnAuxBack
        btnSettings.nextFocusDownId = R.id.list

        // Right, left and down point back at the list so focus stays inside the grid; only up
        // leaves it, to the back button.
        list.nextFocusUpId = R.id.btnAuxBack
        list.nextFocusRightId = R.id.list
        list.nextFocusLeftId = R.id.list
        list.nextFocusDownId = R.id.list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // A true value from an earlier result is never cleared by a later false one.
            if (!refreshIsNeeded) refreshIsNeeded = data.getBooleanExtra("refreshIsNeeded", false)
            val action = data.getStringExtra("action") ?: ""
            // Removal needs both the refresh flag, from this result or an earlier one, and a
            // non-empty action; a missing action becomes "" and skips removal.
            if (refreshIsNeeded && !action.isEmpty()) {
                if (categoryId == "contentFavSeries") {
                    adapterSeries.deleteSeries(actionIndex)
                    // An emptied favorites list closes the screen through onBackPressed, which
                    // reports refreshIsNeeded to the caller.
                    if (adapterSeries.itemCount == 0) onBackPressed()
                } else if (categoryId == "contentFavVod") {
                    adapterVod.deleteVod(actionIndex)
                    if (adapterVod.itemCount == 0) onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Returns RESULT_OK with the flag so the opener can reload; without it, back behaves as
        // normal and sets no result.
        if (refreshIsNeeded) {
            val intent = Intent()
            intent.putExtra("refreshIsNeeded", refreshIsNeeded)
            setResult(RESULT_OK, intent)
            finish()
        } else super.onBackPressed()
    }

    // Added-item events need no action on this screen.
    override fun onVodAdded(position: Int, selectedCat: Int, vod: LiveStreamsDBModel) {}
    override fun onSerieAdded(position: Int, selectedCat: Int, serie: SeriesDBModel) {}

    companion object {
        /**
         * Extra keys that callers use when starting this activity.
         */
        const val KEY_CATEGORY_ID = "categoryId"
        const val KEY_SELECTED_CAT = "selectedCat"
    }
}
