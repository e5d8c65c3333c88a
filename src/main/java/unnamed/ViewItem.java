package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * A class for extremely light weight View that paints to Canvas.
 */
public abstract class ViewItem {
	/** Currently selected {@link Context} */
	protected Context context;
	/** {@link DisplayMetrics} extracted from Context */
	protected DisplayMetrics metrics;
	/** {@link AnimatedSurfaceView} on which this {@link ViewItem} is drawn */
	protected AnimatedSurfaceView owner;
	/**  Calculated {@link ViewItem} width */
	protected int width;
	/**  Calculated {@link ViewItem} height */
	protected int height;
	/** Bounds of this {@link ViewItem} in Canvas drawing */
	protected Rect bounds = new Rect();
	/** Bounds of this {@link ViewItem} to be touched on screen */
	protected Rect touchBounds = new Rect();
	/** Calculated {@link ViewItem} left position relative to {@link AnimatedSurfaceView} */
	protected int left;
	/** Calculated {@link ViewItem} top position relative to {@link AnimatedSurfaceView} */
	protected int top;
	/** Calculated {@link ViewItem} right position relative to {@link AnimatedSurfaceView} */
	protected int right;
	/** Calculated {@link ViewItem} bottom position relative to {@link AnimatedSurfaceView} */
	protected int bottom;
	/** SurfaceView Surface width */
	protected int viewWidth;
	/** SurfaceView Surface height */
	protected int viewHeight;
	/** Nonzero when this {@link ViewItem} is drawn */
	protected int visibility = 1;
	/** {@link ActionHandler} when click action occurred on this {@link ViewItem} */
	public ActionHandler clickListener;

	/** 
	 * Constructor. 
	 */
	public ViewItem(Context context, AnimatedSurfaceView owner) {
		this.context = context;
		this.owner = owner;
		// The metrics are captured once, at construction.
		this.metrics = this.context.getResources().getDisplayMetrics();
	}
	
	/** Get the bounding rectangle's height of this {@link ViewItem} */
	public final int getBoundsHeight() {
		// This is taken from the position set by place; getHeight returns the size measured in
		// onLayout.
		return bottom - top;
	}
	
	/** Get the calculated width */
	public final int getWidth() {
		return width;
	}

	/** Get the calculated height */
	public final int getHeight() {
		return height;
	}
	
	/** Return the horizontal location of left side of this {@link ViewItem} */
	public final int getLeft() {
		return left;
	}
	
	/** Set visibility for this {@link ViewItem} */
	public final void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	
	/** 
	 * Lay out this {@link ViewItem} 
	 * 
	 * @param width Width of {@link ViewItem} in layout 
	 * @param height Height of {@link ViewItem} in layout 
	 */
	public void onLayout(int width, int height) {
	}
	
	/** 
	 * Place current item. 
	 * 
	 * @param x Left Point in screen 
	 * @param y Top Point in screen 
	 */
	public void place(int x, int y) {
	}
	
	/** 
	 * Handle drawing into canvas
	 * 
	 * @param canvas {@link Canvas} to draw into
	 */
	public void onDraw(Canvas canvas) {
	}
	
	/** 
	 * Handle touch event from main thread 
	 * 
	 * @param event {@link MotionEvent} to handle
	 */
	public boolean handleTouch(MotionEvent event) {
		// getAction() is not masked, so actions that carry a pointer index match neither case and
		// are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP: // a click is an "up" event inside the touch bounds
			if (clickListener != null) {
				int x = (int)event.getX();
				int y = (int)event.getY();    
				// The coordinates are truncated to int and checked against the touchBounds last
				// set by place.
				if (touchBounds.contains(x, y)) {
					clickListener.onClick();
				}
			}
			break;
		}
		// Always returns false; AnimatedSurfaceView ignores the result.
		return false;
	}
}
