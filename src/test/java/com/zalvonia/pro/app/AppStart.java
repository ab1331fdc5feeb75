package com.zalvonia.pro.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvonia.pro.app.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import panel.PanelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): hosts the app as Android would. It starts the stub panel server,
 * launches the manifest's launcher activity, follows each activity the app starts, and for each
 * screen prints its class and visible texts and writes a PNG to target/screens.
 * Not a test: its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        PanelServer server = new PanelServer(8099, new File("stubs/panel/data.json"));
        server.start();
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Intent next = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            for (int n = 1; next != null && n <= 10; n++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                next = waitForNext(activity);
                show(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app's background work post back for a few seconds; returns the next activity it starts. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + " -> " + png + "\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
