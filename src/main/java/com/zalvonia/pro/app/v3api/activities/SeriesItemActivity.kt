/*
 * Shows the detail screen for one series or one VOD movie. onCreate reads the content kind, id and
 * favourite key from the launching intent, then starts a SeriesInstance or VodInstance loader that
 * reports back through onSeriesResult or onVodResult. Those callbacks reveal the content, fill the
 * text, cover and rating views, and for a series bind its seasons and episodes to an expandable
 * list before wiring D-pad focus. The play actions build a content URL and hand it to another
 * player or to ActivityPlayer. Favourite toggles are written to one of two database handlers, and
 * onBackPressed reports a changed favourite state to the caller.
 */
package com.zalvonia.pro.app.v3api.activities

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler
import com.zalvonia.pro.app.v3api.adapters.SeasonsEpisodesAdapter
import com.zalvonia.pro.app.v3api.model.Episode
import com.zalvonia.pro.app.v3api.model.Movie
import com.zalvonia.pro.app.v3api.model.MovieData
import com.zalvonia.pro.app.v3api.model.Season
import com.zalvonia.pro.app.v3api.model.Series
import com.zalvonia.pro.app.v3api.model.SeriesInformation
import com.zalvonia.pro.app.v3api.model.SeriesInstance
import com.zalvonia.pro.app.v3api.model.VodInformation
import com.zalvonia.pro.app.v3api.model.VodInstance
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import com.zalvonia.pro.app.v3api.tools.AnimateFocus
import com.zalvonia.pro.app.v3api.tools.Player
import com.zalvonia.pro.app.v3api.views.LogoView
import com.wang.avi.AVLoadingIndicatorView

import java.util.HashMap

/**
 * Implements both loader listener interfaces, but onCreate constructs only the loader that matches
 * isSerie, with this activity as its listener.
 */
class SeriesItemActivity : AppCompatActivity(), SeriesInstance.OnSeriesLoaderTaskListener, VodInstance.OnVodLoaderTaskListener {
    private lateinit var movie: Movie
    private var movieData: MovieData? = null
    private lateinit var series: Series
    private lateinit var seriesInfo: SeriesInformation
    /**
     * Keyed by season number, not by list position; playEpisode looks up a season's episodes
     * through headers[group].seasonNumber.
     */
    private var episodes: HashMap<Int, List<Episode>> = HashMap()
    /**
     * Season list in display order; an expandable-list group position indexes straight into it.
     */
    private var headers: List<Season> = emptyList()
    private var seriesInstance: SeriesInstance? = null
    private var vodInstance: VodInstance? = null
    /**
     * True only when the "what" extra equals "anyList"; set in onCreate before a loader is chosen.
     */
    private var isSerie: Boolean = false
    private lateinit var logoView: LogoView
    private lateinit var contentTarget: String
    private lateinit var contentId: String
    /**
     * Current favourite state, flipped by onAddFavClick only after a successful database write.
     */
    private var isFab: Boolean = false
    /**
     * Favourite state at opening; onBackPressed compares it with isFab to decide whether to return
     * a result.
     */
    private var firstWasFab: Boolean = false
    /**
     * Category position forwarded to the player for movies; a negative extra is remapped to a list
     * index in onCreate.
     */
    private var selectedCat = 0
    /**
     * Key used with both database handlers; it is -1 when the intent carries no "uniqueId".
     */
    private var uniqueId: Int = 0
    private lateinit var vodDb: LiveStreamDBHandler
    private lateinit var serieDb: SeriesStreamsDatabaseHandler

    /**
     * For a series this plays group 0, child 0: the first episode of the first season in headers.
     */
    fun onPlayClick(view: View) {
        if (isSerie) {
            playEpisode(0, 0)
        } else {
            playVod()
        }
    }

