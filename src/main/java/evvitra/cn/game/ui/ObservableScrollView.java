/*
 * Reports the vertical offset of each scroll-position change to one optional listener. Setting a
 * listener replaces the previous one, and null stops the callbacks.
 */
package evvitra.cn.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private OnScrollListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动接口
     *
     * @param listener
     */
    public final void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l,int t, int oldl, int oldt) {
        // ScrollView's own handling runs first; only the new vertical offset is passed on, so
        // horizontal and previous values are dropped.
        super.onScrollChanged(l,t, oldl, oldt);
        if(scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
    }

    /**
     * 滚动的回调接口
     *
     */
    public interface OnScrollListener{
        /**
         * 回调方法， 返回ObservableScrollView滑动的Y方向距离
         * @param scrollY
         */
        void onScrollChanged(int scrollY);
    }
}
