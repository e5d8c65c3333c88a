/*
 * Click handler that dismisses MainSettingActivity's current dialog if one is set. It does nothing
 * else, so the activity stays open.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.settings.MainSettingActivity;

//类的功能描述：提供是否释放的功能
public class MainSettingDismissClickListener implements View.OnClickListener {
	final MainSettingActivity activity;
    
    /**
     * 获取在MainSettingActivity中的使用权
     * @param mainsettingactivity
     */
    public MainSettingDismissClickListener(MainSettingActivity mainsettingactivity)
    {
    	activity = mainsettingactivity;
    }
    
	@Override
	public void onClick(View v)
    {
    	if (activity.dialog != null) {
        	activity.dialog.dismiss();
        }
    }
}
