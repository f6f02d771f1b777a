/*
 * secondsLeft is the state shared by the tick runnable and onDraw: tick lowers it and requests a
 * redraw, and onDraw paints it under the label. Both run on the main looper, so they never
 * interleave. The listener may be set before or after start, since tick reads it only when the
 * count reaches zero.
 */
package evvitra.cn.inm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The splash skip badge: a round badge showing "跳过" and the seconds left. start() counts down
 * 5 s on the main thread, redrawing each second, then calls onFinish() once. Clicks are left to
 * the listener the adapter sets.
 */
public class CountDownView extends View {
    private static final int SECONDS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private int secondsLeft = SECONDS;
    private CountDownListener countDownListener;

    /**
     * Each run drops the count by one. Starting from 5, runs one second apart show 4, 3, 2, 1,
     * then 0, and that fifth run, five seconds after start, calls onFinish instead of posting
     * again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            invalidate();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else if (countDownListener != null) {
                countDownListener.onFinish();
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs are read with the defaults below, which apply when the layout sets none.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        fillPaint.setColor(a.getColor(R.styleable.CountDownView_background_color, 0x99000000));
        borderPaint.setColor(a.getColor(R.styleable.CountDownView_border_color, 0xFFDDDDDD));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The fallback width is 1 dp converted to pixels for the current screen density.
        borderPaint.setStrokeWidth(a.getDimension(R.styleable.CountDownView_border_width,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        String t = a.getString(R.styleable.CountDownView_text);
        text = t == null ? "跳过" : t;
        textPaint.setColor(a.getColor(R.styleable.CountDownView_text_color, 0xFFFFFFFF));
        textPaint.setTextSize(a.getDimension(R.styleable.CountDownView_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        textPaint.setTextAlign(Paint.Align.CENTER);
        a.recycle();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void start() {
        // Removing a pending tick first keeps a second start from running two chains at once,
        // which would drop the count twice per second.
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        invalidate();
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle's edge, so half its width is taken off the radius to
        // keep the border inside the view; a 60 by 40 px view with a 2 px stroke gets radius 19.
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth() / 2;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, borderPaint);
        float line = textPaint.getTextSize();
        canvas.drawText(text, cx, cy - line * 0.1f, textPaint);
        canvas.drawText(secondsLeft + "s", cx, cy + line * 0.9f, textPaint);
    }

    public interface CountDownListener {
        void onFinish();
    }
}
