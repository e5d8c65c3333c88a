package unnamed;

/**
 * Device states to estimate the remaining time with, in place of the live ones (all but GPS).
 */
public class StatusSnapshot {
	public boolean wifiEnabled;
	public boolean bluetoothOn;
	public boolean airplaneModeOn;
	public boolean autoSyncEnabled;
	public boolean vibrateOn;
	public boolean mobileDataEnabled;
	public int screenOffTimeout;
	public int lightTime;
}
