/*
 * A LinearLayout that can be dragged with a finger and that reports short taps through an
 * EvvitraClickCallback. onTouchEvent moves the view by the finger's screen-space movement between
 * events. When a touch is released within 200 ms of going down, it calls onClick, which forwards
 * to the callback set through setClickCallback. onLayout stacks the children top to bottom at the
 * left edge.
 */
package evvitra.cn.game.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import evvitra.cn.game.game.inter.EvvitraClickCallback;

/**
 * 广告外容器
 */
public class EvvitraSlideView extends LinearLayout implements View.OnClickListener{
    /**
     * lastX and lastY hold the raw screen position of the previous event; they start at 0 and are
     * first set by an ACTION_DOWN.
     */
    private float rawX, rawY, lastX = 0, lastY = 0;
    /**
     * Time of the last ACTION_DOWN in milliseconds, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private long downTime;
    private EvvitraClickCallback clickCallback;

    public EvvitraSlideView(Context context) {
        this(context, null);
    }

    public EvvitraSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvvitraSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();// 触摸点相对于屏幕的坐标
        rawY = event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:// 按下，事件开始

                downTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:// 移动事件

                // Example: a finger down at (100,200) that moves to (130,190) gives dx 30 and dy
                // -10, shifting the view 30 px right and 10 px up; raw coordinates are used
                // because the view's own coordinates move with it.
                int dx = (int) (rawX - lastX);// 屏幕拖动距离
                int dy = (int) (rawY - lastY);

                int height = getMeasuredHeight();
                int width = getMeasuredWidth();
                layout(getLeft() + dx, getTop() + dy, getLeft() + width + dx, getTop() + height + dy);
                break;
            case MotionEvent.ACTION_UP:// 抬起，时间结束
                // Only elapsed time decides a tap, not distance moved, so a drag shorter than 200
                // ms also counts as a click.
                if (Calendar.getInstance().getTimeInMillis() - downTime < 200) {
                    Log.e("SlideView", "onClick:");
                    onClick(this);
                    return super.onTouchEvent(event);
                }
                break;
        }
        // Stored after every event except a quick ACTION_UP, so the next ACTION_MOVE measures from
        // this point.
        lastX = rawX;// 更新X坐标
        lastY = rawY;
        // Returning true for ACTION_DOWN keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }




    // 子控件自上而下依次排列
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Running total of child heights; margins are not added to it. Example: children 50 and 80
        // px high with no margins land at 0-50 and 50-130.
        int height = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            int viewHeight=childView.getMeasuredHeight();
            int viewWidth = childView.getMeasuredWidth();

            // The cast relies on LinearLayout's layout params, which extend MarginLayoutParams.
            MarginLayoutParams mlp = (MarginLayoutParams) childView.getLayoutParams();

            int childL = mlp.leftMargin;
            int childT = height + mlp.topMargin;
            int childR = viewWidth + mlp.rightMargin;
            height += viewHeight;
            int childB = height + mlp.bottomMargin;


            childView.layout(childL,childT,childR,childB);
        }

    }

    @Override
    public void onClick(View view) {
        // With no callback set, a tap does nothing.
        if(clickCallback != null){
            clickCallback.onViewClick();
        }
    }

    /**
     * 广告点击回弹
     * @param callback
     */
    public final void setClickCallback(EvvitraClickCallback callback) {
        this.clickCallback = callback;
    }



    }
