/*
 * Abstract activity that creates and binds a battery binder on resume, redraws any cached battery
 * data through the subclass, and on pause drops that binder from the shared manager's list so the
 * next resume binds afresh.
 */
package com.alterel.battery.sync;

import android.app.Activity;

import com.alterel.battery.core.BatteryData;

import unnamed.BatteryBinder;
import unnamed.BinderConnectListener;
import unnamed.BinderDataListener;
import unnamed.BinderManager;
import unnamed.BindingHelper;

public abstract class BinderActivity extends Activity {

	public static BatteryBinder getBinder(BinderActivity binderActivity)
	{
		return binderActivity.binder;
	}

	public BindingHelper bindingHelper;
	public BatteryData batteryData;
	private BatteryBinder binder = null;

	/**
	 * Throws if reached, so subclasses must override it without calling super.
	 */
	public void onBindSuccess() {
		throw new RuntimeException("Must override and not call super BindSuccess method!");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guards against a second binder while one is still held.
		if (binder == null) {
			binder = new BatteryBinder(new BinderConnectListener(this), new BinderDataListener(this));
			binder.bind(this);
		}
		if(batteryData != null) {
			showBatteryData(batteryData);
		}
	}

	public abstract void showBatteryData(BatteryData batteryData);

	@Override
	public void onPause() {
		super.onPause();
		if (this.binder != null) {
			BatteryBinder binder = this.binder;
			{
				BinderManager manager = BinderManager.getInstance();
				// The shared list is locked so removal doesn't race other users.
				synchronized(manager.binders) {
					if (manager.binders.contains(binder)) {
						manager.binders.remove(binder);
					}
				}
			}
			// Cleared so the next onResume creates and binds a new binder.
			this.binder = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
