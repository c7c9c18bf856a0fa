package com.lornerix.roottube.roottube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen: searching, offline results, result taps and logout. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static searchActivity search(String text, boolean submit) {
        searchActivity activity = Robolectric.buildActivity(searchActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(text, submit);
        return activity;
    }

    @Test
    public void searchListsTheMatchesAndSavesThem() throws Exception {
        server = AppHost.startServer();
        long dispatchers = AppHost.dispatchers();
        searchActivity activity = search("", false);
        assertEquals(9, AppHost.titles(activity, 9).size());

        // Both the change and the submit ask; the rows are those of one reply.
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("harbour", true);
        AppHost.titles(activity, 2);
        long end = System.currentTimeMillis() + 1000;
        AppHost.loopUntil(() -> System.currentTimeMillis() > end);
        assertEquals(List.of("Harbour Town, Episode 2", "Harbour Town, Episode 1"), AppHost.titles(activity, 2));
        assertTrue(AppHost.readFile("videos.dat").contains("\"message\":\"2 videos\""));
        // Every search went through one queue.
        assertEquals(dispatchers + 4, AppHost.dispatchers());
    }

    @Test
    public void offlineResultsComeFromTheSavedReply() throws Exception {
        AppHost.writeFile("videos.dat", AppHost.SAVED_REPLY);
        searchActivity activity = search("saved", true);
        assertEquals(List.of("Saved One", "Saved Two"), AppHost.titles(activity, 2));
    }

    @Test
    public void resultTapOpensThePlayerWithItsCategory() throws Exception {
        server = AppHost.startServer();
        searchActivity activity = search("storm", false);
        AppHost.titles(activity, 1);
        ((ListView) activity.findViewById(R.id.movieslist)).performItemClick(null, 0, 0);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=hArBoUr0002", main.getStringExtra("video"));
        assertEquals("Drama", main.getStringExtra("cat"));
    }

    @Test
    public void logoutClearsTheAccount() {
        searchActivity activity = Robolectric.buildActivity(searchActivity.class).setup().get();
        AppHost.assertLogsOut(activity, activity::logout);
    }
}
