/*
 * Draws the gold drawable scaled to the view. Inside an offscreen layer it paints the paint colour
 * over the area from the top edge down to a wave line, and SRC_ATOP keeps that colour only on the
 * bitmap's pixels. waveLevel from 0 to 100 sets the line's height: the painted area above it
 * shrinks as the level rises. While animating, each onDraw shifts the Bézier control points by 2 *
 * waveStep, reversing at the edges, and calls invalidate for the next frame. setWaveLevel starts
 * the motion, and reset and stop set fixed lines and halt it.
 */
package evvitra.cn.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import evvitra.cn.game.R;

public class EvvitraGoldView extends View {
    /**
     * Read from the canvas on every draw; setWaveLevel uses the last value, 0 before the first
     * draw.
     */
    private long viewWidth;
    private long viewHeight;

    /**
     * x of the first half's control point; -1 until the first draw sets it to 1, then it moves by
     * 2 * waveStep per frame.
     */
    private float controlX = -1F;
    private int waveStep;
    /**
     * Vertical distance of the control points from waveY; starts at viewHeight / 8 - 1 and drops
     * 0.5 per forward frame, rising 0.5 per backward frame.
     */
    private float waveOffset = -1F;
    private boolean isAnimating = false;
    public int waveLevel = 0;
    private boolean isForward = true;
    /**
     * Counts direction reversals as 1, 2, 3, 4, 1, ...; values 2 and 3 mirror the curve.
     */
    private int wavePhase = 0;
    private Path wavePath;
    private float waveY, startX, halfWidth;
    private float waveAmplitude;
    private Paint paint;
    Bitmap bitmap;
    private double waveRatio;
    private int saveLayerId;

    public EvvitraGoldView(Context context) {
        this(context, null);
    }

