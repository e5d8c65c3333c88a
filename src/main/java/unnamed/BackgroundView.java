/*
 * Draws an optional filled box behind a text item, then the inherited text on top when there is
 * any. The box is a rounded rectangle on API 21 and later and a plain rectangle before that. A
 * color with zero alpha skips the box, and hiding the background skips the whole draw, text
 * included.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

public class BackgroundView extends TextItem {
	Paint paint = new Paint();
	int color = 0;
	private float radius = 12f;
	private boolean transparent = false;
	private boolean visible2 = true;

	public BackgroundView(final Context context, final ScreenSaverView parent) {
		super(context, parent);
	}

	public void setColor(final int color) {
		this.color = color;
		// Only the alpha byte is tested, so 0x00FF0000 counts as transparent while 0x01000000 is
		// still painted.
		this.transparent = (0xFF000000 & color) == 0;
	}

	@Override
	public void layout(final int left, final int top, final int right, final int bottom) {
		super.layout(left, top, right, bottom);
	}

	@Override
	public void draw(final Canvas canvas) {
		if (!this.visible2) {
			return;
		}
		if (!this.transparent) {
			this.paint.setStrokeWidth(0f);
			this.paint.setColor(this.color);
			if (Build.VERSION.SDK_INT >= 21) {
				canvas.drawRoundRect((float) this.left, (float) this.top, (float) this.right, (float) this.bottom,
						this.radius, this.radius, this.paint);
			} else {
				canvas.drawRect((float) this.left, (float) this.top, (float) this.right, (float) this.bottom,
						this.paint);
			}
		}
		if (this.text != null && this.text.length() != 0) {
			super.draw(canvas);
		}
	}

	public void setBackgroundVisible(final boolean visible) {
		this.visible2 = visible;
	}
}
