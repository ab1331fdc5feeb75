/*
 * Fetches the EPG for the logged-in account and hands it to an XMLTVInterface view. epgXMLTV calls
 * atStart on the calling thread and builds the xmltv.php URL from serverUrl and serverPort, which
 * LoginPresenter saved. It then downloads and parses the XML on a new thread. All programmes are
 * kept in memory until parsing ends. On success epgXMLTV and then onFinish are posted to the main
 * thread; any failure posts epgXMLTVUpdateFailed and then onFailed.
 */
package com.zalvonia.pro.app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.zalvonia.pro.app.model.callback.XMLTVCallback;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;
import com.zalvonia.pro.app.view.interfaces.XMLTVInterface;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the panel's xmltv.php on a background thread and reports the programmes to the view on
 * the main thread.
 */
public class XMLTVPresenter {
    private final XMLTVInterface view;
    private final Context context;

    public XMLTVPresenter(XMLTVInterface view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void epgXMLTV(String username, String password) {
        view.atStart();
        SharedPreferences loginPrefs = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        final String url = "http://" + loginPrefs.getString("serverUrl", "") + ":" + loginPrefs.getString("serverPort", "")
                + "/xmltv.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The stream is closed once parse returns, before the callbacks run.
            try (InputStream in = new URL(url).openStream()) {
                XMLTVCallback callback = parse(in);
                mainHandler.post(() -> {
                    view.epgXMLTV(callback);
                    view.onFinish();
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    view.epgXMLTVUpdateFailed("Failed");
                    view.onFailed(e.toString());
                });
            }
        }).start();
    }

    /** Each programme element with its start, stop and channel attributes and title and desc children. */
    private static XMLTVCallback parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the charset from the XML declaration.
        parser.setInput(in, null);
        XMLTVCallback callback = new XMLTVCallback();
        callback.programmePojos = new ArrayList<>();
        XMLTVProgrammePojo programme = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Each programme start tag creates a new holder. Later title and desc tags are
            // attached to the most recent one. A title or desc before any programme finds it null
            // and throws, which is reported as a failure.
            if (parser.getName().equals("programme")) {
                programme = new XMLTVProgrammePojo();
                programme.setStart(parser.getAttributeValue(null, "start"));
                programme.setStop(parser.getAttributeValue(null, "stop"));
                programme.setChannel(parser.getAttributeValue(null, "channel"));
                callback.programmePojos.add(programme);
            } else if (parser.getName().equals("title")) {
                // nextText reads the element's text and moves to its end tag. If a programme has
                // several title elements, the last one is kept.
                programme.setTitle(parser.nextText());
            } else if (parser.getName().equals("desc")) {
                programme.setDesc(parser.nextText());
            }
        }
        return callback;
    }
}
