/*
 * Runs a full-screen player for a live channel, a movie or a series episode chosen by intent
 * extras, with a category or season list and a content list beside it for D-pad navigation.
 * onCreate reads the extras into playerView, may restore the last live selection, and builds the
 * category adapter: from the base lists for live and movies, or from seasons once SeriesInstance
 * reports back through onSeriesResult. onHeaderTitleChange then fills contentAdapter for the
 * chosen category or season. Movie details come back from VodInstance in onVodResult, and live
 * guide data comes from EPGRetriever into containerInfo, which a three-second timer hides. The
 * shared controllerVisibility field drives what setInfoVisibility shows, and dispatchKeyEvent maps
 * remote keys to seeking, changing channel, showing the controller and leaving.
 */
package com.zalvonia.pro.app.v3api.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintSet
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v3api.adapters.OnPlayerContentListener
import com.zalvonia.pro.app.v3api.adapters.OnTVCategoryListener
import com.zalvonia.pro.app.v3api.adapters.PlayerContent
import com.zalvonia.pro.app.v3api.adapters.PlayerContentAdapter
import com.zalvonia.pro.app.v3api.adapters.TVCatsAdapter
import com.zalvonia.pro.app.v3api.core.SimpleDialogInfo
import com.zalvonia.pro.app.v3api.core.epg.EPGRetriever
import com.zalvonia.pro.app.v3api.core.tv.DPadViewHolder
import com.zalvonia.pro.app.v3api.core.tv.NoLoseFocusLinearLayoutManager
import com.zalvonia.pro.app.v3api.core.tv.TVRecyclerViewManager
import com.zalvonia.pro.app.v3api.model.Series
import com.zalvonia.pro.app.v3api.model.SeriesInstance
import com.zalvonia.pro.app.v3api.model.VodInformation
import com.zalvonia.pro.app.v3api.model.VodInstance
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import com.zalvonia.pro.app.v3api.tools.AnimateFocus
import com.zalvonia.pro.app.v3api.tools.Time
import com.zalvonia.pro.app.v3api.views.LogoView
import com.zalvonia.pro.app.v3api.views.MPlayer
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent
import kotlinx.android.synthetic.main.v3_activity_player.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Registers itself as the listener for series loading, movie loading, content focus and guide
 * retrieval, so each of those helpers reports back through the overrides below.
 */
class ActivityPlayer : BasePlayerActivity(R.layout.v3_activity_player), SeriesInstance.OnSeriesLoaderTaskListener, VodInstance.OnVodLoaderTaskListener, OnPlayerContentListener, EPGRetriever.OnRetrieveListener {



    /**
     * A null series is ignored, and if either seasons or episodes is null nothing is shown. In
     * both cases seriesBlocking stays true.
     */
    override fun onSeriesResult(series: Series?) {

        if(series == null) return
        mSeries = series
        if(mSeries!!.seasons != null && mSeries!!.episodes != null){
            val seasonsList = ArrayList<LiveStreamCategoryIdDBModel>()
            var seasonPosition = 0
            // Seasons without a title are skipped, and ids count only the kept seasons, so a
            // season's id is its position in the adapter rather than its index in mSeries.seasons;
            // the chosen season's index becomes its position too.
            for(i in 0.until(mSeries!!.seasons!!.size)){
                if(mSeries!!.seasons!![i].title != null){
                    seasonsList.add(LiveStreamCategoryIdDBModel("", mSeries!!.seasons!![i].title,0))
                    seasonsList[seasonPosition].id = seasonPosition
                    // For example, with seasons titled, untitled and titled, and
                    // selectedCatOrSeason at 2, the kept ids are 0 and 1 and the selection becomes
                    // 1. If the chosen season has no title, the raw index is left unchanged.
                    if(i == selectedCatOrSeason) selectedCatOrSeason = seasonPosition
                    seasonPosition++
                }
            }
            setCatsAdapter(seasonsList)
            onHeaderTitleChange(selectedCatOrSeason)
            // Only a season position inside the adapter sets the selection and starts playback.
            // Otherwise the list is shown but nothing plays from here.
            if(selectedCatOrSeason >= 0 && selectedCatOrSeason < catsAdapter.itemCount) {
                catsAdapter.selected = selectedCatOrSeason
                onHeaderTitleChange(selectedCatOrSeason)
                listCats.scrollToPosition(selectedCatOrSeason)
                // The intent's episode is selected and plays; one not in the season leaves row 0.
                contentAdapter.findPosition(playerView.streamId ?: "")?.let { contentAdapter.selected = it }
                listContent.scrollToPosition(contentAdapter.selected)
                // "no_stream" is used when the season has no episodes.
                playerView.streamId = contentAdapter.currentPlayerContent?.streamId ?: "no_stream"
                playerView.playNewItem()
            }
            // seriesBlocking is set in onCreate for series and cleared only here, once seasons and
            // episodes have both arrived.
            seriesBlocking = false
        }
    }

