package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One-shot timer on its own named thread: after the given time the callback's onTimeout runs on
 * that thread, unless cancel came first, which calls onCancel instead.
 */
class CountdownTimer {
    private final String threadName;
    private HandlerThread thread;
    private Handler handler;
    private TimerCallback callback;
    private Runnable timeout;

    CountdownTimer(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Starts the countdown; a countdown already running is cancelled first.
     */
    synchronized void start(long ms, final TimerCallback callback) {
        cancel();
        this.callback = callback;
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
        timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (CountdownTimer.this) {
                    if (timeout != this) {
                        return;
                    }
                    stop();
                }
                callback.onTimeout();
            }
        };
        handler.postDelayed(timeout, ms);
    }

    /**
     * Stops a running countdown and tells its callback; does nothing when none runs.
     */
    void cancel() {
        TimerCallback cancelled;
        synchronized (this) {
            if (timeout == null) {
                return;
            }
            handler.removeCallbacks(timeout);
            cancelled = callback;
            stop();
        }
        cancelled.onCancel();
    }

    private void stop() {
        timeout = null;
        callback = null;
        thread.quit();
        thread = null;
        handler = null;
    }
}
