/*
 * Puts two playback engines, ExoPlayer and a VLC-based library, behind one controller that loads a
 * stream, switches the progress, error and control views, and handles seeking and play/pause. The
 * caller sets activity, containerPlayer, type and the stream fields, calls onCreate to bind views
 * and create the engine, then calls playNewItem to load media, and forwards the host's onPause,
 * onResume and onDestroy. Engine callbacks in exoListener and vlcListener feed the shared
 * onMediaPlaying, onMediaBuffering and onMediaError. Flags such as controllerHidden,
 * vlcExoControlsVisible, nowPlaying and imInActivity are shared between the public methods and
 * those callbacks. For VLC, a Handler loop refreshes the time labels and seek bar once a second.
 */
package com.zalvonia.pro.app.v3api.views

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v3api.linovovlc.VlcListener
import com.zalvonia.pro.app.v3api.linovovlc.VlcVideoLibrary
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class MPlayer {

    companion object{
        /**
         * Values for type. isExo() compares only against TYPE_EXO, so any other value, TYPE_VLC
         * included, takes the VLC branches.
         */
        const val TYPE_EXO = 0
        const val TYPE_VLC = 1
        /**
         * Passed to Util.getUserAgent to build the user agent of ExoPlayer's HTTP data source.
         */
        const val APPLICATION_NAME = "com.zalvonia.pro.app"
    }

    private var exoPlayerView: SimpleExoPlayerView? = null
    private var mediaPlayerControls:View? = null
    private var mediaPlayerView: FrameLayout? = null
    private var surfaceView: SurfaceView? = null
    private var mExoSeekBar: View? = null
    private var mVlcSeekBar: SeekBar? = null
    private var videoDuration: TextView? = null
    private var videoCurrentLoc: TextView? = null
    private var surfaceSkin: View? = null
    private var progressView:View? = null
    private var errorView:View? = null

    var activity:Activity? = null
    var singleUrl: String? = null
    var streamId:String? = null
    var type = TYPE_EXO
    var what:String? = null
    var extension:String? = null
    /**
     * Passed to VlcVideoLibrary. When false, the preferred video size comes from mediaPlayerView:
     * its measured size in onCreate, its laid-out size in stopVlcRightWay.
     */
    var useFullScreen:Boolean = true;
    /**
     * Assigning a view also makes it visible. onCreate finds every player view inside it, so it
     * must be set before onCreate.
     */
    var containerPlayer:View? = null
    set(value) {
        value?.visibility = View.VISIBLE
        field = value
    }
    /**
     * Told about control-layer visibility by hideController, showController, the ExoPlayer
     * visibility listener and the VLC tap handler.
     */
    var onIPControllerListener : OnIPControllerListener? = null

    private var _exo_vlc_ActionRewind: ImageButton? = null
    private var _exo_vlc_ActionForward: ImageButton? = null
    private var _exo_vlc_ActionPlay: ImageButton? = null
    private var _exo_vlc_ActionPause: ImageButton? = null

    private var handlerOverlay: Handler? = null
    private var runnableOverlay: Runnable? = null
    private var handlerSeekBar: Handler? = null
    private var runnableSeekBar: Runnable? = null
    /**
     * While true, onMediaPlaying leaves the controller up, and showController and the ExoPlayer
     * visibility listener skip onControllerVisible.
     */
    var isSeekAction = false

    private var exoPlayer:SimpleExoPlayer? = null

    /**
     * vlcExoControlsVisible tracks whether the controls are shown. vlcExoLayoutVisible tracks
     * whether the listener was last told they are visible.
     */
    var vlcExoControlsVisible = false
    var vlcExoLayoutVisible = false
    /**
     * showController returns early unless hideController has set controllerHidden to true first.
     */
    private var requestHideController = false
    private var controllerHidden = false

    /**
     * vlcHelperFlag is set by playNewItem and cleared when VLC reports playback; while it is set,
     * taps on the VLC view do not change the control view. exoHelperFlag makes one
     * ready-and-playing ExoPlayer event after playNewItem skip onMediaPlaying.
     */
    private var vlcHelperFlag = false
    private var exoHelperFlag = false
    /**
     * Set by onMediaPlaying and cleared by playNewItem. The VLC branch of showController shows
     * controls only once this is true.
     */
    private var nowPlaying = false

    /**
     * Applies focusability to the ExoPlayer view for ExoPlayer and to the container for VLC.
     */
    var isFocusable = false
        set(value) {
            if (isExo()) exoPlayerView?.isFocusable = value
            else containerPlayer?.isFocusable = value
            field = value
        }
    var isVod = false
    /**
     * isSeeking is true while the user drags the VLC seek bar, so the update loop stops moving the
     * thumb. mProgress holds the bar's last value.
     */
    var isSeeking = false
    var mProgress = 0
    private var liveFlag = false
    /**
     * Returns singleUrl when it is set. Otherwise it builds the address with ServerSpecs from
     * streamId, what and extension, and writes the defaults into those fields so they persist. The
     * !! operators throw if activity or streamId is null.
     */
    fun url():String{
        return if(singleUrl == null){
            if(what == null) what = "unknow"
            if(extension == null) extension = "noExtension"
            ServerSpecs.getContentUrl(activity!!,streamId!!,what!!, extension!!)
        }else singleUrl!!
    }
    fun setLive(live:Boolean){
        liveFlag = live
    }
    /**
     * A direct singleUrl is never treated as live, so rewind, forward and playPause still work for
     * it.
     */
    fun isLive():Boolean{
        return liveFlag && singleUrl == null
    }
    fun isExo():Boolean{
        return type == TYPE_EXO
    }
    private var exoFlag = false
    fun setExo(exo:Boolean){
        exoFlag = exo
    }

    private var firstTime = true

    interface OnIPControllerListener{
        abstract fun onControllerVisible()
        abstract fun onControllerHidden()
    }

    /**
     * Loads the current item from the start on whichever engine type selects. Nothing happens
     * without a streamId, even when singleUrl is set. The progress view shows until a playing
     * callback hides it.
     */
    fun playNewItem(){
        if (streamId == null) return
        nowPlaying = false
        errorView?.visibility = View.GONE
        progressView?.visibility = View.VISIBLE
        // createExo builds a player only if none exists, so the same instance is reused across
        // items until onPause releases it.
        if (isExo()){
            createExo()
            exoHelperFlag = true
            requestHideController = true
            mediaPlayerControls?.visibility = View.GONE
            exoPlayer?.playWhenReady = false
            if (streamId != null || singleUrl!= null){
                val dataSourceFactory = DefaultDataSourceFactory(activity, Util.getUserAgent(activity, APPLICATION_NAME))
                val url = url()
                // Live URLs that do not end in ".ts" use HLS, and everything else uses the
                // extractor source. For example, a live ".../index.m3u8" goes to HLS, while a live
                // ".../1.ts" or any VOD URL goes to the extractor. Because url() returns singleUrl
                // when set, both arms of each branch parse the same URI.
                val mediaSource: MediaSource = if(isLive() && (!url.endsWith(".ts")) )
                        if (singleUrl == null) (HlsMediaSource.Factory(dataSourceFactory).createMediaSource( Uri.parse(url)))
                        else (HlsMediaSource.Factory(dataSourceFactory).createMediaSource( Uri.parse(singleUrl)))
                else{ if (singleUrl == null) (ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource( Uri.parse(url)))
                    else(ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource( Uri.parse(singleUrl)))
                }
                exoPlayer?.playWhenReady = true
                // prepare(source, resetPosition = true, resetState = true): each item starts at its
                // beginning. playWhenReady is set first so playback starts as soon as the source is ready.
                exoPlayer?.prepare(mediaSource,true,true)
            }
        }else{
            vlcHelperFlag = true
            requestHideController = true
            // Replaces an existing VLC instance with a fresh, stopped one, so the vlcPlay toggle
            // below always takes its play path. The skin covers the surface until onPlayVlc hides
            // it.
            if (::vlcVideoLibrary.isInitialized){ stopVlcRightWay() }

            surfaceSkin?.visibility = View.VISIBLE
            // Clears the previous item's times and progress. The !! operators require the VLC
            // branch of onCreate to have found these labels.
            videoCurrentLoc!!.text = ""
            videoDuration!!.text = ""
            mVlcSeekBar?.setProgress(0)
            mediaPlayerControls?.visibility = View.GONE
            if (streamId != null || singleUrl != null) vlcPlay()
        }
        // Each new item starts with the controls hidden and the listener notified.
        hideController()
    }
    private lateinit var vlcVideoLibrary: VlcVideoLibrary
    /**
     * Pauses if VLC is playing, otherwise plays url(), so one method serves both the play and
     * pause buttons. It throws if vlcVideoLibrary was never initialised.
     */
    internal fun vlcPlay(){
        if (vlcVideoLibrary.isPlaying) {
            vlcVideoLibrary.pause()
        } else vlcVideoLibrary.play(url())
    }
    /**
     * Stops the current instance and builds a new one on the same listener and surface,
     * re-applying the fullscreen setting. In windowed mode it takes the size from
     * mediaPlayerView's current width and height.
     */
    private fun stopVlcRightWay(){
        vlcVideoLibrary.stop()
        vlcVideoLibrary = VlcVideoLibrary(activity, vlcListener, surfaceView)
        vlcVideoLibrary.setUseFullscreen(useFullScreen)
        if (!useFullScreen){
            vlcVideoLibrary.setPrefX(mediaPlayerView!!.width)
            vlcVideoLibrary.setPrefY(mediaPlayerView!!.height)
        }
        vlcVideoLibrary.setActivity(activity)
        surfaceSkin?.visibility = View.VISIBLE
    }
    private fun onMediaError(){
        progressView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        mediaPlayerControls?.visibility = View.GONE
    }
    /**
     * For VLC, hideController sets the controls GONE again at once, so they end hidden unless
     * isSeekAction is true. For ExoPlayer it hides the player view's controller, while the control
     * view itself stays VISIBLE.
     */
    private fun onMediaPlaying(){
        nowPlaying = true
        if (!isLive() && nowPlaying) mediaPlayerControls?.visibility = View.VISIBLE
        progressView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        if (!isSeekAction) hideController()
    }
    private fun onMediaBuffering(){
        progressView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
    }

    /**
     * For ExoPlayer this delegates to the player view, and the visibility listener set in onCreate
     * updates the flags and listener. For VLC it shows the controls only for non-live media that
     * is playing.
     */
    fun showController(){
        if(!controllerHidden) return
        controllerHidden = false
        if(isExo()) exoPlayerView?.showController()
        else{
            if (!isLive() && nowPlaying) {
                vlcExoControlsVisible = true
                mediaPlayerControls?.visibility = View.VISIBLE
            }
            if (!isSeekAction){
                vlcExoLayoutVisible = true
                onIPControllerListener?.onControllerVisible()
            }
        }
    }

    /**
     * Steps back 15000 ms. For example, at 40000 ms ExoPlayer seeks to 25000. For VLC it pauses,
     * sets the time and plays again, and any exception is swallowed.
     */
    fun rewind(){
        if (isLive()) return
        showController()
        if (isExo()) exoPlayer!!.seekTo(exoPlayer!!.currentPosition - 15000)
        else {
            val player = vlcVideoLibrary.player
            try {
                player.pause()
                player.setTime(player.time - 15000)
                player.play()
            } catch (e: Exception) {}
        }
    }
    /**
     * Steps forward 15000 ms. On VLC, pause and play sit outside the try, so only a failure in
     * setTime is caught.
     */
    fun forward(times:Int = 1){
        if (isLive()) return
        showController()
        if (isExo()) exoPlayer!!.seekTo(exoPlayer!!.currentPosition + 15000)
        else {
            val player = vlcVideoLibrary.player
            player.pause()
            try {
                player.setTime(player.time + 15000)
            } catch (e: Exception) {}
            player.play()
        }
    }
    /**
     * ExoPlayer flips playWhenReady, and VLC uses the vlcPlay toggle. Live streams ignore the
     * call.
     */
    fun playPause(){
        if (isLive()) return
        if (isExo()) exoPlayer!!.playWhenReady = !exoPlayer!!.playWhenReady
        else vlcPlay()
    }

    /**
     * Notifies the listener every time, even when the controller is already hidden.
     */
    fun hideController(){
        controllerHidden = true
        if(isExo())  exoPlayerView?.hideController()
        else mediaPlayerControls?.visibility = View.GONE
        vlcExoLayoutVisible = false
        vlcExoControlsVisible = false
        onIPControllerListener?.onControllerHidden()
    }

    /**
     * Routes VLC events into the shared view handling. If playback starts while the host is paused
     * (imInActivity false), it is paused again instead of shown.
     */
    private val vlcListener = object: VlcListener{
        override fun onPlayVlc() {
            if (imInActivity){
                vlcHelperFlag = false
                // The first playing event hides the skin, swaps play for pause and re-enables tap
                // toggling through vlcHelperFlag.
                surfaceSkin?.visibility = View.GONE
                _exo_vlc_ActionPlay?.visibility = View.GONE
                _exo_vlc_ActionPause?.visibility = View.VISIBLE
                onMediaPlaying()
            }else if (this@MPlayer::vlcVideoLibrary.isInitialized) vlcVideoLibrary.pause()
        }
        override fun onVideoEnd() {}

        override fun onPauseVlc() {
            _exo_vlc_ActionPause?.visibility = View.GONE
            _exo_vlc_ActionPlay?.visibility = View.VISIBLE
        }
        override fun onStopVlc() {
            _exo_vlc_ActionPause?.visibility = View.GONE
            _exo_vlc_ActionPlay?.visibility = View.VISIBLE
        }

        // Swaps in a fresh instance so a later vlcPlay starts clean, then shows the error view.
        override fun onError() {
            stopVlcRightWay()
            onMediaError()
        }
        override fun onBufferingVlc() { onMediaBuffering() }

        override fun onPositionChanged() {}
    }
    /**
     * For ExoPlayer, running means playWhenReady is set and the state is STATE_READY, so a
     * buffering or paused player counts as not running. For VLC it needs vlcVideoLibrary to be
     * initialised.
     */
    private fun isPlayerRunning():Boolean{
       return if(isExo()) exoPlayer?.playWhenReady == true && (exoPlayer != null && exoPlayer!!.playbackState == Player.STATE_READY)
        else vlcVideoLibrary.isPlaying
    }

    /**
     * Binds views for the chosen engine and creates it, so type, the live flag and containerPlayer
     * must already be set. The four button ids are looked up for both engines.
     */
    fun onCreate() {
        _exo_vlc_ActionRewind = containerPlayer?.findViewById(R.id.exo_rew)
        _exo_vlc_ActionForward = containerPlayer?.findViewById(R.id.exo_ffwd)
        _exo_vlc_ActionPlay = containerPlayer?.findViewById(R.id.exo_play)
        _exo_vlc_ActionPause = containerPlayer?.findViewById(R.id.exo_pause)

        if (isExo()){
            // Live and normal playback use separate ExoPlayer views in the layout, and only the
            // normal one takes focus.
            exoPlayerView = if (isLive()) containerPlayer?.findViewById(R.id.playerViewLive) else containerPlayer?.findViewById(R.id.playerViewNormal)
            if (!isLive()) exoPlayerView?.isFocusable = true
            else exoPlayerView!!.isFocusable = false
            exoPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            // Keeps the shared visibility flags and listener in step when the ExoPlayer view shows
            // or hides its own controller.
            exoPlayerView?.setControllerVisibilityListener { visibility ->
                if (visibility == View.VISIBLE) {
                    vlcExoControlsVisible = true
                    if (!isSeekAction){
                        vlcExoLayoutVisible = true
                        onIPControllerListener?.onControllerVisible()
                    }
                }else{
                    vlcExoControlsVisible = false
                    vlcExoLayoutVisible = false
                    onIPControllerListener?.onControllerHidden()
                }
            }
            exoPlayerView?.visibility = View.VISIBLE
            mExoSeekBar = exoPlayerView?.findViewById(R.id.exo_progress)
            mExoSeekBar?.visibility = View.VISIBLE
            mediaPlayerControls = exoPlayerView?.findViewById(R.id.mediaNormalPlayerControls)
            // Runs after exoPlayerView is found, because createExo attaches the new player to it.
            createExo()
        }else{
            mediaPlayerControls = containerPlayer?.findViewById(R.id.mediaNormalPlayerControls)
            if (isLive()) mediaPlayerControls?.visibility = View.GONE
            // bringToFront draws the controls above sibling views such as the VLC surface.
            mediaPlayerControls?.bringToFront()

            surfaceView = containerPlayer?.findViewById(R.id.vlcSurfaceView)
            mediaPlayerView = containerPlayer?.findViewById(R.id.vlcPlayerViewNormal)

            mVlcSeekBar = containerPlayer?.findViewById(R.id.vlcVideoSeekBar)
            mVlcSeekBar?.visibility = View.VISIBLE
            videoCurrentLoc = containerPlayer?.findViewById(R.id.exo_position)
            videoDuration = containerPlayer?.findViewById(R.id.exo_duration)
            surfaceSkin = containerPlayer?.findViewById(R.id.vlcSurfaceSkin)

            mediaPlayerView?.visibility = View.VISIBLE
            _exo_vlc_ActionRewind?.setOnClickListener {
                rewind()
            }
            // Play and pause both call the vlcPlay toggle, so either button acts on the current
            // state.
            _exo_vlc_ActionPlay?.setOnClickListener {
                vlcPlay()
            }
            _exo_vlc_ActionPause?.setOnClickListener {
                vlcPlay()
            }
            _exo_vlc_ActionForward?.setOnClickListener {
                forward()
            }

            vlcVideoLibrary = VlcVideoLibrary(activity, vlcListener, surfaceView)
            vlcVideoLibrary.setUseFullscreen(useFullScreen)
            // In windowed mode the view is measured against the display's pixel size, and the
            // measured size becomes VLC's preferred video size.
            if (!useFullScreen){
                val displayMetrics = DisplayMetrics()
                val wm = activity!!.windowManager
                wm.defaultDisplay.getMetrics(displayMetrics)
                mediaPlayerView!!.measure(displayMetrics.widthPixels,displayMetrics.heightPixels)
                vlcVideoLibrary.setPrefX(mediaPlayerView!!.measuredWidth)
                vlcVideoLibrary.setPrefY(mediaPlayerView!!.measuredHeight)
            }
            vlcVideoLibrary.setActivity(activity)
            // The seek-bar loop and tap handling exist only for VLC, because ExoPlayer's view
            // provides its own.
            handlerSeekBar()
            handlerMediaControl()
        }
        progressView = containerPlayer?.findViewById(R.id.playerProgressView)
        errorView = containerPlayer?.findViewById(R.id.playerErrorMessage)
        // For non-live media, pressing down on the D-pad from any control button moves focus to
        // the seek bar: ExoPlayer's if it was found, otherwise VLC's. All four buttons must exist.
        if (!isLive()){
            val nextId = if (mExoSeekBar == null) mVlcSeekBar!!.id else mExoSeekBar!!.id
            _exo_vlc_ActionRewind!!.nextFocusDownId = nextId
            _exo_vlc_ActionForward!!.nextFocusDownId = nextId
            _exo_vlc_ActionPlay!!.nextFocusDownId = nextId
            _exo_vlc_ActionPause!!.nextFocusDownId = nextId
        }
        hideController()
    }

    /**
     * Does nothing while a player exists. After onPause sets exoPlayer to null, the next call
     * builds and attaches a new instance.
     */
    private fun createExo() {
        if (exoPlayer != null) return
        val exoPlayerCreate = ExoPlayerFactory.newSimpleInstance(activity, DefaultTrackSelector())
        exoPlayerCreate.addListener(exoListener)
        exoPlayerCreate.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        exoPlayerView?.player = exoPlayerCreate
        exoPlayer = exoPlayerCreate
    }
    /**
     * Handler() binds to the calling thread's looper. The runnable runs once at once, then reposts
     * itself every 1000 ms, playing or not, until onDestroy removes its callbacks.
     */
    private fun handlerSeekBar() {
        handlerSeekBar = Handler()
        runnableSeekBar = Runnable {
            if (::vlcVideoLibrary.isInitialized && vlcVideoLibrary.player != null && vlcVideoLibrary.isPlaying) {
                val currentTime = vlcVideoLibrary.player.time
                // The VLC position is a fraction from 0 to 1, so the total is the elapsed time
                // divided by it. For example, 30000 ms at position 0.25 gives 120000 ms, shown as
                // "02:00".
                // At position 0 the total is not known yet and shows as 0.
                val totalTime = if (vlcVideoLibrary.player.position > 0) (currentTime / vlcVideoLibrary.player.position).toLong() else 0L
                // Example: 125000 ms gives cM 2 and cS 5, shown as "02:05". Minutes are not
                // wrapped into hours, so 3725000 ms shows as "62:05".
                val cM = (currentTime / (1000 * 60)).toInt()
                val cS = (currentTime / 1000 % 60).toInt()
                val tM = (totalTime / (1000 * 60)).toInt()
                val tS = (totalTime / 1000 % 60).toInt()
                val currentFormat = String.format(Locale.US, "%02d:%02d", cM, cS)
                val totalFormat = String.format(Locale.US, "%02d:%02d", tM, tS)
                videoCurrentLoc!!.text = currentFormat
                videoDuration!!.text = totalFormat
                if (!isSeeking) try {
                    // Scales the 0 to 1 position to the 0 to 100 range that onStopTrackingTouch
                    // divides by. For example, 0.25 becomes 25.
                    mVlcSeekBar!!.progress = (vlcVideoLibrary.player.position * 100).toInt()
                } catch (e: Exception) {}
            }
            handlerSeekBar?.postDelayed(runnableSeekBar, 1000)
        }
        runnableSeekBar?.run()
        mVlcSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Records every change, including values written by the update loop.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mProgress = progress
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                try {
                    // Without a usable state (no player, time not above 0, no drag in progress, or
                    // negative progress), it falls back to a pause followed by vlcPlay's toggle.
                    if (vlcVideoLibrary.player == null || vlcVideoLibrary.player.time <= 0 || !isSeeking || mProgress < 0) {
                        vlcVideoLibrary.pause()
                        vlcPlay()
                    }else{
                        // Progress 0 becomes 1, giving position 0.01. For example, 40 seeks to
                        // 0.4, and play resumes 600 ms later on a java.util.Timer thread.
                        if (mProgress == 0) mProgress = 1
                        vlcVideoLibrary.player.pause()
                        vlcVideoLibrary.player?.position = mProgress.toFloat() / 100
                        Timer().schedule(	object: TimerTask(){
                            override fun run() {
                                vlcVideoLibrary.player.play()
                            }
                        }, 600)
                    }
                } catch (e: Exception) {}
                isSeeking = false
            }
        })
    }

    /**
     * A tap on the VLC view flips vlcExoControlsVisible and notifies the listener. The control
     * view itself changes only for non-live media after VLC has reported playback.
     */
    private fun handlerMediaControl() {
        mediaPlayerView?.setOnClickListener{
            if (mediaPlayerControls != null) {
                if (vlcExoControlsVisible) {
                    vlcExoControlsVisible = false
                    if (!isLive() && !vlcHelperFlag) mediaPlayerControls!!.visibility = View.GONE
                    onIPControllerListener?.onControllerHidden()
                }else if (!vlcExoControlsVisible){
                    vlcExoControlsVisible = true
                    if (!isLive() && !vlcHelperFlag) mediaPlayerControls!!.visibility = View.VISIBLE
                    onIPControllerListener?.onControllerVisible()
                }
            }
        }
    }

    fun onResume(){
        // onPause released the player: media that was not running gets a new, unstarted player,
        // on which play and seek work again (VLC plays the item again).
        if (!imInActivity && !pausedBySystem) { if (isExo()) createExo() else stopVlcRightWay() }
        imInActivity = true
        // Playback that was running when the host paused is reloaded from the start through
        // playNewItem, with the buffering view shown meanwhile.
        if (pausedBySystem){
            onMediaBuffering()
            // This works on ExoPlayer because onPause set exoPlayer to null, so createExo()
            // builds a new instance.
            playNewItem()
        }
    }
    /**
     * Records whether playback was running before tearing the engine down, since isPlayerRunning
     * reads the player. The ExoPlayer instance is released and nulled; VLC is stopped and ended.
     */
    fun onPause() {
        imInActivity = false
        pausedBySystem = isPlayerRunning()
        if(isExo()){
            exoPlayer?.playWhenReady = false
            exoPlayer?.stop()
            exoPlayer?.release()
            exoPlayer = null
        } else destroyVlc()
    }

    fun onDestroy() {
        if(isExo()){
            exoPlayer?.playWhenReady = false
            exoPlayer?.stop()
            exoPlayer?.release()
            exoPlayer = null
        } else {
            // The once-a-second position update stops with the screen.
            handlerSeekBar?.removeCallbacksAndMessages(null)
            destroyVlc()
        }
    }

    /**
     * Stops and ends the library, then releases the surface. It requires vlcVideoLibrary to be
     * initialised.
     */
    private fun destroyVlc(){
        vlcVideoLibrary.stop()
        vlcVideoLibrary.end()
        surfaceView?.holder?.surface?.release()
    }
  private  val exoListener = object : Player.DefaultEventListener() {
        // Any playback error shows the error view and is logged.
        override fun onPlayerError(error: ExoPlaybackException?) {
            super.onPlayerError(error)
            onMediaError()
            Log.e(toString(),"$error")
        }
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // The first ready-and-playing event ever calls onMediaPlaying. After that, one such
            // event following each playNewItem is skipped through exoHelperFlag. States other than
            // running and buffering leave the views as they are.
            if (isPlayerRunning()){
                progressView?.visibility = View.GONE
                if (imInActivity){
                    if (firstTime){
                        firstTime = false
                        onMediaPlaying()
                    }else {
                        if (exoHelperFlag){
                            exoHelperFlag = false
                        }else  onMediaPlaying()
                    }
                }else {
                    exoPlayer?.playWhenReady =false
                }
            }else if (playbackState == Player.STATE_BUFFERING){
                onMediaBuffering()
            }
        }
    }
    /**
     * imInActivity starts true and is cleared by onPause. pausedBySystem holds whether playback
     * was running at that moment.
     */
    private var imInActivity = true
    private var pausedBySystem = false

}
