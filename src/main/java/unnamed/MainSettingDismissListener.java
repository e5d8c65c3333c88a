/*
 * Dismiss callback that calls dismiss on MainSettingActivity's dialog field when it is non-null.
 * The field is read on each call, so it acts on whichever dialog the activity holds at that
 * moment.
 */
package unnamed;

import android.content.DialogInterface;

import com.alterel.battery.settings.MainSettingActivity;

//类的功能描述：提供释放功能
public class MainSettingDismissListener implements DialogInterface.OnDismissListener {
	final MainSettingActivity activity;
    
    /**
     * 获取在MainSettingActivity中的使用权
     * @param mainsettingactivity
     */
    public MainSettingDismissListener(MainSettingActivity mainsettingactivity)
    {
    	activity = mainsettingactivity;
    }
    
	@Override
	public void onDismiss(DialogInterface dialog)
    {
    	if (activity.dialog != null) {
        	activity.dialog.dismiss();
        }
    }
}
