/*
 * Enum singleton holding the caller's crash settings, filled by chained setters and read directly
 * from its package-visible fields by DefaultCrashConfig.
 */
package unnamed;

import android.content.Context;

public enum CrashHandlerSdk {
	INSTANCE;
	
	String crashKey = null;
	/**
	 * -1 means no override, so the version code is read from the installed package.
	 */
	int versionCodeOverride = -1;
	String channelId = null;
	boolean debugMode = false;
	String extraInfo = "";
	boolean uploadEnabled = true;
	String savePath = null;
	String fileName = null;
	String tag = null;
	int dataVersion = -1;

	public CrashHandlerSdk setCrashKey(String crashKey){
		this.crashKey = crashKey;
		return this;
	}
	
	public CrashHandlerSdk setChannelId(String channelId){
		this.channelId = channelId;
		return this;
	}
	
	public CrashHandlerSdk setDataVersion(int dataVersion){
		this.dataVersion = dataVersion;
		return this;
	}
	
	/**
	 * Installs a config bound to this instance and seeds CrashPrefs with the current time. It then
	 * stores the key before starting CrashManager, so any key read during that start sees the
	 * value passed here.
	 */
	public void init(Context context, String crashKey) {
		CrashManager.setConfig(new DefaultCrashConfig(this,
				context.getApplicationContext()));
		CrashPrefs.init(context, System.currentTimeMillis());
		setCrashKey(crashKey);
		CrashManager.getInstance().init(context.getApplicationContext());
	}

}
