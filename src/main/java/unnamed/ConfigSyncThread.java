package unnamed;

import com.alterel.battery.MainActivity;

/**
 * Updates the stored process name when it differs from the current one
 */
public class ConfigSyncThread extends Thread {

	final MainActivity activity;
	
	/**
	 * @param activity the MainActivity
	 */
	public ConfigSyncThread(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String processName = ConfigValues.getProcessName();
		// CurrentProcessHolder.processName must not be null, because equals is called on it. A
		// null config value still gets stored, since equals(null) is false.
		if (!CurrentProcessHolder.processName.equals(processName))
			CurrentProcessHolder.setProcessName(processName);
	}

}
