/*
 * Draws an animated liquid fill: a stack of wave layers whose surface sits at a fraction deep of
 * the view height, with a colored gradient filling the area below the waves. The constructor loads
 * per-layer colors, wavelengths, amplitudes and speeds and converts the sizes from dp to pixels.
 * onLayout and setDeep turn deep into waterLevel. On the first draw each layer gets an offscreen
 * bitmap on which drawWaves paints its wave shape once; later frames only slide those bitmaps
 * sideways and repaint the gradients, rescheduling themselves every 90 ms while animating is true.
 * setColors and the switch methods swap the palette, repainting bitmaps and rebuilding gradients.
 */
package com.alterel.battery.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alterel.battery.R;

import unnamed.StyleableIds;
import unnamed.SwitchToDefaultListener;
import unnamed.SwitchToSecondaryListener;

public class BillowView extends View {
    private static final String TAG = BillowView.class.getSimpleName();
    /**
     * Number of wave layers; every per-layer array below must hold at least this many entries. It
     * stays 0 in the layout editor, where no attributes are read, so no layers are built or drawn
     * there.
     */
    protected int layerCount;

    /**
     * Palette in use: start colors fill each layer's wave and begin its gradient, end colors end
     * the gradient; setColors replaces both.
     */
    protected int[] primaryStartColors;  //这个变量也是defaultColors
    protected int[] primaryEndColors;

    /**
     * Alternate palette that switchToSecondary installs; the default arrays keep the palette
     * loaded at construction so switchToDefault can restore it.
     */
    public int[] secondaryStartColors;
    public int[] defaultStartColors;//默认颜色
    public int[] secondaryEndColors;
    public int[] defaultEndColors;

    /**
     * Per-layer sizes, given in dp by resources and overwritten in place with pixel values by the
     * constructor; speeds are pixels moved per frame.
     */
    protected int[] wavelengths;
    protected int[] amplitudes;
    protected int[] speeds;
    /**
     * Fraction of the height filled with liquid: 0 puts the surface at the bottom of the view, 1
     * at the top.
     */
    protected float deep = .5f;

    protected Paint paint;

    /**
     * One reusable path per layer, rebuilt by drawWaves; offsets hold each layer's current
     * horizontal shift in pixels, kept within one wavelength of 0 by the modulo in onDraw.
     */
    protected Path[] paths;
    protected int[] offsets;
    /**
     * Multipliers applied to the configured amplitudes and speeds; drawWaves copies the target
     * values into the current ones before painting.
     */
    protected float currentWaveScale = 1f;
    protected float currentAmplitude = 1f;
    protected float currentSpeed = 1f;

    protected float targetWaveScale = 1f;
    protected float targetAmplitude = 1f;
    protected float targetSpeed = 1f;

    protected float waveScaleStep = 0;
    protected float amplitudeStep = 0;
    protected float speedStep;
    protected int width;
    protected int height;
    /**
     * Largest layer amplitude in pixels; the wave midline sits at half of it inside each bitmap,
     * so it sets where bitmaps are drawn and where the gradient starts.
     */
    protected float maxAmplitude;

    /**
     * waterLevel used by the last bitmap and gradient rebuild; -1 forces a rebuild on the next
     * draw.
     */
    private float lastWaterLevel = -1;
    /**
     * Offscreen bitmap and canvas per layer, created lazily in onDraw and released in
     * onDetachedFromWindow.
     */
    private Bitmap[] bitmaps;
    private Canvas[] canvases;
    /**
     * Turns anti-aliasing on for everything drawn onto the layer canvases.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint;
    private LinearGradient[] gradients;
    /**
     * Y at which all layer bitmaps are drawn, derived from waterLevel whenever it changes.
     */
    private float drawTop;
    /**
     * While true, each onDraw schedules the next frame and setDeep redraws at once.
     */
    public boolean animating = true;
    /**
     * Distance in pixels from the top of the view to the liquid surface.
     */
    protected float waterLevel;

    public BillowView(Context context) {
        this(context, null);
    }

    public BillowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //control the wave animation
    public BillowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        TypedArray a;

