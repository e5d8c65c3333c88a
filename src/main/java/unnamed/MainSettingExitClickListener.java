/*
 * Click handler that closes MainSettingActivity's dialog if one is set, calls
 * MainSettingActivity.openOptimize with the activity, and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.settings.MainSettingActivity;

//类的功能描述：提供是否退出功能
public class MainSettingExitClickListener implements View.OnClickListener {
	final MainSettingActivity activity;
    
    /**
     * 获取在MainSettingActivity中的使用权
     * @param mainsettingactivity
     */
    public MainSettingExitClickListener(MainSettingActivity mainsettingactivity)
    {
    	activity = mainsettingactivity;
    }
    
	@Override
	public void onClick(View v)
    {
    	if (activity.dialog != null) {
        	activity.dialog.dismiss();
        }
    	// openOptimize is called before the activity has been asked to finish.
    	MainSettingActivity.openOptimize(activity);
        activity.finish();
    }
}
