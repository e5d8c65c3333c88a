/*
 * Runs work on one dedicated HandlerThread. The singleton starts the thread on first use and wraps
 * its looper in a WorkerHandler. Both sendMessage and post queue onto that single thread, so the
 * work runs one item at a time in order of due time.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BackgroundWorker {
    public static BackgroundWorker instance;
    private HandlerThread workerThread;
    private Handler workerHandler;

    private BackgroundWorker() {
        super();
        this.workerThread = new HandlerThread("OptActivity_Worker");
        this.workerThread.start();
        this.workerHandler = new WorkerHandler(this, this.workerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls cannot start two worker threads.
     */
    public static synchronized BackgroundWorker getInstance() {
        if(BackgroundWorker.instance == null) {
            BackgroundWorker.instance = new BackgroundWorker();
        }

        return BackgroundWorker.instance;
    }

    /**
     * obj is handed to WorkerHandler as is; for what values 1 and 2 it must be an Integer uid.
     */
    public void sendMessage(int what, Object obj, long delayMillis) {
        Message message = this.workerHandler.obtainMessage(what);
        message.obj = obj;
        this.workerHandler.sendMessageDelayed(message, delayMillis);
    }

    public void post(Runnable runnable) {
        this.workerHandler.post(runnable);
    }
}
