/*
 * For each space-separated URI in the uri property, resolves the browsable activity that handles
 * it, starts it through Screens and then follows every intent Screens.next() gives until it
 * returns null, printing each activity it starts. After all URIs it prints the last started
 * activity that is still open, or the last started one if all have finished, and draws that
 * activity's decor view into target/start.png.
 */
package com.sydato.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The README's start: the host's part (Android's, here Robolectric's), for each -Duri (space-separated) in turn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        if (System.getProperty("guide") != null) Screens.installGuide(new File(System.getProperty("guide")));
        List<Activity> started = new ArrayList<>();
        for (String uri : System.getProperty("uri").split(" ")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
            // resolveActivity returns null when no activity matches, so a URI nothing handles ends
            // the test here with a NullPointerException.
            intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name);
            for (; intent != null; intent = Screens.next()) {
                Activity activity = Screens.start(intent);
                started.add(activity);
                try {
                    Screens.await(activity::isFinishing);
                } catch (AssertionError settled) {
                    // the screen stays: nothing more is started
                }
                print("", activity);
            }
        }
        Activity top = started.get(started.size() - 1);
        // Each later open activity replaces an earlier one: with A finished, B open and C
        // finished, top ends as B.
        for (Activity activity : started) if (!activity.isFinishing()) top = activity;
        print("now showing ", top);
        View screen = top.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view was never laid out and
        // its width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void print(String label, Activity activity) {
        System.out.println("== " + label + activity.getClass().getSimpleName() + ": " + activity.getTitle()
                + (activity.isFinishing() ? " (finished)" : "") + "\n   " + String.join("\n   ", Screens.texts(activity)));
        ShadowLog.getLogsForTag("Analytics").forEach(log -> System.out.println("   Analytics: " + log.msg));
        // Clearing here makes each print show only the Analytics lines logged since the previous
        // print.
        ShadowLog.clear();
    }
}
