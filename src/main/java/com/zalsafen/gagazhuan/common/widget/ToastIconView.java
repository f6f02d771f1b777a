/*
 * Builds the icon toast layout in code: a vertical, centered layout on an 80%-opaque black
 * background with rounded corners.
 */
package com.zalsafen.gagazhuan.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsafen.gagazhuan.common.R;

/**
 * Icon toast body: an icon above white text (id content_tv) on a rounded dark background.
 */
public class ToastIconView extends LinearLayout {

    public ToastIconView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        // An 8 dp radius and 16 dp padding become 16 and 32 px at density 2.0.
        bg.setCornerRadius(ToastView.dpToPx(context, 8));
        setBackground(bg);
        int pad = ToastView.dpToPx(context, 16);
        setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_dialog_info);
        addView(icon);
        TextView tv = new TextView(context);
        // The id lets callers find this TextView and set the message.
        tv.setId(R.id.content_tv);
        tv.setTextColor(Color.WHITE);
        addView(tv);
    }
}
