/*
 * Adapts an Android Handler to the Executor interface: each submitted Runnable is posted to the
 * handler's queue and runs on its thread, not the caller's.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
	
	final ExecutorDelivery owner;
	final Handler handler;
	
	HandlerExecutor(ExecutorDelivery owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public final void execute(Runnable command) {
		handler.post(command);
	}
}
