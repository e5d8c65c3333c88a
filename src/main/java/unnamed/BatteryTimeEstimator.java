/*
 * Estimates remaining battery time as a float clamped to 0–5760. It adds three parts: a per-level
 * history estimate from calcAvailableTime, a settings correction built from per-component credits
 * in calculateBatteryForComponent, and a user extension kept in HistoryStore. Cached results and
 * intermediate values live in static fields, so all callers in the process share them. The
 * estimation paths read device settings through EnvironmentHolder, so an environment must be set
 * before they run. Helpers also scale per-app drain scores by battery level and append diagnostic
 * lines to a log file.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

public class BatteryTimeEstimator {
	/**
	 * Log directory cached by getLogPath. It ends with a separator because appendLog joins it
	 * directly to the file name.
	 */
	private static String mBatteryLogPath;
	/**
	 * Set by EnvironmentHolder from the environment's forced flag, which there also picks the log
	 * file name.
	 */
	static boolean localized = false;
	static String logFileName = "";
	/**
	 * When true, estimation steps append their intermediate values to logFileName under
	 * getLogPath.
	 */
	public static boolean mLogSwitch = false;
	/**
	 * Per-model default life cached by getDefaultBatteryAvailableLife; zero means it is not loaded
	 * yet.
	 */
	private static float DEFAULT_AVAILABLE_BATTERY_LIFE = 0;
	/**
	 * Level used by the last estimate; -1 until it is first loaded from HistoryStore.
	 * refreshEstimate re-runs the estimate with it.
	 */
	public static int mLastLevel = -1;
	private static int mLastLevelForXml = -1;
	private static int mLastLevelForReadXml = -1;
	private static float mLastAvailableTime = -1;
	/**
	 * Cached settings correction; a negative value makes the next estimate recompute it.
	 */
	private static int mTimeBySysStatus = -1;
	/**
	 * Paired with mLastLevelForXml: calcAvailableTime returns this value when asked again for the
	 * same level and the value is positive.
	 */
	private static float mAvailableTimeInXml = -1;
	private static float mAvailableTimeForReadXml = -1;

	/**
	 * Converts the ringer volume into minutes: current/max volume times 50, scaled by
	 * batteryLevel/100, then adjusted for large screens. For example volume 7 of 15 at level 100
	 * gives 7/15*50 = 23.3, truncated to 23. If reading the stream throws, both volumes stay 0 and
	 * the result is 0.
	 */
	private static int getVolumeTimeForAllStatus(AudioManager am,ContentResolver contentResolver,int batteryLevel){
		int time = 0;
		int curVolume = 0;
		int maxVolume = 0;
		try {
			if (EnvironmentHolder.getEnvironment().isCustomRom()) {
				// On a custom ROM the notification stream is read with
				// notifications_use_ring_volume forced to 1, and the setting is then put back to
				// 0.
				if (Settings.System.getInt(contentResolver, "notifications_use_ring_volume", 0) == 0) {
					Settings.System.putInt(contentResolver, "notifications_use_ring_volume", 1);
					curVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
					Settings.System.putInt(contentResolver, "notifications_use_ring_volume", 0);
				} else {
					curVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
				}
			}
			else {
				curVolume = am.getStreamVolume(AudioManager.STREAM_RING);
				maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Guards the division; a zero maximum gives 0 minutes.
		if (maxVolume == 0)
			time = 0;
		else {
			time = (int) ((float) curVolume / maxVolume * 50
					* (batteryLevel / 100f));
			time = BatteryTimeEstimator.calcBatteryComponentTime(EnvironmentHolder.getEnvironment().getContext(), time);
		}
		
		return time;
	}
	
	/**
	 * Builds a settings correction in minutes. Each power-saving state (feature off, airplane on,
	 * short screen timeout) adds that component's credit, while the brightness and volume costs
	 * are subtracted. Values come from the live environment unless mediStatus is given; the
	 * snapshot replaces every state except GPS. The sum can be negative, and the caller clamps the
	 * final total.
	 */
	private static int getSysStatusTimeWithStatus(Context context,int batteryLevel,StatusSnapshot mediStatus){
		int time = 0;
		int volumeTime = 0;
		AudioManager am = null;
		try {
			am = (AudioManager) context.getSystemService(
					Context.AUDIO_SERVICE);
		} catch (NullPointerException e) {
			// no audio service: treated as no system status time below
		}

		// Without an audio service no correction is applied at all.
		if (am == null) {
			return 0;
		}
		
		ContentResolver contentResolver = context.getContentResolver();

		boolean mWifiOrigState = EnvironmentHolder.getEnvironment().isWifiEnabled();
		boolean mGpsOrigState = EnvironmentHolder.getEnvironment().isGpsEnabled();
		boolean mBluetoothOrigState = EnvironmentHolder.getEnvironment().isBluetoothOn();
		boolean mAirplaneOrigState = EnvironmentHolder.getEnvironment().isAirplaneModeOn();
		boolean mAutoSyncOrigState = EnvironmentHolder.getEnvironment().isAutoSyncEnabled();
		boolean mVibrateOrigState = EnvironmentHolder.getEnvironment().isVibrateOn();
		boolean mMobileOrigState = EnvironmentHolder.getEnvironment().isMobileDataEnabled();
		int mScreenOffTimeout = EnvironmentHolder.getEnvironment().getScreenOffTimeout();
		
		// Computed from current brightness before the snapshot check, so a snapshot's lightTime
		// replaces it.
		int lightTime = calculateBatteryForComponent(10, batteryLevel, context);

		if (null != mediStatus) {
			mWifiOrigState = mediStatus.wifiEnabled;
			mBluetoothOrigState = mediStatus.bluetoothOn;
			mAirplaneOrigState = mediStatus.airplaneModeOn;
			mAutoSyncOrigState = mediStatus.autoSyncEnabled;
			mVibrateOrigState = mediStatus.vibrateOn;
			mMobileOrigState = mediStatus.mobileDataEnabled;
			mScreenOffTimeout = mediStatus.screenOffTimeout;
			lightTime = mediStatus.lightTime;
		}
		
		if (true == mAirplaneOrigState ) {
			time += calculateBatteryForComponent(3, batteryLevel, context);
		}	
		time -= lightTime;
		// Only timeouts of 60000 or less earn the component-8 credit; a snapshot value is compared
		// the same way.
		if (mScreenOffTimeout <= 60000)
			time += calculateBatteryForComponent(8, batteryLevel, context);
		
		if (false == mMobileOrigState)
			time += calculateBatteryForComponent(2, batteryLevel, context);
		if (false == mWifiOrigState)
			time += calculateBatteryForComponent(1, batteryLevel, context);
		if (false == mGpsOrigState)
			time += calculateBatteryForComponent(9, batteryLevel, context);
		
		// The volume cost is always read live from AudioManager, even when a snapshot is given.
		volumeTime = getVolumeTimeForAllStatus(am, contentResolver, batteryLevel);
		time -= volumeTime;

		if (false == mBluetoothOrigState)
			time += calculateBatteryForComponent(4, batteryLevel, context);

		if (false == mAutoSyncOrigState)
			time += calculateBatteryForComponent(5, batteryLevel, context);

		if (false == mVibrateOrigState)
			time += calculateBatteryForComponent(11, batteryLevel, context);
		
		return time;
	}

	/**
	 * Maps a component id (1–11) to a credit in minutes. Most ids scale a fixed per-component
	 * constant by batteryLevel/100, truncate it and raise it to at least 1. The value is then
	 * adjusted for large screens through calcBatteryComponentTime. For example, with
	 * WIFI_CONSUMPLTION 62 and level 50, id 1 gives 62*50/100 = 31. Unknown ids give 0. The
	 * parameter named screen only carries the id.
	 */
	public static int calculateBatteryForComponent(int screen,int batteryLevel,Context context) {
		int battery = 1;
		switch (screen) {
		case 1:
			battery = (int) ((float) BatteryTimeEstimator.WIFI_CONSUMPLTION * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 2:
			battery = (int) ((float) BatteryTimeEstimator.CPU_CONSUMPLTION * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 3:
			battery = (int) ((float) BatteryTimeEstimator.PHONE_CAMERA * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 4:
			battery = (int) ((float) BatteryTimeEstimator.BLUETOOTH_CONSUMPLTION * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 5:
			battery = (int) ((float) BatteryTimeEstimator.GPS_CONSUMPLTION * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 6:
			battery = (int) ((float) BatteryTimeEstimator.SENSOR_DRAIN * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 7:
			// brightness cost above the base brightness of 77
			int light = (int) ((float) (EnvironmentHolder.getEnvironment().getScreenBrightness()
					* BatteryTimeEstimator.POWER_LIGHT / 255) * batteryLevel / 100f);
			// Integer division runs before the float cast: 156*77/255 is 47 before scaling by
			// level.
			int unLight = (int) ((float) (BatteryTimeEstimator.POWER_LIGHT * 77 / 255) * batteryLevel / 100f);
			if (light <= 1)
				light = 1;
			if (unLight <= 1)
				unLight = 1;
			// If the current brightness cost is not above the base cost, battery keeps its initial
			// 1.
			if (light - unLight > 0)
				battery = light - unLight;
			break;
		case 8:
			battery = (int) ((float) BatteryTimeEstimator.SCREEN_ON * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 9:
			battery = (int) ((float) BatteryTimeEstimator.AUDIO * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		case 10:
			int brightness = EnvironmentHolder.getEnvironment().getScreenBrightness();
			battery = BatteryTimeEstimator.calculateBatteryForAutoBrightness(EnvironmentHolder.getEnvironment().isAutoBrightness(),
					brightness, batteryLevel);
			break;
		case 11:
			battery = (int) ((float) BatteryTimeEstimator.POWER_IDLE * batteryLevel / 100f);
			if (battery <= 1)
				battery = 1;
			break;
		default:
			battery = 0;
			break;
		}
		return BatteryTimeEstimator.calcBatteryComponentTime(context, battery);
	}

	/**
	 * Returns the brightness cost in minutes. The costs at current brightness and at base 77 are
	 * each computed with integer division first, scaled by level and floored to 1. With auto
	 * brightness the base cost is returned, raised by 1 when both costs are equal; otherwise the
	 * current cost is returned. Example: POWER_LIGHT 156, brightness 255 and level 50 give 78,
	 * against a base of 47*0.5 = 23.5, truncated to 23.
	 */
	private static int calculateBatteryForAutoBrightness(boolean isTurnOn,
			int currentBrightness, int batteryLevel) {
		int mlight = (int) ((float) (BatteryTimeEstimator.POWER_LIGHT * currentBrightness / 255)
				* batteryLevel / 100f);
		int mlight_1 = (int) ((float) (BatteryTimeEstimator.POWER_LIGHT * 77 / 255)
				* batteryLevel / 100f);
		if (mlight <= 1)
			mlight = 1;
		if (mlight_1 <= 1)
			mlight_1 = 1;
		if (isTurnOn) {
			int batteryNum = mlight - mlight_1;
			if (batteryNum == 0)
				mlight_1 += 1;
			return mlight_1;
		} else
			return mlight;
	}

	/**
	 * Builds the directory once on external storage.
	 */
	public static String getLogPath() {
		if (TextUtils.isEmpty(mBatteryLogPath)) {
			mBatteryLogPath = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "king" + File.separator;
		}
		return mBatteryLogPath;
	}

	/**
	 * Returns a per-device default life, loaded once from the battery_available.properties asset
	 * with the trimmed upper-case Build.MODEL as key. A missing key falls back to the default
	 * string. A missing asset or an unparsable value falls back to the float literal. It uses the
	 * given context, or the environment's context when that is null.
	 */
	static float getDefaultBatteryAvailableLife(Context context) {
		// The cached value returns early, so the large-screen scaling below runs only on the load
		// that set it; a loaded value of 0 makes every call reload.
		if (0 != DEFAULT_AVAILABLE_BATTERY_LIFE) {
			return DEFAULT_AVAILABLE_BATTERY_LIFE;
		}

		InputStream inputStream = null;
		try {
			AssetManager am = null;
			if(context != null)
				am = context.getAssets();
			else
				am = EnvironmentHolder.getEnvironment().getContext().getAssets();
			Properties properties = new Properties();
			inputStream = am.open("battery_available.properties");
			properties.load(inputStream);
			String modelPrefix = Build.MODEL.trim().toUpperCase(Locale.US);
			String sd = properties.getProperty(modelPrefix, "1217.68926");
			DEFAULT_AVAILABLE_BATTERY_LIFE = Float.parseFloat(sd);
		} catch (Exception e) {
			DEFAULT_AVAILABLE_BATTERY_LIFE = 1217.6892f;
		} finally {
			// inputStream stays null when open fails, hence the NullPointerException catch.
			try {
				inputStream.close();
			} catch (IOException | NullPointerException e) {
				// nothing to close
			}
		}
		
		// Large screens scale by 16/size²; for example size 8 gives 16/64, a quarter of the value.
		if(EnvironmentHolder.getEnvironment().isLargeScreen()){
			float size = EnvironmentHolder.getEnvironment().getScreenSize();
			if(size > 0)
				DEFAULT_AVAILABLE_BATTERY_LIFE = DEFAULT_AVAILABLE_BATTERY_LIFE * (16f / (size * size));
		}
		return DEFAULT_AVAILABLE_BATTERY_LIFE;
	}

	/**
	 * Main estimate: clamps the level to 0–100 and adds the history estimate, the settings
	 * correction and the stored extension. It clamps the sum to 0–5760, then saves both the result
	 * and the level to HistoryStore. Example: 470 from history, -20 from settings and a 30
	 * extension give 480.
	 */
	static float estimateAvailableTimeOnInit(Context context, int batteryLevel,
			boolean refresh, StatusSnapshot mediStatus) {
		if (batteryLevel > 100)
			batteryLevel = 100;
		if (batteryLevel < 0)
			batteryLevel = 0;

		HistoryStore hs = HistoryStore.getInstance(context);
		
		// On the first call the last level comes from the persisted value, so a restart at the
		// same level does not look like a level change.
		if(mLastLevel == -1)
			mLastLevel = hs.getLastLevel();
		// Any level change drops the user extension, so an extension lasts only while the level
		// stays the same.
		if(mLastLevel != batteryLevel)
			hs.resetExtendTime();

		float availableTime = calcAvailableTime(context, batteryLevel);

		// The settings correction is cached and refresh forces a new one. A negative cached result
		// also counts as absent, so it is recomputed on every call.
		if (refresh || mTimeBySysStatus < 0) {
			mTimeBySysStatus = getSysStatusTimeWithStatus(context,
					batteryLevel, mediStatus);
		}

		float extendTime = availableTime + mTimeBySysStatus
				+ hs.getExtendTime();

		if (mLogSwitch) {
			BatteryTimeEstimator.appendLog(
					getLogPath(),
					logFileName,
					"availableTime:" + extendTime + "/batteryLevel:"
							+ batteryLevel + "/timeBySysStatus:"
							+ mTimeBySysStatus + "/pref.getExtendTime:"
							+ hs.getExtendTime() + "/mLastLevel:"
							+ mLastLevel);

		}

		if (extendTime > 5760)
			extendTime = 5760;
		if (extendTime < 0)
			extendTime = 0;
		mLastAvailableTime = extendTime;
		
		mLastLevel = batteryLevel;
		try {
			hs.saveAvailableTime(mLastAvailableTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		hs.saveLastLevel(batteryLevel);
		return (float) mLastAvailableTime;
	}

	/**
	 * These constants are picked once, when the class is initialized, from the value localized has
	 * at that moment; later assignments to localized leave them unchanged.
	 */
	final public static int CPU_CONSUMPLTION = localized ? 145 : 103;
	final public static int WIFI_CONSUMPLTION = localized ? 136 : 62;
	final public static int BLUETOOTH_CONSUMPLTION = localized ? 129 : 47;
	final public static int GPS_CONSUMPLTION = localized ? 127 : 72;
	final public static int SCREEN_ON = localized ? 132 : 62;
	final public static int POWER_LIGHT = localized ? 155 : 156;
	final public static int AUDIO = localized ? 200 : 128;
	final public static int PHONE_CAMERA = localized ? 300 : 197; 
	final public static int SENSOR_DRAIN = localized ? 50 : 0; 
	final public static int POWER_IDLE = 50;

	/**
	 * Adjusts a minute value for large screens by 4/size; for example size 8 halves it, so 31
	 * becomes 15. Other screens, or a non-positive size, leave the value unchanged.
	 */
	private static int calcBatteryComponentTime(Context context, int time) {

		if (EnvironmentHolder.getEnvironment().isLargeScreen()) {
			float size = EnvironmentHolder.getEnvironment().getScreenSize();
			if(size > 0){
				time = (int) (4 / size * time);
			}
		}
		return time;
	}

	/**
	 * Estimates minutes from history buckets. dur[0] covers levels below 10 and dur[1..9] the
	 * spans starting at 10..90. For a level L = 10q + r it sums the first q buckets, each raised
	 * to at least 60, plus r/10 of bucket q. Example: with every bucket at 100, level 47 gives
	 * 4*100 + 0.7*100 = 470. The result is clamped to 0–5760 and cached for that level.
	 */
	public static float calcAvailableTime(Context context, int level) {
		if (level > 100)
			level = 100;
		if (level < 0)
			level = 0;
		if (mLogSwitch) {
			BatteryTimeEstimator.appendLog(
					getLogPath(),
					logFileName,
					"getAvailableTimeInXml,mLastLevelForXml:" + mLastLevelForXml
							+ ",mAvailableTimeInXml:" + mAvailableTimeInXml);
		}
		float availableTime = 0;
		// A cached value of 0 is never reused, so such a level is recomputed on each call.
		if (mLastLevelForXml == level && mAvailableTimeInXml > 0) {
			return mAvailableTimeInXml;
		} else {
			
			HistoryStore hs = HistoryStore
					.getInstance(context);
			float[] dur = new float[10];

			float sumDur = 0;
			float ret = 0;

			// The summed history for levels 0–9 supplies the first bucket.
			dur[0] = hs.estimateTotalDuration(9);
			if (mLogSwitch) {
				BatteryTimeEstimator.appendLog(
						getLogPath(),
						logFileName,
						"getDurationLess10:"
								+ dur[0]);
			}

			int index = 1;

			HistoryStore pref = HistoryStore
					.getInstance(context);

			for (int i = 10; i <= 90; i += 10) {
				dur[index] = pref.getDuration(i, 0);
				index++;
			}

			int r = level % 10;
			int q = level / 10;

			// A missing bucket takes a tenth of the per-model default life; the below-10 bucket
			// takes half of that.
			for (int k = 0; k < dur.length; k++) {
				if (dur[k] <= 0) {
					dur[k] = getDefaultBatteryAvailableLife(context) / 10f;
					if (k == 0)
						dur[k] = dur[k] / 2;
				}
				if (mLogSwitch) {
					BatteryTimeEstimator.appendLog(
							getLogPath(),
							logFileName,
							"k:" + k + ",dur[k]:" + dur[k]);
				}
			}

			for (int i = 0; i < q; i++) {
				dur[i] = dur[i] < 60 ? 60 : dur[i];
				sumDur += dur[i];
			}

			ret = sumDur;
			// At level 100, q is 10 but r is 0, so dur[10], past the array end, is never read.
			if (r != 0) {
				ret = sumDur + (dur[q]) * (r / 10f);
			}

			availableTime = ret;
			if (availableTime > 5760)
				availableTime = 5760;
			if (availableTime < 0)
				availableTime = 0;
			mLastLevelForXml = level;
			mAvailableTimeInXml = availableTime;
		}
		return availableTime;
	}
	

	/**
	 * Scores one app by uid: its power usage relative to the first SoftPkgItem's usage, times 20,
	 * plus 10, then scaled by battery level. Example: first usage 40 and app usage 20 give
	 * 0.2*20/0.4 + 10 = 20. At level 50 the scale is 0.5714286*0.5 + 0.42857143 ≈ 0.714, giving
	 * 14. An app missing from the list scores 10 before scaling. A null or empty list gives 0.
	 */
	public static int calcDurationForLevel(ArrayList arItem,
			int currentUid, int mBatteryLevel) {
		if (arItem == null || arItem.size() <= 0)
			return 0;

		Iterator itemIterator = arItem.iterator();
		float duration = 0;
		float duration_in = 0;
		float percent = 0;

		while (itemIterator.hasNext()) {
			OptimizeItem pi = (OptimizeItem) itemIterator.next();
			if (pi instanceof SoftPkgItem) {
				if (0 == percent)
					percent = ((SoftPkgItem) pi).getPowerUsage() / 100f;
				if (currentUid == ((SoftPkgItem) pi).getUid()) {
					duration_in = ((SoftPkgItem) pi).getPowerUsage() / 100f;
					break;
				}
			}
		}

		// A zero or negative reference usage is replaced by 1 so the division below stays defined.
		percent = percent <= 0 ? 1 : percent;

		duration = (int) (duration_in * 20 / percent + 10);

		float scale = 1;
		// Scale is 0.1 up to level 5, then level*2/100 up to 30 (0.6 at 30), then a line from 0.6
		// at 30 to 1 at 100. Levels above 100 keep 1.
		if (mBatteryLevel <= 5) {
			scale = 0.1f;
		} else if (mBatteryLevel > 5 && mBatteryLevel <= 30) {
			scale = mBatteryLevel * 2 / 100f;
		} else if (mBatteryLevel > 30 && mBatteryLevel <= 100) {
			scale = 0.5714286f * (float) (mBatteryLevel / 100f) + 0.42857143f;
		}
		return new Float(duration * scale).intValue();
	}

	/**
	 * Totals scores for items with status 1, each relative to the first SoftPkgItem's usage. The
	 * weights shrink by position: the first two use *20+10, the next six *16+8, then *12+6 up to
	 * index 19, *10+4 up to 29, and *8+2 after that. Items that are not SoftPkgItem count as
	 * having the reference usage. The total is scaled by battery level on the same curve as
	 * calcDurationForLevel.
	 */
	public static int calcTotalDuration(ArrayList arItem,
			int mBatteryLevel) {
		int duration = 0;
		int durationTmp = 0;
		ArrayList al = new ArrayList();
		if (arItem == null || arItem.size() <= 0)
			return duration;

		Iterator itemIterator = arItem.iterator();
		float percent = 0;

		while (itemIterator.hasNext()) {
			OptimizeItem pi = (OptimizeItem) itemIterator.next();
			if (pi instanceof SoftPkgItem) {
				percent = ((SoftPkgItem) pi).getPowerUsage() / 100f;
				break;
			}
		}

		percent = percent <= 0 ? 1 : percent;

		// Second pass: the position of each kept item decides its weight tier.
		Iterator tempIterator = arItem.iterator();

		while (tempIterator.hasNext()) {
			OptimizeItem pi = (OptimizeItem) tempIterator.next();
			// only items with status 1 are counted
			if (pi.getStatus() == 1) {
				if (pi instanceof SoftPkgItem)
					al.add(((SoftPkgItem) pi).getPowerUsage());
				else 
					al.add((float) (percent * 100));
			}
		}

		if (al.size() == 0 || al.size() <= 0 || 0 == percent) {
			return duration;
		}

		for (int n = 0; n < al.size(); n++) {
			if (0 != percent) {
				if (n < 2) {
					// Example: an item at the reference usage in the first tier adds 20 + 10 = 30.
					durationTmp += (int) ((Float) al.get(n) * 20
							/ 100f
							/ percent + 10);
				} else if (n >= 2 && n < 8) {
					durationTmp += (int) ((Float) al.get(n) * 16
							/ 100f
							/ percent + 8);
				} else if (n >= 8 && n < 20) {
					durationTmp += (int) ((Float) al.get(n) * 12
							/ 100f
							/ percent + 6);
				} else if (n >= 20 && n < 30) {
					durationTmp += (int) ((Float) al.get(n) * 10
							/ 100f
							/ percent + 4);
				} else if (n >= 30) {
					durationTmp += (int) ((Float) al.get(n) * 8
							/ 100f
							/ percent + 2);
				}
			}
		}
		duration = durationTmp;

		float scale = 1;
		if (mBatteryLevel <= 5) {
			scale = 0.1f;
		} else if (mBatteryLevel > 5 && mBatteryLevel <= 30) {
			scale = mBatteryLevel * 2 / 100f;
		} else if (mBatteryLevel > 30 && mBatteryLevel <= 100) {
			scale = 0.5714286f * (float) (mBatteryLevel / 100f) + 0.42857143f;
		}
		return new Float(duration * scale).intValue();
	}

	/**
	 * Maps a battery level to minutes on a piecewise line: 15 per level up to 2, then 12 per level
	 * from 30, 9 per level from 102, 7 per level from 210, and 280 above level 30. For example
	 * level 5 gives (5-2)*12 + 30 = 66. The result is scaled by mScreenOffTimeout on the same
	 * 0.1-then-linear curve that the other methods apply to battery level.
	 */
	public static int estimateLevelTime(Context context, int batteryLevel,
			int mScreenOffTimeout) {
		int timeDes = 0;
		int level = batteryLevel;
		if (level <= 2) {
			level = level * 15;
		} else if (level >= 3 && level <= 8) {
			level = level - 2;
			level = level * 12;
			level = level + 30;
		} else if (level >= 9 && level <= 20) {
			level = level - 8;
			level = level * 9;
			level = level + 102;
		} else if (level >= 21 && level <= 30) {
			level = level - 20;
			level = level * 7;
			level = level + 210;
		} else if (level > 30) {
			level = 280;
		} else
			level = 0;

		timeDes = level;

		float scale = 1;
		if (mScreenOffTimeout <= 5) {
			scale = 0.1f;
		} else if (mScreenOffTimeout > 5 && mScreenOffTimeout <= 30) {
			scale = mScreenOffTimeout * 2 / 100f;
		} else if (mScreenOffTimeout > 30 && mScreenOffTimeout <= 100) {
			scale = 0.5714286f * (float) (mScreenOffTimeout / 100f) + 0.42857143f;
		}

		return new Float(timeDes * scale).intValue();
	}
	
	/**
	 * Re-runs the estimate at the last known level with refresh set, so the settings correction is
	 * recomputed. Nothing happens before a positive level is known, or at level 0.
	 */
	public static void refreshEstimate(Context context){
		if (mLastLevel > 0) {
			estimateAvailableTimeOnInit(context, mLastLevel, true, null);
		}
	}
	
	/**
	 * Adds minutes to the stored extension and refreshes the estimate at once so it includes them;
	 * returns the store's result.
	 */
	public static boolean extendTimeBy(Context context,int mins){
		HistoryStore hs = HistoryStore
				.getInstance(context);
		
		boolean success = hs.addExtendTime(mins);
		BatteryTimeEstimator.refreshEstimate(context);
		return success;
	}
	
	 /**
	  * Appends one line to path + file, creating the directory if needed. An empty path falls back
	  * to getLogPath, an empty file name or text writes nothing, and write errors are dropped.
	  */
	 public static void appendLog(String path, final String file, String text) {
	        if (TextUtils.isEmpty(path)) {
	            path = getLogPath();
	        }
	        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(text)) {
	            return;
	        }
	        if (!ensureDirectory(path)) {
	            return;
	        }

	        try {
	            File logFile = new File(path + file);
	            // true opens the file in append mode, so lines accumulate across calls.
	            FileWriter fwriter = new FileWriter(logFile,true);
	            try {
	                StringBuffer buf = new StringBuffer();
	                fwriter.append(buf.append(text).append("\n").toString());
	            } finally {
	                fwriter.close();
	            }
	        } catch (Exception ex) {
	            // logging failures are ignored
	        }
	    }
	    
	    /**
	     * True when the directory already exists or was just created.
	     */
	    public static boolean ensureDirectory(final String path) {
	        if (TextUtils.isEmpty(path)) {
	            return false;
	        }
	        File file = new File(path);
	        return file != null ? (file.exists() ? true : file.mkdirs()) : false;
	    }
}
