/*
 * Wraps LibVLC to play a stream URL into a SurfaceView and forward player events to a VlcListener.
 * The constructor creates the LibVLC instance. play builds a new MediaPlayer through setMedia when
 * none exists or the last one was released, and otherwise only resumes it. setMedia registers this
 * object for events and posts view attachment and the play call to the surface's queue. stop
 * releases the player so the next play starts fresh, while end releases LibVLC itself.
 */
package com.zalvonia.pro.app.v3api.linovovlc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcVideoLibrary implements MediaPlayer.EventListener {

  private boolean useFullscreen;
  private int prefX, prefY;
  private VlcListener vlcListener;

  private Activity activity;
  private LibVLC vlcInstance;
  private MediaPlayer player;
  private SurfaceView surfaceView;

  public VlcVideoLibrary(Context context, VlcListener listener, SurfaceView surfaceView) {
    // Fullscreen is on by default, so setActivity must be called before playback unless it is
    // turned off, because the posted task reads the activity's display.
    this.useFullscreen = true;
    this.vlcListener = listener;
    this.surfaceView = surfaceView;

    ArrayList<String> options = new ArrayList<>();
    options.add("-vvv");
    // -vvv turns on verbose logging, and --http-reconnect asks LibVLC to reopen HTTP streams that
    // drop.
    options.add("--http-reconnect");
    vlcInstance = new LibVLC(context, options);
  }

  public void setActivity(Activity act) {
    this.activity = act;
  }

  public void setUseFullscreen(boolean useFullscreen) {
    this.useFullscreen = useFullscreen;
  }

  public void setPrefX(int prefX) {
    this.prefX = prefX;
  }

  public void setPrefY(int prefY) {
    this.prefY = prefY;
  }

  @Override
  public void onEvent(MediaPlayer.Event event) {
    switch (event.type) {
      case MediaPlayer.Event.Playing:
        vlcListener.onPlayVlc();
        break;
      case MediaPlayer.Event.Paused:
        vlcListener.onPauseVlc();
        break;
      case MediaPlayer.Event.Stopped:
        vlcListener.onStopVlc();
        break;
      case MediaPlayer.Event.EndReached:
        // The player is stopped and released before the listener hears of the end, so a later play
        // builds a new player; event types not listed trigger no callback.
        this.stop();
        vlcListener.onVideoEnd();
        break;
      case MediaPlayer.Event.EncounteredError:
        vlcListener.onError();
        break;
    }
  }

  public MediaPlayer getPlayer() {
    return player;
  }

  public LibVLC getVlcInstance() {
    return vlcInstance;
  }

  public boolean isPlaying() {
    try {
      return (vlcInstance != null && player != null && player.isPlaying());
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * mute only takes effect when a new player is built; resuming an existing player ignores both
   * url and mute.
   */
  public void play(String url, boolean mute) {
    if (player == null || player.isReleased()) {
      Media media = new Media(vlcInstance, Uri.parse(url));
      setMedia(media, mute);
    } else if (!player.isPlaying()) {
      player.play();
    }
  }

  public void pause() {
    try {
      if (player != null && player.isPlaying()) {
        player.pause();
      }
    } catch (Exception ignored) {
    }
  }

  public void play(String url) {
    if (player == null || player.isReleased()) {
      Media media = new Media(vlcInstance, Uri.parse(url));
      setMedia(media, false);
    } else if (!player.isPlaying()) {
      player.play();
    }
  }

  /**
   * Any exception, including one from a null player before the first play, is ignored; after
   * release, play creates a fresh player.
   */
  public void stop() {
    try {
      player.stop();
      player.release();
    } catch (Exception ignored) {
    }
  }

  public void end() {
    try {
      vlcInstance.release();
    } catch (Exception ignored) {
    }
  }

  private void setMedia(Media media, boolean mute) {
    // Needed configurations
    media.setHWDecoderEnabled(true, false);
    // A 150 ms network cache keeps buffering short, alongside the zeroed clock jitter and synchro
    // options.
    media.addOption(":network-caching=150");
    media.addOption(":clock-jitter=0");
    media.addOption(":clock-synchro=0");

    // Each call replaces the player field; play only reaches here when there is no player or it
    // has been released.
    player = new MediaPlayer(vlcInstance);
    player.setMedia(media);
    // The player keeps its own hold on the media.
    media.release();
    player.setEventListener(this);
    player.setAspectRatio("16:9");

    if (mute) {
      player.setVolume(0);
    }

    // Sizing, attachment and the play call run later on the view's UI queue, where the view's
    // width and height can be read.
    surfaceView.post(new Runnable() {
      @Override
      public void run() {
        IVLCVout vlcVout = player.getVLCVout();
        if (useFullscreen) {
          DisplayMetrics displayMetrics = new DisplayMetrics();
          // getRealMetrics, available from API 17, includes system bars in the size; older
          // versions fall back to getMetrics.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
          } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
          }
          vlcVout.setWindowSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
          vlcVout.setWindowSize(surfaceView.getWidth(), surfaceView.getHeight());
        }

        try {
          vlcVout.setVideoView(surfaceView);
          vlcVout.attachViews();
          player.setVideoTrackEnabled(true);
          player.play();
        } catch (Exception ignored) {
        }
      }
    });
  }

}
