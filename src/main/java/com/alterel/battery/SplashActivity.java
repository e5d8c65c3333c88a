package com.alterel.battery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher without a layout: marks the splash flow, opens the scan screen and finishes.
 */
public class SplashActivity extends Activity {
	/**
	 * True once the user entered through the launcher: scan, optimize and results then show the
	 * splash flow's menus.
	 */
	public static boolean isFromSplash = false;

	/**
	 * The cloud notify switch (ConfigValues.getNotifyFlag() == 1).
	 */
	public static boolean sNotifyFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromSplash = true;
		startActivity(new Intent(this, ScanningActivity.class));
		finish();
	}
}
