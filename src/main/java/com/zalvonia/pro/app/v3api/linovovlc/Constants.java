/*
 * Holds one shared integer constant, BUFFER, set to 1000.
 */
package com.zalvonia.pro.app.v3api.linovovlc;

public class Constants {

	public static final int BUFFER = 1000;

}
