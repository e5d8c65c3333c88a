/*
 * Draws a scan effect: a line bitmap at offset, a background drawn outside the band under the
 * line, a flipped bitmap inside that band, and red-dot stars on top. setPercent moves the line,
 * and stars arrive through TwinkleHandler. Queued star types twinkle one at a time. When a star of
 * the head type is reached by the line, the view reports that type's count and scales its dot with
 * TwinkleAnimation; TwinkleAnimListener then removes the type. onDraw itself advances the
 * animation, so the animation only progresses while the view redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class TwinkleView extends View {
    /**
     * With REPEAT_COUNT 1 and reverse repeat, a twinkle lasts two 300 ms passes: grow, then
     * shrink.
     */
    private static final int DURATION = 300;
    private static final int REPEAT_COUNT = 1;
    List twinkles;
    private int baseOffset;
    private Bitmap bgBitmap;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private Rect bottomDstRect;
    private Rect clipRect;
    private PaintFlagsDrawFilter drawFilter;
    private Rect drawRect;
    private boolean enabledDraw;
    private Rect lineDstRect;
    private Bitmap lineBitmap;
    private int paddingDp;
    private Rect topDstRect;
    private int viewHeight;
    private int animIndex;
    /**
     * Y position of the scan line, set by setPercent.
     */
    private float offset;
    boolean busy;
    /**
     * While paused, no star twinkles and the type queue is not advanced.
     */
    boolean paused;
    private TwinkleAnimation twinkleAnimation;
    boolean animating;
    float scale;
    private Bitmap redDotBitmap1;
    private Bitmap redDotBitmap2;
    private Bitmap redDotBitmap3;
    private int redDotCount1;
    private int redDotCount2;
    private int redDotCount3;
    List selectedTypes;
    private RedDotListener redDotListener;
    private Bitmap flippedBitmap;
    TwinklingCallback twinklingCallback;

    /**
     * Starts with empty star and type lists; nothing is drawn until enabledDraw is set.
     */
    public TwinkleView(Context context) {
        super(context);
        twinkles = new ArrayList();
        selectedTypes = new ArrayList();
        scale = 1.0f;
    }

    public void setRedDotListener(RedDotListener redDotListener) {
        this.redDotListener = redDotListener;
    }

    public void setAllTwinklingFinishedCallback(TwinklingCallback twinklingCallback) {
        this.twinklingCallback = twinklingCallback;
    }

    /**
     * Builds a bitmap of double width holding the source on the left and its mirror image on the right.
     * On success the source is recycled; on out-of-memory the source is returned unchanged.
     */
    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap mirrored = null;
        Bitmap flipped = null;
        boolean failed = false;
        int width;
        int height;

        try {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // A -1 x scale flips the image horizontally. For example, a 40x20 source yields an
            // 80x20 result with the flipped copy on the right half.
            matrix.preScale(-1.0f, 1.0f);
            flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            mirrored = Bitmap.createBitmap(width + width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mirrored);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            canvas.drawRect((float) width, 0.0f, (float) width, (float) height, new Paint());
            canvas.drawBitmap(flipped, (float) width, 0.0f, null);
            Paint paint = new Paint();
            canvas.drawRect((float) width, 0.0f, (float) width, (float) mirrored.getHeight(), paint);
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, the partial bitmaps are recycled and the source is
            // returned without being recycled.
            System.gc();
            failed = true;
        }
        if (failed) {
            if (flipped != null) {
                flipped.recycle();
            }
            if (mirrored != null) {
                mirrored.recycle();
            }
            return bitmap;
        }
        if (flipped != null) {
            flipped.recycle();
        }
        // Callers must drop their reference to the argument, since it is recycled here.
        bitmap.recycle();
        return mirrored;
    }

    /**
     * The animating flag, set from onAnimationStart, stops a running twinkle from being restarted
     * by later frames. The animation object is built once and reused.
     */
    private void startTwinkleAnimation() {
        if (!animating) {
            if (twinkleAnimation == null) {
                twinkleAnimation = new TwinkleAnimation(this);
                twinkleAnimation.setDuration(DURATION);
                // Repeat mode 2 is Animation.REVERSE, so the repeat pass shrinks the dot back.
                twinkleAnimation.setRepeatMode(2);
                twinkleAnimation.setInterpolator(new AccelerateInterpolator(2.0f));
                twinkleAnimation.setRepeatCount(REPEAT_COUNT);
                twinkleAnimation.setAnimationListener(new TwinkleAnimListener(this));
            }
            twinkleAnimation.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (enabledDraw) {
            canvas.setDrawFilter(drawFilter);
            // The first pass clips out the band from just below the line down to viewHeight under
            // it, then draws the background elsewhere. For example, offset 100 and height 400
            // exclude rows 101 to 500.
            drawRect.top = ((int) offset) + 1;
            drawRect.bottom = (int) (offset + ((float) viewHeight));
            canvas.save();
            canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
            if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, (Rect) null, topDstRect, bitmapPaint);
            }
            drawRect.top = (int) offset;
            canvas.restore();
            canvas.save();
            // clampClipBottom updates clipRect, while the canvas is clipped to drawRect, which now
            // starts at the line itself.
            clampClipBottom(drawRect.top);
            canvas.clipRect(drawRect, Region.Op.INTERSECT);
            if (bgBitmap != null) {
                canvas.drawBitmap(flippedBitmap, (Rect) null, bottomDstRect, bitmapPaint);
            }

            if (redDotBitmap1 != null) {
                // Stars are skipped while the handler is changing the list, and whenever the first
                // red-dot bitmap is absent.
                if (!busy && twinkles != null && twinkles.size() > 0) {

                    for (int i = 0; i < twinkles.size(); i = i + 1) {
                        canvas.save();
                        // A star twinkles only when its type heads the queue and the line has
                        // reached it. Offset falls as the percent rises, so y >= offset means the
                        // line is at or above the star.
                        if (selectedTypes != null && !paused && selectedTypes.size() > 0 && ((TwinkleStar) twinkles.get(i)).getType() == ((Integer) selectedTypes.get(0)).intValue() && ((TwinkleStar) twinkles.get(i)).y >= offset) {
                            // The count callback fires on every frame in which this condition
                            // holds, and only when the count is positive.
                            if (redDotListener != null) {
                                if (((TwinkleStar) twinkles.get(i)).getType() == 1 && redDotCount1 > 0) {
                                    redDotListener.onType1Count(redDotCount1);
                                } else if (((TwinkleStar) twinkles.get(i)).getType() == 2 && redDotCount2 > 0) {
                                    redDotListener.onType2Count(redDotCount2);
                                } else if (((TwinkleStar) twinkles.get(i)).getType() == 3 && redDotCount3 > 0) {
                                    redDotListener.onType3Count(redDotCount3);
                                }
                            }
                            startTwinkleAnimation();

                            // scale the dot around its own center
                            canvas.translate(((float) (redDotBitmap1.getWidth() / 2)) + ((TwinkleStar) twinkles.get(i)).x, ((float) (redDotBitmap1.getHeight() / 2)) + ((TwinkleStar) twinkles.get(i)).y);
                            canvas.scale(scale, scale);
                            canvas.translate(-((TwinkleStar) twinkles.get(i)).x - ((float) (redDotBitmap1.getWidth() / 2)), -((TwinkleStar) twinkles.get(i)).y - ((float) (redDotBitmap1.getHeight() / 2)));
                        }
                        // Types 1 to 3 each use their own bitmap; any other type, or a missing
                        // bitmap, draws nothing.
                        if (redDotBitmap1 != null && ((TwinkleStar) twinkles.get(i)).getType() == 1) {
                            canvas.drawBitmap(redDotBitmap1, (((TwinkleStar) twinkles.get(i)).x), (((TwinkleStar) twinkles.get(i)).y), bitmapPaint);
                        } else if (redDotBitmap2 != null && ((TwinkleStar) twinkles.get(i)).getType() == 2) {
                            canvas.drawBitmap(redDotBitmap2, (((TwinkleStar) twinkles.get(i)).x), (((TwinkleStar) twinkles.get(i)).y), bitmapPaint);
                        } else if (redDotBitmap3 != null && ((TwinkleStar) twinkles.get(i)).getType() == 3) {
                            canvas.drawBitmap(redDotBitmap3, (((TwinkleStar) twinkles.get(i)).x), (((TwinkleStar) twinkles.get(i)).y), bitmapPaint);
                        }
                        // Restoring after each star keeps one dot's scale from carrying over to
                        // the next.
                        canvas.restore();
                    }
                }
            }
            // Shifting the canvas down by offset places the line bitmap relative to the line. The
            // following restore closes the second save.
            canvas.translate(0.0f, offset);
            if (bgBitmap != null) {
                canvas.drawBitmap(lineBitmap, (Rect) null, lineDstRect, borderPaint);
            }
            canvas.restore();
            if (twinkleAnimation != null) {
                // The animation is not attached to a view, so each draw advances it with the
                // drawing time; this call also fires its listener.
                twinkleAnimation.getTransformation(getDrawingTime(), null);
            }
        }
    }

    public void setAnimIndex(int i) {
        animIndex = i;
    }

    public void setPercent(float f) {
        float f2 = 1.0f - f;
        // Percent 0 puts the line viewHeight below baseOffset, and percent 1 puts it at
        // baseOffset. For example, base 50, height 400 and f 0.25 give offset 350 and animIndex
        // 25.
        offset = ((float) baseOffset) + (((float) viewHeight) * f2);
        setAnimIndex((int) (f * 100.0f));
        invalidate();
    }

    /**
     * Caps i at topDstRect.top plus half the summed heights of topDstRect and clipRect, minus the
     * padding in pixels. The result becomes clipRect.bottom only if it exceeds clipRect.top. For
     * example, top 0, heights 400 and 200 and padding 20 px give a limit of 280. Since clipRect's
     * height changes, the limit shifts on later calls.
     */
    private void clampClipBottom(int i) {
        if (i > topDstRect.top + ((topDstRect.height() + clipRect.height()) / 2) - DisplayUtil.dpToPx(paddingDp)) {
            i = topDstRect.top + ((topDstRect.height() + clipRect.height()) / 2) - DisplayUtil.dpToPx(paddingDp);
        }
        if (i - clipRect.top > 0) {
            clipRect.bottom = i;
        }
    }
}