    fun onAddFavClick(view: View) {
        findViewById<RelativeLayout>(R.id.layoutBtnAddFav).isEnabled = false
        findViewById<TextView>(R.id.buttonFav).isEnabled = false

        if (isSerie) {
            // The flag and the button look change only when the database reports success; a failed
            // write leaves both as they were.
            if (serieDb.setFab(uniqueId, !isFab)) {
                isFab = !isFab
                setFabLook()
            }
        } else {
            if (vodDb.setFab(uniqueId, !isFab)) {
                isFab = !isFab
                setFabLook()
            }
        }

        findViewById<TextView>(R.id.buttonFav).isEnabled = true
        findViewById<RelativeLayout>(R.id.layoutBtnAddFav).isEnabled = true
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    fun onTrailerClick(view: View) {
        // Requires the matching information to have loaded, since seriesInfo and movie are
        // assigned only in setSeriesMainInformation and setVodMainInformation.
        val yoUrl: String? = if (isSerie) {
            seriesInfo.youtubeLink()
        } else {
            movie.youtubeLink()
        }

        if (null != yoUrl && yoUrl.isNotEmpty()) {
            // If no installed app can handle the URL, startActivity throws; the catch turns that
            // into a toast.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(yoUrl)))
            } catch (ex: Exception) {
                Toast.makeText(this, "Ups, it seems YouTube it's not installed on your TV.", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, "Trailer not available.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the value "vod" selects the VOD database and the VOD layout below; any other value
        // uses the series ones.
        contentTarget = intent.getStringExtra("what")
        contentId = intent.getStringExtra("seriesId").toString()
        vodDb = LiveStreamDBHandler(this)
        serieDb = SeriesStreamsDatabaseHandler(this)
        uniqueId = intent.getIntExtra("uniqueId", -1)
        isFab = if (contentTarget == "vod") vodDb.isFab(uniqueId)
        else serieDb.isFab(uniqueId)

        // Snapshot taken before any toggling, so onBackPressed can tell whether the state changed.
        firstWasFab = isFab

        // Must come before the findViewById calls that adjust the info panel's constraints.
        setContentView(R.layout.v3_activity_serie_item)

        // For VOD the info panel sits between guidelines lineV1 and lineV2; otherwise it runs from
        // lineList to the parent's end, leaving room for the seasons list.
        if (contentTarget == "vod") {
            val cLayoutParams = findViewById<ConstraintLayout>(R.id.constraintInfo).layoutParams as ConstraintLayout.LayoutParams
            cLayoutParams.startToEnd = R.id.lineV1
            cLayoutParams.endToStart = R.id.lineV2
            findViewById<ConstraintLayout>(R.id.constraintInfo).requestLayout()
        } else {
            val cLayoutParams = findViewById<ConstraintLayout>(R.id.constraintInfo).layoutParams as ConstraintLayout.LayoutParams
            cLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            cLayoutParams.startToEnd = R.id.lineList
            findViewById<ConstraintLayout>(R.id.constraintInfo).requestLayout()
        }

        // A negative value is replaced by the index of the category whose id equals the "catId"
        // extra. For example, -1 with catId "12" and series category ids ["5", "12"] gives 1. If
        // nothing matches, the value stays negative.
        selectedCat = intent.getIntExtra("selectedCatSeason", 0)
        if (selectedCat < 0) {
            val catId = intent.getStringExtra("catId")
            // -1 selects the series categories, other negative values the VOD ones
            val dbCats = if (selectedCat == -1) {
                serieDb.getLockingSeriesCategories(true)
            } else {
                vodDb.getLockingVODCategories(true)
            }

            for (index in dbCats.indices) {
                val model = dbCats[index]
                if (model.liveStreamCategoryID == catId) {
                    selectedCat = index
                    break
                }
            }
        }

        // This tests "anyList", while the database and layout choices above test "vod". A "what"
        // value that is neither gets the series database and layout but the VOD loader.
        isSerie = intent.getStringExtra("what") == "anyList"

        if (isSerie) {
            seriesInstance = SeriesInstance(this, contentId, this)
        } else {
            vodInstance = VodInstance(this, contentId, this)
        }

        // Created last; its lifecycle is forwarded from onResume, onPause and onDestroy.
        logoView = LogoView(this)
    }

    override fun onResume() {
        super.onResume()
        logoView.onResume()
        // Runs on every resume, so returning from the player puts focus back on Play.
        findViewById<RelativeLayout>(R.id.layoutBtnPlay).requestFocus()
    }

    override fun onDestroy() {
        // Only one loader is ever created, so the other reference is null and the safe call skips
        // it.
        seriesInstance?.stopTask()
        vodInstance?.stopTask()
        logoView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        logoView.onPause()
        super.onPause()
    }

    /**
     * With a null series nothing is revealed and the loading indicator stays, though focus wiring
     * still runs.
     */
    override fun onSeriesResult(series: Series?) {
        if (series != null) {
            findViewById<AVLoadingIndicatorView>(R.id.progressCont).visibility = View.GONE
            findViewById<LinearLayout>(R.id.contMain).visibility = View.VISIBLE

            // Without series information, the cover error text replaces the image spinner and the
            // trailer button is hidden; series and seriesInfo stay unassigned.
            if (series.seriesInformation == null) {
                findViewById<AVLoadingIndicatorView>(R.id.progressImage).visibility = View.GONE
                findViewById<TextView>(R.id.errorImage).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layoutBtnTrailer).visibility = View.GONE
            } else {
                setSeriesMainInformation(series)
            }

            // These locals shadow the fields; the fields are assigned only when both lists are
            // present.
            val headers = series.seasons
            val episodes = series.episodes
            if (headers != null && episodes != null) {
                // The list plays through these, with or without the series information.
                this.headers = headers
                this.episodes = episodes
                val adapter = SeasonsEpisodesAdapter(this, headers, episodes)

                findViewById<ExpandableListView>(R.id.listSeasons).setAdapter(adapter)

                findViewById<ExpandableListView>(R.id.listSeasons).setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
                    playEpisode(groupPosition, childPosition)
                    true
                }

                //expand first season
                try {
                    // Any exception here, such as one from an empty season list, is swallowed,
                    // leaving all groups collapsed.
                    findViewById<ExpandableListView>(R.id.listSeasons).expandGroup(0)
                } catch (e: Exception) {
                }
            } else {
                // Hiding the list changes the focus routes chosen in setActivityFocusView, which
                // checks this visibility.
                findViewById<ExpandableListView>(R.id.listSeasons).visibility = View.GONE
            }
        }

        setActivityFocusView()
    }

    override fun onVodResult(info: VodInformation?) {
        if (info != null) {
            findViewById<AVLoadingIndicatorView>(R.id.progressCont).visibility = View.GONE
            findViewById<LinearLayout>(R.id.contMain).visibility = View.VISIBLE

            // A missing movie shows the cover error and hides the trailer button; movie and
            // movieData stay unassigned, so playVod reports the movie as unavailable.
            if (info.movie == null) {
                findViewById<AVLoadingIndicatorView>(R.id.progressImage).visibility = View.GONE
                findViewById<TextView>(R.id.errorImage).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layoutBtnTrailer).visibility = View.GONE
            } else {
                setVodMainInformation(info)
            }
        }

        // Always hidden for VOD, even when info is null, and before focus wiring, so Down from
        // Back leads to Play.
        findViewById<ExpandableListView>(R.id.listSeasons).visibility = View.GONE
        setActivityFocusView()
    }

