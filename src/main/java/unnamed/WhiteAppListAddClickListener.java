/*
 * Click handler for the row buttons of the add screen. It reads the row position the adapter
 * stored in the button's tag, fetches that AppEntry from the activity's adapter, and passes the
 * entry and position to WhiteAppListAddActivity.toggleWhiteApp.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.settings.whiteapplist.WhiteAppListAddActivity;

//类的功能描述：提供对白名单列表点击监听
public class WhiteAppListAddClickListener implements View.OnClickListener {
	final WhiteAppListAddActivity activity;
    
    /**
     * 获取WhiteAppListAddActivity使用权
     * @param whiteapplistaddactivity
     */
    public WhiteAppListAddClickListener(WhiteAppListAddActivity whiteapplistaddactivity)
    {
        activity = whiteapplistaddactivity;
    }

	@Override
	public void onClick(View v)
    {
        // A clicked view without an Integer tag fails here.
        int index = ((Integer)v.getTag()).intValue();
        AppEntry appEntry = WhiteAppListAddActivity.getAdapter(activity).getItemAt(index);
        WhiteAppListAddActivity.toggleWhiteApp(activity, appEntry, index);
    }

}
