/*
 * Handler that turns MainSettingActivity's temperature-unit controls on or off by message code.
 * Code 1 enables the title and both unit radios and attaches the group's change listener; code 2
 * disables them and detaches the listener. Any other code is ignored. It reaches the views only
 * through MainSettingActivity's static accessors.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alterel.battery.settings.MainSettingActivity;

//类的功能描述：提供处理界面消息
public class MainSettingHandler extends Handler {
	final MainSettingActivity activity;
	
	/**
	 * 获取在MainSettingActivity中的使用权
	 * @param mainsettingactivity
	 */
    public MainSettingHandler(MainSettingActivity mainsettingactivity)
    {
        activity = mainsettingactivity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
        case  1:
        	MainSettingActivity.getTemperatureUnitTitle(activity).setEnabled(true);
        	MainSettingActivity.getDegreeCRadio(activity).setEnabled(true);
        	MainSettingActivity.getDegreeCRadio(activity).setClickable(true);
        	MainSettingActivity.getDegreeFRadio(activity).setEnabled(true);
        	MainSettingActivity.getDegreeFRadio(activity).setClickable(true);
        	MainSettingActivity.getTemperatureUnitGroup(activity).setOnCheckedChangeListener(MainSettingActivity.getTemperatureUnitListener(activity));
            break;
        case  2:
        	MainSettingActivity.getTemperatureUnitTitle(activity).setEnabled(false);
        	MainSettingActivity.getDegreeCRadio(activity).setEnabled(false);
        	MainSettingActivity.getDegreeCRadio(activity).setClickable(false);
        	MainSettingActivity.getDegreeFRadio(activity).setEnabled(false);
        	MainSettingActivity.getDegreeFRadio(activity).setClickable(false);
        	// With the listener removed, a checked-state change on the group while the controls
        	// are disabled does not call the listener.
        	MainSettingActivity.getTemperatureUnitGroup(activity).setOnCheckedChangeListener(null);
            break;
	    }
	}

}
