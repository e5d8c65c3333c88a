/*
 * Click handler for the row buttons of the whitelist screen. It reads the row position stored in
 * the button's tag, looks up the AppEntry in the activity's WhiteAppListAdapter, and passes the
 * entry and position to WhiteAppListActivity.removeWhiteApp.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

//类的功能描述：提供点击WhiteAppList列表事件监听
public class WhiteAppListClickListener implements View.OnClickListener {
    final WhiteAppListActivity activity;
    
    /**
     * 获取在WhiteAppListActivity的使用权 
     * @param whiteapplistactivity
     */
    public WhiteAppListClickListener(WhiteAppListActivity whiteapplistactivity)
    {
        activity = whiteapplistactivity;
    }

	@Override
	public void onClick(View v)
    {
        // The position counts separator rows, matching the adapter's own indexing.
        int position = ((Integer)v.getTag()).intValue();
        AppEntry appEntry = WhiteAppListActivity.getAdapter(activity).getItemAt(position);
        WhiteAppListActivity.removeWhiteApp(activity, appEntry, position);
    }
}
