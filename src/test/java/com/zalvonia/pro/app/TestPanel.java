package com.zalvonia.pro.app;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvonia.pro.app.view.activity.ImportStreamsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import panel.PanelServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stub panel server on a free port, the account signed in as LoginActivity saves
 * it, and an import through ImportStreamsActivity.
 */
public final class TestPanel {

    public static PanelServer start() throws IOException {
        PanelServer server = new PanelServer(0, new File("stubs/panel/data.json"));
        server.start();
        return server;
    }

    public static void signIn(PanelServer server) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "demo")
                .putString("serverUrl", "localhost").putString("serverPort", String.valueOf(server.getPort()))
                .apply();
        context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).edit()
                .putString("allowedFormat", "ts").apply();
    }

    /** Starts the panel, signs in and imports everything (the guide too when asked). */
    public static PanelServer startImported(boolean withEpg) throws Exception {
        PanelServer server = start();
        signIn(server);
        final ActivityController<ImportStreamsActivity> controller = Robolectric.buildActivity(ImportStreamsActivity.class,
                new Intent().putExtra("justExit", true).putExtra("doImportEpgToo", withEpg)).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().isFinishing();
            }
        });
        return server;
    }

    /** Runs the main looper while background work posts back, until the condition holds (at most 10 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
