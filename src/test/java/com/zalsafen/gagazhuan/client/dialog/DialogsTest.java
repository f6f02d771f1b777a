/*
 * Exercises two dialogs on a plain activity. The agreement tip is driven through its link, its
 * cancel button and its confirm button. The checks cover the page intent the link starts, the
 * toast that cancel shows while the dialog stays open, and, on confirm, the click passed to the
 * listener and the flag saved in shared preferences. The loading dialog test ties its indicator's
 * visibility to show and dismiss.
 */
package com.zalsafen.gagazhuan.client.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalsafen.gagazhuan.client.R;
import com.zalsafen.gagazhuan.client.html.HtmlAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so each test gets its own
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void agreementTip() {
        List<Integer> clicks = new ArrayList<>();
        YybTipDialog dialog = new YybTipDialog(activity, (d, which) -> clicks.add(which));
        dialog.show();

        TextView content = dialog.findViewById(R.id.tv_yyb_tip_content);
        Spanned text = (Spanned) content.getText();
        // Only the first clickable span is used; its text is cut out by span start and end, so the
        // link has to cover exactly the bracketed title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议与隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        // The link starts its page through the dialog's activity. The intent therefore comes from
        // that activity's shadow, and its extras carry the title, a true flag and inline HTML
        // whose title element matches.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlAct.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议与隐私政策", page.getStringExtra("key_string_i"));
        assertTrue(page.getBooleanExtra("key_boolean", false));
        assertTrue(page.getStringExtra("key_string").contains("<title>用户协议与隐私政策</title>"));

        dialog.findViewById(R.id.tv_cancel).performClick();
        // The toast is read only after the main looper is idled, so a toast posted rather than
        // shown at once is still caught.
        ShadowLooper.idleMainLooper();
        assertEquals("不同意将无法使用APP", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The listener is called once with which set to BUTTON_POSITIVE, which is -1, so the list
        // prints as [-1].
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
        // Reading with a false default means the test fails if confirm did not write close_yyb_tip
        // as true.
        assertTrue(activity.getSharedPreferences("gagazhuan_prefs", Context.MODE_PRIVATE).getBoolean("close_yyb_tip", false));
    }

    @Test
    public void loadingDialogShowsAndHidesItsIndicator() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        View indicator = dialog.findViewById(R.id.loadingView);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        // Dismissing sets the indicator to GONE, not only INVISIBLE.
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
