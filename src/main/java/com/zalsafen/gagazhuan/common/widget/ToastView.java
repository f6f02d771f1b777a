/*
 * Builds the plain toast layout in code and provides dpToPx, which ToastIconView also uses.
 */
package com.zalsafen.gagazhuan.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Toast body: white text (id 512) on a rounded dark background.
 */
public class ToastView extends FrameLayout {

    public ToastView(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dpToPx(context, 6));
        setBackground(bg);
        int pad = dpToPx(context, 12);
        TextView tv = new TextView(context);
        // Callers must look the text view up by this same number.
        tv.setId(512);
        tv.setTextColor(Color.WHITE);
        // Vertical padding is half the horizontal: 12 dp at density 3.0 is 36 px, so 36 left and
        // right and 18 top and bottom.
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tv);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 6 dp at density 1.5 gives 9 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
