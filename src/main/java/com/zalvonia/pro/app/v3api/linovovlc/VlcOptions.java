/*
 * Builds a new LibVLC argument list holding only the verbose logging flag.
 */
package com.zalvonia.pro.app.v3api.linovovlc;

import java.util.ArrayList;

public class VlcOptions {

  public ArrayList<String> getDefaultOptions() {
    ArrayList<String> options = new ArrayList<>();
    options.add("-vvv");
    return options;
  }
}
