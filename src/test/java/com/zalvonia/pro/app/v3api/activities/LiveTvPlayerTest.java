/*
 * Drives the live preview and the full-screen player against an imported stub panel through
 * clicks, long clicks and key events. It checks the playing stream id, the list contents, guide
 * texts, the saved last channel and the exit dialogs. The static helpers find list rows by adapter
 * position, read label texts and send key presses as down/up pairs. They also idle the main looper
 * after each action, so posted work lands before the next assertion, while failed first waits for
 * the progress view to go. Each test assigns server and @After stops it.
 */
package com.zalvonia.pro.app.v3api.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.TestPanel;
import com.google.gson.Gson;
import com.zalvonia.pro.app.v3api.model.Episode;
import com.zalvonia.pro.app.v3api.model.Series;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import panel.PanelServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvPlayerTest {

    private PanelServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Base extras shared by the live tests; tests that add extras copy it with new Intent(LIVE),
     * so the shared instance is never changed.
     */
    public static final Intent LIVE = new Intent().putExtra("what", "live").putExtra("contentFormat", "ts");

    /**
     * findViewHolderForAdapterPosition gives only rows that are laid out, so callers ask only for
     * rows currently bound on screen.
     */
    public static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads each row's contentName text and ends it with ';', e.g. "Demo Hits;" for a one-row
     * list, relying on every row being bound.
     */
    static String titles(Activity activity, int list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount(); i++) {
            titles.append(((TextView) row(activity, list, i).findViewById(R.id.contentName)).getText()).append(';');
        }
        return titles.toString();
    }

    /**
     * A down followed by an up matches a full remote press; idling afterwards lets the effects
     * posted by the handler take place.
     */
    public static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the progress view to go and tells whether the error view shows. */
    public static boolean failed(Activity activity) throws Exception {
        // waitUntil asserts, so a progress view that never goes fails the test here rather than
        // returning.
        TestPanel.waitUntil(() -> activity.findViewById(R.id.playerProgressView).getVisibility() == View.GONE);
        return activity.findViewById(R.id.playerErrorMessage).getVisibility() == View.VISIBLE;
    }

    public static void click(Activity activity, int list, int position) {
        row(activity, list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity) {
        activity.findViewById(R.id.vlcPlayerViewNormal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog shown through a pending commit is attached; findFragmentByTag
     * returns null when no dialog with that tag exists.
     */
    static DialogFragment exitDialog(BasePlayerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogInfo");
    }

    @Test
    public void previewListsCategoryChannelsShowsTheirGuidePlaysAndGoesFullscreen() throws Exception {
        server = TestPanel.startImported(true);
        PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, LIVE).setup().get();
        // Two pseudo categories come before the three imported ones, and the first channel of All
        // channels, stream 101, starts playing.
        assertEquals("All channels;Favourites;General;Music;Regional;", titles(preview, R.id.listCategories));
        assertEquals("101", preview.getPlayerView().getStreamId());
        assertFalse(failed(preview));

        // Focusing row 1 without clicking it is enough to show that channel's guide entry; title
        // and description are joined with nothing between, hence "Tennis OpenSecond round.".
        row(preview, R.id.listContent, 1).requestFocus();
        TestPanel.waitUntil(() -> (text(preview, R.id.epgTitle) + text(preview, R.id.desc)).equals("Tennis OpenSecond round."));

        // Category index 3 is Music, which holds only Demo Hits, stream 108.
        click(preview, R.id.listCategories, 3);
        assertEquals("Demo Hits;", titles(preview, R.id.listContent));
        click(preview, R.id.listContent, 0);
        assertEquals("108", preview.getPlayerView().getStreamId());
        TestPanel.waitUntil(() -> text(preview, R.id.epgTitle).equals("Hit Mix"));
        assertFalse(failed(preview));

        // A second click on the channel already playing leaves for full screen, passing justExit
        // true, stream 108 and category index 3, and finishes the preview.
        click(preview, R.id.listContent, 0);
        Intent fullscreen = shadowOf(preview).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals("true 108 3", fullscreen.getBooleanExtra("justExit", false) + " "
                + fullscreen.getStringExtra("contentUrl") + " " + fullscreen.getIntExtra("selectedCatSeason", -1));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewLongClickFavouritesRestoresTheLastChannelDropsKeyRepeatsAndAsksBeforeExit() throws Exception {
        server = TestPanel.startImported(false);
        ActivityController<PreviewTVActivity> controller = Robolectric.buildActivity(PreviewTVActivity.class, LIVE).setup();
        // A long click toggles the favourite: row 1 is added, as the toast shows, then row 0, so
        // Favourites lists Demo News and Demo Sport.
        row(controller.get(), R.id.listContent, 1).performLongClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        row(controller.get(), R.id.listContent, 0).performLongClick();
        click(controller.get(), R.id.listCategories, 1);
        assertEquals("Demo News;Demo Sport;", titles(controller.get(), R.id.listContent));
        // Plays Demo Sport, row 1 of Favourites, so the long click on row 0 below removes the
        // channel above the chosen one.
        click(controller.get(), R.id.listContent, 1);
        // Unfavouring the channel above the chosen one keeps the choice: a click on it again goes fullscreen.
        row(controller.get(), R.id.listContent, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demo Sport;", titles(controller.get(), R.id.listContent));
        click(controller.get(), R.id.listContent, 0);
        assertEquals(ActivityPlayer.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Ending this preview leaves Favourites and Demo Sport (102) as the last choice, which the
        // next preview restores.
        controller.pause().stop().destroy();

        PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, LIVE).setup().get();
        assertEquals("Demo Sport;", titles(preview, R.id.listContent));
        assertEquals("102", preview.getPlayerView().getStreamId());
        // The same DPAD_DOWN event gives false, then true for an immediate repeat that is dropped,
        // then false again after 160 ms, so the window that drops repeats is at most 160 ms.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(preview.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, down));
        assertTrue(preview.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, down));
        Thread.sleep(160);
        assertFalse(preview.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, down));

        // Back does not leave at once; it shows the exit dialog, and sdiContinue confirms it.
        preview.onBackPressed();
        DialogFragment dialog = exitDialog(preview);
        assertEquals("Are you sure that you need to exit from Live channels?",
                ((TextView) dialog.getDialog().findViewById(R.id.sdiText)).getText().toString());
        dialog.getDialog().findViewById(R.id.sdiContinue).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void fullscreenLiveZapsWithTheDPadShowsTheGuideBoxAndReturnsToThePreview() throws Exception {
        server = TestPanel.startImported(true);
        // With justExit, stream 102 and category index 2 (General), the player starts full screen
        // on Demo Sport.
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, new Intent(LIVE).putExtra("justExit", true)
                .putExtra("contentUrl", "102").putExtra("selectedCatSeason", 2)).setup().get();
        assertFalse(failed(player));
        assertEquals("Demo Sport Tennis Open", text(player, R.id.contentNameChannel) + " " + text(player, R.id.contentName));
        // The 24 h format "HH" prints 19:00 as "19.00pm".
        assertTrue(text(player, R.id.contentDateTime).matches("\\d\\d\\.00[ap]m - \\d\\d\\.30[ap]m"));

        // key() idles after each press, so every zap has taken effect before the next press or
        // check.
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("103", player.getPlayerView().getStreamId());
        TestPanel.waitUntil(() -> text(player, R.id.contentName).equals("Feature Film"));
        for (int i = 0; i < 3; i++) key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("101", player.getPlayerView().getStreamId());

        // In a justExit player, CENTER returns to the preview and saves category 2 with position
        // 0, which is Demo News (101), the first channel of General.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PreviewTVActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertArrayEquals(new Integer[]{2, 0}, ConstantsSpecs.INSTANCE.getLastChannelSelections(player));
    }

    @Test
    public void cleanStartRestoresTheLastChannelInRangeListsCategoriesAndExitsAfterTheDialog() throws Exception {
        server = TestPanel.startImported(true);
        // A saved channel beyond its category plays nothing.
        ConstantsSpecs.INSTANCE.saveLastChannel(RuntimeEnvironment.getApplication(), 3, 5);
        PreviewTVActivity preview = Robolectric.buildActivity(PreviewTVActivity.class, LIVE).setup().get();
        // The saved Music category is restored with its single channel, but position 5 lies
        // outside it, so the preview has no stream id (null).
        assertEquals("Demo Hits;", titles(preview, R.id.listContent));
        assertNull(preview.getPlayerView().getStreamId());
        // For the same out-of-range save, the clean-started player reports an empty id rather than
        // null.
        assertEquals("", Robolectric.buildActivity(ActivityPlayer.class, new Intent(LIVE).putExtra("clean", true)).setup().get()
                .getPlayerView().getStreamId());
        // A saved category no longer listed starts at the first one.
        ConstantsSpecs.INSTANCE.saveLastChannel(RuntimeEnvironment.getApplication(), 9, 0);
        ActivityPlayer first = Robolectric.buildActivity(ActivityPlayer.class, new Intent(LIVE).putExtra("clean", true)).setup().get();
        assertEquals("", first.getPlayerView().getStreamId());
        // The fallback is category index 0, All channels, with all 8 channels listed and still
        // nothing playing.
        assertEquals(8, first.contentAdapter.getItemCount());

        ConstantsSpecs.INSTANCE.saveLastChannel(RuntimeEnvironment.getApplication(), 3, 0);
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, new Intent(LIVE).putExtra("clean", true)).setup().get();
        // Saved category 3, position 0 is Music's only channel, Demo Hits (108).
        assertEquals("108", player.getPlayerView().getStreamId());
        assertFalse(failed(player));
        TestPanel.waitUntil(() -> text(player, R.id.contentName).equals("Hit Mix"));

        // In this clean start, CENTER brings up the category list rather than leaving as the
        // justExit player does; index 2 is General.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        click(player, R.id.listCats, 2);
        assertEquals("Demo News;Demo Sport;Demo Cinema;Demo Docs;Demo Kids;Demo Weather;Demo Shop;", titles(player, R.id.listContent));
        // The click goes to the row's bg view, not the row; row 2 of General is Demo Cinema, 103.
        row(player, R.id.listContent, 2).findViewById(R.id.bg).performClick();
        assertEquals("103", player.getPlayerView().getStreamId());
        // After a tap on the picture, the bg view of the playing row is activated, which marks the
        // current channel.
        tap(player);
        assertTrue(row(player, R.id.listContent, 2).findViewById(R.id.bg).isActivated());
        assertFalse(failed(player));

        // From a clean start, back asks first, and only sdiContinue finishes the player.
        key(player, KeyEvent.KEYCODE_BACK);
        exitDialog(player).getDialog().findViewById(R.id.sdiContinue).performClick();
        assertTrue(player.isFinishing());

        // From the guide, back leaves at once.
        ActivityPlayer fromGuide = Robolectric.buildActivity(ActivityPlayer.class, new Intent(LIVE)
                .putExtra("contentUrl", "101").putExtra("selectedCatSeason", 2).putExtra("isFromTVGuide", true)).setup().get();
        key(fromGuide, KeyEvent.KEYCODE_BACK);
        // A null result means no exit dialog was shown for the guide-started player.
        assertNull(exitDialog(fromGuide));
        assertTrue(fromGuide.isFinishing());
    }

    /** The seconds the VLC position shows a second later. */
    static int position(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] time = text(activity, R.id.exo_position).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void movieShowsItsDescriptionSeeksBy15SecondsAndPauses() throws Exception {
        server = TestPanel.startImported(false);
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, new Intent().putExtra("what", "movie")
                .putExtra("contentUrl", "202").putExtra("contentFormat", "mkv").putExtra("selectedCatSeason", 0)).setup().get();
        assertFalse(failed(player));
        TestPanel.waitUntil(() -> text(player, R.id.contentDesc).equals("Two friends drive north in winter."));
        // Each position() call itself adds about a second, which the ranges below allow for.
        int start = position(player);
        // A seek pauses VLC and plays again, which shows the pause button.
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPanel.waitUntil(() -> player.findViewById(R.id.exo_pause).getVisibility() == View.VISIBLE);
        int forward = position(player) - start;
        key(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        TestPanel.waitUntil(() -> player.findViewById(R.id.exo_pause).getVisibility() == View.VISIBLE);
        int back = position(player) - start;
        // The forward jump must come to 15 to 17 seconds, and the rewind must take off 13 to 15 of
        // them: e.g. forward 16 needs back between 1 and 3.
        assertTrue(forward + " " + back, forward >= 15 && forward <= 17 && back >= forward - 15 && back <= forward - 13);

        // When paused, the play button shows and two reads taken a second apart are equal, so the
        // position no longer advances.
        key(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_play).getVisibility());
        assertEquals(position(player), position(player));

        // Back hides the transport controls; a tap on the picture then shows the lists.
        key(player, KeyEvent.KEYCODE_BACK);
        tap(player);
        assertEquals("Movies;Documentaries;", titles(player, R.id.listCats));
    }

    @Test
    public void seriesListsItsSeasonsAndTheChosenSeasonsEpisodes() throws Exception {
        server = TestPanel.startImported(false);
        // selectedCatSeason 1 picks the second season, whose second episode is stream 4004.
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, new Intent().putExtra("what", "series")
                .putExtra("contentUrl", "4004").putExtra("contentFormat", "mp4").putExtra("selectedCatSeason", 1)
                .putExtra("seriesId", "301")).setup().get();
        // The episodes arrive from the panel, so the test waits until the adapter holds the
        // season's two episodes.
        TestPanel.waitUntil(() -> player.contentAdapter.getItemCount() == 2);
        // the chosen episode, the season's second, is the one selected and requested
        assertEquals(1, player.contentAdapter.getSelected());
        assertTrue(player.getPlayerView().url(), player.getPlayerView().url().endsWith("/series/demo/demo/4004.mp4"));
        assertFalse(failed(player));
        tap(player);
        assertEquals("Season 1;Season 2;", titles(player, R.id.listCats));
        assertEquals("Storm;After;", titles(player, R.id.listContent));
        // Choosing season index 0 lists Season 1's episodes; a click on row 1's bg plays 4002.
        click(player, R.id.listCats, 0);
        assertEquals("Arrival;The Net;", titles(player, R.id.listContent));
        row(player, R.id.listContent, 1).findViewById(R.id.bg).performClick();
        assertEquals("4002", player.getPlayerView().getStreamId());
        assertFalse(failed(player));

        // A season without a title is not listed; the chosen season is found among the titled ones.
        Series untitled = new Gson().fromJson("{'seasons':[{'season_number':1,'name':null},{'season_number':2,'name':'Two'}]}", Series.class);
        HashMap<Integer, List<Episode>> episodes = new HashMap<>();
        episodes.put(1, Collections.singletonList(new Episode("71", "1", "One", "mp4", 1)));
        episodes.put(2, Collections.singletonList(new Episode("72", "1", "Two", "mp4", 2)));
        untitled.setEpisodes(episodes);
        // onSeriesResult is called directly with a hand-built Series, so the season filter runs
        // without the panel.
        player.onSeriesResult(untitled);
        tap(player);
        assertEquals("Two;", titles(player, R.id.listCats));
        assertEquals("Two;", titles(player, R.id.listContent));
        // Only season 2 has a title, so both lists hold one entry and its episode 72 plays.
        assertEquals("72", player.getPlayerView().getStreamId());
    }
}
