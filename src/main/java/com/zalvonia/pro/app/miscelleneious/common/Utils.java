/*
 * Static helpers used across screens. They parse XMLTV and Date.toString times, pick the activity
 * that opens live and VOD content, log out, show toasts and do a blocking HTTP GET.
 * set_layout_live and set_layout_vod both read isTabLayout, so one stored "layout" value switches
 * both screens at once. logoutUser clears the same "loginPrefs" file that LoginPresenter fills. No
 * method keeps state: each call builds its own formatter, intent or connection.
 */
package com.zalvonia.pro.app.miscelleneious.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.common.io.ByteStreams;
import com.zalvonia.pro.app.v3api.activities.ActivityPlayer;
import com.zalvonia.pro.app.v3api.activities.PreviewTVActivity;
import com.zalvonia.pro.app.v3api.activities.VodSeriesListActivity;
import com.zalvonia.pro.app.v3api.specs.ServerSpecs;
import com.zalvonia.pro.app.view.activity.LoginActivity;
import com.zalvonia.pro.app.view.activity.VoDCategoryActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    /**
     * Epoch millis of an XMLTV time such as "20200310143000 +0100". An unparseable time throws.
     */
    public static Long epgTimeConverter(String time) {
        try {
            // A new SimpleDateFormat is built on each call because instances are not thread-safe.
            // Locale.US keeps digit parsing independent of the device locale, and the " Z" part
            // applies the numeric offset, so "+0100" moves the result one hour earlier in UTC.
            return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // The checked ParseException is wrapped in an unchecked exception, so callers need no
            // try block, but a malformed EPG time stops the caller unless it catches.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The "liveVodLayout" choice: "tab" opens the fullscreen player on the last channel, anything
     * else the channel preview.
     */
    public static void set_layout_live(Context context) {
        Intent intent;
        if (isTabLayout(context)) {
            intent = new Intent(context, ActivityPlayer.class);
            intent.putExtra("clean", true);
        } else {
            intent = new Intent(context, PreviewTVActivity.class);
        }
        // Both extras are added after the branch, so the player and the preview screen receive the
        // same content type and the format saved for the account.
        intent.putExtra(ServerSpecs.KEY_CONTENT_TYPE, ServerSpecs.WHAT_LIVE);
        intent.putExtra(ServerSpecs.KEY_CONTENT_EXTENSION, ServerSpecs.INSTANCE.getVideoFormat(context));
        context.startActivity(intent);
    }

    public static void set_layout_vod(Context context) {
        if (isTabLayout(context)) {
            context.startActivity(new Intent(context, VoDCategoryActivity.class));
        } else {
            context.startActivity(new Intent(context, VodSeriesListActivity.class)
                    .putExtra(VodSeriesListActivity.KEY_ACTION, VodSeriesListActivity.ACTION_VOD));
        }
    }

    private static boolean isTabLayout(Context context) {
        // A missing preference reads as "list", so the preview screen and the VOD series list are
        // the defaults until "tab" is stored.
        return context.getSharedPreferences("liveVodLayout", Context.MODE_PRIVATE)
                .getString("layout", "list").equals("tab");
    }

    public static void logoutUser(Context context) {
        // clear() removes every key in loginPrefs: credentials, server url and port, and the
        // account fields that LoginPresenter.saveLogin wrote. The allowedFormat file is left as it
        // is.
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().clear().apply();
        // NEW_TASK with CLEAR_TASK finishes the existing activity stack, so Back cannot return to
        // a logged-in screen. NEW_TASK also lets a non-Activity context start the activity.
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a Date.toString() text ("Tue Mar 10 14:30:00 CET 2020") into "10/03/2020"; null when it
     * does not parse.
     */
    public static String parseDateToddMMyyyy(String time) {
        try {
            // Locale.US is needed for the English day and month names ("Tue", "Mar") to parse. The
            // time part is read and then dropped by the output pattern.
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(
                    new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so callers must handle null.
        return null;
    }

    /**
     * The body of a GET; an error status throws. Call it off the main thread.
     */
    public static String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws an IOException for 4xx/5xx responses, which is how an error status
        // becomes an exception here. try-with-resources closes the stream before the finally block
        // disconnects.
        try (InputStream in = connection.getInputStream()) {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(ByteStreams.toByteArray(in), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
