/*
 * Runs a live TV preview screen with three lists (categories, the channels of the chosen category,
 * and EPG events for the focused channel) beside an embedded player. Clicking a category loads its
 * live streams from dbHandler. Focusing or clicking a channel shows its icon and EPG, either at
 * once from the loader's result or later through onChannelEpgLoad. Clicking a channel also plays
 * it, and clicking it again opens the full-screen player. The chosen category and channel
 * positions are saved on pause and destroy and restored on resume, while key handlers drop fast
 * repeats and send DPAD left from the channels back to the categories.
 */
package com.zalvonia.pro.app.v3api.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.v3api.adapters.OnEPGListener
import com.zalvonia.pro.app.v3api.adapters.OnTVCategoryListener
import com.zalvonia.pro.app.v3api.adapters.OnTVChannelListener
import com.zalvonia.pro.app.v3api.adapters.PlayerContent
import com.zalvonia.pro.app.v3api.adapters.TVCatsAdapter
import com.zalvonia.pro.app.v3api.adapters.TVChannelsAdapter
import com.zalvonia.pro.app.v3api.adapters.TVEPGsAdapter
import com.zalvonia.pro.app.v3api.core.SimpleDialogInfo
import com.zalvonia.pro.app.v3api.core.epg.EPGRetriever
import com.zalvonia.pro.app.v3api.core.tv.DPadViewHolder
import com.zalvonia.pro.app.v3api.core.tv.NoLoseFocusLinearLayoutManager
import com.zalvonia.pro.app.v3api.core.tv.TVRecyclerViewManager
import com.zalvonia.pro.app.v3api.dialogs.SearchDialog
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import com.zalvonia.pro.app.v3api.tools.AnimateFocus
import com.zalvonia.pro.app.v3api.tools.Player
import com.zalvonia.pro.app.v3api.views.LogoView
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent
import kotlinx.android.synthetic.main.v3_activity_tv_preview.*

