// Stand-in for com.wang.avi:library (AVLoadingIndicatorView, a loading animation view).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain indicator: a filled circle, visible and animating between show() and hide().
 */
public class AVLoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mAnimating;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void show() {
        mAnimating = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        mAnimating = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 4f;
        // Draws one white circle here whatever indicator the attributes name, while the library
        // animates the chosen style.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        if (mAnimating) {
            postInvalidateOnAnimation();
        }
    }
}
