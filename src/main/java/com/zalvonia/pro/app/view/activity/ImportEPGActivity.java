/*
 * Runs one guide import per launch. onCreate marks the EPG status row "Processing" and asks
 * XMLTVPresenter for the guide with the saved login. On success, storeEPG rewrites the table on a
 * worker thread and the guide opens back on the main thread. On failure, the row is marked
 * "Failed" and the guide opens anyway. storeEPG and today are package-level so
 * ImportStreamsActivity and DashboardActivity write and read status rows in one format.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.callback.XMLTVCallback;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.presenter.XMLTVPresenter;
import com.zalvonia.pro.app.view.interfaces.XMLTVInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Downloads the XMLTV guide into the EPG table, records the EPG status row, then opens the guide
 * (also after a failed download).
 */
public class ImportEPGActivity extends AppCompatActivity implements XMLTVInterface {

    private LiveStreamDBHandler liveStreamDBHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_epg);
        liveStreamDBHandler = new LiveStreamDBHandler(this);
        // Set before the request, so a stale check in DashboardActivity sees "Processing" and does
        // not start a second import while this one runs.
        liveStreamDBHandler.updateDBStatus("EPG", "2", "Processing");
        SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        new XMLTVPresenter(this, this).epgXMLTV(loginPrefs.getString("username", ""), loginPrefs.getString("password", ""));
    }

    /**
     * Replaces the EPG rows with the downloaded programmes and marks the EPG status row Finished
     * today. Runs off the main thread.
     */
    static void storeEPG(LiveStreamDBHandler liveStreamDBHandler, XMLTVCallback xmltvCallback) {
        // The old rows are cleared before the new ones are added, so programmes from two imports
        // never mix. Finished is written only after both steps complete.
        liveStreamDBHandler.makeEmptyEPG();
        liveStreamDBHandler.addEPG(xmltvCallback.programmePojos);
        liveStreamDBHandler.updateDBStatusAndDate("EPG", "2", "Finished", today());
    }

    /**
     * Today as the status rows store it (dd/MM/yyyy).
     */
    static String today() {
        // Locale.US keeps Western digits in the date, which DashboardActivity parses back with the
        // same dd/MM/yyyy pattern.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    private void openGuide() {
        startActivity(new Intent(this, NewEPGActivity.class));
        // finish removes the import screen from the back stack, so Back from the guide does not
        // return here.
        finish();
    }

    @Override
    public void epgXMLTV(final XMLTVCallback xmltvCallback) {
        // The database writes run on this worker thread; only openGuide, which starts an activity,
        // is posted back to the main thread.
        new Thread() {
            @Override
            public void run() {
                storeEPG(liveStreamDBHandler, xmltvCallback);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openGuide();
                    }
                });
            }
        }.start();
    }

    @Override
    public void epgXMLTVUpdateFailed(String epgXmltvUpdateStatus) {
        liveStreamDBHandler.updateDBStatusAndDate("EPG", "2", "Failed", today());
        Utils.showToast(this, getString(R.string.import_epg_failed));
        openGuide();
    }

    /**
     * The generic progress and failure callbacks do nothing here; only epgXMLTV and
     * epgXMLTVUpdateFailed move the flow on.
     */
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
