/*
 * Content observer that, for a change not caused by itself, refreshes the brightness controller's
 * cached value and posts a notification to its listeners.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class BrightnessObserver extends ContentObserver {
	final BrightnessController brightness;

	public BrightnessObserver(BrightnessController brightness, Handler handler) {
		super(handler);
		this.brightness = brightness;
	}

	public void onChange(boolean selfChange) {
		if (!selfChange) {
			this.brightness.getValue();
			this.brightness.notifyListeners();
		}
	}
}
