package com.lornerix.roottube.roottube;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (surefire skips this name): starts the video server stand-in and launches
 * Start_Activity with Robolectric as its host, prints what the screen holds and writes
 * target/start-screen.png. Run by: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        HttpServer server = AppHost.createServer();
        try {
            Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
            // As on a device, the first frame comes before the server's reply.
            AppHost.loopUntil(() -> activity.findViewById(R.id.gridlayout).getWidth() > 0);
            server.start();
            final GridLayout grid = activity.findViewById(R.id.gridlayout);
            AppHost.loopUntil(() -> grid.getChildCount() > 0);
            // Gives Picasso time to bring the thumbnails.
            long end = System.currentTimeMillis() + 2000;
            AppHost.loopUntil(() -> System.currentTimeMillis() > end);

            System.out.println("Tiles: " + grid.getChildCount());
            WebView slideshow = activity.findViewById(R.id.webviewmain);
            System.out.println("Slideshow: " + shadowOf(slideshow).getLastLoadedUrl());

            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
