/*
 * Radio-group listener that stores the chosen temperature unit in SettingsConfig: 1 for the
 * DegreeC radio and 2 for any other id. It then asks the activity's battery service to refresh.
 */
package unnamed;

import android.widget.RadioGroup;

import com.alterel.battery.R;
import com.alterel.battery.settings.MainSettingActivity;

//类的功能描述：温度转化的监听类
public class TemperatureUnitListener implements RadioGroup.OnCheckedChangeListener {
    final MainSettingActivity activity;
	 
	/**
	 * 获取在MainSettingActivity中的使用权
	 * @param mainsettingactivity
	 */
    public TemperatureUnitListener(MainSettingActivity mainsettingactivity)
    {
        activity = mainsettingactivity;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId){
        // Any other checkedId, including -1 from a cleared selection, is stored as 2.
        if (checkedId == R.id.temperature_DegreeC)
            SettingsConfig.getInstance(MainSettingActivity.getAppContext(activity)).setTemperatureUnit(1);
        else
            SettingsConfig.getInstance(MainSettingActivity.getAppContext(activity)).setTemperatureUnit(2);
        
        // A failing refresh is only printed. The unit has already been saved before the refresh is
        // attempted.
        try {
            MainSettingActivity.getBatteryService(activity).refreshBattery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
