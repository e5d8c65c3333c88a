package com.alterel.battery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import unnamed.ScanBitmapLoader;
import unnamed.ScanController;
import unnamed.ScanStateCallback;
import unnamed.ScanningAnimation;

/**
 * The vertical scan over the phone picture, shown by the scan screen and the main screen.
 */
public class ScanVerticalView {

    /**
     * Length of one pass of the scan line, bottom to top, in ms.
     */
    public static final long SCAN_DURATION = 2000L;

    private ScanVerticalView() {
    }

    /**
     * Draws the phone picture and a scan line moving up over it; below the line the picture shows
     * the end image, orange for status 2 (drainers found) and blue otherwise. ScanBitmapLoader
     * sizes the view and loads the bitmaps before the first draw, ScanningAnimation moves the
     * line and a ScanController follows each pass.
     */
    public static class ScanningView extends View {
        private boolean initialized;
        private int viewWidth;
        private int viewHeight;
        // 0 decodes the bitmaps at their own size; fitRect then scales them into the view.
        private int bitmapWidth;
        private int bitmapHeight;
        private int status = 1;

        private Bitmap normalBitmap;
        private Bitmap endBitmap;
        private Bitmap lightBitmap;
        private Bitmap phoneBitmap;

        private Rect boundsRect = new Rect();
        private final Rect viewRect = new Rect();
        private final Rect normalRect = new Rect();
        private final Rect endRect = new Rect();
        private final Rect phoneRect = new Rect();
        private final Rect lightRect = new Rect();
        private final Rect drawRect = new Rect();

        private int scanTop;
        private int scanHeight;
        private float scanLine;

        private final Paint bitmapPaint = new Paint();
        private final Paint overlayPaint = new Paint();
        private final Paint linePaint = new Paint();

        private ScanStateCallback preAnimFinishCallBack;
        private ScanningAnimation animation;
        private ScanController controller;

        public ScanningView(Context context) {
            this(context, null);
        }

        public ScanningView(Context context, AttributeSet attrs) {
            super(context, attrs);
            getViewTreeObserver().addOnPreDrawListener(new ScanBitmapLoader(this, 0, 0));
        }

        /**
         * The callback is told when a running pass is stopped by setupScan, start, release or
         * stop, so the controller following it can stop too.
         */
        public void setPreAnimFinishCallBack(ScanStateCallback callback) {
            preAnimFinishCallBack = callback;
        }

        /**
         * Makes the controller follow every pass this view runs from now on.
         */
        public void setController(ScanController scanController) {
            controller = scanController;
            if (animation != null) {
                animation.setAnimationListener(scanController);
            }
        }

        /**
         * Prepares a scan for the given status: stops any pass still running and reloads the end
         * image in the status colour. The pass itself starts with startScanAnim, reset or restart.
         */
        public void setupScan(int scanStatus) {
            stopPass();
            setColorStatus(scanStatus);
        }

        public void start(int scanStatus) {
            setupScan(scanStatus);
        }

        /**
         * Starts a pass from the bottom.
         */
        public void startScanAnim() {
            stopPass();
            animation = new ScanningAnimation(this, null);
            animation.setDuration(SCAN_DURATION);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(controller);
            setPercent(0f);
            startAnimation(animation);
        }

        /**
         * Shows the view again and scans from the bottom.
         */
        public void reset() {
            setVisibility(View.VISIBLE);
            startScanAnim();
        }

        /**
         * Plays one more pass, while the scan behind it is still running.
         */
        public void restart() {
            startScanAnim();
        }

        /**
         * Stops the pass and frees the bitmaps; they are loaded again before a later draw.
         */
        public void release() {
            stopPass();
            initialized = false;
            recycle(normalBitmap);
            recycle(endBitmap);
            recycle(lightBitmap);
            recycle(phoneBitmap);
            normalBitmap = null;
            endBitmap = null;
            lightBitmap = null;
            phoneBitmap = null;
        }

        public void stop() {
            release();
        }

        /**
         * Status 2 shows the orange end image, any other the blue one.
         */
        public void setColorStatus(int scanStatus) {
            if (status != scanStatus) {
                status = scanStatus;
                // The loader reloads the bitmaps before the next draw.
                initialized = false;
            }
            invalidate();
        }

        /**
         * Puts the scan line at the given share of the scan range, 0 at the bottom and 100 at the
         * top.
         */
        public void setPercent(float percent) {
            if (initialized) {
                scanLine = scanTop + (1.0f - percent / 100.0f) * scanHeight;
            }
            invalidate();
        }

        private void stopPass() {
            if (animation != null) {
                ScanningAnimation running = animation;
                animation = null;
                running.setAnimationListener(null);
                boolean wasRunning = running.hasStarted() && !running.hasEnded();
                clearAnimation();
                running.cancel();
                if (wasRunning && preAnimFinishCallBack != null) {
                    preAnimFinishCallBack.onStateChanged();
                }
            }
        }

