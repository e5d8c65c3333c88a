/*
 * Ends the process with status 0, but only once MainActivity reports it was destroyed.
 */
package unnamed;

import com.alterel.battery.MainActivity;

/**
 * Exit handler
 */
public final class ExitAppTask implements Runnable {


	@Override
	public void run() {
		if (MainActivity.wasDestroyed())
			System.exit(0);
	}

}