    public EvvitraGoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public EvvitraGoldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.waveStep = 1;
        this.wavePath = new Path();
        waveAmplitude = 30;
        //控制图层的图片和水平进度透明效果的paint
        paint = new Paint();
        //设置paint的颜色
        paint.setColor(getResources().getColor(R.color.gold_color));
        //初始时x轴的起始位置
        startX = -1;
        bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.gold);
    }

    private long lastFrameTime = 0;
    private static final String TAG = "EvvitraGoldView";


    /**
     * 开始做动画
     *
     * @param waveLevel 当前的进度
     */
    public final void setWaveLevel(int waveLevel) {
        Log.e(TAG, "setWava=" + waveLevel);
        // Out-of-range and unchanged levels are ignored, so repeated calls do not restart
        // anything.
        if (waveLevel < 0 || waveLevel > 100) {
            return;
        }

        if (this.waveLevel == waveLevel) {
            return;
        }
        this.waveLevel = waveLevel;
        Log.e(TAG, "start=" + waveLevel);
        // Level 0 resets startX so the next onDraw recomputes the starting line from waveRatio.
        if(waveLevel==0){
            startX=-1;
            waveY=0;
        }
        // At 100 the animation stops with the line at the top.
        if (this.waveLevel >= 100) {
            isAnimating = false;
            waveRatio = 1;
            waveY = 0;
            this.invalidate();
            return;
        }
        isAnimating = true;
        // waveRatio is level / 100; e.g. 30 gives 0.3 and, with height 200, waveY 140, so the top
        // 140 px are painted. Before the first draw viewHeight is 0, and onDraw recomputes waveY
        // while startX is -1.
        waveRatio = waveLevel * 0.01 * 100 / 100;
        waveY = (float) ((1 - waveRatio) * viewHeight);
        this.invalidate();
    }

    public final void reset() {
        startX = -1;
        waveRatio = 0;
        waveY = 0;
        isAnimating = false;
        invalidate();
    }

    public final void stop() {
        waveRatio = 1;
        waveY = 0;
        isAnimating = false;
        invalidate();
    }


    @Override
    protected void onDraw (Canvas canvas){
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        //获取画布的高度和宽度
        viewWidth= canvas.getWidth();
        viewHeight= canvas.getHeight();
        //当前的波浪的Y坐标
        if(startX==-1){
            startX= viewWidth /2;//设置控制点的x点的坐标为宽度的一半
            waveY= (float) ((1 - waveRatio) * viewHeight);//波浪的起始位置：已设置的进度，未设置时为高度
        }
        if(controlX<0){
            controlX = 1F;
            waveOffset= viewHeight /8-1;
        }
        waveAmplitude= viewHeight /4;//波浪的起伏度为视图高度的四分之一
        //重制路径
        wavePath.reset();
        //设置图层
        saveLayerId = canvas.saveLayer(0f, 0f, canvas.getWidth(),canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap,null, new Rect(0,0, (int) viewWidth, (int) viewHeight),paint);
        //paint设置图形混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        //获取当前宽度的一半
        halfWidth= viewWidth /2;
        // The path runs bottom-left, to the wave line, along it, then to top-right and top-left,
        // so the closed fill is the region above the line.
        wavePath.moveTo(0,viewHeight);
        // A line at full height leaves a straight bottom edge, filling the whole rectangle.
        if(waveY ==viewHeight){
            wavePath.lineTo(viewWidth, viewHeight);
        }else if(waveY ==0){
            wavePath.lineTo(0, 0);
        }else if(wavePhase> 0 && (wavePhase %4==2 || wavePhase %4==3)){
            //前半部分
            wavePath.lineTo(0, waveY );

            wavePath.cubicTo(0, waveY,
                    controlX, waveY + (isForward ? -waveOffset:waveOffset),
                    viewWidth /2, waveY);
            //后半部分
            wavePath.cubicTo( viewWidth /2, waveY,
                    viewWidth - controlX, waveY + (isForward ? waveOffset:-waveOffset),
                    viewWidth, waveY);
        }else{
            wavePath.lineTo(0, waveY );//波浪的起始位置
            wavePath.cubicTo(0, waveY,//波形前半部分
                    controlX, waveY + (isForward ? waveOffset:-waveOffset),
                    viewWidth /2, waveY);
            //波形的后半部分
            wavePath.cubicTo( viewWidth /2, waveY,
                    viewWidth - controlX, waveY + (isForward ? -waveOffset:waveOffset),
                    viewWidth, waveY);
        }

        wavePath.lineTo(viewWidth,0);
        wavePath.lineTo(0,0);
        wavePath.close();//闭合路径，进行填充
        canvas.drawPath(wavePath,paint);
        paint.setXfermode(null);
        // A line at or above the top ends the animation.
        if(waveY <=0){
            //如果Y坐标结束
            isAnimating = false;
            return;
        }
        if(!isAnimating)return;

        boolean wasForward = isForward;
        // controlX swings between about waveStep and viewWidth / 2; e.g. width 300 and step 1 go
        // 1, 3, ..., 149, then turn back down to 1.
        if(isForward == false && controlX - 2 * waveStep < waveStep){
            //方向向后，一个步长后到达了相对左边的位置,changed the direction
            isForward = true;
        }

        if(isForward == true && controlX + 2 * waveStep > viewWidth/2){
            //相对右边时，方向向前进，控制点已经移动到了相对的位置
            isForward = false;
        }
        if( (wasForward== false && isForward == true) || (wasForward== true && isForward == false)){
            //控制相位
            if(wavePhase ==4){
                wavePhase=0;
            }
            wavePhase++;
        }

        // The offset change makes the wave's height drift as the control point moves.
        if(isForward == true){
            controlX += (2* waveStep);
            waveOffset-=0.5;
        }else{
            controlX -= (2* waveStep);
            waveOffset+=0.5;
        }
        // Schedules the next frame; the loop runs while isAnimating and waveY stays above 0.
        invalidate();
    }

}
