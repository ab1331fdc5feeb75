/*
 * Tests where SplashActivity sends the user: to the terms page on first launch, and to login once
 * the terms are accepted or the first run is marked done. It goes to DashboardActivityV2 once a
 * username is saved, and to ImportStreamsActivity with justExit false when autoUpdate is also on.
 * launch builds a splash, checks that it finished itself and returns the started intent. The last
 * test adds saved state one piece at a time so that each routing rule is seen in turn.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.Intent;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v2api.view.activity.DashboardActivityV2;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchLeadsToTheTermsPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TermsConditionPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void acceptingTheTermsOpensLoginAndTheyAreNotShownAgain() {
        TermsConditionPage terms = Robolectric.buildActivity(TermsConditionPage.class).setup().get();
        terms.findViewById(R.id.accept).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        // After the terms are accepted, a new splash skips the terms page.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void laterLaunchesGoToLoginImportOrHomeBySavedState() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the first run as done without going through the terms page.
        ConstantsSpecs.INSTANCE.disableFirstTime(app);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        // A saved username alone is enough for the splash to open the home screen.
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("username", "demo").commit();
        assertEquals(DashboardActivityV2.class.getName(), launch().getComponent().getClassName());
        // With autoUpdate on, a signed-in launch starts the import instead of going home.
        app.getSharedPreferences("autoUpdate", Context.MODE_PRIVATE).edit().putBoolean("autoUpdate", true).commit();
        Intent next = launch();
        assertEquals(ImportStreamsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("justExit", true));
    }

    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is expected to finish itself on every route tested here.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
