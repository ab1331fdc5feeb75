/*
 * Tests the login screen against a PanelServer on port 8099 that serves stubs/panel/data.json,
 * started before and stopped after each test. open waits until the version spinner has its
 * adapter, and submit types the credentials, clicks login and idles the main looper. One test
 * signs in and checks the saved preferences, the next screen and the remembered fields. The other
 * checks that an empty username, a wrong password and an unreachable panel each leave no started
 * screen and no saved account.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PanelServer server;

    @Before
    public void startPanel() throws Exception {
        // Port 8099 matches the serverPort value that a successful login is expected to save.
        server = new PanelServer(8099, new File("stubs/panel/data.json"));
        server.start();
    }

    @After
    public void stopPanel() {
        server.stop();
    }

    private static LoginActivity open() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The spinner adapter is not set right after setup, so the test polls for it before using
        // the screen.
        TestPanel.waitUntil(() -> login.spXtreamVersionCode.getAdapter() != null);
        return login;
    }

    private static void submit(LoginActivity login, String username, String password) {
        login.emailIdET.setText(username);
        login.passwordET.setText(password);
        login.loginBT.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingInSavesTheAccountThenImportsAndIsRemembered() throws Exception {
        final LoginActivity login = open();
        assertEquals("Local panel", login.spXtreamVersionCode.getSelectedItem());
        login.cbRememberMe.performClick();
        submit(login, "demo", "demo");
        TestPanel.waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ImportStreamsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("justExit", true));
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // The saved fields are joined with | so that one assertion compares all six.
        assertEquals("demo|demo|localhost|8099|Active|1", prefs.getString("username", "") + "|" + prefs.getString("password", "")
                + "|" + prefs.getString("serverUrl", "") + "|" + prefs.getString("serverPort", "")
                + "|" + prefs.getString("status", "") + "|" + prefs.getString("max_connections", ""));
        assertEquals("ts", login.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE).getString("allowedFormat", ""));

        // A second login screen built afterwards is expected to read the remembered credentials
        // back into its fields.
        LoginActivity again = open();
        assertTrue(again.cbRememberMe.isChecked());
        assertEquals("demo", again.emailIdET.getText().toString());
        assertEquals("demo", again.passwordET.getText().toString());
    }

    @Test
    public void emptyWrongOrUnreachableLoginsAreRefused() throws Exception {
        final LoginActivity login = open();
        // A username of a single space is refused like an empty one, with an error shown on the
        // field.
        submit(login, " ", "demo");
        assertEquals(login.getString(R.string.login_enter_username), login.emailIdET.getError().toString());
        assertTrue("no request sent", login.loginBT.isEnabled());

        submit(login, "demo", "wrong");
        // Waiting for the button to be enabled again is how the test waits for the request to end.
        TestPanel.waitUntil(login.loginBT::isEnabled);
        assertEquals(login.getString(R.string.login_invalid), ShadowToast.getTextOfLatestToast());

        server.stop();
        submit(login, "demo", "demo");
        TestPanel.waitUntil(login.loginBT::isEnabled);
        // login_failed takes a format argument; formatting it with an empty string gives the fixed
        // prefix that the toast must start with.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.login_failed, "")));
        server.start();

        // After all three refusals nothing has been started and no username has been stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).contains("username"));
    }
}