    private fun setSeriesMainInformation(series: Series) {
        this.series = series
        this.seriesInfo = series.seriesInformation!!
        val episodes = series.episodes
        // This runs only after seriesInformation was checked for null; a null seasons list leaves
        // no seasons.
        this.headers = series.seasons ?: emptyList()

        //image
        Glide.with(this).load(seriesInfo.coverUrl).listener(object : RequestListener<Drawable> {
            // Both callbacks return false, so Glide still applies its own handling to the target;
            // they only swap the spinner for the image or for the error text.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                findViewById<AVLoadingIndicatorView>(R.id.progressImage).visibility = View.GONE
                findViewById<TextView>(R.id.errorImage).visibility = View.VISIBLE
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                findViewById<AVLoadingIndicatorView>(R.id.progressImage).visibility = View.GONE
                findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                return false
            }
        }).into(findViewById<ImageView>(R.id.image))

        // Each null field leaves the layout's default text in place rather than clearing it.
        if (seriesInfo.title != null) {
            findViewById<TextView>(R.id.textTitle).text = seriesInfo.title
        }
        if (seriesInfo.director != null) {
            findViewById<TextView>(R.id.textDirectedBy).text = seriesInfo.director
        }
        if (seriesInfo.genre != null) {
            findViewById<TextView>(R.id.textGenre).text = seriesInfo.genre
        }
        if (seriesInfo.cast != null) {
            findViewById<TextView>(R.id.textCast).text = seriesInfo.cast
        }
        if (seriesInfo.releaseDate != null) {
            findViewById<TextView>(R.id.textReleaseDate).text = seriesInfo.releaseDate
        }
        if (seriesInfo.ratingBased5 != null) {
            findViewById<RatingBar>(R.id.ratingBar).rating = seriesInfo.ratingBased5!!
        }
        if (seriesInfo.description != null) {
            findViewById<TextView>(R.id.textDesc).text = seriesInfo.description
        }

        val yoUrl = seriesInfo.youtubeLink()

