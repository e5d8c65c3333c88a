package unnamed;

/**
 * Stand-in for the push client's configuration (Google Cloud Messaging): the sender id that the
 * push service registers under. No real sender exists here.
 */
public final class PushConfig {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private PushConfig() {
	}
}
