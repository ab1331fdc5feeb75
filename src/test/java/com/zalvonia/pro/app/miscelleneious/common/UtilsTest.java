/*
 * Checks logout from the drawer of DashboardActivity. The test stores a username and password in
 * loginPrefs and opens the dashboard. It then runs the logout menu item and expects three results:
 * a started LoginActivity carrying FLAG_ACTIVITY_CLEAR_TASK, a removed password, and a
 * SplashActivity built afterwards that also routes to login.
 */
package com.zalvonia.pro.app.miscelleneious.common;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;
import com.zalvonia.pro.app.view.activity.DashboardActivity;
import com.zalvonia.pro.app.view.activity.LoginActivity;
import com.zalvonia.pro.app.view.activity.SplashActivity;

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
public class UtilsTest {

    @Test
    public void logoutClearsTheCredentialsAndLeadsBackToLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built, so that this ConstantsSpecs setting is already in
        // place when the dashboard starts.
        ConstantsSpecs.INSTANCE.disableFirstTime(app);
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "demo").commit();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The bit test passes whatever other flags the intent also carries.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).contains("password"));
        // A splash built after the logout must route straight to login, which shows that the
        // cleared credentials are seen by app start as well.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
