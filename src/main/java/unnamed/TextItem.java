/*
 * Draws one line of text with its own TextPaint, defaulting to white, anti-aliased, 20 sp. Callers
 * set the text, call measure to get its pixel width and height, then layout to fix its bounds,
 * which also places the baseline by the paint's alignment; draw writes the text there unless
 * visibility is 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextItem extends ScreenItem {

  protected CharSequence text;
  private float textSize;
  private int textColor;
  protected TextPaint textPaint;

  private Rect textBounds = new Rect();
  private float textX;
  private float textY;
  private boolean centerVertically = false;

  public TextItem(Context context, ScreenSaverView view) {
    super(context, view);

    Resources resources = context.getResources();
    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        20.0f, resources.getDisplayMetrics());
    textColor = Color.WHITE;
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.density = resources.getDisplayMetrics().density;
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
  }

  @Override
  public void measure(int screenWidth, int screenHeight) {
    // text must be set first; the width comes from the characters' advance and the height from
    // their tight bounds, which can differ from the font's line height.
    textWidth = (int) textPaint.measureText(text, 0, text.length());
    textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
    textHeight = textBounds.height();
  }

  @Override
  public void layout(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    // A right of 0 means use the measured width.
    if (right == 0) {
      this.right = this.left + textWidth;
    } else {
      this.right = right;
    }
    // With only one of top and bottom non-zero, the other is derived from the text height:
    // layout(10, 0, 0, 300) with height 40 gives top 260 and bottom 300. With both 0 the item has
    // zero height.
    if (top == 0 && bottom != 0) {
      this.bottom = bottom;
      this.top = this.bottom - this.textHeight;
    } else if (top != 0 && bottom == 0) {
      this.top = top;
      this.bottom = this.top + this.textHeight;
    } else {
      this.top = top;
      this.bottom = bottom;
    }

    this.touchRect.set(this.left, this.top, this.right, this.bottom);
    this.drawRect.set(this.left, this.top, this.right, this.bottom);

    // Recomputes the draw position from the new bounds, so an alignment set before layout still
    // lands correctly.
    setAlign(textPaint.getTextAlign());
  }

  @Override
  public void draw(Canvas canvas) {
    if (visible != 0) {
      canvas.drawText(text, 0, text.length(), textX, textY, textPaint);
    }
  }

  public void setText(CharSequence text) {
    this.text = text;
  }

  public void setTextResource(int textId) {
    this.text = context.getResources().getText(textId);
  }

  public void setTextColor(int color) {
    this.textColor = color;
    textPaint.setColor(color);
  }

  public void setTextSize(float size) {
    // Truncates the pixel size to a whole number, unlike the constructor's default.
    this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        size, displayMetrics);
    textPaint.setTextSize(this.textSize);
  }

  public void setTypeface(Typeface tf) {
    textPaint.setTypeface(tf);
  }

  /**
   * Distance from the top to the baseline once laid out by its top: LEFT and RIGHT draw on the
   * bottom edge, which is the measured text height below the top.
   */
  public int getBaseline() {
    return textHeight;
  }

  public void setBold(boolean bold) {
    textPaint.setFakeBoldText(bold);
  }

  public void setCenterVertically(boolean center) {
    this.centerVertically = center;
  }

  public void setAlign(Paint.Align align) {
    textPaint.setTextAlign(align);
    if (align == Paint.Align.LEFT) {
      textX = left;
      textY = bottom;
    } else if (align == Paint.Align.CENTER) {
      textX = (left + right) / 2;
      if (this.centerVertically) {
        // Centres the text's height in the box: top 100, bottom 200 and height 40 give a baseline
        // of 170, against 150 without the flag.
        textY = bottom - (bottom - top - textHeight) / 2;
      } else {
        textY = (top + bottom) / 2;
      }
    } else if (align == Paint.Align.RIGHT) {
      textX = right;
      textY = bottom;
    }
  }

}
