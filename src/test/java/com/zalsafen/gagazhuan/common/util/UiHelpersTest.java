/*
 * Covers three helpers under Robolectric: ToastUtils' plain, long and icon toasts;
 * ThreadPoolManager's background and UI-thread runners; and ImageLoader's plain, placeholder and
 * circular loads through Glide. Each test checks the visible result: the text and duration of each
 * toast, which looper ran each task, and the pixels of the loaded bitmaps.
 */
package com.zalsafen.gagazhuan.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsafen.gagazhuan.client.util.glide.ImageLoader;
import com.zalsafen.gagazhuan.common.R;
import com.zalsafen.gagazhuan.common.util.thread.ThreadPoolManager;
import com.zalsafen.gagazhuan.common.util.toast.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {

    @Test
    public void toastsShowTheirText() {
        // The overloads take a string, a string resource and a Throwable, whose message is what
        // gets shown.
        ToastUtils.show("短");
        ToastUtils.show(com.zalsafen.gagazhuan.client.R.string.app_name);
        ToastUtils.show(new Throwable("出错了"));
        ToastUtils.showLong("长");
        // The looper is idled after the plain toasts and again after the icon toast, so posted
        // toasts are shown before the list is read.
        ShadowLooper.idleMainLooper();
        ToastUtils.showIconToast("图标");
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The first four toasts are read through the view with id 512 and the icon toast
            // through content_tv, so the lookup depends on the order asserted below.
            View text = toast.getView().findViewById(shown.size() < 4 ? 512 : R.id.content_tv);
            shown.add(((TextView) text).getText() + "/" + toast.getDuration());
        }
        // Durations print as 0 for LENGTH_SHORT and 1 for LENGTH_LONG; the resource string
        // resolves to Client, and the icon toast is shown long.
        assertEquals("[短/0, Client/0, 出错了/0, 长/1, 图标/1]", shown.toString());
    }

    @Test
    public void threadPoolRunsInBackgroundAndOnTheUiThread() {
        List<Boolean> onMain = new ArrayList<>();
        // The background task records that it is off the main looper, then posts a second task to
        // the UI thread, which records that it is on it.
        ThreadPoolManager.getInstance().runBackground(() -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            ThreadPoolManager.getInstance().runOnUiThread(() -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        });
        // Both additions happen away from the test's own call, so the test waits for two entries;
        // the background entry always comes first.
        Await.until(() -> onMain.size() == 2);
        assertEquals("[false, true]", onMain.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageLoaderLoadsThroughGlide() throws Exception {
        // The method's native graphics mode lets Glide decode real pixels, so colours can be
        // checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 16 by 16 all-red PNG in a temp file is the source for every load.
        File file = File.createTempFile("red", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView plain = new ImageView(activity);
        ImageView placeholder = new ImageView(activity);
        ImageView circle = new ImageView(activity);
        for (ImageView iv : new ImageView[]{plain, placeholder, circle}) {
            // Fixed 16 by 16 layout params give Glide a target size without attaching the views to
            // a window.
            iv.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
        }
        ImageLoader.loadImage(plain, file.getPath());
        // The file does not exist, so the load fails, and the placeholder is checked right away
        // before any waiting.
        ImageLoader.loadImage(placeholder, new File(file.getParent(), "missing.png").getPath(), android.R.drawable.ic_dialog_info);
        assertNotNull(placeholder.getDrawable());
        ImageLoader.loadCircle(circle, file.getPath());
        // The plain and circle loads finish asynchronously, so the test waits until both views
        // hold a BitmapDrawable.
        Await.until(() -> plain.getDrawable() instanceof BitmapDrawable && circle.getDrawable() instanceof BitmapDrawable);

        assertEquals(Color.RED, ((BitmapDrawable) plain.getDrawable()).getBitmap().getPixel(0, 0));
        Bitmap round = ((BitmapDrawable) circle.getDrawable()).getBitmap();
        // The centre pixel at (8, 8) stays red, while the corner at (0, 0) lies outside the circle
        // and is no longer fully opaque.
        assertEquals(Color.RED, round.getPixel(8, 8));
        assertFalse(Color.alpha(round.getPixel(0, 0)) == 255);
    }
}
