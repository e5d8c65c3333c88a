package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the client of the app's push backend (registration and receipt reports). The
 * backend cannot be reached, so each call is logged only.
 */
public final class PushHelper {
	private static final String TAG = "PushHelper";

	private PushHelper() {
	}

	public static void register(Context context, String registrationId) {
		Log.i(TAG, "register " + registrationId);
	}

	public static void unregister(Context context, String registrationId) {
		Log.i(TAG, "unregister " + registrationId);
	}

	public static void reportReceived(Context context, String pushId, String state) {
		Log.i(TAG, "received " + pushId + " state " + state);
	}
}
