/*
 * Draws a bitmap cropped to a square and clipped to a rounded shape: either all four corners
 * rounded equally, or only the top two, with a bigger top-right corner and square bottom corners.
 * setImage stores the bitmap and the corner mode. It also hands the bitmap to ImageView, so
 * getDrawable is non-null and onMeasure takes its square branch. onDraw paints the shape in white
 * into an offscreen layer, then draws the scaled bitmap over it with SRC_IN, so only pixels inside
 * the shape keep the image.
 */
package evvitra.cn.game.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 
 * 普通圆角
 */
public class EvvitraRoundRectImageView extends ImageView {
	/**
	 * Save count returned by saveLayer in onDraw; restoreToCount uses it to pop that layer and
	 * composite it onto the view.
	 */
	private int layerId;
	
	PorterDuffXfermode xfermode;
	int viewWidth;
	int viewHeight;

	Paint paint;
	Path path;
	
	private Bitmap bitmap;
	boolean useLargeCorners;

	public EvvitraRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initXfermode();
	}

	public EvvitraRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initXfermode();
	}

	public EvvitraRoundRectImageView(Context context) {
		super(context);
		initXfermode();
	}

	private void initXfermode() {
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	}

	/**
	 * With a drawable, the view is measured width by width from the width spec, so it is square
	 * whatever the image's aspect; without one, the width spec is passed as both specs, which also
	 * asks for a square.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// 图片不为空时,才进行宽高重设
		if (d != null) {
		// 获取宽高
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight()
							/ (float) d.getIntrinsicWidth());
			// 按正方形测量
			setMeasuredDimension(width, width);
		} else {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
	// 设置图片
	public final void setImage(Bitmap bitmap, boolean useLargeCorners) {
		// Until setImage is called with a non-null bitmap, onDraw draws nothing, even if an image
		// was set through other ImageView setters.
		this.bitmap = bitmap;
		this.useLargeCorners = useLargeCorners;
		setImageBitmap(bitmap);
	}
	//绘制
	public void onDraw(Canvas canvas) {
		// onDraw never calls super, so all drawing comes from this method and a null bitmap leaves
		// the view blank.
		if (bitmap == null) {
			return;
		}
		canvas.drawARGB(0, 255, 255, 255);
		this.viewWidth = canvas.getWidth();
		this.viewHeight = canvas.getHeight();
		// 视图宽高
		int width = getWidth();
		int height = getHeight();
		// bitmap宽高
		int bitwidth = bitmap.getWidth();
		int bitheight = bitmap.getHeight();
		// 取bitmap宽高中较小的值
		int realSize = bitwidth < bitheight ? bitwidth: bitheight;
		// 求出缩放比
		float scale = (float) width / realSize;

		// Forces a square clip area: the shape and the layer both use the canvas width as height.
		// The layer gives SRC_IN a transparent buffer, so the bitmap is masked only by the shape,
		// not by whatever lies under the view.
		this.viewHeight = this.viewWidth;
		// 图层保护
		layerId = canvas.saveLayer(0, 0, this.viewWidth, this.viewWidth,null, Canvas.ALL_SAVE_FLAG);// 初始化画笔

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// 圆角
		int pix = 80;
		// 大圆角模式下右上角的圆角尺寸
		int largePix = 240;

		// pix is the side of each corner's bounding square, so the corner radius is half of it: 40
		// px, or 120 px for the large top-right corner.
		RectF topLeftArcRect = new RectF();
		RectF topRightArcRect = new RectF();
		RectF rightBottomArcRect = new RectF();
		RectF bottomLeftArcRect = new RectF();

		path = new Path();
		// The outline starts on the left edge below the top-left corner and runs clockwise; each
		// arcTo first draws a straight line from the current point to the arc's start.
		path.moveTo(0, pix);

		// In this mode only the two top arcs are added, the right one with radius largePix; the
		// bottom corners stay square.
		if(this.useLargeCorners) {
			topLeftArcRect.left = 0;
			topLeftArcRect.right = pix;
			topLeftArcRect.top = 0;
			topLeftArcRect.bottom = pix;
			
			path.arcTo(topLeftArcRect, -180f, 90f);
			
			// Example with a 300 px wide canvas: the oval is (60,0)-(300,240), so the arc runs
			// from (180,0) to (300,120).
			topRightArcRect.left = this.viewWidth - largePix;
			topRightArcRect.right = this.viewWidth;
			topRightArcRect.top = 0;
			topRightArcRect.bottom = largePix;
			
			path.lineTo(this.viewWidth - largePix, 0);
			path.arcTo(topRightArcRect, -90f, 90f);
			path.lineTo(this.viewWidth, this.viewHeight);
			path.lineTo(0, this.viewHeight);
		} 
		else {
			topLeftArcRect.left = 0;
			topLeftArcRect.right = pix;
			topLeftArcRect.top = 0;
			topLeftArcRect.bottom = pix;

			path.arcTo(topLeftArcRect, -180f, 90f);

			// With a 300 px canvas this oval is (220,0)-(300,80), giving a 40 px corner from
			// (260,0) to (300,40).
			topRightArcRect.left = this.viewWidth - pix;
			topRightArcRect.right = this.viewWidth;
			topRightArcRect.top = 0;
			topRightArcRect.bottom = pix;

			path.lineTo(this.viewWidth - pix, 0);
			path.arcTo(topRightArcRect, -90f, 90f);

			rightBottomArcRect.left = this.viewWidth - pix;
			rightBottomArcRect.right = this.viewWidth;
			rightBottomArcRect.top = this.viewHeight - pix;
			rightBottomArcRect.bottom = this.viewHeight;

			path.lineTo(this.viewWidth, this.viewHeight - pix / 2);
			path.arcTo(rightBottomArcRect, 0f, 90f);

			bottomLeftArcRect.left = 0;
			bottomLeftArcRect.right = pix;
			bottomLeftArcRect.top = this.viewHeight - pix;
			bottomLeftArcRect.bottom = this.viewHeight;

			path.lineTo(pix / 2, this.viewHeight);
			path.arcTo(bottomLeftArcRect, 90f, 90f);
		}

		path.lineTo(0, pix);
		path.close();// 封闭
		// Fills the shape in opaque white; its alpha becomes the mask for the bitmap drawn next.
		canvas.drawPath(path, paint);

		// SRC_IN keeps bitmap pixels only where the layer already holds the shape, weighted by its
		// alpha, so the anti-aliased edges blend smoothly.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setColor(Color.WHITE);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Takes the top-left realSize square of the bitmap and scales it. For example, a 400x400
		// bitmap in a view 300 wide becomes 300x300, filling the view.
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, realSize, realSize, matrix, true);
		canvas.drawBitmap(scaledBitmap, 0, 0, paint);
		paint.setXfermode(null);
		// Pops the layer and draws the masked result onto the view; areas outside the shape stay
		// transparent.
		canvas.restoreToCount(layerId);// 释放
	}
}
