/*
 * Draws a battery percentage as a large number, a smaller percent sign and a status label along
 * one row. measure sizes the row from the current strings, and layout places its box. setAlign
 * then turns that box into draw positions for all three pieces, so it must be called after layout
 * and again whenever the box moves. The number and sign fade through setNumberAlpha, and the label
 * switches to the speed-charging text while blinkCount is nonzero.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class PercentTextView extends ScreenItem {
	private TextPaint numberPaint;
	private TextPaint labelPaint;
	private CharSequence numberText = "100", percentSign = "%", chargeLeftLabel = "Charge left time",
			speedChargingLabel = "Speed Charging";
	private float drawX, drawY, percentX, percentY, labelX, labelY;
	/**
	 * The gaps are converted to pixels once in the constructor. The three widths are cached by
	 * measure and reused by setAlign.
	 */
	private int gapAfterNumber = 0, gapAfterPercent = 0, numberWidth = 0, percentWidth = 0, labelWidth = 0;
	private int value = 0;
	private float numberSize, labelSize;
	private Resources resources;
	private int numberColor, labelColor;
	/**
	 * Counts down once per draw while positive. Any nonzero value shows the speed-charging label,
	 * so a negative value keeps it shown.
	 */
	private int blinkCount = 0;
	/**
	 * Starts at 0, so the number and percent sign stay fully transparent until setNumberAlpha is
	 * called.
	 */
	private int alpha = 0;

	public PercentTextView(Context context, ScreenSaverView parent) {
		super(context, parent);
		resources = context.getResources();
		numberSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 46f, displayMetrics);
		labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, displayMetrics);
		gapAfterNumber = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, displayMetrics);
		gapAfterPercent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics);

		numberColor = 0xffffffff;
		labelColor = 0xffffffff;

		numberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.density = displayMetrics.density;
		numberPaint.setColor(numberColor);
		numberPaint.setTextSize(this.numberSize);

		labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.density = displayMetrics.density;
		labelPaint.setColor(labelColor);
		labelPaint.setTextSize(this.labelSize);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void measure(int width, int height) {
		this.numberWidth = (int) this.numberPaint.measureText(this.numberText, 0, this.numberText.length());
		this.percentWidth = (int) this.labelPaint.measureText(this.percentSign, 0, this.percentSign.length());
		// Only the charge-left label is measured, so the row width follows that label's length.
		this.labelWidth = (int) this.labelPaint.measureText(this.chargeLeftLabel, 0, this.chargeLeftLabel.length());
		this.textWidth = this.numberWidth + this.gapAfterNumber + this.percentWidth + this.gapAfterPercent
				+ this.labelWidth;
		Rect rect = new Rect();
		// The height is the tight ink bounds of the digits, not the font's full line height.
		this.numberPaint.getTextBounds(this.numberText.toString(), 0, this.numberText.length(), rect);
		this.textHeight = rect.height();
	}

	@Override
	public void layout(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = this.textWidth + left;
		this.bottom = this.textHeight + top;

		this.touchRect.set(this.left, this.top, this.right, this.bottom);
		this.drawRect.set(this.left, this.top, this.right, this.bottom);
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.visible == 0) {
			return;
		}
		this.numberPaint.setAlpha(this.alpha);
		canvas.drawText(this.numberText, 0, this.numberText.length(), this.drawX, this.drawY, this.numberPaint);
		// The label shares labelPaint with the percent sign, so it fades with the number too.
		this.labelPaint.setAlpha(this.alpha);
		canvas.drawText(this.percentSign, 0, this.percentSign.length(), this.percentX, this.percentY, this.labelPaint);
		if (this.blinkCount == 0) {
			canvas.drawText(this.chargeLeftLabel, 0, this.chargeLeftLabel.length(), this.labelX, this.labelY,
					this.labelPaint);
		} else {
			if (this.blinkCount > 0) {
				--this.blinkCount;
			}
			canvas.drawText(this.speedChargingLabel, 0, this.speedChargingLabel.length(), this.labelX, this.labelY,
					this.labelPaint);
		}
	}

	public void setNumberAlpha(final int alpha) {
		this.alpha = alpha;
	}

	public void setValue(int value) {
		this.value = value;
		this.numberText = String.valueOf(value);
	}

	public void setPercentSign(CharSequence sign) {
		this.percentSign = sign;
	}

	public void setLabel(CharSequence label) {
		this.chargeLeftLabel = label;
	}

	public void setNumberColor(int color) {
		this.numberColor = color;
		this.numberPaint.setColor(color);
	}

	public void setLabelColor(final int color) {
		this.labelColor = color;
		this.labelPaint.setColor(color);
	}

	public void setNumberSize(int size) {
		// The sp conversion is truncated to whole pixels before it is set on the paint.
		this.numberSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, displayMetrics);
		this.numberPaint.setTextSize(this.numberSize);
	}

	public void setLabelSize(float size) {
		this.labelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, displayMetrics);
		labelPaint.setTextSize(this.labelSize);
	}

	public void setTypeface(Typeface typeface) {
		this.numberPaint.setTypeface(typeface);
	}

	/**
	 * Only numberPaint receives the alignment. With left 100 and numberWidth 200, LEFT draws the
	 * number from x 100 and RIGHT anchors its right edge at x 300, covering the same span.
	 */
	public void setAlign(Paint.Align align) {
		this.numberPaint.setTextAlign(align);
		if (align == Paint.Align.LEFT) {
			this.drawX = left;
			this.drawY = bottom;
			this.percentX = this.left + this.numberWidth + this.gapAfterNumber;
			this.percentY = this.bottom;
			this.labelX = this.left + this.numberWidth + this.gapAfterNumber + this.percentWidth + this.gapAfterPercent;
			this.labelY = this.bottom;
		} else if (align == Paint.Align.CENTER) {
			this.drawX = this.left + this.numberWidth / 2;
			// CENTER puts the baseline at the integer midpoint of the box, so top 0 and bottom 61
			// give 30. LEFT and RIGHT use bottom as the baseline.
			this.drawY = (this.top + this.bottom) / 2;
			this.percentX = this.left + this.numberWidth + this.gapAfterNumber + this.percentWidth / 2;
			this.percentY = (this.top + this.bottom) / 2;
			this.labelX = this.left + this.numberWidth + this.gapAfterNumber + this.percentWidth + this.gapAfterPercent
					+ this.labelWidth / 2;
			this.labelY = (this.top + this.bottom) / 2;
		} else if (align == Paint.Align.RIGHT) {
			this.drawX = this.left + this.numberWidth;
			this.drawY = this.bottom;
			this.percentX = this.left + this.numberWidth + this.gapAfterNumber;
			this.percentY = this.bottom;
			this.labelX = this.left + this.numberWidth + this.gapAfterNumber + this.percentWidth + this.gapAfterPercent;
			this.labelY = this.bottom;
		}
	}

}
