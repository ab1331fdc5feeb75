/*
 * Callbacks that report player state changes such as play, pause, stop, end and errors.
 */
package com.zalvonia.pro.app.v3api.linovovlc;

public interface VlcListener {

  void onPlayVlc();

  void onPauseVlc();

  void onStopVlc();

  void onVideoEnd();

  void onError();

  void onBufferingVlc();

  void onPositionChanged();
}
