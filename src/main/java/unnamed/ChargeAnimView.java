/*
 * Draws a horizontal charging-progress strip centred on the screen, built from back and front
 * layers plus stage icons. measure records the bar's intrinsic size and the screen size, and
 * layout centres the bar and gives every drawable its bounds. setState moves the clip edge that
 * reveals the front layer and picks which icons draw. A tap released inside the bar is mapped to
 * one of three zones and passed to the registered callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.alterel.battery.R;

public class ChargeAnimView extends ScreenItem {
	private static final String TAG = ChargeAnimView.class.getName();
	private ChargeTipCallback listener;
	private Rect iconRect = new Rect();
	private Rect centerRect = new Rect();
	private Rect backRect = new Rect();
	private Rect clipRect = new Rect();
	private Rect backRightRect = new Rect();
	private Rect leftRect = new Rect();
	private Rect rightRect = new Rect();
	private Rect frontLeftRect = new Rect();

	private int chargeWidth = 0;
	private int iconWidth = 0;
	private Drawable backRightDrawable;
	private Drawable backLeftDrawable;
	private Drawable frontLeftDrawable;
	private Drawable frontRightDrawable;
	private Drawable fastDrawable;
	private Drawable continueDrawable;
	private Drawable circleDrawable;
	private Drawable finishDrawable;
	private Drawable finishDrawable2;
	private Drawable finishDrawable3;
	/**
	 * Copied from BatteryInfo.state. draw handles the values 1 to 4; any other value draws only
	 * the back and front layers.
	 */
	private int stage = 1;

	public ChargeAnimView(Context context, ScreenSaverView parent) {
		super(context, parent);

		Resources r = context.getResources();

		backRightDrawable = r.getDrawable(R.drawable.screensaver_charge_back_right);

		backLeftDrawable = r.getDrawable(R.drawable.screensaver_charge_back_left);

		frontLeftDrawable = r.getDrawable(R.drawable.screensaver_charge_front_left);

		frontRightDrawable = r.getDrawable(R.drawable.screensaver_charge_front_right);

		fastDrawable = r.getDrawable(R.drawable.screensaver_charge_fast);

		continueDrawable = r.getDrawable(R.drawable.screensaver_charge_continue);

		circleDrawable = r.getDrawable(R.drawable.screensaver_charge_circle);

		finishDrawable = r.getDrawable(R.drawable.screensaver_charge_finish);

		finishDrawable2 = r.getDrawable(R.drawable.screensaver_charge_finish);

		finishDrawable3 = r.getDrawable(R.drawable.screensaver_charge_finish);

		iconWidth = fastDrawable.getIntrinsicWidth();

		DisplayMetrics dm = r.getDisplayMetrics();
		// The bar width is fixed at 265dp converted to pixels, while its height comes from the
		// back drawable in measure.
		chargeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 265, dm);
	}

	@Override
	public void measure(int width, int height) {
		textHeight = backRightDrawable.getIntrinsicHeight();
		textWidth = this.chargeWidth;
		screenWidth = width;
		screenHeight = height;
	}

	@Override
	public void layout(int left, int top, int right, int bottom) {
		// Centring uses screenWidth from measure, so measure must run first, and the incoming left
		// and right are ignored. For a 1080px screen and a 795px bar, left is 142.
		this.left = (this.screenWidth - this.textWidth) / 2;
		this.top = top;
		this.right = this.left + this.textWidth;
		this.bottom = this.top + this.textHeight;

		this.iconRect.set(this.left, this.top, this.left + iconWidth, this.top + iconWidth);
		this.backRect.set(this.right - iconWidth, this.top, this.right, this.bottom);
		int centerX = (this.left + this.right) / 2;
		int centerY = (this.top + this.bottom) / 2;
		int h = iconWidth / 2;
		// rr is 60% of twice centerX, taken from the screen's left edge rather than from
		// this.left: with centerX 540, rr is 648. The seam between the back and front halves sits
		// at rr + h, with small dp overlaps.
		int rr = centerX * 2 * 3 / 5;

		this.touchRect.set(this.left, this.top, this.right, this.bottom);
		this.drawRect.set(this.left, this.top, this.right, this.bottom);

		this.backRightRect.set(this.left, this.top, rr + h, this.bottom);
		this.leftRect.set(rr + h - DisplayUtil.dpToPx(2f), this.top, this.right, this.bottom);
		this.frontLeftRect.set(this.left, this.top, rr + h - DisplayUtil.dpToPx(4f), this.bottom);
		this.rightRect.set(rr + h - DisplayUtil.dpToPx(4f), this.top, this.right, this.bottom);
		this.centerRect.set(rr - h, centerY - h, rr + h, centerY + h);

		// Until setState widens it, the clip covers only the first icon's square.
		this.clipRect.set(this.iconRect);
		this.backRightDrawable.setBounds(this.leftRect);
		this.backLeftDrawable.setBounds(this.backRightRect);
		this.frontRightDrawable.setBounds(this.rightRect);
		this.frontLeftDrawable.setBounds(this.frontLeftRect);
		this.fastDrawable.setBounds(this.iconRect);
		this.continueDrawable.setBounds(this.centerRect);
		this.circleDrawable.setBounds(this.backRect);
		this.finishDrawable.setBounds(this.iconRect);
		this.finishDrawable2.setBounds(this.centerRect);
		this.finishDrawable3.setBounds(this.backRect);
		this.finishDrawable.setVisible(false, false);
		this.finishDrawable2.setVisible(false, false);
		this.finishDrawable3.setVisible(false, false);
	}

	@Override
	public void draw(Canvas canvas) {
		this.backRightDrawable.draw(canvas);
		this.backLeftDrawable.draw(canvas);
		// The back layers draw in full, but the front layers are clipped to clipRect, so they show
		// only up to the progress edge. Save and restore keep that clip off the icons drawn
		// afterwards.
		canvas.save();
		canvas.clipRect(this.clipRect);
		this.frontRightDrawable.draw(canvas);
		this.frontLeftDrawable.draw(canvas);
		canvas.restore();
		if (this.stage == 1) {
			this.fastDrawable.draw(canvas);
			this.continueDrawable.draw(canvas);
			this.circleDrawable.draw(canvas);
		} else if (this.stage == 2) {
			this.continueDrawable.draw(canvas);
			this.circleDrawable.draw(canvas);
			this.finishDrawable.draw(canvas);
		} else if (this.stage == 3) {
			this.finishDrawable.draw(canvas);
			this.finishDrawable2.draw(canvas);
			this.circleDrawable.draw(canvas);
		} else if (this.stage == 4) {
			this.finishDrawable.draw(canvas);
			this.finishDrawable2.draw(canvas);
			this.finishDrawable3.draw(canvas);
		}
	}

	public void setState(BatteryInfo state) {
		if (state != null) {
			// width is the bar length left after three icon widths. Stage 1 maps level 0–80 onto
			// 70% of it plus one icon. With width 500, icon 100 and level 40, right is left + 175
			// + 100 = left + 275.
			int width = this.textWidth - this.iconWidth * 3;
			int right = this.left;
			if (state.state == 1) {
				right += (int) (width * (state.level / 80.0f) * 0.7f) + iconWidth;
			} else if (state.state == 2) {
				// Stage 2 maps level 80–100 onto the remaining 30% plus two icons. With width 500,
				// icon 100 and level 90, right is left + 350 + 75 + 200 = left + 625.
				right = (int) (width * 0.7 + ((int) (width * ((state.level - 80) / 20.0f) * 0.3f) + iconWidth * 2)
						+ right);
			} else if (state.state == 3) {
				right += iconWidth * 2 + width;
			} else if (state.state == 4) {
				right = this.right;
			}
			// A null state leaves both the clip and the stage unchanged.
			clipRect.set(this.left, this.top, right, this.bottom);
			stage = state.state;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP triggers the callback, and the method returns false for every action.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				int index = isTouchInside(event);
				if (index != 0) {
					listener.showTip(index);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Returns 0 outside touchRect, otherwise zone 1, 2 or 3 by x. With width 500 and icon 100,
	 * zone 1 ends 450px from left, zone 2 ends at 600, and the rest is zone 3.
	 */
	private int isTouchInside(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (touchRect.contains(x, y)) {
			int width = this.textWidth - this.iconWidth * 3;
			if (x < this.left + width / 2 + iconWidth * 2) {
				return 1;
			} else if (x < this.left + iconWidth + width) {
				return 2;
			} else {
				return 3;
			}
		}
		return 0;
	}

	public void setChargeListener(ChargeTipCallback listener) {
		this.listener = listener;
	}
}
