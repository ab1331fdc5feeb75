/*
 * Runs a full catalogue import on a background thread in a fixed order: live, then VOD, then
 * series, each as categories and then streams. The "Channels" status row is set to Processing,
 * then to Finished or Failed. When the thread ends, the main thread either starts the guide
 * download or calls done at once; the guide download uses XMLTVPresenter and
 * ImportEPGActivity.storeEPG. done is the single exit: it opens DashboardActivityV2 unless
 * "justExit" was passed, and always finishes.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.callback.XMLTVCallback;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.presenter.XMLTVPresenter;
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler;
import com.zalvonia.pro.app.v2api.view.activity.DashboardActivityV2;
import com.zalvonia.pro.app.view.interfaces.XMLTVInterface;

import org.json.JSONArray;

import java.net.URLEncoder;

/**
 * Downloads the live, VOD and series categories and streams into the database (and the guide when
 * "doImportEpgToo"), then finishes ("justExit") or opens home.
 */
public class ImportStreamsActivity extends AppCompatActivity implements XMLTVInterface {

    private boolean justExit;
    private boolean doImportEpgToo;
    private TextView tvImportProgress;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences loginPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_streams);
        tvImportProgress = findViewById(R.id.tv_import_progress);
        // Both flags default to false, so a plain start imports streams only and then opens home.
        justExit = getIntent().getBooleanExtra("justExit", false);
        doImportEpgToo = getIntent().getBooleanExtra("doImportEpgToo", false);
        liveStreamDBHandler = new LiveStreamDBHandler(this);
        loginPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // Network reads and database writes stay on this thread; views are only touched inside the
        // runOnUiThread blocks.
        new Thread() {
            @Override
            public void run() {
                importStreams();
                // Runs after importStreams returns, whether it succeeded or failed, so the guide
                // is still fetched after a failed stream import when doImportEpgToo is set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (doImportEpgToo) {
                            tvImportProgress.setText(R.string.import_epg_progress);
                            new XMLTVPresenter(ImportStreamsActivity.this, ImportStreamsActivity.this)
                                    .epgXMLTV(loginPrefs.getString("username", ""), loginPrefs.getString("password", ""));
                        } else {
                            done();
                        }
                    }
                });
            }
        }.start();
    }

    private void importStreams() {
        liveStreamDBHandler.updateDBStatus("Channels", "1", "Processing");
        try {
            // The base URL ends in "&action=", so each request appends only the action name.
            // Username and password are URL-encoded as UTF-8, so "a b" is sent as "a+b" and an &
            // cannot split the query. Server and port are inserted as stored.
            String api = "http://" + loginPrefs.getString("serverUrl", "") + ":" + loginPrefs.getString("serverPort", "")
                    + "/player_api.php?username=" + URLEncoder.encode(loginPrefs.getString("username", ""), "UTF-8")
                    + "&password=" + URLEncoder.encode(loginPrefs.getString("password", ""), "UTF-8") + "&action=";
            // Any exception from a download, JSON parse or insert jumps to the catch and skips the
            // later steps. A failure on get_vod_streams, for example, leaves the live data and VOD
            // categories stored but imports no series.
            liveStreamDBHandler.importCategories("live", new JSONArray(Utils.readUrl(api + "get_live_categories")));
            liveStreamDBHandler.importStreams("live", new JSONArray(Utils.readUrl(api + "get_live_streams")));
            liveStreamDBHandler.importCategories("movie", new JSONArray(Utils.readUrl(api + "get_vod_categories")));
            liveStreamDBHandler.importStreams("movie", new JSONArray(Utils.readUrl(api + "get_vod_streams")));
            // Series use their own handler, which is closed right after; liveStreamDBHandler stays
            // open for the status updates and the guide import that follow.
            SeriesStreamsDatabaseHandler seriesStreamsDatabaseHandler = new SeriesStreamsDatabaseHandler(this);
            seriesStreamsDatabaseHandler.importCategories(new JSONArray(Utils.readUrl(api + "get_series_categories")));
            seriesStreamsDatabaseHandler.importSeries(new JSONArray(Utils.readUrl(api + "get_series")));
            seriesStreamsDatabaseHandler.close();
            liveStreamDBHandler.updateDBStatusAndDate("Channels", "1", "Finished", ImportEPGActivity.today());
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is dated like success, so only the state tells Failed from Finished. The
            // toast is posted to the main thread because the catch runs on the worker.
            liveStreamDBHandler.updateDBStatusAndDate("Channels", "1", "Failed", ImportEPGActivity.today());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showToast(ImportStreamsActivity.this, getString(R.string.import_streams_failed));
                }
            });
        }
    }

    private void done() {
        // With "justExit", the import returns to whichever screen started it instead of opening
        // home.
        if (!justExit) {
            startActivity(new Intent(this, DashboardActivityV2.class));
        }
        finish();
    }

    @Override
    public void epgXMLTV(final XMLTVCallback xmltvCallback) {
        // Same threading as ImportEPGActivity: storeEPG's database writes run off the main thread,
        // and only done is posted back.
        new Thread() {
            @Override
            public void run() {
                ImportEPGActivity.storeEPG(liveStreamDBHandler, xmltvCallback);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        done();
                    }
                });
            }
        }.start();
    }

    @Override
    public void epgXMLTVUpdateFailed(String epgXmltvUpdateStatus) {
        // The EPG row is marked Failed, but the flow still leaves through done, so home opens just
        // as after a successful import.
        liveStreamDBHandler.updateDBStatusAndDate("EPG", "2", "Failed", ImportEPGActivity.today());
        Utils.showToast(this, getString(R.string.import_epg_failed));
        done();
    }

    @Override
    public void atStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailed(String error) {
    }
}
