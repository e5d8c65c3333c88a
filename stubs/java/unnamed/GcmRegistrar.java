package unnamed;

import android.content.Context;

/**
 * Stand-in for the push client's registrar (Google Cloud Messaging): keeps the registration id
 * that GcmBaseIntentService was given, in the app's preferences.
 */
public final class GcmRegistrar {
	private static final String PREFS = "gcm_stand_in";

	private GcmRegistrar() {
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("registration_id", registrationId).commit();
	}
}
