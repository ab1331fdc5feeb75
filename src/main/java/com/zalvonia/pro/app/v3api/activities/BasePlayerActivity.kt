/*
 * Base activity for player screens. onCreate inflates the subclass layout, reads the saved player
 * choice, wires the MPlayer to this activity and its container, and fills a content list whose
 * adapter reports selection and focus back here. Selection and focus go through updateContent,
 * which dispatches on playerView.what to the subclass's channel, VOD or series hook. Lifecycle
 * callbacks are forwarded to playerView, and in VOD or series mode header changes move list focus
 * back to the playing stream.
 */
package com.zalvonia.pro.app.v3api.activities

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v3api.adapters.OnPlayerContentListener
import com.zalvonia.pro.app.v3api.adapters.PlayerContent
import com.zalvonia.pro.app.v3api.adapters.PlayerContentAdapter
import com.zalvonia.pro.app.v3api.views.MPlayer
import com.zalvonia.pro.app.v3api.views.SimpleListHeaderChange

import java.util.ArrayList

@SuppressLint("Registered")
abstract class BasePlayerActivity(private val mLayout:Int) : AppCompatActivity(),
    OnPlayerContentListener,
    SimpleListHeaderChange.OnSimpleListHeaderChangeListener,
    PlayerContentAdapter.OnPlayerContentFocusListener{

    /**
     * Stays EXO_PLAYER until onCreate reads the stored preference.
     */
    private var player:Int = EXO_PLAYER
    private val isVlcPlayer get() = player == VLC_PLAYER
    var playerView: MPlayer = MPlayer()
    /**
     * Contenido para el reproductor actual
     */
    lateinit var contentAdapter: PlayerContentAdapter
    lateinit var dbHandler: LiveStreamDBHandler

    companion object {
        const val EXO_PLAYER = 0
        const val VLC_PLAYER = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayout)
        // A missing preference falls back to the vlc_player string, so VLC is chosen unless some
        // other value was stored.
        val vlcPlayer = this.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE).getString("selectedPlayer", getString(R.string.vlc_player)) == getString(R.string.vlc_player)
        player = if(vlcPlayer) VLC_PLAYER else EXO_PLAYER
        // The isInitialized check keeps a handler assigned before onCreate instead of replacing
        // it.
        if(!::dbHandler.isInitialized) dbHandler = LiveStreamDBHandler(this)

        playerView.activity = this
        // isLive and isVod read playerView.what, so what must already be set on playerView here
        // for the mode to be detected.
        playerView.setLive(isLive())
        playerView.isVod = isVod()

        playerView.containerPlayer = findViewById<FrameLayout>(R.id.containerLayoutPlayerLive)
        playerView.type = if(isVlcPlayer) VLC_PLAYER else EXO_PLAYER
        playerView.onCreate()

        // Needs dbHandler, so it is built only after the handler check above.
        contentAdapter = PlayerContentAdapter(this,this, dbHandler)

        findViewById<RecyclerView>(R.id.listContent).apply {
            adapter = contentAdapter
        }

        // Only the list for the current mode is filled; the other lateinit list stays unset, and
        // reading it throws UninitializedPropertyAccessException.
        if (this.isLive()) {
            this.listCategoriesChannels =
                dbHandler.getLockingChannelsCategories(true)
        } else if (this.isVod()) {
            this.listCategoriesVod =
                dbHandler.getLockingVODCategories(true)
        }
    }

    /**
     * Lista de categorias para obtener el nombre de la categoria
     */
    lateinit var listCategoriesChannels: ArrayList<LiveStreamCategoryIdDBModel>
    lateinit var listCategoriesVod: ArrayList<LiveStreamCategoryIdDBModel>
    /**
     * Indica si el foco se encuentra en los elementos de la lista de contenido
     */
    var contentFocused = false


    override fun onResume() {
        super.onResume()
        playerView.onResume()
    }
    override fun onPause() {
        // playerView is paused here and released in onDestroy before the superclass call, the
        // reverse of onResume's order.
        playerView.onPause()
        super.onPause()
    }
    override fun onDestroy() {
        playerView.onDestroy()
        super.onDestroy()
    }

    override fun onPlayerContentSelectedAgain() {
        playerView.hideController()
    }

    /**
     * Does nothing while playerView has no streamId; otherwise it updates the info panel, sets the
     * new stream id (and the extension outside live mode), and playNewItem starts it.
     */
    override fun onPlayerContentSelected(position: Int, content: PlayerContent) {
        if(playerView.streamId != null) {
            updateContent(content)
            playerView.streamId = content.streamId
            if(!isLive())
                playerView.extension = content.extension
            playerView.playNewItem()
        }
    }

    override fun onPlayerContentFocus(content: PlayerContent) {
        // Set even when no stream is playing, so focus is tracked before playback starts.
        contentFocused = true
        if(playerView.streamId != null)
            updateContent(content)
    }

    /**
     * Live takes precedence over VOD and series; if what matches none of the three, nothing is
     * updated.
     */
    private fun updateContent(content:PlayerContent){
        when {
            isLive() -> updateChannelInfo(content)
            isVod() -> updateVodInfo(content)
            isSerie() -> updateSeriesInfo(content)
        }
    }

    abstract fun updateChannelInfo(content:PlayerContent)

    abstract fun updateVodInfo(content: PlayerContent)

    abstract fun updateSeriesInfo(content: PlayerContent)

    /**
     * Empty by default; onHeaderTitleChange calls it with the content at the playing stream's
     * position.
     */
    open fun notifyContentChanged(
        content:PlayerContent
    ){

    }

    /**
     * A null what yields false, so all three mode checks are false until what is set.
     */
    fun isLive() = playerView.what?.equals("live") ?: false

    fun isVod() = playerView.what?.equals("movie") ?: false

    fun isSerie() = playerView.what?.equals("series") ?: false

    /**
     * Called before super.onCreate, so it may only request window features and set flags.
     */
    fun setFullScreen() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onHeaderTitleChange(position: Int) {
        // Header changes are ignored in live mode.
        if(isVod() || isSerie()) {
            // Null when no stream is playing or findPosition returns null; the list then scrolls
            // to the top without moving focus.
            val index = playerView.streamId?.let { contentAdapter.findPosition(it) }
            if(index != null) {
                contentAdapter.setFocusAt(index)
                notifyContentChanged(contentAdapter.getPlayerContent(index))
                findViewById<RecyclerView>(R.id.listContent).scrollToPosition(index)
            } else
                findViewById<RecyclerView>(R.id.listContent).scrollToPosition(0)
        }
    }
}
