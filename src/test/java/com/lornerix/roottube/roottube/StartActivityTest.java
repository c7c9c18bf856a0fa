package com.lornerix.roottube.roottube;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen: tiles, slideshow, drawer, menus and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String CALL = "tel:*806*0900000000*5%23";
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private Start_Activity start() throws Exception {
        server = AppHost.startServer();
        return Robolectric.buildActivity(Start_Activity.class).setup().get();
    }

    private static Intent next(Start_Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void select(Start_Activity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /** Runs the drawer's animation frames, as drawing would, until it has closed. */
    private static void closes(DrawerLayout drawer) throws InterruptedException {
        AppHost.loopUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void latestVideosFillTheGridAndAreSaved() throws Exception {
        Start_Activity activity = start();
        GridLayout grid = activity.findViewById(R.id.gridlayout);
        AppHost.loopUntil(() -> grid.getChildCount() == 9);
        assertEquals(9, grid.getChildCount());
        assertTrue(AppHost.readFile("recent.dat").startsWith("{\"status\":\"success\",\"message\":\"9 videos\""));

        grid.getChildAt(0).performClick();
        Intent main = next(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=pIaNo000001", main.getStringExtra("video"));
        assertEquals("Music", main.getStringExtra("cat"));
    }

    @Test
    public void offlineTilesComeFromTheSavedReply() throws Exception {
        AppHost.writeFile("recent.dat", AppHost.SAVED_REPLY);
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        GridLayout grid = activity.findViewById(R.id.gridlayout);
        AppHost.loopUntil(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(1).performClick();
        assertEquals("https://www.youtube.com/watch?v=sAvEd000020", next(activity).getStringExtra("video"));
    }

    @Test
    public void firstRunOfflineShowsNoTiles() throws Exception {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        AppHost.loopUntil(() -> AppHost.readFile("recent.dat") != null);
        assertEquals("[]", AppHost.readFile("recent.dat"));
        assertEquals(0, ((GridLayout) activity.findViewById(R.id.gridlayout)).getChildCount());
    }

    @Test
    public void slideshowLoadsAndHidesOnError() throws Exception {
        Start_Activity activity = start();
        WebView slideshow = activity.findViewById(R.id.webviewmain);
        String url = activity.getString(R.string.server_address) + "/slideshow.html";
        assertEquals(url, shadowOf(slideshow).getLastLoadedUrl());

        shadowOf(slideshow).getWebViewClient().onReceivedError(slideshow, -2, "no host", url);
        assertEquals("Error is -2", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, slideshow.getVisibility());
    }

    @Test
    public void downloadButtonSaysItIsNotAllowed() throws Exception {
        Start_Activity activity = start();
        activity.findViewById(R.id.fab).performClick();
        shadowOf(getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Downloading Videos is not allowed in free Version", text.getText().toString());
    }

    @Test
    public void drawerCategoriesOpenThePlayerAndCloseTheDrawer() throws Exception {
        Start_Activity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        int[] ids = {R.id.nav_home, R.id.nav_musics, R.id.nav_tv_show, R.id.nav_movies, R.id.nav_fun, R.id.nav_Others};
        String[] cats = {"", "Music", "Drama", "Film", "fun", "other"};
        for (int i = 0; i < ids.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            select(activity, ids[i]);
            closes(drawer);
            Intent main = next(activity);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("", main.getStringExtra("video"));
            assertEquals(cats[i], main.getStringExtra("cat"));
        }
    }

    @Test
    public void drawerShareSendAndRate() throws Exception {
        Start_Activity activity = start();
        select(activity, R.id.nav_share);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lornerix.roottube.roottube"));

        select(activity, R.id.nav_send);
        Intent sms = next(activity);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));

        select(activity, R.id.nav_rate);
        Intent rate = next(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lornerix.roottube.roottube",
                rate.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(activity, R.id.nav_send);
        assertEquals("SMS fail to Send Please Try Again !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void donateCallsOnlyWithThePermission() throws Exception {
        Start_Activity activity = start();
        select(activity, R.id.nav_transfer);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_CALL, next(activity).getAction());

        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lornerix.roottube.roottube", settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals(CALL, next(activity).getDataString());

        select(activity, R.id.nav_transfer);
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(CALL, call.getDataString());
    }

    @Test
    public void optionsMenuOpensSearch() throws Exception {
        Start_Activity activity = start();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        assertNull(next(activity));

        activity.onOptionsItemSelected(menu.findItem(R.id.action_search));
        assertEquals(searchActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerFirst() throws Exception {
        Start_Activity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        closes(drawer);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerOpensLogin() throws Exception {
        Start_Activity activity = start();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        Start_Activity activity = start();
        AppHost.assertLogsOut(activity, activity::logout);
    }
}
