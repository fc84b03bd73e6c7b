package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part (Android's, here Robolectric's): sends a VIEW intent for -Duri to the app, starts each
 * activity that the app starts in turn and prints its screen; the last one goes to target/start.png.
 * -Dguide=FOLDER installs a guide export first; -Dapi=URL points the builder API at a running stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        if (System.getProperty("guide") != null) Screens.installGuide(new File(System.getProperty("guide")));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("uri"))).addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity activity = null;
        for (; intent != null; intent = Screens.next()) {
            activity = Screens.start(intent);
            Activity shown = activity;
            try {
                Screens.await(() -> shown.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            } catch (AssertionError settled) {
                // the screen stays: nothing more is started
            }
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
                    + (activity.isFinishing() ? " (finished)" : "") + "\n   " + String.join("\n   ", Screens.texts(activity)));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
