package com.evtavia.Valentinedayphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The app's host: starts SplashActivity as the launcher does, starts each activity that an
 * activity asks for as Android would, and registers the media store as a device has it.
 * Run alone (see README), it prints the activity that shows at the end and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Launches the app and follows it to the screen that stays. */
    public static Activity launch() {
        // Registered before the first activity starts, so anything the app asks of the "media"
        // authority on start reaches a provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.evtavia.Valentinedayphoto", SplashActivity.class.getName());
        Activity activity = start(launcher);
        Activity next;
        // Stops only at an activity that asked for no further start; each one is started and idled
        // before the next is looked for.
        while ((next = follow(activity)) != null) {
            activity = next;
        }
        return activity;
    }

    /** Starts the activity that the given one last asked for, or gives null when it asked for none. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Takes the next activity that the given one started for a result. */
    public static ShadowActivity.IntentForResult nextForResult(Activity from) {
        // A request for a result is queued as a plain start too; dropping it there keeps a later
        // follow from starting it again.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // Only explicit intents work here: the component names the class to build, and an
            // implicit intent has none.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the main thread has queued, waiting a little for work on other threads. */
    public static void idle() {
        // Twenty rounds of idle and a 20 ms sleep give other threads about 400 ms to post their
        // work back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        // Runs what was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for work that other threads hand back. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about ten seconds, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Sends a touch event with one pointer per (x, y) pair to the view, as the screen would. */
    public static boolean touch(View view, int action, float... xy) {
        // An odd last value has no partner and is dropped; pointer ids follow the pair order, 0,
        // 1, and so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event times are equal; meta and button state, device, edge flags, source and
        // flags are 0, precision 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window as the screen shows it. */
    public static Bitmap screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        // Relative to the working directory; the target folder has to exist, or opening the stream
        // throws.
        File file = new File("target/screenshot-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
