/*
 * Draws a horizontal usage bar whose width is a percentage of the view's width, filled with
 * fgColor from the left edge over the full height, with rounded corners on Lollipop and later.
 */
package com.alterel.battery.rank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

/**
 * 电池使用量进度视图
 */
public class BatteryUsageView extends View {

	private int fgColor;
	protected Paint paint;
	/**
	 * A percentage on a 0 to 100 scale; setUsage only stores it, and the bar shows it on the next
	 * draw.
	 */
	private float usagePercent;
	private int viewHeight;
	private int viewWidth;
	private float radius;

	public BatteryUsageView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		radius = DisplayUtil.dpToPx(2f);
	}
	
	public BatteryUsageView(Context context, AttributeSet attrs){
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		radius = DisplayUtil.dpToPx(2f);
	}

	public void setUsage(float percent) {
		usagePercent = percent;
	}
	
	public void setFgColor(int color) {
		fgColor = color;
	}
	
	
	public void setRadius(float r){
		radius = r;
	}
	
	private void drawUsage(Canvas canvas) {
		viewHeight = getHeight();
		viewWidth = getWidth();
		float used = viewWidth * usagePercent / 100;
		// A non-zero remainder means the exact width has a fraction, so one pixel is added before
		// truncation to round up: width 250 at 33% gives 82.5, bumped to 83.5 and drawn as 83,
		// while 30% gives exactly 75.
		float remainder = (viewWidth * usagePercent) % 100;
		if (used >= 0 && remainder > 0) {
			used += 1;
		}

		paint.setColor(fgColor);
		// drawRoundRect with float coordinates needs Lollipop; older versions draw square corners
		// and ignore radius.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			canvas.drawRoundRect(0, 0, (int) used, getHeight(), radius, radius, paint);
		} else {
			canvas.drawRect(0, 0, (int) used, getHeight(), paint);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawUsage(canvas);
	}
}
