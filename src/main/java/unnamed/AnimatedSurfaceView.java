package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * SurfaceView with animation support.
 * 
 * Rendering runs on its own thread, started by {@link #startRendering()} and stopped by {@link #stopRendering()}.
 */
public class AnimatedSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Runnable {
	private static final String TAG = AnimatedSurfaceView.class.getName();
	
	/** Animation frame duration. Currently we have fixed 80 miliseconds delay per frame */
	private final long FRAME_DELAY_MS = 80;
	
	/** A SurfaceHolder holds a valid SurfaceView.Surface */
	private SurfaceHolder holder;
	/** Fag for rendering thread is running */
	private volatile boolean running = false;
	/** Thread for animation rendering */
	private Thread renderThread = null;
	/** Flag for SurfaceView is attached */
	private boolean attached = false;
	/** SurfaceView Surface width */
	private int surfaceWidth = 0;
	/** SurfaceView Surface height */
	private int surfaceHeight = 0;
	/** Draw filter that turns on anti-aliasing for every frame */
	private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
	/** {@link TouchListener} instance who will be notified when touch actions happen */
	private TouchListener focusListener = null;

	/** Contained {@link ViewItem} cache */
	private ViewItem[] items;
	/** Contained {@link ViewItem} count */
	private int itemCount;
	
	/**
	 * Constructor
	 * @param context
	 */
	public AnimatedSurfaceView(Context context) {
		super(context);

		// The surface is created with an alpha channel, 8 bits per channel.
		getHolder().setFormat(PixelFormat.RGBA_8888);
		getHolder().addCallback(this);

		// Starts with room for 10 items; addItem grows the array by 10 slots whenever it is full.
		items = new ViewItem[10];
		itemCount = 0;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder != null) {
			this.holder = holder;

			// startRendering does nothing unless the view is already attached, so a surface
			// created before attachment gets no render thread here.
			startRendering();
		}
	}
		
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopRendering();
	}

	@Override
	protected void onAttachedToWindow() {
		// Without a parent, super is not called and attached stays false, so rendering cannot
		// start; a DelayedStart is posted to run after 100 ms instead.
		if(getParent() == null) {
			postDelayed(new DelayedStart(this), 100);
		} else {
	        super.onAttachedToWindow();

			attached = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

		attached = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (focusListener != null) {
			focusListener.onWindowFocusChanged(this, hasWindowFocus);
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// super is never called and true is returned, so the view's own onTouchEvent and
		// OnTouchListener never see the event.
		if (focusListener != null) {
			focusListener.onTouchEvent(event);
		}
		// The count and array are read once, so the loop keeps working on the same array even if
		// addItem swaps in a larger one.
		int size = itemCount;
        ViewItem[] items = this.items;
        // Every item gets every event; each item filters by its own bounds.
        for (int i = 0; i < size; i++) {
            ViewItem v = items[i];
            if (v != null) {
    	        v.handleTouch(event);
            }
        }
		return true;
	}

	/** Start rendering. This method is synchronized so we don't create the thread multiple times */
	public final synchronized void startRendering() {
		// running is set under the lock before the thread starts, so repeated calls never create a
		// second thread.
		if (!running && attached) {
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	/** Stop rendering. We interrupt the render thread to wake it up from sleep. */
	public final synchronized void stopRendering() {
		if (running && attached) {
			// The interrupt cuts the frame sleep short, so the loop sees running == false at once
			// instead of after up to 80 ms.
			running = false;
			if(renderThread != null)
				renderThread.interrupt();
		}
	}
	
	@Override
	public void run() {
		long tick = 0;
		long sh = 0;
        long lastTime = AnimationUtils.currentAnimationTimeMillis();
		while (running) {
			if (holder == null || !holder.getSurface().isValid())
				continue;
			
			// lastTime marks the start of this pass, so sh covers only this pass's drawing.
			lastTime = AnimationUtils.currentAnimationTimeMillis();
			
			Canvas c = null;
			try {
				// A null dirty rect locks the whole surface; a null canvas means nothing is drawn
				// or posted this pass.
				c = holder.lockCanvas(null);
				if (c != null) {
					c.setDrawFilter(drawFilter);
		            // The whole surface is cleared to white first, because every item is redrawn
		            // each frame.
		            c.drawColor(Color.WHITE);
		            int size = itemCount;
		            ViewItem[] items = this.items;
		            for (int i = 0; i < size; i++) {
		                ViewItem v = items[i];
		                if (v != null) {
		            		v.onDraw(c);
		                }
		            }
				}
			} catch (Exception e) {
				Log.e(TAG, "Frame rendering failed", e);
			} finally {
				// Only a canvas that was actually locked is posted back.
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
					}
				}
			}

			// Time spent drawing this frame
			sh = AnimationUtils.currentAnimationTimeMillis() - lastTime;
			// Sleeps only for the rest of the 80 ms frame, e.g. sh = 30 gives a 50 ms sleep; sh >=
			// 80 gives no sleep.
			if (sh < FRAME_DELAY_MS) {
				// sleep for the rest of the frame
				tick = FRAME_DELAY_MS - sh;
				try {
					Thread.sleep(tick);
				} catch (InterruptedException e) {
					// This clears the interrupt flag, and the loop then rechecks running.
					Thread.interrupted();
				}
			}
		}
	}

	/** Append a {@link ViewItem} to this SurfaceView */
	public final void addItem(ViewItem item) {
		// index always equals itemCount here, so the item is appended at the end.
		int index = this.itemCount;
        ViewItem[] array = this.items;
        int count = itemCount;
        int size = array.length;

        if (index == count) {
        	if(size == count) {
        		// Example: adding the 11th item copies the 10 existing entries into a 20-slot
        		// array.
        		ViewItem[] newArray = new ViewItem[size + 10];
                System.arraycopy(array, 0, newArray, 0, size);
                array = newArray;
                this.items = newArray;
        	}
        	array[itemCount++] = item;
        } else if (index >= count) {
            throw new IndexOutOfBoundsException("index=" + index + " count=" + count);
        } else {
            if (size == count) {
                ViewItem[] newArray = new ViewItem[size + 10];
                System.arraycopy(array, 0, newArray, 0, index);
                System.arraycopy(array, index, newArray, index + 1, count - index);
                array = newArray;
                items = newArray;
            } else {
                System.arraycopy(array, index, array, index + 1, count - index);
            }
            array[index] = item;
            itemCount++;
        }
	}
	
	public final void setFocusListener(TouchListener listener) {
		focusListener = listener;
	}
}