        if (!isInEditMode()) {
            // Attributes are read by position: 0 layer count, 1 and 2 primary start and end color
            // arrays, 3 and 4 the secondary ones, 5 wavelengths, 6 amplitudes, 7 speeds, each an
            // integer-array resource id.
            a = context.obtainStyledAttributes(attrs, StyleableIds.BillowView, defStyle, 0);
            layerCount = a.getInt(0, 0);
            int primaryStartColorsId = a.getResourceId(1, 0);
            primaryStartColors = res.getIntArray(primaryStartColorsId);
            // The same resources are loaded again into the default arrays, which setColors never
            // replaces, so switchToDefault can return to them.
            defaultStartColors = res.getIntArray(primaryStartColorsId);

            int primaryEndColorsId = a.getResourceId(2, 0);
            primaryEndColors = res.getIntArray(primaryEndColorsId);
            defaultEndColors = res.getIntArray(primaryEndColorsId);

            int secondaryStartColorsId = a.getResourceId(3, 0);
            secondaryStartColors = res.getIntArray(secondaryStartColorsId);

            int secondaryEndColorsId = a.getResourceId(4, 0);
            secondaryEndColors = res.getIntArray(secondaryEndColorsId);

            int wavelengthsId = a.getResourceId(5, 0);
            wavelengths = res.getIntArray(wavelengthsId);

            int amplitudesId = a.getResourceId(6, 0);//绑定amplitudes
            amplitudes = res.getIntArray(amplitudesId);

            int speedsId = a.getResourceId(7, 0);//绑定speed
            speeds = res.getIntArray(speedsId);
            a.recycle();
        }


        // Shared paint for wave paths and gradient rectangles; each user resets it before setting
        // its own color or shader.
        paint = new Paint();
        paint.setAntiAlias(true);
        paths = new Path[layerCount];
        offsets = new int[layerCount];

