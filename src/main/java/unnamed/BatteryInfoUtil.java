/*
 * Reads battery state for the app from two sources: the sticky ACTION_BATTERY_CHANGED intent for
 * status, level, temperature and similar values, and sysfs files under power_supply for the
 * instantaneous current. The single instance is built lazily by getInstance, which records the
 * context and scans sysfs once for a current node. refresh() must run before the intent-backed
 * getters return live data; until then each getter returns its fixed default. getCurrentNow
 * combines a sysfs reading with getPlugged() to choose a sign, so it also depends on the last
 * refresh. getCapacity reads the design capacity through reflection on a platform class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BatteryInfoUtil {
	/**
	 * Lazily created singleton; the context passed on the first getInstance call is the only one
	 * ever kept.
	 */
	private static BatteryInfoUtil instance = null;
	private static Context appContext;
	/**
	 * Last sticky battery intent fetched by refresh(); shared by all getters and null until the
	 * first refresh.
	 */
	private static Intent batteryIntent;
	/**
	 * Sign flag for current readings, learned while unplugged and reused while plugged, since a
	 * plugged reading alone does not reveal the kernel's sign convention.
	 */
	private static boolean currentReversed = false;
	private boolean currentFound;
	/**
	 * Directory of the matched power_supply entry, extended with the current node's file name once
	 * one is found.
	 */
	private String batteryNodePath = "";
	/**
	 * Candidate current file names, tried in this order; the first one found in the battery folder
	 * wins.
	 */
	private final static String[] currentNodeNames = { "current_now",
			"batt_current" };

	private BatteryInfoUtil(Context context) {
		appContext = context;
		findBatteryNodes();
	}

	/**
	 * Double-checked locking: the outer check avoids synchronizing once created, the inner one
	 * stops two racing threads from both constructing.
	 */
	public static BatteryInfoUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (BatteryInfoUtil.class) {
				if (instance == null) {
					instance = new BatteryInfoUtil(context);
				}
			}
		}
		return instance;
	}

	private void findBatteryNodes() {
		// Locate the battery folder under power_supply, then the current node inside it.
		File[] batteryFolderList = new File("/sys/class/power_supply/")
				.listFiles();
		if (batteryFolderList != null) {
			for (File f : batteryFolderList) {
				if (f == null)
					continue;
				// A folder matches when its name contains "Battery" or "bq27520"; the first match
				// in listing order is taken.
				if (f.getName().indexOf("Battery") == -1
						&& f.getName().indexOf("bq27520") == -1) {
					continue;
				}
				batteryNodePath = "/sys/class/power_supply/" + f.getName();
				break;
			}
		}
		File[] currentNodePathList = new File(batteryNodePath).listFiles();
		for (String nodeName : currentNodeNames) {
			if (nodeName == null)
				continue;
			
			if (currentNodePathList != null) {
				for (File f : currentNodePathList) {
					if (f == null)
						continue;
					// Substring match, so a name such as "batt_current_avg" would also satisfy
					// "batt_current".
					if (f.getName().indexOf(nodeName) != -1) {
						Log.d("BatteryInfoUtil", "battery current name:" + f);
						this.batteryNodePath = this.batteryNodePath + "/"
								+ f.getName();
						currentFound = true;
						break;
					}
				}
			}
			// Stop after the first node name that matched; otherwise a later name could append a
			// second file name to the path.
			if (currentFound) {
				return;
			}
		}
	}

	private static Intent queryBatteryIntent() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver does not subscribe to anything; it just returns the current
		// sticky battery intent, or null if none exists.
		Intent batteryStatus = appContext.registerReceiver(null, ifilter);
		return batteryStatus;
	}

	public void refresh() {
		batteryIntent = queryBatteryIntent();
	}

	public int getStatus() {
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) : BatteryManager.BATTERY_STATUS_UNKNOWN;
	}

	public int getLevel() {
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_LEVEL, 0) : 0;
	}

	public int getScale() {
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_SCALE, 100) : 100;
	}

	public float getTemperature() {
		// The extra is in tenths of a degree Celsius: 312 becomes 31.2, and the 250 default gives
		// 25.0.
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_TEMPERATURE, 250) / 10.f : 25.f;
	}

	public int getVoltage() {
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_VOLTAGE, 4000) : 4000;
	}

	public int getPlugged() {
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_PLUGGED, 0) : 0;
	}

	public int getHealth() {
		return batteryIntent != null ? batteryIntent.getIntExtra(
				BatteryManager.EXTRA_HEALTH, 0) : BatteryManager.BATTERY_HEALTH_UNKNOWN;
	}

	public boolean isPresent() {
		return batteryIntent != null ? batteryIntent.getBooleanExtra(
				BatteryManager.EXTRA_PRESENT, true) : true;
	}

	public String getTechnology() {
		return batteryIntent != null ? batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
				: "unknow";
	}

	/**
	 * Asks the hidden PowerProfile for its "battery.capacity" value; any reflection or cast
	 * failure leaves the 1000 default, and the double is truncated to int.
	 */
	public int getCapacity() {
		double batteryCapacity = 1000f;
		try {
			Class c = Class.forName("com.android.internal.os.PowerProfile");
			Object pbox = c.getConstructor(Context.class).newInstance(
					appContext);
			batteryCapacity = (Double) Class
					.forName("com.android.internal.os.PowerProfile")
					.getMethod("getAveragePower", String.class)
					.invoke(pbox, "battery.capacity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) batteryCapacity;
	}
	
	public int getCurrentNow() {
		int value = 0;
		try {
			// The fixed battery path is tried first; only if reading or parsing it fails is the
			// node found during construction used.
			value = Integer
					.valueOf(readFile("/sys/class/power_supply/battery/current_now"));
		} catch (Exception currentReadEx) {
			currentReadEx.printStackTrace();
			try{
				value = Integer.valueOf(readFile(batteryNodePath));
			} catch(Exception currentReadEx2) {
				currentReadEx2.printStackTrace();	
			}
		}
		// Values above 2000 in magnitude are taken as micro-units and scaled down: 450000 becomes
		// 450, while 1500 is left as is.
		if(Math.abs(value) > 2000) {
			value = value / 1000;
		}
		// While unplugged the battery is discharging, so a positive reading means this device
		// reports discharge as positive; the flag is then set so discharge comes out negative.
		// Example: unplugged reading 450 sets the flag and returns -450.
		if(getPlugged() == 0 && value >0) {
			currentReversed = true;
		} else if (getPlugged() == 0 && value <0) {
			currentReversed = false;
		}
		// While plugged the flag keeps whatever was learned last; if never unplugged since start,
		// readings pass through unchanged.
		return currentReversed ? value * -1 : value;
	}

	public static String readFile(String p_str_filename) throws IOException {
		File file = new File(p_str_filename);
		FileInputStream fis = new FileInputStream(file);
		String value = readStream(fis);
		fis.close();
		return value;
	}

	/**
	 * Lines are joined without separators, so a multi-line file yields one concatenated string;
	 * the stream is closed before returning.
	 */
	public static String readStream(InputStream stream) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		StringBuilder out = new StringBuilder();
		String line_string;
		while ((line_string = in.readLine()) != null) {
			out.append(line_string);
		}
		in.close();
		return out.toString();
	}

}
