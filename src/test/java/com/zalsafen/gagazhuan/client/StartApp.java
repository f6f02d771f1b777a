/*
 * Walks the app screen by screen under Robolectric instead of asserting anything. Each activity is
 * built from the intent the previous one started, and this repeats until no start is pending. The
 * game center is then opened from the last activity reached. Every screen passes through show: it
 * lets main-thread work run for a fixed time, prints the visible texts and web URLs that collect
 * finds, and renders the window into a PNG.
 */
package com.zalsafen.gagazhuan.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalsafen.gagazhuan.client.ui.GameCenterActivity;
import com.zalsafen.gagazhuan.client.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (not one of the tests): `mvn -q test -Dtest=StartApp`.
 * Starts the stand-in servers, launches SplashActivity as Android launches it, follows the app's own
 * navigation, opens the game center as a caller would, prints what each screen shows and saves a
 * screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        stub.StubServer.start();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        Intent next;
        // getNextStartedActivity consumes the pending intent, so the loop ends as soon as the
        // newest activity has started nothing; Class.forName turns the component's class name back
        // into an activity class.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            show(activity);
        }
        // The game center intent uses the last activity of the chain as its context.
        show(Robolectric.buildActivity(GameCenterActivity.class,
                new Intent(activity, GameCenterActivity.class)).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // Runs queued main-thread work every 50 ms for 3 seconds of wall time, so network answers
        // and delayed posts arrive before the screen is read. The wait is fixed rather than tied
        // to a condition, so every screen costs about 3 s.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        List<String> seen = new ArrayList<>();
        collect(root, seen);
        System.out.println("== " + activity.getClass().getSimpleName() + " " + seen);
        // The decor view is measured and laid out at an exact 1080 by 1920 before drawing, so it
        // has that size whatever state the window is in; the class-level native graphics mode is
        // what gives the drawing real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the activity's simple name, so a second visit to the same
        // activity class overwrites its earlier screenshot.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE cuts off its whole subtree. A
     * TextView adds its text only when that text is non-empty, and a WebView adds the last URL it
     * loaded.
     */
    private static void collect(View view, List<String> seen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            seen.add("text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            seen.add("url: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // A group's children are still visited when the group itself recorded nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }
}
