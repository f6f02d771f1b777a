/*
 * Lets the user drag the parent view's content upward and, on release, either finishes the drag or
 * snaps the content back. A mostly vertical drag is intercepted and scrolls the parent by the
 * finger's movement. On release the parent's scroll animates either onward to this layout's height
 * or back to zero. onLayout must run before any touch or scroll frame, since it captures the
 * parent as contentView and this layout's height, and both later paths read them. computeScroll
 * drives the Scroller each frame and, when a finishing scroll ends, calls the listener or, with
 * none set, scrolls back.
 */
package evvitra.cn.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class BottomToTopFinishLayout extends RelativeLayout {
    private Scroller scroller;//滚动辅助类

    private int lastY;//之前位置

    private ViewGroup contentView;//容器布局

    private int downX;//按下的点X坐标
    private int downY;//按下的点Y坐标
    private int touchSlop;//判断是否在滑动的最小移动值
    /**
     * True from a release past the threshold until the finishing scroll is handled; computeScroll
     * reads it when the Scroller ends.
     */
    private boolean isFinishing;
    private boolean isDragging;//是否正在滚动，如果是，拦截下touch事件，交给自己的onTouch处理

    private int contentHeight;
    private OnFinishListener finishListener;

    public BottomToTopFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToTopFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    //根据 downX downY之后，后面触发的事件的点的坐标，是否利于原始坐标差大于 touchSlop
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used because scrolling contentView moves this layout under
        // the finger, which would shift view-relative coordinates.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                lastY = downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                int currentX = (int) ev.getRawX();
                // Intercepts only when vertical travel exceeds touchSlop while horizontal travel
                // stays under it; e.g. with slop 8, moving 20 up and 3 sideways intercepts, so
                // later MOVE events go to onTouchEvent.
                if (Math.abs(downY - currentY) > touchSlop && Math.abs(currentX - downX) < touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int rawY = (int) event.getRawY();
                // lastY is advanced on every move, so deltaY is the step since the previous event
                // and scrollBy applies increments, not the total travel.
                int deltaY = rawY - lastY;
                lastY = rawY;
                int rawX = (int) event.getRawX();//获取绝对坐标
                if (Math.abs(downY - rawY) > touchSlop && Math.abs(rawX - downX) < touchSlop) {
                    isDragging = true;
                }
                // Scrolls only while the finger is at or above the down point; e.g. moving from y
                // 500 to 480 gives deltaY -20, and scrollBy(0, 20) moves the content up 20.
                if (downY - rawY >= 0 && isDragging) {
                    contentView.scrollBy(0, -deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Finishes once a third of the height is scrolled; e.g. with contentHeight 900,
                // releasing at scrollY 300 or more finishes, 299 snaps back.
                if (contentView.getScrollY() >= contentHeight / 3) {
                    isFinishing = true;
                    int dstY = contentHeight - contentView.getScrollY();
                    // Runs the rest of the way stopping one pixel short of contentHeight, with the
                    // duration in ms equal to the distance; e.g. scrollY 400 and height 900 give
                    // dstY 500, ending at 899 after 500 ms.
                    scroller.startScroll(0, contentView.getScrollY(), 0, dstY - 1, Math.abs(dstY));//scrollTo()方式瞬间移动到底部，用这个平滑滚动到底部
                    postInvalidate();
                } else {
                    scrollBackToTop();
                    isFinishing = false;
                }
                break;
            default:
                break;
        }
        // Consumes every action so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // contentView and contentHeight are refreshed only when the bounds change.
        if (changed) {
            contentView = (ViewGroup) getParent();
            contentHeight = getHeight();
        }
    }

    public final void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 滚回顶部
     */
    private void scrollBackToTop() {
        // Animates from the current scroll back to 0, one millisecond per pixel.
        int dst = -contentView.getScrollY();
        scroller.startScroll(0, contentView.getScrollY(), 0, dst, Math.abs(dst));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, each frame applies its position to contentView and
        // requests another frame.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // Without a listener, a finishing scroll is reversed back to the top.
            if (scroller.isFinished() && isFinishing) {
                if (finishListener != null) {
                    finishListener.onFinish();
                } else {
                    scrollBackToTop();
                    isFinishing = false;
                }
            }
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