class PreviewTVActivity : BasePlayerActivity(R.layout.v3_activity_tv_preview), OnTVCategoryListener,
    OnTVChannelListener, OnEPGListener,
    TVChannelsAdapter.OnChannelListener, EPGRetriever.OnRetrieveListener {
    private lateinit var catsAdapter: TVCatsAdapter
    private lateinit var channelsAdapter: TVChannelsAdapter
    private lateinit var epgsAdapter: TVEPGsAdapter
    private lateinit var logoView: LogoView
    private lateinit var epgLoader: EPGRetriever
    // Set only by onCategoryClick, so reading it before any category is opened throws.
    private lateinit var selectedCategoryId: String
    private lateinit var epglm: LinearLayoutManager
    // Set when a channel gains focus and cleared by onKeyUp, so only the first DPAD left release
    // after a channel focus jumps to the categories.
    private var channelFocused: Boolean = false
    private var lastFocus: View? = null
    private var firstTime = true
    private var epgLoading = false
    private var checkEpgThread: Thread? = null
    // Channel position read from the saved selections; it is applied only when it falls inside the
    // loaded channel list.
    private var nextChannelIndex: Int? = null

    // The player's content type and format come from the launching intent's extras, and the
    // embedded player starts out of full-screen mode.
    override fun onCreate(savedInstanceState: Bundle?) {
        playerView.what = intent.getStringExtra("what")
        playerView.extension = intent.getStringExtra("contentFormat")
        playerView.useFullScreen = false
        super.onCreate(savedInstanceState)
        listCategories.setHasFixedSize(true)
        listCategories.layoutManager =
            NoLoseFocusLinearLayoutManager(this, RecyclerView.VERTICAL)
        catsAdapter = TVCatsAdapter(
            this@PreviewTVActivity,
            listCategoriesChannels,
            this@PreviewTVActivity
        )
        listCategories.adapter = catsAdapter

        listContent.setHasFixedSize(true)
        listContent.layoutManager =
            NoLoseFocusLinearLayoutManager(this, RecyclerView.VERTICAL, true)
        channelsAdapter = TVChannelsAdapter(this@PreviewTVActivity, this, dbHandler)
        channelsAdapter.onChannelListener = this
        listContent.adapter = channelsAdapter

        listEpg.setHasFixedSize(true)
        epglm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listEpg.layoutManager = epglm
        epgsAdapter =
            TVEPGsAdapter(this@PreviewTVActivity, this@PreviewTVActivity)
        epgsAdapter.onEpgFocusListener = object :
            TVEPGsAdapter.OnEpgFocusListener {
            // Scrolls the focused event to the top of the EPG list with no offset.
            override fun onEpgFocus(position: Int) {
                epglm.scrollToPositionWithOffset(position, 0)
            }
        }
        listEpg.adapter = epgsAdapter
        epgLoader = EPGRetriever(this@PreviewTVActivity, this@PreviewTVActivity)
        LinearSnapHelper().attachToRecyclerView(listEpg)
        logoView = LogoView(this@PreviewTVActivity)
        logoView.setSearcher(SearchDialog.SEARCH_CHANNEL, supportFragmentManager)
        logoView.applyViewsOnTV()
        layoutBlur.bringToFront()
        setActivityFocusView()
        configLastReached()
    }

    // Clears the EPG list first so events of the previous channel do not remain. An empty category
    // changes neither scroll nor focus.
    override fun onCategoryClick(position: Int, category: LiveStreamCategoryIdDBModel) {
        epgsAdapter.setData(null)
        selectedCategoryId = category.liveStreamCategoryID
        channelsAdapter.setData(dbHandler.getAllLiveStreasWithCategoryId(selectedCategoryId,"live"), selectedCategoryId)

        if (channelsAdapter.itemCount > 0) {
            listContent.scrollToPosition(0)
            channelsAdapter.focusFirst()
        }
    }

    // Playback restarts only when the stream differs from the current one, so a repeat click on
    // the same channel keeps the stream running.
    override fun onTvChannelClick(channel: LiveStreamsDBModel) {
        if (playerView.streamId == null || playerView.streamId != channel.streamId) {
            playerView.streamId = channel.streamId
            playerView.playNewItem()
        }
        epgChannelIcon.setImageResource(R.drawable.app_logo)
        epgTitle.text = ""
        desc.text = ""
        Glide.with(this)
            .load(channel.streamIcon)
            .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
            .into(epgChannelIcon)
        epgsAdapter.setData(null)
        epgTitle.text = ""
        desc.text = ""
        // The `!!` throws if the channel has no EPG channel id. A Boolean result leaves the list
        // empty here, and any other result is cast to a list of events and shown.
        val retrievedEpg = epgLoader.getEpg(channel.epgChannelId!!)
        if (retrievedEpg !is Boolean) {
            setEpg(retrievedEpg as MutableList<EPGEvent>)
        }
    }

    override fun onEpgRetrievingStarted() {
        listEpgIndicator.visibility = View.VISIBLE
    }

    override fun onEpgRetrievingFinished() {
        listEpgIndicator.visibility = View.GONE
    }

    override fun onChannelEpgLoad(epg: List<EPGEvent>) {
        setEpg(epg)
    }

    // An empty list returns early and keeps the cleared title and description. Otherwise the
    // adapter's selected index picks the event shown and scrolled to; with selected = 3, the
    // fourth event's title and description appear, so that index must be within the new list.
    private fun setEpg(epg: List<EPGEvent>) {
        if (epg.isEmpty()) {
            return
        }
        epgsAdapter.setData(epg.toMutableList())
        epgTitle.text = epg[epgsAdapter.selected].title
        desc.text = epg[epgsAdapter.selected].desc
        epglm.scrollToPositionWithOffset(epgsAdapter.selected, 0)
    }

    // Does the same icon and EPG loading as a click but starts no playback.
    override fun onChannelFocus(channel: LiveStreamsDBModel) {
        channelFocused = true
        epgChannelIcon.setImageResource(R.drawable.app_logo)
        epgTitle.text = ""
        desc.text = ""
        Glide.with(this)
            .load(channel.streamIcon)
            .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
            .into(epgChannelIcon)
        epgsAdapter.setData(null)
        epgTitle.text = ""
        desc.text = ""
        val retrievedEpg = epgLoader.getEpg(channel.epgChannelId!!)
        if (retrievedEpg !is Boolean) {
            setEpg(retrievedEpg as MutableList<EPGEvent>)
        }
    }

    override fun onTvChannelClickAgain(channel: LiveStreamsDBModel) {
        goFullScreen(null)
    }

    override fun onEPGClick(epg: EPGEvent) {
        // A null title or description is shown as empty text.
        epgTitle.text = if (epg.title != null) epg.title else ""
        desc.text = if (epg.desc != null) epg.desc!! else ""
        setActivityFocusView()
    }

    // With the Exo player the last channel is restored on every resume; with the other player,
    // only on the first.
    override fun onResume() {
        super.onResume()
        if(playerView.isExo()){
            loadLatestChannel()
        }else if(firstTime){
            firstTime = false
            loadLatestChannel()
        }
        logoView.onResume()
        if (lastFocus != null)
            lastFocus!!.requestFocus()
    }

    override fun onPause() {
        logoView.onPause()
        // EPG work is stopped before the positions are saved.
        checkEpgThread?.interrupt()
        epgLoader.cancelTask()
        saveLastChannel()
        super.onPause()
    }

    override fun onDestroy() {
        logoView.onDestroy()
        checkEpgThread?.interrupt()
        epgLoader.cancelTask()
        saveLastChannel()
        super.onDestroy()
    }

    // A position of -1 means nothing is selected, and nothing is saved unless both positions are 0
    // or more.
    private fun saveLastChannel() {
        if (catsAdapter.selected > -1) {
            if (channelsAdapter.selected > -1) {
                ConstantsSpecs.saveLastChannel(
                    this,
                    catsAdapter.selected,
                    channelsAdapter.selected
                )
            }
        }
    }

    private fun loadLatestChannel() {
        // The saved category position, and the channel position within it.
        val lastSelections = ConstantsSpecs.getLastChannelSelections(this)

        // The saved category index is used without a range check.
        catsAdapter.selected = lastSelections[ConstantsSpecs.PLAYER_SELECTED_CATEGORY_INDEX]
        onCategoryClick(
            catsAdapter.selected,
            catsAdapter.getChannelCategory(catsAdapter.selected)
        )
        listCategories.scrollToPosition(catsAdapter.selected)

        // With saved selections [2, 5], category 2 is opened. If it has more than 5 channels,
        // channel 5 is focused, selected, scrolled to and played through onTvChannelClick.
        // Otherwise only the category is restored.
        nextChannelIndex = lastSelections[ConstantsSpecs.PLAYER_SELECTED_CHANNEL_INDEX]
        if (nextChannelIndex != null && nextChannelIndex!! >= 0 && nextChannelIndex!! < channelsAdapter.itemCount) {
            channelsAdapter.focusAt(nextChannelIndex!!)
            channelsAdapter.selected = nextChannelIndex!!
            if (channelsAdapter.selected >= 0 && channelsAdapter.selected < channelsAdapter.itemCount) {
                listContent.scrollToPosition(channelsAdapter.selected)
                onTvChannelClick(channelsAdapter.getTVChannel(channelsAdapter.selected))
            }
        }
    }

    // Does nothing until a stream has been chosen, and `extension!!` throws if the intent carried
    // no content format.
    fun goFullScreen(view: View?) {
        if (playerView.streamId == null)
            return
        val url = ServerSpecs.getContentUrl(
            this,
            playerView.streamId!!,
            "live",
            playerView.extension!!
        )

        // The built URL is used only for this check. When it returns true, this screen stays open.
        if (Player.playedWithAnotherPlayer(this, url))
            return
        val intent = Intent(this, ActivityPlayer::class.java)
        intent.putExtra("justExit", true)
        intent.putExtra("what", "live")
        // The stream id, not the URL, goes under the "contentUrl" key. This activity then
        // finishes, so leaving the full-screen player does not return here.
        intent.putExtra("contentUrl", playerView.streamId)
        intent.putExtra("contentFormat", playerView.extension)
        intent.putExtra("selectedCatSeason", catsAdapter.selected)
        startActivity(intent)
        finish()
    }

    private fun setActivityFocusView() {
        // Highlights the title layout while it holds focus.
        layoutTitle.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> AnimateFocus.animateHighlightLightColor(v, hasFocus) }

        btnSettings.nextFocusLeftId = R.id.btnSearch
        btnSettings.nextFocusRightId = R.id.btnRefresh
        btnSearch.nextFocusDownId = R.id.listContent
        btnSearch.nextFocusLeftId = R.id.listContent
        btnAuxBack.nextFocusDownId = R.id.listCategories
        btnAuxBack.nextFocusRightId = R.id.btnSettings
        // These settings replace the search button's earlier down and left targets. DPAD down and
        // left from search lead to channelBg, and up and right keep focus on search.
        btnSearch.nextFocusUpId = R.id.btnSearch
        btnSearch.nextFocusRightId = R.id.btnSearch
        btnSearch.nextFocusLeftId = R.id.channelBg
        btnSearch.nextFocusDownId = R.id.channelBg
    }

    // Back asks for confirmation, and the screen closes only when the continue button is chosen.
    override fun onBackPressed() {
        val simpleDialog = SimpleDialogInfo()
        simpleDialog.textMsg = "Are you sure that you need to exit from Live channels?"
        simpleDialog.textContinue = "Exit"
        simpleDialog.onSimpleDialogInfoListener = object :
            SimpleDialogInfo.OnSimpleDialogInfoListener {
            override fun onContinueClick() {
                finish()
            }

        }
        simpleDialog.show(supportFragmentManager, SimpleDialogInfo::class.java.simpleName)
    }

    private fun configLastReached() {
        // The wrap-around only applies on TV devices.
        if (TVRecyclerViewManager.isNotTV(this))
            return
        channelsAdapter.dPadListener = object : DPadViewHolder.DPadListener{
            override fun onDPadDown(position: Int) {
                // DPAD down on the last channel moves focus back to the first channel and scrolls
                // to the top.
                if (TVRecyclerViewManager.isLastItemReached(listContent, position)){
                    channelsAdapter.focusFirst()
                    listContent.smoothScrollToPosition(0)
                }
            }
        }
    }

    private var mLastKeyDownTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A key pressed less than 150 ms after the last accepted key is consumed and dropped. The
        // time is updated only for accepted keys, so with repeats every 50 ms, the keys at 0 and
        // 150 pass while those at 50 and 100 are dropped.
        val currentTime = System.currentTimeMillis()
        if (currentTime - mLastKeyDownTime < 150) {
            return true
        }
        val handled = super.onKeyDown(keyCode, event)
        mLastKeyDownTime = currentTime
        return handled
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The event is assumed non-null. The base handling still runs after focus moves to the
        // selected category.
        if (event!!.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && channelFocused) {
            channelFocused = false
            val selected = catsAdapter.selected
            if (selected >= 0 && selected < catsAdapter.itemCount)
                catsAdapter.requestFocusAt(selected)
        }
        return super.onKeyUp(keyCode, event)
    }

    // None of these three player info updates changes anything on this screen.
    override fun updateSeriesInfo(playerContent: PlayerContent) {}

    override fun updateChannelInfo(playerContent: PlayerContent) {}

    override fun updateVodInfo(playerContent: PlayerContent) {}
}