        private static void recycle(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!initialized || normalBitmap == null || endBitmap == null || phoneBitmap == null
                    || lightBitmap == null) {
                return;
            }
            canvas.save();
            canvas.clipRect(boundsRect);
            canvas.drawBitmap(normalBitmap, null, normalRect, bitmapPaint);
            // Below the line the scanned part shows the end image.
            int line = (int) scanLine;
            if (line < endRect.bottom) {
                canvas.save();
                canvas.clipRect(endRect.left, Math.max(line, endRect.top), endRect.right, endRect.bottom);
                canvas.drawBitmap(endBitmap, null, endRect, overlayPaint);
                canvas.restore();
            }
            canvas.drawBitmap(phoneBitmap, null, phoneRect, bitmapPaint);
            // The light trails below the line.
            drawRect.set(lightRect);
            drawRect.offsetTo(lightRect.left, line);
            canvas.drawBitmap(lightBitmap, null, drawRect, overlayPaint);
            canvas.drawLine(normalRect.left, scanLine, normalRect.right, scanLine, linePaint);
            canvas.restore();
        }

        /*
         * Accessors for ScanBitmapLoader and ScanningAnimation.
         */

        public static boolean isInitialized(ScanningView view) {
            return view.initialized;
        }

        public static void setInitialized(ScanningView view, boolean initialized) {
            view.initialized = initialized;
        }

        public static int getViewHeight(ScanningView view) {
            return view.viewHeight;
        }

        public static void setViewHeight(ScanningView view, int height) {
            view.viewHeight = height;
        }

        public static int getViewWidth(ScanningView view) {
            return view.viewWidth;
        }

        public static void setViewWidth(ScanningView view, int width) {
            view.viewWidth = width;
        }

        public static int getBitmapWidth(ScanningView view) {
            return view.bitmapWidth;
        }

        public static int getBitmapHeight(ScanningView view) {
            return view.bitmapHeight;
        }

        public static int getStatus(ScanningView view) {
            return view.status;
        }

        public static Bitmap getNormalBitmap(ScanningView view) {
            return view.normalBitmap;
        }

        public static void setNormalBitmap(ScanningView view, Bitmap bitmap) {
            view.normalBitmap = bitmap;
        }

        public static Bitmap getEndBitmap(ScanningView view) {
            return view.endBitmap;
        }

        public static void setEndBitmap(ScanningView view, Bitmap bitmap) {
            view.endBitmap = bitmap;
        }

        public static Bitmap getLightBitmap(ScanningView view) {
            return view.lightBitmap;
        }

        public static void setLightBitmap(ScanningView view, Bitmap bitmap) {
            view.lightBitmap = bitmap;
        }

        public static Bitmap getPhoneBitmap(ScanningView view) {
            return view.phoneBitmap;
        }

        public static void setPhoneBitmap(ScanningView view, Bitmap bitmap) {
            view.phoneBitmap = bitmap;
        }

        public static void setBoundsRect(ScanningView view, Rect rect) {
            view.boundsRect = rect;
        }

        public static Rect getViewRect(ScanningView view) {
            return view.viewRect;
        }

        public static Rect getNormalRect(ScanningView view) {
            return view.normalRect;
        }

        public static Rect getEndRect(ScanningView view) {
            return view.endRect;
        }

        public static Rect getPhoneRect(ScanningView view) {
            return view.phoneRect;
        }

        public static Rect getLightRect(ScanningView view) {
            return view.lightRect;
        }

        /**
         * Scales rect (a bitmap's size) to the largest size that fits inside bounds, keeping its
         * aspect ratio, and centres it there; rect is changed in place. Example: 100x200 into
         * 400x400 gives 200x400 at (100, 0).
         */
        public static void fitRect(ScanningView view, Rect rect, Rect bounds) {
            if (rect.width() <= 0 || rect.height() <= 0) {
                rect.set(bounds);
                return;
            }
            float scale = Math.min((float) bounds.width() / rect.width(),
                    (float) bounds.height() / rect.height());
            int width = Math.round(rect.width() * scale);
            int height = Math.round(rect.height() * scale);
            int left = bounds.left + (bounds.width() - width) / 2;
            int top = bounds.top + (bounds.height() - height) / 2;
            rect.set(left, top, left + width, top + height);
        }

        public static int getScanTop(ScanningView view) {
            return view.scanTop;
        }

        public static void setScanTop(ScanningView view, int top) {
            view.scanTop = top;
        }

        public static int getScanHeight(ScanningView view) {
            return view.scanHeight;
        }

        public static void setScanHeight(ScanningView view, int height) {
            view.scanHeight = height;
        }

        /**
         * Moves the scan line and tells the controller how far the pass is, once the view is
         * sized.
         */
        public static void setScanLine(ScanningView view, float line) {
            view.scanLine = line;
            if (view.controller != null && view.initialized && view.scanHeight > 0) {
                view.controller.onProgress(100.0f * (view.scanTop + view.scanHeight - line) / view.scanHeight);
            }
        }

        public static Paint getBitmapPaint(ScanningView view) {
            return view.bitmapPaint;
        }

        public static Paint getOverlayPaint(ScanningView view) {
            return view.overlayPaint;
        }

        public static Paint getLinePaint(ScanningView view) {
            return view.linePaint;
        }
    }
}
