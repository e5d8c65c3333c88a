package unnamed;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push client's base service (Google Cloud Messaging): a plain IntentService
 * that hands the registration and message intents it is started with to the subclass. Nothing
 * connects to a push server; the intents come from whoever starts the service.
 */
public abstract class GcmBaseIntentService extends IntentService {

	protected GcmBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	protected abstract void handleRegistered(Context context, String registrationId);

	protected abstract void handleUnregistered(Context context, String registrationId);

	protected abstract void handleMessage(Context context, Intent intent);

	protected abstract void handleError(Context context, int errorCode);

	public abstract void handleDeletedMessages(Context context, String total);

	/**
	 * Told of an error given as text; true means it may pass (no retry is made here).
	 */
	protected boolean handleRecoverableError(Context context, String error) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			Object error = intent.getExtras() != null ? intent.getExtras().get("error") : null;
			if (registrationId != null) {
				GcmRegistrar.setRegistrationId(context, registrationId);
				handleRegistered(context, registrationId);
			} else if (unregistered != null) {
				// Told while the registration is still recorded, then forgotten.
				handleUnregistered(context, GcmRegistrar.getRegistrationId(context));
				GcmRegistrar.setRegistrationId(context, "");
			} else if (error instanceof Integer) {
				handleError(context, (Integer) error);
			} else if (error != null) {
				handleRecoverableError(context, error.toString());
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				handleDeletedMessages(context, intent.getStringExtra("total_deleted"));
			} else {
				handleMessage(context, intent);
			}
		}
	}
}
