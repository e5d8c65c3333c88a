/*
 * Shows one Drawable, either loaded from a resource id or set directly, stretched to the laid-out
 * box. Its size is the drawable's intrinsic size unless forceSize makes measure take the passed
 * values. layout reapplies the bounds after each pass.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class DrawableView extends ScreenItem {
	private int imageResId;
	private int height, width;
	private Drawable drawable = null;
	private Paint shadowPaint;
	private boolean forceSize = false;

	public DrawableView(Context context, ScreenSaverView parent) {
		super(context, parent);
		initPaint();
	}

	private void initPaint() {
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setAlpha(155);
	}

	@Override
	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		if (forceSize) {
			// With forceSize set, the arguments are used directly as pixel sizes, not decoded as
			// MeasureSpec values.
			textWidth = widthMeasureSpec;
			textHeight = heightMeasureSpec;
		} else {
			textWidth = width;
			textHeight = height;
		}
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		left = l;
		top = t;
		right = textWidth + l;
		bottom = textHeight + t;
		touchRect.set(left, top, right, bottom);
		drawRect.set(left, top, right, bottom);
		if (drawable != null) {
			drawable.setBounds(touchRect);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (visible == 0) {
			return;
		}
		// width and height start at 0 and become -1 after clearing. A zero intrinsic size skips
		// drawing, while an intrinsic size of -1 on a non-null drawable still draws.
		if (drawable != null && width != 0 && height != 0) {
			drawable.draw(canvas);
		}
	}

	public void setImageResource(int resId) {
		if (imageResId != resId) {
			Drawable d = null;
			// Clearing first lets loadDrawableResource's null check pass, so the new resource
			// actually loads.
			setDrawableInternal(d);
			imageResId = resId;
			loadDrawableResource();
		}
	}

	public void setImageDrawable(Drawable dr) {
		if (drawable != dr) {
			imageResId = 0;
			setDrawableInternal(dr);
		}
	}

	private void setDrawableInternal(Drawable d) {
		if (drawable != null) {
			// The outgoing drawable's callback is cleared, so it stops notifying its previous
			// callback.
			drawable.setCallback(null);
		}
		drawable = d;
		if (d != null) {
			width = d.getIntrinsicWidth();
			height = d.getIntrinsicHeight();
			// Bounds use the current touchRect, which is empty until the first layout.
			drawable.setBounds(touchRect);
		} else {
			height = -1;
			width = -1;
		}
	}

	private void loadDrawableResource() {
		if (drawable == null) {
			Drawable d = null;
			Resources r = context.getResources();
			if (r != null) {
				if (imageResId != 0) {
					try {
						d = r.getDrawable(imageResId);
					} catch (Exception e) {
						Log.w("ImageView", "Unable to find resource: " + imageResId, e);
					}
					setDrawableInternal(d);
				}
			}
		}
	}

	public void setForceSize(boolean force) {
		forceSize = force;
	}

}
