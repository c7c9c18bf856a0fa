package com.lornerix.roottube.roottube;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import videoserver.VideoServer;

/** What the host does for the app under Robolectric: the video server and the main looper. */
final class AppHost {
    private AppHost() { }

    /** The video server stand-in on the port of R.string.server_address, not yet answering. */
    static HttpServer createServer() throws IOException {
        String address = RuntimeEnvironment.getApplication().getString(R.string.server_address);
        return VideoServer.create(Uri.parse(address).getPort());
    }

    static HttpServer startServer() throws IOException {
        HttpServer server = createServer();
        server.start();
        return server;
    }

    /** Runs the main looper until done holds, or for at most ten seconds. */
    static void loopUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits for count rows and gives the titles shown in them. */
    static List<String> titles(Activity activity, int count) throws InterruptedException {
        ListView list = activity.findViewById(R.id.movieslist);
        AppHost.loopUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txttitle)).getText().toString());
        }
        return titles;
    }

    /** The live Volley network threads (getAllStackTraces holds only live ones); each queue starts four. */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** A saved reply of two videos, as the server sends them. */
    static final String SAVED_REPLY = "{\"status\":\"success\",\"message\":\"2 videos\",\"data\":["
            + "{\"id\":\"21\",\"Title\":\"Saved One\",\"Image\":\"none\",\"Description\":\"d\","
            + "\"url\":\"https://www.youtube.com/watch?v=sAvEd000021\",\"Category\":\"fun\"},"
            + "{\"id\":\"20\",\"Title\":\"Saved Two\",\"Image\":\"none\",\"Description\":\"d\","
            + "\"url\":\"https://www.youtube.com/watch?v=sAvEd000020\",\"Category\":\"fun\"}]}";

    static void writeFile(String name, String text) throws IOException {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file's text, or null when there is none. */
    static String readFile(String name) {
        try (InputStream in = RuntimeEnvironment.getApplication().openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The same for every screen: logout clears a stored value, says so and opens MainActivity. */
    static void assertLogsOut(Activity activity, Runnable logout) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("acc_email", "a@b.c").commit();
        logout.run();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your Data is Cleaned Successfuly",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
