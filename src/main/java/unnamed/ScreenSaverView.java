/*
 * Draws a list of ScreenItems on a SurfaceView from a background thread, by default every 80
 * milliseconds, and forwards touches and focus changes to the items and an optional
 * FloatEventListener. The render thread starts when the surface is created, and only if the view
 * is already attached to a window, and stops when the surface is destroyed; each pass locks the
 * canvas and draws the items in list order, so later items cover earlier ones. Items live in a
 * growable array, added at the end or at an index.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ScreenSaverView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Runnable {

    private static final String TAG = ScreenSaverView.class.getName();
    private SurfaceHolder holder;
    private Thread thread = null;
    /**
     * Target frame length in milliseconds, changed by setFrameInterval.
     */
    private long frameIntervalMillis = 80;

    /**
     * Volatile because the render thread reads it each pass while startAnimation and stopAnimation
     * change it from other threads.
     */
    volatile private boolean running = false;
    private boolean attached = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Sets the anti-alias flag on every paint drawn through the canvas and clears none.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    private FloatEventListener floatListener = null;

    private ScreenItem[] items;
    /**
     * Number of used slots at the front of items; slots at or past it are ignored.
     */
    private int itemCount;

    boolean animPlaying = false;

    public ScreenSaverView(Context context) {
        super(context);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        getHolder().addCallback(this);
        items = new ScreenItem[10];
        itemCount = 0;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Keeps the holder for the render thread; startAnimation does nothing if the view is not
        // yet attached.
        if (holder != null) {
            this.holder = holder;
            startAnimation();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only stores the size; items are not measured or laid out here.
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        // With no parent it posts ShowScreenSaverTask after 100 ms and skips the attach steps, so
        // attached stays false and startAnimation then does nothing.
        if (getParent() == null) {
            this.postDelayed(new ShowScreenSaverTask(this), 100);
        } else {
            super.onAttachedToWindow();
            attachItems();
            attached = true;
        }
    }

    private boolean attachItems() {
        final int count = itemCount;
        final ScreenItem[] array = items;
        for (int i = 0; i < count; i++) {
            ScreenItem item = array[i];
            if (item != null) {
                item.onAttached();
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachItems();
        attached = false;
    }

    private boolean detachItems() {
        final int count = itemCount;
        final ScreenItem[] array = items;
        for (int i = 0; i < count; i++) {
            ScreenItem item = array[i];
            if (item != null) {
                item.onDetached();
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (floatListener != null) {
            floatListener.onViewFocusChanged(this, hasWindowFocus);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While animPlaying is set, every touch is dropped and neither the listener nor the items
        // see it.
        if (animPlaying) {
            LogUtil.i(TAG, "animation is playing, can't dispatch touch event");
            return false;
        }

        if (floatListener != null) {
            floatListener.onViewTouch(this, event);
        }
        return dispatchItemTouch(event);
    }

    private boolean dispatchItemTouch(MotionEvent event) {
        final int count = itemCount;
        final ScreenItem[] array = items;
        // Items get the event in list order and the loop stops at the first one that returns true;
        // the view claims the event either way.
        for (int i = 0; i < count; i++) {
            ScreenItem item = array[i];
            if (item != null && item.onTouchEvent(event)) {
                break;
            }
        }

        return true;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public synchronized void startAnimation() {
        if (!running && attached) {
            running = true;
            // Each start creates a fresh thread, since a finished Thread cannot be restarted.
            thread = new Thread(this);
            thread.start();
        }
    }

    public synchronized void stopAnimation() {
        if (running && attached) {
            running = false;
            if (thread != null) {
                // Interrupting cuts any sleep short; the thread exits when it next checks running
                // and is not joined here.
                thread.interrupt();
            }
        }
    }

    @Override
    public void run() {
        long frameTime = AnimationUtils.currentAnimationTimeMillis();
        long elapsed = 0;

        while (running) {
            // Frames are drawn only while a holder is set and its surface is valid.
            if (holder != null && holder.getSurface().isValid()) {

                elapsed = AnimationUtils.currentAnimationTimeMillis() - frameTime;
                frameTime = AnimationUtils.currentAnimationTimeMillis();
                updateItems(elapsed);
                drawFrame(elapsed);
                // Sleeps the rest of the interval: with 80 ms set and 30 ms spent on this frame it
                // sleeps 50 ms.
                long spent = AnimationUtils.currentAnimationTimeMillis() - frameTime;
                if (spent < frameIntervalMillis) {
                    try {
                        Thread.sleep(frameIntervalMillis - spent);
                    } catch (InterruptedException e) {
                        // Clears the interrupt flag; the loop then ends if running was set false.
                        Thread.interrupted();
                    }
                }
            }
        }

    }

    private void updateItems(long elapsed) {


    }

    private void drawFrame(long elapsed) {
        Canvas canvas = null;
        try {
            // Locks the whole surface; the canvas is null when the surface cannot be drawn.
            canvas = holder.lockCanvas(null);
            if (canvas != null) {
                canvas.setDrawFilter(drawFilter);
                drawItems(canvas);
            }
        } catch (Exception e) {
            Log.e(TAG, "Frame rendering failed", e);
        } finally {
            // Posts only a canvas that was locked. Exceptions from drawing are logged and those
            // from posting swallowed, so the render loop keeps going.
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }
        }
    }

    private void drawItems(Canvas canvas) {
        final int count = itemCount;
        final ScreenItem[] array = items;
        for (int i = 0; i < count; i++) {
            ScreenItem item = array[i];
            if (item != null) {
                item.draw(canvas);
            }
        }
    }

    public void addItem(ScreenItem item) {
        addItemAt(item, -1);
    }

    public void addItemAt(ScreenItem item, int index) {
        insertItem(item, index);
    }

    /**
     * A negative index appends. With 3 items in 10 slots, inserting at 1 shifts items 1 and 2 to
     * slots 2 and 3 and puts the new item in slot 1; with all 10 slots used the array grows by 10
     * and the copy leaves the gap at the index. An index above the count throws.
     */
    private void insertItem(ScreenItem item, int index) {
        if (index < 0) {
            index = itemCount;
        }

        ScreenItem[] array = items;
        final int count = itemCount;
        final int length = array.length;

        if (index == count) {
            if (length == count) {
                items = new ScreenItem[length + 10];
                System.arraycopy(array, 0, items, 0, length);
                array = items;
            }
            array[itemCount++] = item;
        } else if (index < count) {
            if (length == count) {
                items = new ScreenItem[length + 10];
                System.arraycopy(array, 0, items, 0, index);
                System.arraycopy(array, index, items, index + 1, count - index);
                array = items;
            } else {
                System.arraycopy(array, index, array, index + 1, count - index);
            }
            array[index] = item;
            itemCount++;
        } else {
            throw new IndexOutOfBoundsException("index=" + index + " count="
                    + count);
        }
    }

    public void setOnFloatListener(FloatEventListener listener) {
        floatListener = listener;
    }

    public void setFrameInterval(long intervalMillis) {
        // The render thread reads this each pass without locking, so a change takes effect on a
        // later frame.
        frameIntervalMillis = intervalMillis;
    }

    public void setAnimPlaying(boolean animPlaying) {
        // Blocks touch dispatch while true; it does not affect drawing.
        this.animPlaying = animPlaying;
    }

}
