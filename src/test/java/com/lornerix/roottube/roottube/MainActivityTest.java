package com.lornerix.roottube.roottube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The player screen: its list, row taps, player, bottom navigation and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private MainActivity open(String video, String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (video != null) {
            intent.putExtra("video", video).putExtra("cat", cat);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String playerText(MainActivity activity) {
        return ((YouTubePlayerView) activity.findViewById(R.id.youtube_view_main)).getText().toString();
    }

    @Test
    public void playsTheVideoAndListsItsCategory() throws Exception {
        server = AppHost.startServer();
        MainActivity activity = open("https://www.youtube.com/watch?v=hArBoUr0001", "Drama");
        assertEquals(List.of("Harbour Town, Episode 2", "Harbour Town, Episode 1"), AppHost.titles(activity, 2));
        assertEquals("Playing: hArBoUr0001", playerText(activity));
        assertTrue(AppHost.readFile("videos.dat").contains("\"message\":\"2 videos\""));
    }

    @Test
    public void withoutAVideoThePlayerHoldsTheDefault() throws Exception {
        server = AppHost.startServer();
        MainActivity activity = open("", "");
        assertEquals(9, AppHost.titles(activity, 9).size());
        assertEquals("Playing: N3Abevpfkv4", playerText(activity));
    }

    @Test
    public void offlineRowsComeFromTheSavedReply() throws Exception {
        AppHost.writeFile("videos.dat", AppHost.SAVED_REPLY);
        MainActivity activity = open("", "fun");
        assertEquals(List.of("Saved One", "Saved Two"), AppHost.titles(activity, 2));
    }

    @Test
    public void rowTapCuesItAndListsTheRestOfItsCategory() throws Exception {
        server = AppHost.startServer();
        long dispatchers = AppHost.dispatchers();
        MainActivity activity = open("", "Music");
        AppHost.titles(activity, 3);
        ListView list = activity.findViewById(R.id.movieslist);
        list.performItemClick(null, 0, 0);
        assertEquals("Playing: pIaNo000001", playerText(activity));
        assertEquals(List.of("Drum Solo Night", "Evening Guitar Session"), AppHost.titles(activity, 2));

        // Without a player, as after a failed initialization, a tap still reloads the list.
        Field player = MainActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        player.set(activity, null);
        ListAdapter shown = list.getAdapter();
        list.performItemClick(null, 0, 0);
        AppHost.loopUntil(() -> list.getAdapter() != shown);
        assertEquals(List.of("Piano for Mornings", "Evening Guitar Session"), AppHost.titles(activity, 2));
        // Every request went through one queue.
        assertEquals(dispatchers + 4, AppHost.dispatchers());
    }

    @Test
    public void bottomNavigationOpensHomeAndSearch() throws Exception {
        server = AppHost.startServer();
        MainActivity activity = open("", "");
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        int[] ids = {R.id.menu_home, R.id.menu_menu, R.id.menu_search};
        Class<?>[] opened = {Start_Activity.class, Start_Activity.class, searchActivity.class};
        for (int i = 0; i < ids.length; i++) {
            menu.performIdentifierAction(ids[i], 0);
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void playerFailuresAndRetry() throws Exception {
        server = AppHost.startServer();
        MainActivity activity = open("", "");
        AppHost.titles(activity, 9);
        YouTubePlayerView view = activity.findViewById(R.id.youtube_view_main);

        activity.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onInitializationFailure(view, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("Error initializing the player: INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());

        view.setText("");
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        AppHost.loopUntil(() -> view.getText().length() > 0);
        assertEquals("Playing: N3Abevpfkv4", playerText(activity));
    }

    @Test
    public void playerListenersToastAndPlayWhatLoaded() throws Exception {
        server = AppHost.startServer();
        MainActivity activity = open("", "");
        AppHost.titles(activity, 9);
        RecordingPlayer player = new RecordingPlayer();
        activity.onInitializationSuccess(activity.findViewById(R.id.youtube_view_main), player, false);
        assertEquals(List.of("cue N3Abevpfkv4", "play"), player.calls);

        player.stateListener.onLoaded("N3Abevpfkv4");
        assertEquals("play", player.calls.get(2));
        player.playbackListener.onPaused();
        assertEquals("Paused", ShadowToast.getTextOfLatestToast());
        player.playbackListener.onStopped();
        assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
        player.stateListener.onError(YouTubePlayer.ErrorReason.UNKNOWN);
        assertEquals("UNKNOWN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        MainActivity activity = open("", "");
        AppHost.assertLogsOut(activity, activity::logout);
    }

    /** A player that records what the activity asks of it and keeps its listeners. */
    private static final class RecordingPlayer implements YouTubePlayer {
        final List<String> calls = new ArrayList<>();
        PlayerStateChangeListener stateListener;
        PlaybackEventListener playbackListener;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            calls.add("cue " + videoId);
        }

        @Override
        public void play() {
            calls.add("play");
        }
    }
}
