/*
 * Takes its width from the width spec and derives its height from the drawable's aspect ratio,
 * ignoring the height spec; without a drawable it measures as a plain ImageView.
 */
package evvitra.cn.game.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class EvvitraAdjustImageView extends ImageView {
    public EvvitraAdjustImageView(Context context) {
        super(context);
    }

    public EvvitraAdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvvitraAdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null){
            // height follows the drawable's aspect ratio at the measured width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // E.g. width 1080 with a 600x400 drawable gives ceil(1080 * 400 / 600) = 720.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