        // Hidden when the link is null or empty. The VOD variant checks only for null, so an empty
        // movie link keeps the button and onTrailerClick shows "Trailer not available."
        if (null == yoUrl || yoUrl.isEmpty()) {
            findViewById<RelativeLayout>(R.id.layoutBtnTrailer).visibility = View.GONE
        }

        // INVISIBLE keeps the Play button's space in the layout, unlike GONE.
        if (episodes == null) {
            findViewById<RelativeLayout>(R.id.layoutBtnPlay).visibility = View.INVISIBLE
        } else {
            this.episodes = episodes
        }
    }

    private fun setVodMainInformation(info: VodInformation) {
        // Only the movie is required here; a null data part is handled in playVod.
        this.movie = info.movie!!
        this.movieData = info.data

        //image
        Glide.with(this).load(movie.coverUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                findViewById<AVLoadingIndicatorView>(R.id.progressImage).visibility = View.GONE
                findViewById<TextView>(R.id.errorImage).visibility = View.VISIBLE
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                findViewById<AVLoadingIndicatorView>(R.id.progressImage).visibility = View.GONE
                findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                return false
            }
        }).into(findViewById<ImageView>(R.id.image))

        if (movie.title != null) {
            findViewById<TextView>(R.id.textTitle).text = movie.title
        }
        if (movie.director != null) {
            findViewById<TextView>(R.id.textDirectedBy).text = movie.director
        }
        if (movie.genre != null) {
            findViewById<TextView>(R.id.textGenre).text = movie.genre
        }
        if (movie.cast != null) {
            findViewById<TextView>(R.id.textCast).text = movie.cast
        }
        if (movie.releaseDate != null) {
            findViewById<TextView>(R.id.textReleaseDate).text = movie.releaseDate
        }
        if (movie.rating != null) {
            findViewById<RatingBar>(R.id.ratingBar).rating = movie.rating!!
        }
        if (movie.description != null) {
            findViewById<TextView>(R.id.textDesc).text = movie.description
        }
        if (movie.youtubeLink() == null) {
            findViewById<RelativeLayout>(R.id.layoutBtnTrailer).visibility = View.GONE
        }
    }

    private fun playEpisode(groupPosition: Int, episodePosition: Int) {
        // episodes and headers are assigned in setSeriesMainInformation and with the season list;
        // until then both are empty.
        if (episodes.isNotEmpty() && headers.isNotEmpty()) {
            // Maps a group position to its season number, then to a map key. With headers [season
            // 1, season 3], group 1 looks up episodes[3].
            val episodeList = episodes[headers[groupPosition].seasonNumber]
            val playerIntent: Intent
            if (episodeList != null) {
                // episodePosition indexes that season's list in the same order the adapter was
                // given.
                val episode = episodeList[episodePosition]
                // The built URL is used only to ask Player whether another player took the stream.
                // ActivityPlayer instead gets the raw episode id and extension, the season's group
                // position and the series id.
                val contentUrl = ServerSpecs.getContentUrl(this, episode.episodeId!!, "series", episode.extension!!)

                if (!Player.playedWithAnotherPlayer(this, contentUrl)) {
                    playerIntent = Intent(this, ActivityPlayer::class.java)
                    playerIntent.putExtra("contentUrl", episode.episodeId)
                    playerIntent.putExtra("what", "series")
                    playerIntent.putExtra("contentFormat", episode.extension)
                    playerIntent.putExtra("selectedCatSeason", groupPosition)
                    playerIntent.putExtra("seriesId", contentId)
                    startActivity(playerIntent)
                }
            } else {
                // Reached when the season number has no entry in the episodes map.
                errorTryLater(groupPosition, episodePosition)
            }

        } else {
            Toast.makeText(this, "There's no episodes!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun playVod() {
        // Stream id and extension are both needed to build the URL, so either being null counts as
        // unavailable.
        if (this.movieData != null && this.movieData!!.streamId != null && this.movieData!!.extension != null) {
            val contentUrl = ServerSpecs.getContentUrl(this, this.movieData!!.streamId!!, "movie", this.movieData!!.extension!!)

            if (!Player.playedWithAnotherPlayer(this, contentUrl)) {
                val playerIntent = Intent(this, ActivityPlayer::class.java)

                playerIntent.putExtra("contentUrl", this.movieData!!.streamId)
                playerIntent.putExtra("what", "movie")
                playerIntent.putExtra("contentFormat", this.movieData!!.extension)
                // Sends the category index after any remapping done in onCreate.
                playerIntent.putExtra("selectedCatSeason", selectedCat)
                startActivity(playerIntent)
            }
        } else {
            errorTryLater()
        }
    }

    private fun errorTryLater() {
        Toast.makeText(this, "This movie is not available.", Toast.LENGTH_SHORT).show()
    }

    private fun errorTryLater(groupPosition: Int, episodePosition: Int) {
        // Position (0, 0) is what the Play button requests, so that case gets its own message.
        Toast.makeText(this, if (groupPosition == 0 && episodePosition == 0) {
            "The first episode it's not available."
        } else {
            "This episode is not available."
        }, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sets explicit D-pad neighbours for a TV remote and depends on listSeasons visibility having
     * been set first. Back and Settings point to themselves at the screen edges, so focus cannot
     * leave those edges.
     */
    private fun setActivityFocusView() {
        findViewById<ImageButton>(R.id.btnAuxBack).nextFocusLeftId = R.id.btnAuxBack
        findViewById<ImageButton>(R.id.btnAuxBack).nextFocusUpId = R.id.btnAuxBack
        findViewById<ImageButton>(R.id.btnAuxBack).nextFocusRightId = R.id.btnSettings
        if (findViewById<ExpandableListView>(R.id.listSeasons).visibility == View.VISIBLE) {
            findViewById<ImageButton>(R.id.btnAuxBack).nextFocusDownId = R.id.listSeasons
            findViewById<ScrollView>(R.id.scrollDescInfo).nextFocusLeftId = R.id.listSeasons
            findViewById<ExpandableListView>(R.id.listSeasons).nextFocusUpId = R.id.btnAuxBack
        } else {
            findViewById<ImageButton>(R.id.btnAuxBack).nextFocusDownId = R.id.layoutBtnPlay
            findViewById<ScrollView>(R.id.scrollDescInfo).nextFocusLeftId = R.id.btnAuxBack
        }

        findViewById<ImageButton>(R.id.btnSettings).nextFocusUpId = R.id.btnSettings
        findViewById<ImageButton>(R.id.btnSettings).nextFocusRightId = R.id.btnSettings
        findViewById<ImageButton>(R.id.btnSettings).nextFocusDownId = R.id.layoutBtnAddFav
        findViewById<ImageButton>(R.id.btnSettings).nextFocusLeftId = R.id.btnAuxBack

        findViewById<RelativeLayout>(R.id.layoutBtnPlay).nextFocusUpId = R.id.btnAuxBack
        findViewById<RelativeLayout>(R.id.layoutBtnPlay).nextFocusLeftId = R.id.btnAuxBack
        findViewById<RelativeLayout>(R.id.layoutBtnAddFav).nextFocusUpId = R.id.btnSettings
        findViewById<RelativeLayout>(R.id.layoutBtnAddFav).nextFocusRightId = R.id.btnSettings

        findViewById<RelativeLayout>(R.id.layoutBtnBack).nextFocusLeftId = R.id.btnAuxBack

        findViewById<ScrollView>(R.id.scrollDescInfo).setOnFocusChangeListener { v, hasFocus ->
            AnimateFocus.animateHighlightLightColor(v, hasFocus)
        }

        findViewById<RelativeLayout>(R.id.layoutBtnTrailer).nextFocusRightId = R.id.btnSettings

        // Called after loading, so the favourite button's text and background match isFab as read
        // in onCreate.
        setFabLook()
    }

    /**
     * The label and background are the only signs of the favourite state on screen; this runs
     * after every successful toggle.
     */
    private fun setFabLook() {
        if (isFab) {
            findViewById<TextView>(R.id.buttonFav).text = "DELETE FAVOURITE"
            findViewById<RelativeLayout>(R.id.layoutBtnAddFav).setBackgroundResource(R.drawable.v3_action_button_gold_selector)
        } else {
            findViewById<TextView>(R.id.buttonFav).text = "ADD FAVOURITE"
            findViewById<RelativeLayout>(R.id.layoutBtnAddFav).setBackgroundResource(R.drawable.v3_action_button_background)
        }
    }

    /**
     * When the favourite state differs from the opening one, this returns RESULT_OK with an add or
     * delete action and refreshIsNeeded. For example, opening a favourite and toggling once sends
     * "delete"; toggling twice sets no result and uses the default back behaviour.
     */
    override fun onBackPressed() {
        if (isFab != firstWasFab) {
            val result = Intent()
            result.putExtra("action", if (isFab) "add" else "delete")
            result.putExtra("refreshIsNeeded", true)
            setResult(RESULT_OK, result)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
