/*
 * Base for items that ScreenSaverView attaches, draws and feeds touches to; measure, layout, draw
 * and the attach hooks do nothing here and are overridden by subclasses such as TextItem. It keeps
 * the measured text size, the laid-out bounds and two rects that subclasses fill in layout, and
 * fires the click listener on a finger lift inside touchRect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public abstract class ScreenItem {
  protected Context context;
  protected ScreenSaverView view;
  /**
   * 1 means shown and is the only value that allows clicks; TextItem skips drawing only at 0.
   */
  protected int visible = 1;
  protected int screenWidth;
  protected int screenHeight;

  protected int textWidth;
  protected int textHeight;

  protected int left;
  protected int right;
  protected int top;
  protected int bottom;
  protected DisplayMetrics displayMetrics;

  protected Rect drawRect;
  protected Rect touchRect;

  private ClickListener clickListener;

  public ScreenItem(Context context, ScreenSaverView view) {
    this.context = context;
    this.view = view;
    this.drawRect = new Rect();
    this.touchRect = new Rect();
    // Subclasses use these metrics to turn sp sizes into pixels.
    this.displayMetrics = context.getResources().getDisplayMetrics();
  }

  /**
   * Zero until a subclass layout sets top and bottom.
   */
  public final int getHeight() {
    return bottom - top;
  }

  public final int getTextWidth() {
    return textWidth;
  }

  public final int getTextHeight() {
    return textHeight;
  }

  public final int getLeft() {
    return left;
  }

  public final int getTop() {
    return top;
  }

  public final int getRight() {
    return right;
  }

  public final int getBottom() {
    return bottom;
  }

  /**
   * The measured width, so it is known before layout (callers place items by it).
   */
  public final int getWidth() {
    return textWidth;
  }

  public void onAttached() {
  }

  public void onDetached() {
  }

  public void measure(int screenWidth, int screenHeight) {
  }

  public void layout(int left, int top, int right, int bottom) {
  }

  public int getVisibility() {
    return this.visible;
  }

  public void setVisibility(int visibility) {
    this.visible = visibility;
  }

  public void draw(Canvas canvas) {

  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        if (this.clickListener != null && isTouchInside(event) && getVisibility() == 1) {
          this.clickListener.onClick(this);
        }
        break;
      default:
        break;
    }
    // Always returns false, so ScreenSaverView keeps passing the event to later items.
    return false;
  }

  private boolean isTouchInside(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    return touchRect.contains(x, y);
  }

  public void setItemClickListener(ClickListener clickListener) {
    this.clickListener = clickListener;
  }

}
