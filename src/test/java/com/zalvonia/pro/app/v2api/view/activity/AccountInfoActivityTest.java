/*
 * Signs in through LoginPresenter against the stub panel, waiting on its callback by pumping the
 * main looper. It then opens the account screen the way the v2 dashboard does and reads the saved
 * account back from the labels. The back button must finish the screen, and an exp_date of "null"
 * stored in loginPrefs must show as Unlimited on a screen built afterwards.
 */
package com.zalvonia.pro.app.v2api.view.activity;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.presenter.LoginPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    /**
     * Appends each view's text and a space, then trims the last space, so several fields compare
     * as one string such as "demo Active No 0 1".
     */
    private static String text(AccountInfoActivity screen, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) screen.findViewById(id)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    @Test
    public void showsTheAccountSavedAtLoginAndBackLeaves() throws Exception {
        PanelServer server = TestPanel.start();
        try {
            // A one-element array lets the anonymous callback set the flag, since a local captured
            // by an inner class must be effectively final.
            final boolean[] done = {false};
            Context context = RuntimeEnvironment.getApplication();
            new LoginPresenter(new LoginPresenter.LoginView() {
                @Override
                public void onLoginSuccess() {
                    done[0] = true;
                }

                @Override
                public void onLoginFailed(String message) {
                    fail(message);
                }
            }, context).validateLogin("http://localhost:" + server.getPort(), "demo", "demo");
            // onLoginSuccess sets the flag that this waits for, while onLoginFailed fails the test
            // with the panel's message.
            TestPanel.waitUntil(() -> done[0]);

            DashboardActivityV2 home = Robolectric.buildActivity(DashboardActivityV2.class).setup().get();
            home.findViewById(R.id.account_info).performClick();
            // The intent started by the dashboard tile is passed in, so the screen runs with
            // whatever extras the dashboard gave it.
            AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals("demo Active No 0 1", text(screen, R.id.tv_username, R.id.tv_status, R.id.tv_is_trial,
                    R.id.tv_active_conn, R.id.tv_max_connections));
            // Both dates are matched by pattern only: dd/MM/20yy for expiry, and either of two
            // days of the same month for creation.
            assertTrue(text(screen, R.id.tv_expiry_date).matches("\\d\\d/\\d\\d/20\\d\\d"));
            assertTrue(text(screen, R.id.tv_created_at).matches("1[45]/11/2023"));
            screen.findViewById(R.id.btn_back_account_info).performClick();
            assertTrue(screen.isFinishing());

            // Lets the finish from the back click be processed before the prefs change and a new
            // screen is built.
            shadowOf(Looper.getMainLooper()).idle();
            // commit writes synchronously, so the new screen reads exp_date as the text "null" and
            // must show Unlimited instead of a date.
            context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("exp_date", "null").commit();
            screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
            assertEquals("Unlimited", text(screen, R.id.tv_expiry_date));
        } finally {
            server.stop();
        }
    }
}