    /**
     * Rebuilds the content list for one category or season. For series, position counts titled
     * seasons. For movies it indexes listCategoriesVod. For live the branch test uses position,
     * but the database query uses catsAdapter.selected, so the two are expected to match when this
     * runs.
     */
    override fun onHeaderTitleChange(position: Int) {

        val contentList = ArrayList<PlayerContent>()
        if (isSerie()){
            // Episodes are looked up by the season's seasonNumber, not by its position; a season
            // with no entry clears the content list. The position counts the titled seasons only.
            val season = mSeries!!.seasons!!.filter { it.title != null }[position]
            val episodeList = mSeries!!.episodes!![season.seasonNumber]
            if(episodeList == null){
                contentAdapter.setData(null, "")
            }else {
                for (episode in episodeList) {
                    // A null episode title, id or extension, or a null season description, throws
                    // here. Episodes get 0 for both times and an empty guide id, since they carry
                    // no guide data.
                    contentList.add(PlayerContent(season.cover,
                            episode.title!!, episode.episodeId!!, episode.extension!!, 0, 0, "", season.desc!!))
                }
                contentAdapter.setData(contentList, "")
            }
        }else if(isVod()){
            // The second argument picks the stream type. Guide start and end dates become -1 when
            // they are absent.
            val movies = dbHandler.getAllLiveStreasWithCategoryId(listCategoriesVod[position].liveStreamCategoryID, "movie")
            for(movie in movies){
                contentList.add(PlayerContent(movie.streamIcon, movie.name, movie.streamId, movie.contaiinerExtension,
                movie.epgStartDate?.toInt() ?: -1, movie.epgEndDate?.toInt() ?: -1, movie.epgChannelId.toString(), movie.epgDesc ?: ""))
            }
            contentAdapter.setData(contentList, "")
        }else if(isLive()) {
            if (listCategoriesChannels[position].liveStreamCategoryID != "fav" && listCategoriesChannels[position].liveStreamCategoryID != "all_channels") {
                // The category-id filter passed to setData is the category's own id, so "fav" and
                // "all_channels" are passed through as they are.
                val channels = dbHandler.getAllLiveStreasWithCategoryId(listCategoriesChannels[catsAdapter.selected].liveStreamCategoryID, "live")
                for (channel in channels) {
                    contentList.add(PlayerContent(channel.streamIcon, channel.name, channel.streamId, channel.contaiinerExtension,
                            channel.epgStartDate?.toInt() ?: -1, channel.epgEndDate?.toInt() ?: -1,
                            channel.epgChannelId.toString(), channel.epgDesc ?: "", channel))
                }
                contentAdapter.setData(contentList, listCategoriesChannels[catsAdapter.selected].liveStreamCategoryID)
            }else{
                val channels = dbHandler.getAllLiveStreasWithCategoryId(listCategoriesChannels[catsAdapter.selected].liveStreamCategoryID, "live")
                for (channel in channels) {
                    contentList.add(PlayerContent(channel.streamIcon, channel.name, channel.streamId, channel.contaiinerExtension,
                            channel.epgStartDate?.toInt() ?: -1, channel.epgEndDate?.toInt() ?: -1,
                            channel.epgChannelId.toString(), channel.epgDesc ?: "", channel))
                }
                contentAdapter.setData(contentList, listCategoriesChannels[catsAdapter.selected].liveStreamCategoryID)
            }
            // Live only: after each reload, the list scrolls back to the top and the first row
            // takes focus, when there is one.
            if(contentAdapter.itemCount > 0){
                listContent.scrollToPosition(0)
                contentAdapter.setFocusAt(0)
            }
        }
        // Run again after each reload, because btnAuxBack's down target depends on containerInfo
        // being visible at the moment setFocusViews runs.
        setFocusViews()
        super.onHeaderTitleChange(position)
    }

    override fun updateSeriesInfo(playerContent: PlayerContent) {
    }

