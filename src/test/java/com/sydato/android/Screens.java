package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.BuilderApiStub;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the host does for the tests and Start. */
public final class Screens {

    /** Installs a guide export (stubs/guide) as that guide's downloaded bundle. */
    public static void installGuide(File export) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File bundle = new File(app.getFilesDir(), "guides/download");
        bundle.mkdirs();
        for (File file : export.listFiles()) {
            if (!file.getName().endsWith(".sql")) Files.copy(file.toPath(), new File(bundle, file.getName()).toPath());
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(bundle, "guide.db"), null);
        for (String statement : Files.readString(new File(export, "guide.sql").toPath()).split(";\n")) {
            if (!statement.isBlank()) db.execSQL(statement);
        }
        android.database.Cursor id = db.rawQuery("SELECT id FROM guide", null);
        id.moveToFirst();
        bundle.renameTo(new File(app.getFilesDir(), "guides/" + id.getInt(0)));
        id.close();
        db.close();
    }

    private static BuilderApiStub api;

    /** The builder API stand-in, started once on a free port, with the app pointed at it. */
    public static BuilderApiStub api() throws IOException {
        if (api == null) {
            api = new BuilderApiStub(0);
            System.setProperty("api", api.url());
        }
        return api;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String name(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Visible texts, hints of empty fields in brackets. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) texts.add(text.getText().toString());
            else if (view instanceof EditText && text.getHint() != null) texts.add("[" + text.getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
