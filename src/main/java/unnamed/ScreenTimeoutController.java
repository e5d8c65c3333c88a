/*
 * Singleton controller for the system screen-off timeout in milliseconds. It reads the setting
 * into state when constructed and on each getValue, with 30000 if the setting is unset, and writes
 * it in setValue, returning false if the write throws. Its ScreenTimeoutObserver rereads the value
 * and notifies listeners when the setting changes elsewhere.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

public class ScreenTimeoutController extends ToggleController {
	private static ScreenTimeoutController instance;
	private ContentResolver resolver;
	private ScreenTimeoutObserver timeoutObserver;

	public static synchronized ScreenTimeoutController getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenTimeoutController(context);
        }
        return instance;
    }

	protected ScreenTimeoutController(Context context) {
		super(context);
        this.resolver = context.getContentResolver();
        this.state = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        this.timeoutObserver = new ScreenTimeoutObserver(this, new Handler());
    }

    public boolean setValue(int value) {
        boolean result = true;
        // state is set before the write, so a failed write leaves state different from the setting
        // until the next getValue.
        this.state = value;
        try {
        	Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, this.state);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public int getValue() {
        state = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        return state;
    }
}
