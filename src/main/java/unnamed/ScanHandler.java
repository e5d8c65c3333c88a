/*
 * Drives one ScanTask on its background looper with three codes: 1 requests a scan, 2 notifies the
 * listener, 3 resets. The first request runs scan, marks the state as scanned and posts 2. Later
 * requests only notify with the kept results until a reset.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

// Handler for scanTask
class ScanHandler extends Handler {
	private ScanState state = ScanState.INIT;
	private final WeakReference taskRef;

	public ScanHandler( Looper looper, ScanTask task) {
		super( looper);

		taskRef = new WeakReference(task);
	}

	public void scheduleScan() {
		sendEmptyMessage( 1);
	}

	public void scheduleReset() {
		sendEmptyMessage( 3);
	}

	@Override
	public void handleMessage( Message msg) {
		// The task is held weakly, so every message is dropped once the task has been collected.
		ScanTask scanTask = (ScanTask)taskRef.get();

		if( scanTask == null)
			return;

		switch( msg.what) {
		case 1:
			if( state == ScanState.SCANNED) {
				scanTask.notifyCallback();

			} else if( state == ScanState.SCANNING) {
				// Wait data to be completed
			} else {
				state = ScanState.SCANNING;
				scanTask.scan();
				state = ScanState.SCANNED;

				sendEmptyMessage( 2);
			}

			break;
		case 2:
			scanTask.notifyCallback();
			break;
		case 3:
			state = ScanState.INIT;
			break;
		}
	}
}
