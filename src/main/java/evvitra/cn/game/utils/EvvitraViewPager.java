/*
 * Measures its own height and forces it on the ViewPager with an EXACTLY spec. The height is that
 * of the tallest child, or after reset only the child at currentPosition, raised to at least the
 * screen height minus tabHeight. setCurrentPosition and setTabHeight only store values for the
 * next measure and do not request a layout themselves.
 */
package evvitra.cn.game.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class EvvitraViewPager extends ViewPager {
    /** 当前的位置*/
    private int currentPosition = 0;
    //开启只适应当前界面的高度
    private boolean isCurrentPageOnly = false;
    /** 分类标签栏的高度*/
    private int tabHeight = 0;

    public EvvitraViewPager(Context context) {
        super(context);
    }

    public EvvitraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        if (isCurrentPageOnly) {
            View child = getChildAt(currentPosition);
            // An UNSPECIFIED height lets each child report its full content height;
            // currentPosition is used as a child index.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) {
                    height = h;
                }
            }
        }
        // Tab bar plus pager fill at least one screen, so the scroll can reach the sticky-tab offset.
        height = Math.max(height, getResources().getDisplayMetrics().heightPixels - tabHeight);
        //高度为wrap_content的时候就会变成自适应大小了
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** 之后只按当前页测量高度*/
    public void reset() {
        // One-way switch: nothing shown here returns to tallest-child mode.
        isCurrentPageOnly = true;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }
}
