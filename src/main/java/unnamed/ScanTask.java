/*
 * Base for scans that run off the main thread. The constructor starts a background HandlerThread
 * and its ScanHandler. requestScan posts work there, the subclass's scan fills results, and
 * notifyCallback then hands this task to the listener. reset clears the results and posts a state
 * reset; stopThread quits the looper.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;

public abstract class ScanTask {
	private HandlerThread handlerThread;
	private ScanHandler handler;
	protected final Context context;

	private final ScanTaskListener callback;
	protected ArrayList results = null;

	public ScanTask( Context ctx, ScanTaskListener callback) {
		context = ctx;

		results = new ArrayList();
		this.callback = callback;

		initThread();
	}

	public abstract void scan();

	void initThread() {
		handlerThread = new HandlerThread( this.getClass().getSimpleName() + "-HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();

		handler = new ScanHandler( handlerThread.getLooper(), this);
	}

	public final void stopThread() {
		handlerThread.quit();
	}

	public ArrayList getResults() {
		return results;
	}

	public final void notifyCallback() {
		if( callback != null) {
			callback.onScanFinished( this);
		}
	}

	public final void requestScan() {
		handler.scheduleScan();
	}

	public void reset() {
		handler.scheduleReset();
		// The results are cleared at once on the calling thread, while the state reset waits in
		// the handler's queue.
		if(results != null) results.clear();
	}
}
