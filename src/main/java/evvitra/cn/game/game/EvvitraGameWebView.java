/*
 * A WebView that reports how long the finger has been moving through EvvitraClickCallback.onTouch,
 * once both enableTouch and setTouchCallback have been called. ACTION_DOWN starts the clock,
 * ACTION_MOVE reports at throttled intervals and ACTION_UP reports the remainder. Every event
 * still goes on to the WebView's own touch handling. destroy stops the reports and drops the
 * callback.
 */
package evvitra.cn.game.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.game.inter.EvvitraClickCallback;

public class EvvitraGameWebView extends WebView {
    /**
     * Uses the fully qualified class name as the log tag.
     */
    private String tag = EvvitraGameWebView.class.getName();

    public EvvitraGameWebView(Context context) {
        this(context, null);
    }

    public EvvitraGameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvvitraGameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    private boolean touchEnabled = false;
    private long lastTouchTime = 0;
    /**
     * setTouchCallback sets this to delay / 100 with integer division, so a delay of 5000 gives 50
     * ms, and any delay below 100 gives 0, which lets every move report.
     */
    private int touchIntervalMs;

    public final void enableTouch() {
        touchEnabled = true;
    }

    public final void setTouchCallback(int delay, EvvitraClickCallback callback) {
        touchIntervalMs = delay / 100;
        clickCallback = callback;
    }

    private EvvitraClickCallback clickCallback;

    //    触摸回调间隔
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppUtil.log(tag, "ACTION_DOWN:" + touchEnabled);
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                AppUtil.log(tag, "ACTION_MOVE:");
                if (null != clickCallback && touchEnabled) {
                    long now = System.currentTimeMillis();
                    // Example with a 50 ms interval: down at 0; a move at 30 reports nothing; a
                    // move at 60 reports 60 and resets the clock to 60; an up at 75 reports 15.
                    if (now - lastTouchTime >= touchIntervalMs) {
                        clickCallback.onTouch((int) (now - lastTouchTime));
                        lastTouchTime = now;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                AppUtil.log(tag, "ACTION_UP:");
                if (null != clickCallback && touchEnabled) {
                    long now = System.currentTimeMillis();
                    // An up in the same millisecond as the last report sends nothing.
                    if (now - lastTouchTime > 0) {
                        clickCallback.onTouch((int) (now - lastTouchTime));
                        lastTouchTime = now;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        super.destroy();
        touchEnabled = false;
        clickCallback = null;
    }
}