    /**
     * Shows the focused channel's logo and name, and clears the three guide texts first. This way
     * a channel with no current guide event does not keep the previous channel's text.
     */
    override fun updateChannelInfo(playerContent: PlayerContent) {
        // When there is no channel, a plain string is loaded in place of an icon address; the app
        // logo serves as both placeholder and error image.
        Glide.with(this)
                .load(playerContent.channel?.streamIcon ?: "stream_icon")
                .apply(RequestOptions()
                        .error(R.drawable.app_logo)
                        .placeholder(R.drawable.app_logo))
                .into(auxChannelImage)
        contentNameChannel.text = playerContent.channel?.name ?: ""
        contentName.text = ""
        contentDateTime.text = ""
        contentDescLiveTv.text = ""
        if(playerContent.channel != null) {
            // getEpg returns a Boolean when it has no event list to give. Only a list result is
            // passed on to onChannelEpgLoad.
            val epg = epgRetriever.getEpg(playerContent.channel!!.epgChannelId)
            if (epg !is Boolean) onChannelEpgLoad(epg as MutableList<EPGEvent>)
        }else{
            setInfoVisibility()
            setFocusViews()
        }
        // In justExit mode the guide box is shown again on every channel change, restarting its
        // three-second timer.
        if(justExit)showEPGBox()


    }

    /**
     * The running lookup is stopped before a new one starts for this stream id, and the result
     * arrives in onVodResult. mVodInstance is created only for movies, so for live content both
     * calls do nothing.
     */
    override fun updateVodInfo(playerContent: PlayerContent) {

        mVodInstance?.stopTask()
        mVodInstance?.start(playerContent.streamId)
    }

    /**
     * Time.getEPGPosition gives the index of the event to show, or null, in which case nothing
     * changes. Both times are printed with timeFormat.
     */
    override fun onChannelEpgLoad(epg: List<EPGEvent>){
        val currentItem = Time.getEPGPosition(this, epg) ?: return
        if (epg.isNotEmpty()) {
            val event = epg[currentItem.toInt()]
            val outputFormatter: DateFormat = SimpleDateFormat(timeFormat, Locale.getDefault())
            val startText = outputFormatter.format(event.start)
            val endText = outputFormatter.format(event.end)
            var starttag = ""
            var endtag = ""
            // Only in the "HH" format is a suffix added, taken from the first two digits: "14.05"
            // becomes "14.05pm", and any hour before 12 gets "am".
            if (userFormat == "HH") {
                if (startText != null) {
                    // "HH" always prints two digits, so the first two characters are the hour.
                    val start = startText.substring(0, 2).toInt()
                    starttag = if (start >= 12) "pm" else "am"
                }
                if (endText != null) {
                    val end = endText.substring(0, 2).toInt()
                    endtag = if (end >= 12) "pm" else "am"
                }
            }
            // For example, a start of 21.00 and an end of 22.30 in "HH" give "21.00pm - 22.30pm".
            // Any other format gives just "start - end".
            val informationDate = startText + starttag + " - " + endText + endtag
            contentName.text = event.title
            contentDateTime.text = informationDate
            contentDescLiveTv.text = event.desc
            // Makes the box visible and restarts the hide timer.
            showEPGBox()
        }
    }

    /**
     * Keeps the details and shows the movie description, or an empty string when any part is
     * missing. For movies and series, an empty description leaves containerInfo hidden through
     * setInfoVisibility.
     */
    override fun onVodResult(vodInformation: VodInformation?) {

        info = vodInformation

        contentDesc.text = if(vodInformation == null || vodInformation.movie == null || vodInformation.movie!!.description == null) "" else vodInformation.movie!!.description
        setInfoVisibility()
        setFocusViews()
    }

    override fun notifyContentChanged(playerContent: PlayerContent) {
        super.notifyContentChanged(playerContent)
        // Series items skip the movie lookup. Live items pass through it, where it does nothing
        // because no VodInstance exists.
        if(!isSerie()) updateVodInfo(playerContent)
    }


