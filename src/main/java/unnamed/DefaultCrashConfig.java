/*
 * Concrete crash settings that read the SDK singleton's fields on every call, so values set after
 * construction still apply. Counters and timestamps are kept in CrashPrefs. Upload and lifecycle
 * members are fixed: shouldUpload and isUploadDisabled return false, isReady returns true, the URL
 * and token are empty, and the clear and reset methods do nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

class DefaultCrashConfig extends CrashConfigBase {

	Context context = null;
	final CrashHandlerSdk owner ;

	/**
	 * Keeps the application context rather than the given one, so the config does not hold on to a
	 * short-lived Activity.
	 */
	public DefaultCrashConfig(CrashHandlerSdk platform, Context context) {
		owner = platform;
		this.context = context.getApplicationContext();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public boolean shouldUpload(Context ctx, String crashReportDirectory,
			String result) {
		return false;
	}

	/**
	 * Returns -1 when the package lookup throws; the ComponentName is used only for its package
	 * name.
	 */
	@Override
	public int readVersionCode(Context ctx) {
		int versionCode = -1;
		ComponentName comp = new ComponentName(ctx, ctx.getClass());
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * An override of -1 defers to the installed package, so with no override and a versionCode of
	 * 42 this returns 42. Any other override, including other negatives, is returned as is.
	 */
	@Override
	public int getVersionCode() {
		if (owner.versionCodeOverride == -1) {
			return readVersionCode(context);
		}
		return owner.versionCodeOverride;
	}

	/**
	 * The timing and count getters and setters pass straight through to CrashPrefs, which
	 * CrashHandlerSdk.init seeds first.
	 */
	@Override
	public long getLastTime() {
		return CrashPrefs.getLastTime();
	}

	/**
	 * Unset values fail fast: a null channel throws RuntimeException, a null or empty crash key
	 * throws Error, and a negative data version throws Error.
	 */
	@Override
	public String getChannelId() {
		if (owner.channelId == null) {
			throw new RuntimeException(
					"\n"
							+ " call CrashHandlerSDK.INSTANCE.setChannelIdString() to set ChannelId!!");
		}
		return owner.channelId;
	}

	@Override
	public String getSdkVersion() {
		return "3.0";
	}

	@Override
	public boolean isDebugMode() {
		return owner.debugMode;
	}

	@Override
	public boolean isUploadDisabled() {
		return false;
	}

	@Override
	public String getCrashKey() {
		if(TextUtils.isEmpty(owner.crashKey)) {
			throw new Error("\n" + " call CrashHandlerSDK.INSTANCE.setCrashKey() to set CrashId!!");
		}
		return owner.crashKey;
	}

	@Override
	public String getExtraInfo() {
		return owner.extraInfo;
	}
	
	@Override
	public boolean isUploadEnabled() {
		return owner.uploadEnabled;
	}

	/**
	 * A null or empty configured value falls back to a built-in default, here and in getFileName
	 * and getTag.
	 */
	@Override
	public String getSavePath() {
		return TextUtils.isEmpty(owner.savePath)?"/sdcard/cm_crash_demo/":owner.savePath;
	}

	@Override
	public String getFileName() {
		return TextUtils.isEmpty(owner.fileName)? "crash_demo":owner.fileName;
	}

	@Override
	public String getTag() {
		return TextUtils.isEmpty(owner.tag)? "crash_demo_tag":owner.tag;
	}

	@Override
	public void setLastTime(long lastTime) {
		CrashPrefs.setLastTime(lastTime);
	}

	@Override
	public void clearCache() {
	}

	@Override
	public void clearLogs() {
	}

	@Override
	public void resetState() {
	}

	@Override
	public long getStartTime() {
		return CrashPrefs.getStartTime();
	}

	@Override
	public void setStartTime(long startTime) {
		CrashPrefs.setStartTime(startTime);
	}

	@Override
	public boolean isReady(Context ctx) {
		return true;
	}

	@Override
	public int getCrashCount() {
		return CrashPrefs.getCrashCount();
	}

	@Override
	public long getLastCheck() {
		return CrashPrefs.getLastCheck();
	}

	@Override
	public void setCrashCount(int crashCount) {
		CrashPrefs.setCrashCount(crashCount);
	}

	@Override
	public void setLastCheck(long lastCheck) {
		CrashPrefs.setLastCheck(lastCheck);
	}

	@Override
	public int getMinVersion() {
		return 0;
	}

	@Override
	public String getUploadUrl() {
		return "";
	}

	@Override
	public int getDataVersion() {
		if (owner.dataVersion < 0) {
			throw new Error("\n"
					+ " call CrashHandlerSDK.INSTANCE.setDataVersionInt() to set dbVersion!!");
		}
		return owner.dataVersion;
	}

	@Override
	public String getAuthToken() {
		return "";
	}

}
