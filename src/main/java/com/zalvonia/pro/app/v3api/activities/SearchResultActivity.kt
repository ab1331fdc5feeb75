/*
 * Shows the results of a search over the local series, live channel or VOD tables in a grid, and
 * opens the chosen item. onCreate reads the filter values from the launching intent and sets up
 * the grid. It then runs querySeries or queryChannelsOrVod, depending on the searcher value. Each
 * query builds an SQL where clause from the non-null filters, keeps the matched rows in a field
 * and hands icon and name pairs to setData, which fills the adapter or shows a no-results message.
 * When a tile is tapped, onSearch maps its index back to the stored row, finds the row's category
 * position and starts the item screen or the player.
 */
package com.zalvonia.pro.app.v3api.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.SeriesDBModel
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler
import com.zalvonia.pro.app.v3api.adapters.AdapterSearch
import com.zalvonia.pro.app.v3api.adapters.OnSearchObjectListener
import com.zalvonia.pro.app.v3api.adapters.SearchObject
import com.zalvonia.pro.app.v3api.dialogs.SearchDialog
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import com.zalvonia.pro.app.v3api.tools.Metrics
import com.zalvonia.pro.app.v3api.tools.Player
import com.zalvonia.pro.app.v3api.views.LogoView
import com.wang.avi.AVLoadingIndicatorView

class SearchResultActivity : AppCompatActivity(), OnSearchObjectListener {
    private var searcher: Int = 0 // 0 = vod, 1 =  channels,  2 = series
    /**
     * Created by queryChannelsOrVod (vodChannelDb) or querySeries (seriesDb) and reused by
     * onSearch, which dereferences them with !! and so relies on the query having run in onCreate.
     */
    private var vodChannelDb: LiveStreamDBHandler? = null
    private var seriesDb: SeriesStreamsDatabaseHandler? = null

    /**
     * Rows from the last query, in the same order as the adapter tiles, so onSearch can look up a
     * tapped index directly; null until the matching query has run.
     */
    private var listSeries : List<SeriesDBModel>? = null
    private var listChannelsVod : List<LiveStreamsDBModel>? = null

    /**
     * Search filters from the intent; a null value leaves that filter out of the where clause.
     */
    private var title: String? =  null
    private var catTitle: String? =  null
    private var director: String? =  null
    private var date: String? =  null
    private var rating: String? =  null

    /**
     * Intent extra keys that the launching code uses to pass the search type and the filters.
     */
    companion object {
        const val SEARCHER = "searcher"
        const val TITLE = "title"
        const val CAT_TITLE = "catTitle"
        const val DIRECTOR = "director"
        const val DATE = "date"
        const val RATING = "rating"
    }