    /**
     * Player fields are filled from the extras before super.onCreate runs. Everything that reads
     * the layout lists, adapters and helpers comes after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        setFullScreen()
        // A non-null singleUrl turns on single-url mode. No lists are built, setInfoVisibility
        // stops after the logo, and btnAuxBack sends focus right and down to the rewind button.
        playerView.singleUrl = intent.getStringExtra("singleUrl")
        playerView.streamId = intent.getStringExtra("contentUrl") ?: ""
        playerView.what = intent.getStringExtra("what")
        playerView.extension = intent.getStringExtra("contentFormat")
        val isClean = intent.getBooleanExtra("clean", false)
        // The "clean" start restores the last live selection: lastValues[0] is the category index
        // and lastValues[1] the channel index. An out-of-range channel index leaves the stream id
        // from the "contentUrl" extra; an out-of-range category starts at the first one, with it.
        if(isClean){
            // These are the two indices that saveLastChannel stores on pause and destroy.
            lastValues = ConstantsSpecs.getLastChannelSelections(this)
            dbHandler = LiveStreamDBHandler(this)
            // The saved category index is applied to this list here and to catsAdapter's list
            // later, so both lists are expected to order categories the same way.
            val tvCats = dbHandler.getLockingChannelsCategories(true)
            if(lastValues!![ConstantsSpecs.PLAYER_SELECTED_CATEGORY_INDEX] !in tvCats.indices) lastValues = arrayOf(0, -1)
            val tvChannelList = dbHandler.getAllLiveStreasWithCategoryId(tvCats[lastValues!![ConstantsSpecs.PLAYER_SELECTED_CATEGORY_INDEX]].liveStreamCategoryID, "live")
            val channelIndex = lastValues!![ConstantsSpecs.PLAYER_SELECTED_CHANNEL_INDEX]
            if(channelIndex >= 0 && channelIndex < tvChannelList.size) playerView.streamId = tvChannelList[channelIndex].streamId
        }
        super.onCreate(savedInstanceState)

        // justExit mode hides the lists and shows only the guide box. Remote up and down change
        // the channel, and center or back open PreviewTVActivity.
        justExit = intent.getBooleanExtra(JUST_EXIT, false)
        isFromTvGuide = intent.getBooleanExtra(IS_FROM_TV_GUIDE, false)
        userFormat = ConstantsSpecs.getTimeFormat(this)
        // For example, a user format of "HH" gives "HH.mm", which prints 14:05 as "14.05".
        timeFormat = "$userFormat.mm"
        selectedCatOrSeason = intent.getIntExtra("selectedCatSeason", 0)
        seriesId = intent.getStringExtra("seriesId")

        epgRetriever = EPGRetriever(this, this)
        // The second argument is true only when the content type is "live".
        logoView = LogoView(this, playerView.what == "live", false)
        logoView.applyViewsOnTV()
        logoView.onLogoViewListener = object: LogoView.OnLogoViewListener{
            override fun onActionViewsFocus() {
            }

            override fun onLogoBackClick() {
                backFromArrowAux = true
                exitWithDialog()
            }

        }


        // Both lists and the content loaders are set up only when there is no single url, so
        // lmcontent stays uninitialised in single-url mode.
        if(playerView.singleUrl == null) {
            listContent.setHasFixedSize(true)

            lmcontent = NoLoseFocusLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            listContent.layoutManager = lmcontent
            if(isVod()){
                loadTVVodsCategories()
                // The VodInstance is created with the first stream id. Lookups start later through
                // updateVodInfo.
                mVodInstance = VodInstance(this, playerView.streamId!!, this)
            }else if(isSerie()){
                // A series start needs the "seriesId" extra; without it this line throws.
                seriesInstance = SeriesInstance(this, seriesId!!, this)
                seriesBlocking = true
            }else if(isLive()){
                loadTVVodsCategories()
            }
        }

        // controllerVisibility mirrors the player controller, and every change is applied through
        // setInfoVisibility unless in justExit mode. When the controller appears, the content list
        // scrolls back to the current selection and takes focus. For live, the channel info is
        // also refreshed and the category list scrolls to its selection.
        playerView.onIPControllerListener = object: MPlayer.OnIPControllerListener{
            override fun onControllerHidden() {
                controllerVisibility = View.GONE
                if(!justExit){
                    setInfoVisibility()
                }
            }

            override fun onControllerVisible() {
                controllerVisibility = View.VISIBLE
                if(!justExit){
                    setInfoVisibility()
                    // lmcontent is set only outside single-url mode, hence the check.
                    if(this@ActivityPlayer::lmcontent.isInitialized) lmcontent.scrollToPosition(contentAdapter.selected)
                    contentAdapter.requestFocus()
                    if(isLive()){
                        val array = contentAdapter.currentPlayerContent
                        if(array != null) updateChannelInfo(array)
                        val catsPosition = catsAdapter.selected
                        if(catsPosition >= 0 && catsPosition < catsAdapter.itemCount) listCats.scrollToPosition(catsPosition)
                    }
                }
            }

        }

        contentAdapter.onPlayerContentFocusListener = this
        // Keeps the row that asked for focus on screen by scrolling the list to it.
        contentAdapter.onRequestedFocusListener = object: PlayerContentAdapter.OnRequestedFocusListener{
            override fun onFocusRequested(position: Int) {
                listContent.scrollToPosition(position)
            }
        }

        containerBlack.bringToFront()
        setWhichInfo()
        setFocusViews()
        // For movies the info box is pinned to the top, ending at linepadding2. Otherwise it sits
        // at the bottom in its narrow form.
        if(isVod()){
            moveBottomBarToTopOfController()
        }else{
            moveBottomBarToBottom()
        }
        // Series build their lists when onSeriesResult arrives, so only live and movies load their
        // first category here.
        if(!isSerie()) onHeaderTitleChange(selectedCatOrSeason)

        if(isClean){
            // The selection is set before onHeaderTitleChange, because the live branch queries by
            // catsAdapter.selected.
            catsAdapter.selected = this.lastValues!![ConstantsSpecs.PLAYER_SELECTED_CATEGORY_INDEX]
            onHeaderTitleChange(this.lastValues!![ConstantsSpecs.PLAYER_SELECTED_CATEGORY_INDEX])
            listCats.scrollToPosition(this.lastValues!![ConstantsSpecs.PLAYER_SELECTED_CATEGORY_INDEX])
            contentAdapter.selected
        }else{
            // without categories the rest of the setup is skipped while a series loads; a single url has none and plays
            if(!::catsAdapter.isInitialized) { if(playerView.singleUrl == null) return }
            else if(selectedCatOrSeason >= 0 && selectedCatOrSeason < catsAdapter.itemCount) {
                catsAdapter.selected = selectedCatOrSeason
                onHeaderTitleChange(selectedCatOrSeason)
                listCats.scrollToPosition(selectedCatOrSeason)
            }
        }
        // Plays whatever stream id the extras or the restored selection left in playerView.
        playerView.playNewItem()
        // The controller is treated as hidden at start, so setInfoVisibility hides the lists and
        // the black overlay.
        controllerVisibility = View.GONE
        setInfoVisibility()
        configLastReached()

        //////////////////// live tv only
        val selectedPosition = contentAdapter.findPosition(playerView.streamId ?: "stream_id")
        if(isLive()) if(selectedPosition == null){
            containerInfo.visibility = View.GONE
        }else{
            // Selecting the playing channel means that later up and down steps and saveLastChannel
            // start from it. Focus still goes to the first row.
            contentAdapter.selected = selectedPosition
            val pc = contentAdapter.getPlayerContent(selectedPosition)

            Glide.with(this)
                    .load(pc.channel?.streamIcon ?: "stream_icon")
                    .apply(RequestOptions()
                            .error(R.drawable.app_logo)
                            .placeholder(R.drawable.app_logo))
                    .into(auxChannelImage)
            contentNameChannel.text = pc.channel?.name ?: ""
            // Live rows are always built with their channel in onHeaderTitleChange, so channel is
            // set here.
            val epg = epgRetriever.getEpg(pc.channel!!.epgChannelId)
            if (epg !is Boolean) onChannelEpgLoad(epg as MutableList<EPGEvent>)
            contentAdapter.setFocusAt(0)
        }
    }

    override fun onEpgRetrievingStarted() {
    }

    override fun onEpgRetrievingFinished() {

    }

    /**
     * The immersive full-screen flags are applied again on every resume.
     */
    override fun onResume() {

        super.onResume()
        logoView.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Stops the hide timer, hides the info box and saves the live selection before pausing.
     */
    override fun onPause() {
        logoView.onPause()
        timerThread?.interrupt()
        timer.cancel()
        containerInfo.visibility = View.GONE
        if(justExit){
            containerInfo.visibility = View.GONE
        }
        saveLastChannel()
        super.onPause()
    }

    /**
     * Stops both loaders so their results are not delivered after this point, then saves the live
     * selection again.
     */
    override fun onDestroy() {
        seriesInstance?.stopTask()
        mVodInstance?.stopTask()
        logoView.onDestroy()
        timerThread?.interrupt()
        timer.cancel()
        containerInfo.visibility = View.GONE
        saveLastChannel()
        super.onDestroy()
    }

    /**
     * Creates a new adapter on every call, such as each season load, and turns a negative
     * selection into 0 so there is always a selected row.
     */
    private fun setCatsAdapter(cats: ArrayList<LiveStreamCategoryIdDBModel>) {

        catsAdapter = TVCatsAdapter(this, cats, catsListener)
        if(catsAdapter.selected < 0) catsAdapter.selected = 0
        listCats.setHasFixedSize(true)
        listCats.layoutManager = LinearLayoutManager(this)
        listCats.adapter = catsAdapter
    }


    /**
     * Does nothing for series, whose seasons are built in onSeriesResult instead.
     */
    private fun loadTVVodsCategories(){

        if(!isLive() &&!isVod()) return
        val catsList = if(isLive()) listCategoriesChannels else listCategoriesVod
        // Ids are set to list indices so that catsListener can pass category.id as a position. For
        // example, the third category gets id 2.
        for(i in 0.until(catsList.size)) catsList[i].id = i
        setCatsAdapter(catsList)
    }

    private var backFromArrowAux = false

    /**
     * There are two modes. In justExit mode only key-up events act: center or back leave for
     * PreviewTVActivity, up moves to the next index and down to the previous one, stopping at the
     * ends. Otherwise, only the key-down of center or down and the key-up of center reach super.
     * Keys that are handled here, and any others, are not passed on to the views.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {

        if(justExit){
            if(keyEvent!!.action == KeyEvent.ACTION_UP){

                if(keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.keyCode == KeyEvent.KEYCODE_BACK){
                    val intent = Intent(this, PreviewTVActivity::class.java).apply {
                        putExtra("contentFormat", ServerSpecs.getVideoFormat(this@ActivityPlayer))
                        putExtra("what", "live")
                    }
                    saveLastChannel()
                    startActivity(intent)
                    finish()
                }else if(keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    if(contentAdapter.selected < contentAdapter.itemCount - 1){
                        contentAdapter.selected++
                        onPlayerContentSelected(contentAdapter.selected, contentAdapter.getPlayerContent(contentAdapter.selected))
                    }
                }else if(keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    if(contentAdapter.selected > 0){
                        contentAdapter.selected--
                        onPlayerContentSelected(contentAdapter.selected, contentAdapter.getPlayerContent(contentAdapter.selected))
                    }
                }
            }
        }else{
            // Worked out for every event, before anything else. It is true only when the player
            // layout is hidden and the key is left, right, rewind or fast-forward.
            playerView.isSeekAction = !playerView.vlcExoLayoutVisible &&
                    (keyEvent!!.keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||keyEvent!!.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                            keyEvent!!.keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||keyEvent!!.keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
            // Back acts on release. It first hides a visible controller or layout, and only then
            // asks to exit.
            if(keyEvent!!.keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent!!.action == KeyEvent.ACTION_UP) {
                    if (playerView.vlcExoLayoutVisible || playerView.vlcExoControlsVisible) {
                        playerView.isSeekAction = false
                        playerView.hideController()
                    } else {
                        exitWithDialog()
                    }
                    return true
                }
            } else if(keyEvent.action == KeyEvent.ACTION_DOWN){
                if(keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    return super.dispatchKeyEvent(keyEvent)
                }
            } else if (keyEvent!!.action == KeyEvent.ACTION_UP) {
                timerThread?.interrupt()
                when {
                    keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Left seeks back only while the controls and layout are hidden. Otherwise
                        // it returns false.
                        if(!playerView.vlcExoControlsVisible && !playerView.vlcExoLayoutVisible) {
                            playerView.rewind()
                        }else{
                            return false
                        }
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        playerView.rewind()
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if(!playerView.vlcExoControlsVisible && !playerView.vlcExoLayoutVisible) {
                            playerView.forward()
                        }else if(playerView.isLive() && contentFocused){
                            contentFocused = false
                            val selected = catsAdapter.selected
                            if(selected >= 0 && selected < catsAdapter.itemCount) catsAdapter.requestFocusAt(selected)

                        }else{
                            return false
                        }
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        playerView.forward()
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        playerView.playPause()
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP -> {

                        if(!playerView.vlcExoControlsVisible && !playerView.vlcExoLayoutVisible) {
                            // Up moves to a higher index, and at the last row it shows the
                            // controller instead of wrapping. For example, with 10 rows and row 9
                            // selected, up opens the controller.
                            if (contentAdapter.selected < contentAdapter.itemCount - 1) {
                                contentAdapter.selected++
                                onPlayerContentSelected(contentAdapter.selected, contentAdapter.getPlayerContent(contentAdapter.selected))
                            }else{
                                playerView.showController()
                            }
                        }else{
                            return false
                        }
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if(!playerView.vlcExoControlsVisible && !playerView.vlcExoLayoutVisible) {
                            // Down moves to a lower index, and at row 0 it shows the controller.
                            if (contentAdapter.selected > 0) {
                                contentAdapter.selected--
                                onPlayerContentSelected(contentAdapter.selected, contentAdapter.getPlayerContent(contentAdapter.selected))
                            }else{
                                playerView.showController()
                            }
                        }else{
                            return false
                        }
                    }
                    keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER -> {
                        // Center shows the controller and then lets the views handle the key as
                        // well.
                        playerView.showController()
                        if(keyEvent!!.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) return super.dispatchKeyEvent(keyEvent)
                    }
                }
            }
        }

        return false
    }

    /**
     * Coming from the TV guide, this goes back at once. Otherwise it asks for confirmation first,
     * with a message chosen from whether the player is live, a movie or a series.
     */
    private fun exitWithDialog() {

        if(isFromTvGuide){
            onBackPressed()
        }else {

            val dialog = SimpleDialogInfo()
            dialog.textMsg = if(playerView.isLive()) "Are you sure that you need to exit from Live channels?"
            else if(playerView.isVod) "Are you sure that you need to exit from Movies?"
            else "Are you sure that you need to exit from Series?"
            dialog.textContinue = "Exit"
            dialog.onSimpleDialogInfoListener = object : SimpleDialogInfo.OnSimpleDialogInfoListener {
                override fun onContinueClick() {
                    onBackPressed()
                }
            }
            dialog.show(supportFragmentManager, SimpleDialogInfo::class.java.simpleName!!)
        }
    }


    /**
     * Applies controllerVisibility to the logo, the black overlay and both lists. In single-url
     * mode only the logo changes. The info box is hidden with no content type, follows the
     * controller for live, and otherwise shows only when there is a description. justExit mode
     * overrides all of this: everything is hidden except the timed box.
     */
    private fun setInfoVisibility() {

        logoView.setContainerVisibility(controllerVisibility)
        if(playerView.singleUrl != null) return
        containerBlack.visibility = controllerVisibility
        listCats.visibility = controllerVisibility
        listContent.visibility = controllerVisibility
        if(playerView.what == null){
            containerInfo.visibility = View.GONE
        }else if(isLive()) {
            if(controllerVisibility == View.VISIBLE) onShowBox() else onHideBox()
            showEPGBox()
        }else{
            if(contentDesc.text.isEmpty()){
                containerInfo.visibility = View.GONE
            }else {
                containerInfo.visibility = controllerVisibility
            }
        }
        if(justExit){
            logoView.setContainerVisibility(View.GONE)
            containerBlack.visibility = View.GONE
            listCats.visibility = View.GONE
            listContent.visibility = View.GONE
            showEPGBox()
        }
    }

    private var timerThread: Thread? = null
    /**
     * Fires once, three seconds after start, to hide the info box; the tick interval equals the
     * length, so onTick adds nothing.
     */
    private val timer = object: CountDownTimer(3000, 3000){
        override fun onFinish() {
            containerInfo.visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * Cancelling before starting gives each call a full three seconds from now. For example, calls
     * at 0 s and 2 s hide the box at 5 s.
     */
    private fun showEPGBox() {
        timer.cancel()
        containerInfo.visibility = View.VISIBLE
        timer.start()
    }

    private lateinit var userFormat: String
    private lateinit var timeFormat: String

    /**
     * Shows the guide layout for live, or the description layout for movies and series.
     */
    private fun setWhichInfo() {

        if(isLive()){
            layoutLiveTv.visibility = View.VISIBLE
        }else if(isVod() || isSerie()){
            layoutContentDesc.visibility = View.VISIBLE
        }


    }

    /**
     * Up and left from btnAuxBack point back at itself, so focus cannot leave in those directions.
     * Its down target is set only if containerInfo is visible at call time, which is why callers
     * run this again after visibility changes.
     */
    private fun setFocusViews() {
        btnAuxBack.isFocusable = true
        if(playerView.singleUrl == null){
            btnAuxBack.nextFocusUpId = R.id.btnAuxBack
            btnAuxBack.nextFocusLeftId = R.id.btnAuxBack
            if(findViewById<RelativeLayout>(R.id.containerInfo).visibility == View.VISIBLE) btnAuxBack.nextFocusDownId = R.id.containerInfo
        }else{
            btnAuxBack.nextFocusUpId = R.id.btnAuxBack
            btnAuxBack.nextFocusLeftId = R.id.btnAuxBack
            btnAuxBack.nextFocusRightId = R.id.exo_rew
            btnAuxBack.nextFocusDownId = R.id.exo_rew
        }

        when {

            isLive() -> {
                findViewById<TextView>(R.id.contentDescLiveTv).isFocusable = true
                listContent.nextFocusLeftId = R.id.contentDescLiveTv
                // Animates the live description's color while it has focus; the movie branch does
                // the same for contentDesc.
                findViewById<TextView>(R.id.contentDescLiveTv).onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        AnimateFocus.animateBlackColor(findViewById<TextView>(R.id.contentDescLiveTv), hasFocus)

                    }
                }
            }
            isVod() -> {
                contentDesc.isFocusable = true
                listContent.nextFocusLeftId = R.id.contentDesc
                findViewById<TextView>(R.id.contentDesc).onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        AnimateFocus.animateBlackColor(findViewById<TextView>(R.id.contentDesc), hasFocus)


                    }
                }
            }
        }
        listContent.isFocusable = true
        containerInfo.nextFocusUpId = R.id.btnAuxBack
        containerInfo.nextFocusLeftId = R.id.containerInfo
        containerInfo.nextFocusRightId = R.id.exo_rew
        containerInfo.nextFocusDownId = R.id.containerInfo

    }

    /**
     * Clones the current constraints so the others are kept. The box's end is tied to linepadding2
     * with an 8 margin and its top to the parent.
     */
    private fun moveBottomBarToTopOfController() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintMain)
        constraintSet.connect(containerInfo.id, ConstraintSet.END, linepadding2.id, ConstraintSet.START, 8)
        constraintSet.connect(containerInfo.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.applyTo(constraintMain)
    }

    /**
     * Pins the box to the parent bottom with a 16 margin, then narrows it to the linev15 to
     * linev85 span.
     */
    private fun moveBottomBarToBottom() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintMain)
        constraintSet.connect(containerInfo.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 16)
        constraintSet.applyTo(constraintMain)
        onHideBox()
    }


    /**
     * Widens the live box from the parent start to linepadding2; this is used while the controller
     * is visible.
     */
    private fun onShowBox() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintMain)
        constraintSet.connect(containerInfo.id, ConstraintSet.END, linepadding2.id, ConstraintSet.START, 8)
        constraintSet.connect(containerInfo.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.applyTo(constraintMain)
    }

    private fun onHideBox() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintMain)
        constraintSet.connect(containerInfo.id, ConstraintSet.START, linev15.id, ConstraintSet.END)
        constraintSet.connect(containerInfo.id, ConstraintSet.END, linev85.id, ConstraintSet.START, 0)
        constraintSet.applyTo(constraintMain)
    }

    /**
     * Saves the indices for live only, and only when both selections are non-negative. The clean
     * start in onCreate restores them.
     */
    private fun saveLastChannel(){
        if(isLive() && catsAdapter.selected > -1 && contentAdapter.selected > -1) {
            ConstantsSpecs.saveLastChannel(this, catsAdapter.selected, contentAdapter.selected)
        }
    }

    /**
     * Only the down key at the last row is handled; moving up from the first row does not wrap.
     */
    private fun configLastReached() {
        if(TVRecyclerViewManager.isNotTV(this)) return
        // on TV, moving down past the last item wraps focus back to the first one
        contentAdapter.dPadListener = object : DPadViewHolder.DPadListener {
            override fun onDPadDown(position: Int) {
                if(TVRecyclerViewManager.isLastItemReached(listContent, position)) {
                    contentAdapter.setFocusAt(0)
                    listContent.smoothScrollToPosition(0)
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys that onCreate reads into justExit and isFromTvGuide.
         */
        const val JUST_EXIT = "justExit"
        const val IS_FROM_TV_GUIDE = "isFromTVGuide"
    }

    private var mVodInstance: VodInstance? = null
    private var seriesInstance: SeriesInstance? = null
    private lateinit var epgRetriever: EPGRetriever
    private lateinit var logoView: LogoView
    private var justExit = false
    private var isFromTvGuide = false
    /**
     * Holds the category and channel indices saved by saveLastChannel; it is set only on a clean
     * start.
     */
    private var lastValues: Array<Int>? = null
    /**
     * Starts from the "selectedCatSeason" extra. For series, onSeriesResult remaps it to a
     * position among titled seasons.
     */
    private var selectedCatOrSeason = 0
    private var seriesId: String? = null
    private var seriesBlocking = false
    private var mSeries: Series? = null
    private var info: VodInformation? = null
    /**
     * Either View.VISIBLE or View.GONE. onCreate sets it to GONE after playback starts, and the
     * controller listener updates it afterwards.
     */
    private var controllerVisibility = View.VISIBLE
    private lateinit var catsAdapter: TVCatsAdapter
    private lateinit var lmcontent: LinearLayoutManager

    /**
     * Reloads content for the clicked category, using its id as the position. This holds because
     * ids are set to list positions wherever the adapter is built.
     */
    private val catsListener = object: OnTVCategoryListener {
        override fun onCategoryClick(position: Int, category: LiveStreamCategoryIdDBModel) {
            onHeaderTitleChange(category.id)
        }
    }

}
