/*
 * Robolectric tests drive the parental control screen through its password dialog, its category
 * and type lists and its password-change page, checking toasts, the stored password and lock
 * state. The first test arrives from the settings screen with a served panel, creates a password,
 * clicks through the lists and then checks the guide's tabs. The second seeds a locked category
 * and a stored password directly. It then checks that a wrong password is refused, that cancel
 * quits the screen, that the right password opens it, and that the password can be changed.
 * Helpers click and drain the main looper, fill the dialog's fields and lay lists out so their
 * rows can be read.
 */
package com.zalvonia.pro.app.v3api.activities.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler;
import com.zalvonia.pro.app.v3api.adapters.parental.control.AdapterTypesName;
import com.zalvonia.pro.app.v3api.dialogs.DialogPassword;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;
import com.zalvonia.pro.app.view.activity.NewEPGActivity;
import com.zalvonia.pro.app.view.activity.SettingsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {

    /**
     * The looper is drained after the click so work the click posts, such as dismissing the dialog
     * or showing a toast, has run before the next assertion reads it.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog fragment is looked up by its tag "dialogPassword" on each call, so the tests
     * always read the dialog currently attached to the screen.
     */
    private static Dialog dialog(ParentalControl screen) {
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogPassword")).getDialog();
    }

    /** Types into the password dialog and presses its action button. */
    private static void enter(View form, String password, String repeat) {
        // Both fields are filled before the action button is pressed; in check mode the repeat
        // field is hidden but is still set, to the empty string the caller passes.
        type(form, R.id.fieldNewPassword, password);
        type(form, R.id.fieldRepeatPassword, repeat);
        click(form.findViewById(R.id.btnDialogActionPassword));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The list laid out, so that its rows are child views. */
    private static RecyclerView rows(ParentalControl screen, int id) {
        // Each call measures and lays the list out again, so rows are re-read after a click
        // changes the list's contents, as on the later category check.
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 800, 800);
        return list;
    }

    /** Counts the screen's callbacks and hands each on to it. */
    static class Counting implements DialogPassword.OnDialogPasswordListener, AdapterTypesName.OnAdapterTypesNameListener {
        /**
         * Every callback is forwarded to this screen, so the screen behaves as if it were still
         * the listener while the counts grow.
         */
        final ParentalControl screen;
        /**
         * quits counts onPasswordQuit calls and lastClicks counts onLastClick calls; no other
         * callback is counted.
         */
        int quits, lastClicks;
        Counting(ParentalControl screen) { this.screen = screen; }
        @Override public void onPasswordQuit() { quits++; screen.onPasswordQuit(); }
        @Override public void onAllOk(String password) { screen.onAllOk(password); }
        @Override public void onTypeClick(int position) { screen.onTypeClick(position); }
        @Override public void onLastClick() { lastClicks++; screen.onLastClick(); }
        @Override public void onTypeFocused(int position) { screen.onTypeFocused(position); }
        @Override public void onLastFocused() { screen.onLastFocused(); }
    }

    private static void leave(ActivityController<ParentalControl> controller) {
        // Back is pressed before pause, stop and destroy so the screen's back handling runs first;
        // the guide and the database are read only after this.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
    }

    @Test
    public void firstUseCreatesThePasswordAndLockedCategoriesLeaveTheGuide() throws Exception {
        // A local panel is served with its content imported, and finally stops it even when an
        // assertion fails.
        PanelServer server = TestPanel.startImported(false);
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            click(settings.findViewById(R.id.bt_parental_control));
            // The screen is built from the intent the settings screen started, so it gets the same
            // extras as on a device.
            ActivityController<ParentalControl> controller = Robolectric.buildActivity(ParentalControl.class,
                    shadowOf(settings).getNextStartedActivity()).setup();
            ParentalControl screen = controller.get();
            // The root view of a view found inside the dialog is the dialog's whole tree, which
            // enter searches by id.
            View form = dialog(screen).findViewById(R.id.dialogPasswordTitle).getRootView();
            // "1234" against "4321" must give the pc_password_update_error toast and leave the
            // dialog showing; the matching pair then stores "1234".
            enter(form, "1234", "4321");
            assertEquals(screen.getString(R.string.pc_password_update_error), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog(screen).isShowing());
            enter(form, "1234", "1234");
            assertEquals("1234", ConstantsSpecs.INSTANCE.getPCPassword(screen));

            RecyclerView cats = rows(screen, R.id.listsCats);
            // Three categories are listed, with General first.
            assertEquals(3, cats.getChildCount());
            assertEquals("General", ((TextView) cats.getChildAt(0)).getText().toString());
            click(cats.getChildAt(0));
            // Clicking the third type row must change the category list, which starts with Movies
            // once it is laid out again.
            click(rows(screen, R.id.listTypes).getChildAt(2));
            assertEquals("Movies", ((TextView) rows(screen, R.id.listsCats).getChildAt(0)).getText().toString());
            leave(controller);

            // A fresh guide is built after the screen has gone and must show two tabs, Music
            // first.
            NewEPGActivity guide = Robolectric.buildActivity(NewEPGActivity.class).setup().get();
            TabLayout tabs = guide.findViewById(R.id.sliding_tabs);
            assertEquals(2, tabs.getTabCount());
            assertEquals("Music", tabs.getTabAt(0).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void laterUseAsksForThePasswordAndCanUnlockAndChangeIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LiveStreamDBHandler db = new LiveStreamDBHandler(context);
        // One live category named General is imported before the screen exists.
        db.importCategories("live", new JSONArray("[{\"category_id\":\"1\",\"category_name\":\"General\"}]"));
        // The third entry of the unlocked list is copied out of the subList view, marked locked
        // and written back.
        ArrayList<LiveStreamCategoryIdDBModel> general = new ArrayList<>(db.getLockingChannelsCategories(false).subList(2, 3));
        general.get(0).setLocked(true);
        db.updateChannelsLocking(general);
        // With a password already stored the dialog opens in check mode, so the repeat field is
        // GONE.
        ConstantsSpecs.INSTANCE.setPCPassword(context, "1234");

        ActivityController<ParentalControl> controller = Robolectric.buildActivity(ParentalControl.class).setup();
        View form = dialog(controller.get()).findViewById(R.id.dialogPasswordTitle).getRootView();
        assertEquals(View.GONE, form.findViewById(R.id.fieldRepeatPassword).getVisibility());
        enter(form, "9999", "");
        // A wrong password gives the pc_password_update_error_2 toast and keeps the dialog open.
        assertEquals(context.getString(R.string.pc_password_update_error_2), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog(controller.get()).isShowing());
        // Counting takes the dialog's listener but forwards to the screen, so cancel is counted
        // once and still makes the screen finish.
        Counting counting = new Counting(controller.get());
        ((DialogPassword) controller.get().getSupportFragmentManager().findFragmentByTag("dialogPassword")).setOnDialogPasswordListener(counting);
        click(form.findViewById(R.id.btnDialogActionCancel));
        assertTrue(controller.get().isFinishing());
        assertEquals(1, counting.quits);
        controller.pause().stop().destroy();

        // A new screen is built for the second visit, which is opened with the stored "1234".
        controller = Robolectric.buildActivity(ParentalControl.class).setup();
        ParentalControl screen = controller.get();
        form = dialog(screen).findViewById(R.id.dialogPasswordTitle).getRootView();
        enter(form, "1234", "");
        View row = rows(screen, R.id.listsCats).getChildAt(0);
        // The row that starts activated is the first category, and clicking it toggles its state.
        assertTrue(row.isActivated());
        click(row);

        counting = new Counting(screen);
        ((AdapterTypesName) rows(screen, R.id.listTypes).getAdapter()).setOnAdapterTypesNameListener(counting);
        click(rows(screen, R.id.listTypes).getChildAt(3));
        assertEquals(1, counting.lastClicks);
        View page = screen.findViewById(R.id.layoutPasswordUpdate);
        assertEquals(View.VISIBLE, page.getVisibility());
        // A wrong current password and a mismatched repeat are refused; then the change is stored.
        String[][] attempts = {{"0000", "5678", "5678"}, {"1234", "5678", "5679"}, {"1234", "5678", "5678"}};
        for (String[] attempt : attempts) {
            type(page, R.id.fieldCurrentPassword, attempt[0]);
            type(page, R.id.fieldNewPassword, attempt[1]);
            type(page, R.id.fieldRepeatPassword, attempt[2]);
            // Toasts are reset before each attempt so a null latest toast shows that the accepted
            // attempt raised none.
            ShadowToast.reset();
            click(screen.findViewById(R.id.btnUpdatePassword));
            // This compares references, so only the third row counts as accepted even if another
            // row held equal strings.
            boolean accepted = attempt == attempts[2];
            // The refused attempts keep "1234"; only the third stores "5678".
            assertEquals(accepted ? "5678" : "1234", ConstantsSpecs.INSTANCE.getPCPassword(context));
            assertEquals(accepted ? null : context.getString(R.string.pc_password_update_error), ShadowToast.getTextOfLatestToast());
        }
        leave(controller);
        // After leaving, three categories are reported as locked.
        assertEquals(3, db.getLockingChannelsCategories(true).size());
    }
}