    /**
     * Called with the adapter position of a tapped tile; both query methods build their tiles in
     * list order, so the same index selects the row in listSeries or listChannelsVod.
     */
    override fun onSearch(index: Int) {
        val selectedCatSeason: Int
        val anyItem: Any = when (searcher) {
            SearchDialog.SEARCH_SERIES -> {
                // Index of the row's category among the categories returned by
                // getLockingSeriesCategories(true); e.g. if the category ID matches the third
                // entry, position ends as 2.
                val lockedCatList = seriesDb!!.getLockingSeriesCategories(true)
                // position of the item's category; equals the list size when not found
                var position = 0
                for (cat in lockedCatList) {
                    if (cat.liveStreamCategoryID == listSeries!![index].categoryId)
                        break
                    position++
                }
                selectedCatSeason = position
                listSeries!![index]

            }
            else -> {
                // Channel and VOD rows are matched against their own category lists, with the same
                // not-found rule as the series loop.
                val lockedCatList = if (searcher == SearchDialog.SEARCH_CHANNEL)
                    vodChannelDb!!.getLockingChannelsCategories(true)
                else
                    vodChannelDb!!.getLockingVODCategories(true)

                var position = 0
                for (cat in lockedCatList) {
                    if (cat.liveStreamCategoryID == listChannelsVod!![index].categoryId)
                        break
                    position++
                }
                selectedCatSeason = position
                listChannelsVod!![index]
            }
        }
        // The 0 label covers the default searcher value that onCreate uses when the extra is
        // absent.
        when (searcher) {
            0, SearchDialog.SEARCH_VOD -> {
                val intent =  Intent(this, SeriesItemActivity::class.java)
                val vod: LiveStreamsDBModel = anyItem as LiveStreamsDBModel
                intent.putExtra("uniqueId", vod.idAuto)
                intent.putExtra("what", "vod")
                intent.putExtra("seriesId", vod.streamId)
                intent.putExtra("selectedCatSeason", selectedCatSeason)
                startActivityForResult(intent, 100)
            }
            // The series screen gets the series ID as a string and, unlike the other two branches,
            // no selectedCatSeason.
            SearchDialog.SEARCH_SERIES -> {
                val intent =  Intent(this, SeriesItemActivity::class.java)
                val series: SeriesDBModel = anyItem as SeriesDBModel
                intent.putExtra("uniqueId", series.idAuto)
                intent.putExtra("what", "anyList")
                intent.putExtra("seriesId", series.getseriesID().toString())
                startActivityForResult(intent, 100)
            }
            else -> {
                // The stream URL is built only to pass to Player.playedWithAnotherPlayer;
                // ActivityPlayer is started only when that returns false, with the stream ID,
                // format and category position.
                val mediaFormat = ServerSpecs.getVideoFormat(this)
                val channel: LiveStreamsDBModel = anyItem as LiveStreamsDBModel
                val contentUrl = ServerSpecs.getContentUrl(this, channel.streamId, "live", mediaFormat)
                if (!Player.playedWithAnotherPlayer(this, contentUrl)) {
                    val intent =  Intent(this, ActivityPlayer::class.java)
                    intent.putExtra("what","live")
                    intent.putExtra("contentUrl", channel.streamId)
                    intent.putExtra("contentFormat",mediaFormat)
                    intent.putExtra("selectedCatSeason", selectedCatSeason)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Shows the tiles, or the no-results message when the list is empty; in both cases the loading
     * indicator is hidden afterwards.
     */
    private fun setData(searchObjects: List<SearchObject>) {
        val adapterSearch = AdapterSearch(this, searchObjects)

        if (adapterSearch.itemCount > 0) {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterSearch
        } else
            onError()

        findViewById<AVLoadingIndicatorView>(R.id.playerProgress).visibility = View.GONE

    }

    /**
     * Names the searched type in the message, e.g. a channel search with no rows shows "No
     * channels found"; searcher values other than channel or series fall back to vod.
     */
    private fun onError() {
        val type = when (searcher) {
            SearchDialog.SEARCH_CHANNEL -> "channels"
            SearchDialog.SEARCH_SERIES -> "series"
            else -> "vod"
        }
        val errorMessage = "No $type found"
        findViewById<TextView>(R.id.errorView).text = errorMessage
        findViewById<TextView>(R.id.errorView).visibility = View.VISIBLE
    }

    // escapes single quotes so a value cannot break out of its SQL string literal
    private fun sqlEscape(value: String?): String? = value?.replace("'", "''")

    /**
     * Each condition ends in " and "; the last five characters are cut afterwards. E.g. title
     * "news" and catTitle "sport" give lower(name) like '%news%' and lower(category_name) like
     * '%sport%'.
     */
    private fun queryChannelsOrVod() {
        var whereClause = ""
        if (title != null)
            whereClause += "lower(name) like '%${sqlEscape(title)}%' and "
        if (catTitle != null)
            whereClause += "lower(category_name) like '%${sqlEscape(catTitle)}%' and "

        // Any searcher other than channel searches movie streams.
        val streamType = if (searcher == SearchDialog.SEARCH_CHANNEL) "live" else "movie"
        if (whereClause.isNotEmpty())
            whereClause = whereClause.substring(0, whereClause.length - 5)

        vodChannelDb = LiveStreamDBHandler(this)
        listChannelsVod = vodChannelDb!!.searchChannelsOrVod("", streamType, whereClause)
        val searchObjects: MutableList<SearchObject> = mutableListOf()
        listChannelsVod!!.forEach { searchObjects.add(SearchObject(it.streamIcon, it.name)) }
        setData(searchObjects)

    }

    /**
     * The series search uses the series table columns. The category filter becomes an exact
     * category ID match, using the first series category whose lowercased name equals catTitle. If
     * no category matches, that filter is dropped.
     */
    private fun querySeries() {
        var whereClause = ""

        if (title != null)
            whereClause += "lower(name_series_stream_v2) like '%${sqlEscape(title)}%' and "
        seriesDb = SeriesStreamsDatabaseHandler(this)
        if (catTitle != null) {
            for (it in seriesDb!!.getLockingSeriesCategories(true)) {
                if (it.liveStreamCategoryName.toLowerCase() == catTitle) {
                    whereClause += "lower(category_id_series_stream_v2) = '${it.liveStreamCategoryID}' and "
                    break
                }
            }
        }
        // Director is a substring match, while date and rating must match exactly.
        if (director != null)
            whereClause += "lower(director_series_stream_v2) like '%${sqlEscape(director)}%' and "
        if (date != null)
            whereClause += "lower(release_date_series_stream_v2) = '${sqlEscape(date)}' and "
        if (rating != null)
            whereClause += "rating_series_stream_v2 = '${sqlEscape(rating)}' and "

        // Removes the trailing " and " left by the last condition; with no filters the clause
        // stays empty.
        if (whereClause.isNotEmpty())
            whereClause = whereClause.substring(0, whereClause.length - 5)

        listSeries = seriesDb!!.searchSeries(whereClause)
        val searchObjects: MutableList<SearchObject> = mutableListOf()
        listSeries!!.forEach { searchObjects.add(SearchObject(it.getcover(), it.name)) }
        setData(searchObjects)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)

        // getStringExtra yields null for absent keys, so only the filters the caller set reach the
        // queries; a missing searcher defaults to 0.
        searcher = intent.getIntExtra(SEARCHER, 0)
        title = intent.getStringExtra(TITLE)
        catTitle = intent.getStringExtra(CAT_TITLE)
        director = intent.getStringExtra(DIRECTOR)
        date = intent.getStringExtra(DATE)
        rating = intent.getStringExtra(RATING)

        // The column count is computed by Metrics from the resources, the window manager and the
        // mediaContentWidth dimension.
        val desiredItemWidth = resources.getDimension(R.dimen.mediaContentWidth)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        val maxColumns = Metrics.getMaxColumns(this.resources, windowManager, desiredItemWidth)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =  GridLayoutManager(this, maxColumns)

        LogoView(this)

        // The query runs last, after the grid has its layout manager, and fills the grid directly
        // through setData.
        if (searcher == SearchDialog.SEARCH_SERIES)
            querySeries()
        else
            queryChannelsOrVod()

    }
}