        //DisplayMetrics class encapsulates various types of information about
        //a display.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //transfer the number to pixel unit base on the screen density
        for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
            paths[layerIndex] = new Path();
            offsets[layerIndex] = 0;
            // The result is truncated to int; at density 2.0 a 100 dp wavelength becomes 200 px,
            // and a speed of 3 dp becomes 6 px per frame.
            wavelengths[layerIndex] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wavelengths[layerIndex], displayMetrics);//here trans the dp to px
            amplitudes[layerIndex] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, amplitudes[layerIndex], displayMetrics);
            speeds[layerIndex] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, speeds[layerIndex], displayMetrics);

            maxAmplitude = Math.max(maxAmplitude, amplitudes[layerIndex]);
        }
        //create the paint for the bitmap
        bitmapPaint = createPaint();
        //one gradient per layer
        gradients = new LinearGradient[layerCount];
    }

    /**
     * Paint for drawing the layer bitmaps, with bitmap filtering turned on.
     */
    private Paint createPaint() {
        Paint result = new Paint();
        result.setAntiAlias(true);
        result.setFilterBitmap(true);
        return result;
    }

    /**
     * The arrays must hold at least layerCount entries. Bitmaps are erased and repainted with the
     * new start colors and gradients are rebuilt; before the first draw only the gradients change.
     */
    public void setColors(int[] startColors, int[] endColors) {
        primaryStartColors = startColors;
        primaryEndColors = endColors;
        resetBitmaps();
        createGradients();
    }

    /**
     * Example: height 1000 and deep 0.3 give waterLevel 700, the surface 700 px below the top.
     * Before layout height is 0, so waterLevel stays 0 until onLayout recomputes it from deep;
     * when not animating, the change shows only on a later draw.
     */
    public void setDeep(float deep) {
        this.deep = deep;
        this.waterLevel = height * (1f - deep);//height is the total height of the view
        if (animating) {
            invalidate();
        }

    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Only the size is recorded; waterLevel is recomputed so a resize keeps the same fill
        // fraction.
        width = right - left;
        height = bottom - top;
        waterLevel = height * (1f - deep); //distance to the top of the view from the liquid surface
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the layer bitmaps; resetting lastWaterLevel makes the next onDraw, after
        // reattaching, both create new bitmaps and repaint waves and gradients onto them.
        if (bitmaps != null) {
            for (int i = layerCount - 1; i >= 0; i--) {
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                    bitmaps[i] = null;
                }
            }
            bitmaps = null;
            canvases = null;
            lastWaterLevel = -1;
        }
    }

    /**
     * Clears every layer bitmap to transparent and repaints the waves; does nothing until onDraw
     * has created the canvases.
     */
    private void resetBitmaps() {
        if (null != bitmaps) {
            for (int i = 0; i < layerCount; i++) {
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].eraseColor(0);
                }
            }
        }
        if (canvases != null) {
            drawWaves(canvases);
        }
    }

    //把path和gradients的设置都放在了onDraw方法中
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Each layer bitmap is at least two wavelengths wide, and wide enough to cover the view at
        // any offset, and twice its amplitude tall, created on the first draw.
        if (bitmaps == null) {
            bitmaps = new Bitmap[layerCount];
            canvases = new Canvas[layerCount];
            for (int i = 0; i < layerCount; i++) {
                // Example: width 720 and a 200 px wavelength give max(400, 920) = 920 px wide; a
                // 20 px amplitude gives 40 px tall.
                bitmaps[i] = Bitmap.createBitmap(Math.max(wavelengths[i] * 2, width + wavelengths[i]), amplitudes[i] * 2, Bitmap.Config.ARGB_8888);
                canvases[i] = new Canvas(bitmaps[i]);//draw the path on the canvas
                canvases[i].setDrawFilter(drawFilter);
            }
        }

        // Runs on the first draw, where lastWaterLevel is -1, and whenever the level moved: waves
        // are repainted, gradients rebuilt for the new top and drawTop shifted.
        if (lastWaterLevel != waterLevel) {
            resetBitmaps();
            createGradients();
            // Places each bitmap so its midline, at maxAmplitude / 2 inside it, lands on
            // waterLevel: with waterLevel 700, maxAmplitude 40 and currentAmplitude 1, drawTop is
            // 680 and the midline falls at 700.
            drawTop = (float) Math.ceil(waterLevel - maxAmplitude * currentAmplitude / 2);
            lastWaterLevel = waterLevel;
        }

        // Layers are drawn from the last index down, so layer 0 ends on top.
        for (int i = layerCount - 1; i >= 0; i--) {
            // Each frame shifts the layer left by its speed, and the modulo jumps back by a whole
            // wavelength, which the periodic wave hides; with wavelength 200, speed 6 and offset
            // -198, the result is -204 % 200 = -4.
            offsets[i] = (int) ((offsets[i] - speeds[i] * currentSpeed) % wavelengths[i]);//影响着drawBitmap画图的left和right位置
            canvas.drawBitmap(bitmaps[i], offsets[i], drawTop, bitmapPaint);
        }

        // Gradients are painted after the waves, starting where the wave fill ends and reaching
        // the bottom of the view.
        drawGradients(canvas);

        if (animating) {
            // About 11 frames per second; clearing animating ends the loop after this frame.
            postInvalidateDelayed(90);
        }

    }

    private void createGradients() {
        // The top matches the lower edge of the wave fill, for example 720 for waterLevel 700,
        // maxAmplitude 40 and currentAmplitude 1. Colors blend over height / 3 pixels (integer
        // division, 333 for a 1000 px view), and CLAMP holds the end color below that.
        float top = (float) Math.ceil(waterLevel + maxAmplitude * currentAmplitude / 2);
        for (int i = layerCount - 1; i >= 0; i--) {
            gradients[i] = new LinearGradient(0, top, 0, top + height / 3, primaryStartColors[i], primaryEndColors[i], Shader.TileMode.CLAMP);
        }
    }

    private void drawGradients(Canvas canvas) {
        float top = (float) Math.ceil(waterLevel + maxAmplitude * currentAmplitude / 2);

        // The shared paint may still carry state from drawWaves, so it is reset before the shader
        // is set.
        paint.reset();
        paint.setAntiAlias(true);

        // Every layer fills the same rectangle, in the same back-to-front order as the waves.
        for (int i = layerCount - 1; i >= 0; i--) {
            paint.setShader(gradients[i]);
            canvas.drawRect(0, top, width, height, paint);
        }
    }

    private void drawWaves(Canvas[] canvas) {
        if (currentWaveScale != targetWaveScale) {
            currentWaveScale = targetWaveScale;
        }
        if ((waveScaleStep < 0 && currentWaveScale < targetWaveScale)
                || (waveScaleStep > 0 && currentWaveScale > targetWaveScale)) {
            currentWaveScale = targetWaveScale;
        }

        if (currentAmplitude != targetAmplitude) {
            currentAmplitude = targetAmplitude;
        }
        if ((amplitudeStep < 0 && currentAmplitude < targetAmplitude)
                || (amplitudeStep > 0 && currentAmplitude > targetAmplitude)) {
            currentAmplitude = targetAmplitude;
        }

        if (currentSpeed != targetSpeed) {
            currentSpeed = targetSpeed;
        }
        if ((speedStep < 0 && currentSpeed < targetSpeed)
                || (speedStep > 0 && currentSpeed > targetSpeed)) {
            currentSpeed = targetSpeed;
        }

        // In bitmap coordinates the midline is at half the largest amplitude and the fill reaches
        // down to maxAmplitude, so all layers share one midline whatever their own amplitude.
        float top = maxAmplitude;
        float middle = maxAmplitude / 2;

        for (int i = layerCount - 1; i >= 0; i--) {
            // The path runs from the bottom-left up to the midline, along the waves, then down at
            // the bitmap's right edge, enclosing the area under the curve.
            paths[i].reset();
            paths[i].moveTo(0, top);
            paths[i].lineTo(0, middle);

            // Example: a 20 px amplitude at currentAmplitude 1 puts the control points 20 px above
            // and below the midline.
            float a = amplitudes[i] * currentAmplitude;
            // Both control points sit at the half wavelength, one a above and one a below the
            // midline, giving one S-shaped period per segment. The loop stops after the segment
            // starting at or past the bitmap's width, so the last period lies outside the bitmap.
            for (int j = 0; ; ++j) {
                float startX = j * wavelengths[i];
                float x1 = startX + wavelengths[i] / 2f;
                float x2 = startX + wavelengths[i] / 2f;
                float x3 = startX + wavelengths[i];
                paths[i].cubicTo(x1, middle - a, x2, middle + a, x3, middle);
                if (startX >= canvas[i].getWidth()) {
                    break;
                }
            }
            paths[i].lineTo(canvas[i].getWidth(), top);
            paths[i].close();
            int layer = canvas[i].save();

            // Resetting drops the gradient shader left by drawGradients, so the path fills with
            // the layer's flat start color.
            paint.reset();
            paint.setColor(primaryStartColors[i]);
            canvas[i].drawPath(paths[i], paint);
            canvas[i].restoreToCount(layer);
        }
    }


    /**
     * Loaded on the first animated switch and reused by later ones.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Returns null until an animated switch has loaded the animation.
     */
    public static Animation getFadeInAnimation(BillowView billowView) {
        return billowView.fadeInAnimation;
    }

    public void switchToSecondary(boolean animation) {
        // Only the first start color is compared to tell whether the secondary palette is already
        // active; if it matches, nothing happens.
        if (primaryStartColors[0] != secondaryStartColors[0]) {
            if (animation) {
                if (fadeInAnimation == null) {
                    fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_bg_fade_in);
                }
                if (fadeOutAnimation == null) {
                    fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_bg_fade_out);
                }
                // The listener is replaced on every call, so only the latest switch reacts to the
                // fade-out; the palette change itself is left to that listener.
                fadeOutAnimation.setAnimationListener(new SwitchToSecondaryListener(this));
                startAnimation(fadeOutAnimation);
            } else {
                setColors(secondaryStartColors, secondaryEndColors);
            }
        }
    }

    public void switchToDefault(boolean animation) {
        // Same flow as switchToSecondary, aimed at the palette loaded at construction.
        if (primaryStartColors[0] != defaultStartColors[0]) {
            if (animation) {
                if (fadeInAnimation == null) {
                    fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_bg_fade_in);
                }
                if (fadeOutAnimation == null) {
                    fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_bg_fade_out);
                }
                fadeOutAnimation.setAnimationListener(new SwitchToDefaultListener(this));
                startAnimation(fadeOutAnimation);
            } else {
                setColors(defaultStartColors, defaultEndColors);
            }
        }
    }
}
