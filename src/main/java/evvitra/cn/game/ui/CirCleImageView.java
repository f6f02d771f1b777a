/*
 * Draws its drawable as a filled circle. onMeasure squares the view to its smaller measured side
 * and sets the radius that onDraw reads; nothing is drawn until that radius is positive. onDraw
 * turns the drawable into a bitmap shader, scales it so the bitmap's shorter side equals the
 * diameter, and paints the circle with it from the top-left corner. super.onDraw is not called, so
 * ImageView's own image drawing does not happen.
 */
package evvitra.cn.game.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CirCleImageView extends ImageView {
    public CirCleImageView(Context context) {
        super(context);
    }

    public CirCleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirCleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float scale;
    private Paint paint;
    /**
     * Half the square side from the last measure; 0 until measured.
     */
    private int radius;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. a 200x150 measure becomes 150x150 with radius 75.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = size / 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();
        Drawable drawable = getDrawable();
        Bitmap bmBitmap = null;
        // Draws nothing with no drawable or before a measure has given a radius.
        if (drawable == null || radius <= 0) {
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            bmBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A non-bitmap drawable is rendered into a bitmap at its intrinsic size; one without
            // an intrinsic size (-1) is rendered at the circle's diameter.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : radius * 2;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : radius * 2;
            bmBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bmBitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(bitmapCanvas);
        }
        // CLAMP repeats edge pixels past the bitmap's bounds.
        BitmapShader bitmapShader = new BitmapShader(bmBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // E.g. radius 75 and a 300x200 bitmap give scale 150/200 = 0.75, a 225x150 image whose
        // left part fills the circle, since no translation centres it.
        scale = radius * 2 * 1.0f / Math.min(bmBitmap.getHeight(), bmBitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        canvas.drawCircle(radius, radius, radius, paint);
    }
}
