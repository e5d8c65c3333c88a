/*
 * Cancel callback that dismisses MainSettingActivity's dialog when that field is non-null. It
 * reads the field at cancel time rather than keeping its own reference to the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.alterel.battery.settings.MainSettingActivity;

//类的功能描述：提供取消功能
public class MainSettingCancelListener implements DialogInterface.OnCancelListener {
	final MainSettingActivity activity;
    
    /**
     * 获取在MainSettingActivity中的使用权
     * @param mainsettingactivity
     */
    public MainSettingCancelListener(MainSettingActivity mainsettingactivity)
    {
    	activity = mainsettingactivity;
    }
    
	@Override
	public void onCancel(DialogInterface dialog)
    {
    	if (activity.dialog != null) {
        	activity.dialog.dismiss();
        }
    }

}
