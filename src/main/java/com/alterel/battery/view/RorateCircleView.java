/*
 * Draws a translucent white arc that grows around a circle and then fades out, driven by repeated
 * redraws. startSweep moves the state from none to begin; begin moves to end once the sweep passes
 * 360 degrees. The end state lowers the paint alpha each frame, then notifies the listener. Each
 * animated onDraw posts the next redraw 10 ms later, one step per frame, and reset returns to
 * none.
 */
package com.alterel.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CircleAnimationListener;
import unnamed.DisplayUtil;
import unnamed.LogUtil;

/**
 * 旋转圆弧动画视图
 */
public class RorateCircleView extends View {
	private Handler handler = new Handler();
	private RectF arcBounds;
	private final int strokeInset = 10;
	
	public boolean enabled = true;
	
	/**
	 * Given in dp; it is converted with DisplayUtil.dpToPx for the stroke width.
	 */
	private float ringWidth; //线的粗细
	private int radius = 150; //半径

	private float baseAngle = 0f;
	private float sweepAngle = 0f;
	private float startAngle = -180f;

    private final static byte STATE_NONE = 0;//还未开启动画
	private final static byte STATE_BEGIN = 1;//打开动画
	private final static byte STATE_END = 2;//关闭动画
	
	/**
	 * Held as an int and set freely through setState; a value other than the three constants makes
	 * onDraw draw nothing.
	 */
	private int state = STATE_NONE;
	private int counter = 0;
	private Paint paint;
	private CircleAnimationListener animationListener;
	
	public RorateCircleView(Context context) {
		super(context);
		init(context);
	}
	
	public RorateCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void init(Context context) {
		this.state = STATE_NONE;
		this.startAngle = -180f;
		this.sweepAngle = 0f;
		
		initPaint();
		this.ringWidth = 10;
		this.paint.setStrokeWidth(DisplayUtil.dpToPx(this.ringWidth));

		this.arcBounds = new RectF();
	}
	
	public void updateBounds() {
		// Example: a width of 400 with ringWidth 10 gives radius 400/2-10-7 = 183, left 17, right
		// and bottom 17+366 = 383. The bounds are a square sized from the width only.
		radius = getMeasuredWidth() / 2 - (int) ringWidth - 7;
		int left = (int) ringWidth + 7;
		int right = left + 2 * radius;
		int bottom = left + 2 * radius;
		LogUtil.info("RorateCircleView", "left:" + left + ", mRadius:" + radius);
		arcBounds.set(left, left, right, bottom);
	}
	
	private void initPaint() {
		paint = new Paint();
		int color = Color.argb(136, 255, 255, 255);//半透明白色
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(DisplayUtil.dpToPx(this.ringWidth));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the raw spec sizes as the measured size, replacing whatever super.onMeasure chose,
		// then rebuilds the arc bounds.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		updateBounds();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The idle state draws a zero-length arc and restores alpha 136.
		if (state == STATE_NONE) {
			startAngle = -180f;
			sweepAngle = 0f;

			int color = Color.argb(136, 255, 255, 255);
			paint.setColor(color);
			
			canvas.drawColor(Color.argb(0, 0xff, 0xff, 0xff));// 先清屏
			canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
			
		} else if (state == STATE_BEGIN) {
			canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
			sweep();
		}else if(state == STATE_END){
			//消失动画
			canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
			fadeOut();
		}
	}
	
	private void fadeOut(){
		int alpha = this.paint.getAlpha();
		// Starting from alpha 136, thirteen steps of 10 reach 6, and the next frame sets 0 and
		// calls the listener. A listener must therefore be set before a fade ends.
		if(alpha > 10){
			this.paint.setAlpha(alpha - 10);
			postInvalidateDelayed(10);
		}else{
			//alpha = 0,消失
			this.paint.setAlpha(0);
			animationListener.onAnimationEnd();
		}
	}
	
	private void sweep() {
		// The sweep grows 15 degrees per frame from 0, so after 25 steps it reaches 375 and the
		// next frame starts the fade. By then startAngle has moved 93.75 degrees, from -180 to
		// -86.25.
		if (this.sweepAngle <= 360f) {
			this.startAngle += 3.75f;
			this.sweepAngle += 15f;
			postInvalidateDelayed(10);
		} else {
			startFade();
		}
	}
	
	public void startSweep() {
		this.state = STATE_BEGIN;
		invalidate();
	}
	
	private void startFade() {
		this.state = STATE_END;
		invalidate();
	}
	
	public void reset(){
		this.state = STATE_NONE;
		this.startAngle = -180f;
		this.sweepAngle = 0f;
		// Resetting the colour also restores the alpha that fadeOut drove to 0.
		this.paint.setColor(Color.argb(136, 255, 255, 255));
		invalidate();
	}

	public float getRadius() {
		return radius;
	}

	public int getState(){
		return this.state;
	}
	/**
	 * Does not invalidate; the new state takes effect on the next draw.
	 */
	public void setState(int state){
		this.state = state;
	}

	public void setAnimationListener(CircleAnimationListener listener){
		animationListener = listener;
	}
}
