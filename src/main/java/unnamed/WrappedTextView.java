/*
 * Draws word-wrapped text through a StaticLayout, clipped to the whole lines that fit the laid-out
 * box. measure stores the given size, and layout rebuilds the StaticLayout when the text has
 * changed and fixes the vertical extent. draw shows only the lines that fit. setText must precede
 * the first layout, since the StaticLayout is built from the text there.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class WrappedTextView extends ScreenItem {
	protected CharSequence text;
	private float textSize;
	private int textColor;
	protected TextPaint textPaint;
	private boolean textDirty = false;
	private StaticLayout textLayout = null;

	public WrappedTextView(Context context, ScreenSaverView parent) {
		super(context, parent);
		Resources r = this.context.getResources();
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, r.getDisplayMetrics());
		this.textColor = 0xffffffff;
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.density = r.getDisplayMetrics().density;
		this.textPaint.setColor(this.textColor);
		this.textPaint.setTextSize(this.textSize);
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		this.textWidth = widthMeasureSpec;
		this.textHeight = heightMeasureSpec;
	}

	public void layout(int l, int t, int r, int b) {
		this.left = l;
		this.right = r;
		if ((this.textLayout == null) || (this.textDirty)) {
			this.textDirty = false;
			// The wrap width is r − l. Only setText marks the layout stale, so a later size or
			// typeface change does not rewrap existing lines.
			this.textLayout = new StaticLayout(this.text, this.textPaint, r - l, Layout.Alignment.ALIGN_NORMAL, 1.0F,
					0.0F, true);
		}
		// A zero top with a nonzero bottom anchors the block to the bottom edge: t 0, b 900 and
		// layout height 120 give top 780. A nonzero top with a zero bottom grows downward instead,
		// and any other pair is taken as given.
		if ((t == 0) && (b != 0)) {
			this.bottom = b;
			this.top = (this.bottom - this.textLayout.getHeight());
		} else if ((t != 0) && (b == 0)) {
			this.top = t;
			this.bottom = (this.top + this.textLayout.getHeight());
		} else {
			this.top = t;
			this.bottom = b;
		}
		this.touchRect.set(this.left, this.top, this.right, this.bottom);
		this.drawRect.set(this.left, this.top, this.right, this.bottom);
		this.textWidth = this.touchRect.width();
		this.textHeight = this.touchRect.height();
	}

	public void draw(Canvas canvas) {
		if (this.visible == 0) {
			return;
		}
		drawClipped(this.text, this.touchRect, canvas, this.textPaint);
	}

	public void setText(CharSequence text) {
		this.text = text;
		this.textDirty = true;
	}

	public void setTextRes(int resId) {
		setText(context.getResources().getText(resId));
	}

	public void setTextColor(int color) {
		this.textColor = color;
		this.textPaint.setColor(color);
	}

	public void setTextSizeSp(float size) {
		this.textSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, displayMetrics));
		this.textPaint.setTextSize(this.textSize);
	}

	public void setTypeface(Typeface typeface) {
		this.textPaint.setTypeface(typeface);
	}

	public void setAlign(Paint.Align align) {
		this.textPaint.setTextAlign(align);
	}

	private void drawClipped(CharSequence text, Rect rect, Canvas canvas, TextPaint paint) {
		int rw = rect.width(), rh = rect.height();
		int clipHeight = 0;
		if ((rw > 0) && (this.textLayout != null)) {
			int maxLen = this.textLayout.getLineCount();
			int i = 0;
			while (i < maxLen) {
				int start = this.textLayout.getLineStart(i);
				// Stops at the first line whose first character is wider than the box, or whose
				// bottom passes the box height. With 40px lines in a 100px box, clipHeight ends at
				// 80.
				if ((start < text.length()) && (paint.measureText(text, start, start + 1) > rw)) {
					break;
				}
				int bot = this.textLayout.getLineBottom(i);
				if ((bot > rh)) {
					break;
				}
				clipHeight = bot;
				i++;
			}
			if (clipHeight != 0) {
				canvas.save();
				Paint.Align align = paint.getTextAlign();
				// The origin follows the paint alignment: left edge, centre or right edge. The
				// clip spans negative x for CENTER and RIGHT so it still covers the box.
				if (align == Paint.Align.LEFT) {
					canvas.translate(rect.left, rect.top);
					canvas.clipRect(0, 0, rw, clipHeight);
				} else if (align == Paint.Align.CENTER) {
					canvas.translate(rect.centerX(), rect.top);
					canvas.clipRect(-1 * rw / 2, 0, rw / 2, clipHeight);
				} else if (align == Paint.Align.RIGHT) {
					canvas.translate(rect.right, rect.top);
					canvas.clipRect(-rw, 0, 0, clipHeight);
				} else {
					canvas.translate(rect.left, rect.top);
					canvas.clipRect(0, 0, rw, clipHeight);
				}
				this.textLayout.draw(canvas);
				canvas.restore();
			}
		}
	}
}
