/*
 * On message 1 it sorts WhiteAppListActivity's scanned list with AppEntry.orderComparator, builds
 * a WhiteAppListAdapter from it, sets that on the list view and hides the loading view. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

import java.util.Collections;

//类的功能描述：Handler界面管理类
public class WhiteAppListHandler extends Handler {
	final WhiteAppListActivity activity;

	/**
	 * 使用的是WhiteAppListActivity中的方法
	 * @param whiteapplistactivity
	 */
	public WhiteAppListHandler(WhiteAppListActivity whiteapplistactivity)
    {
        activity = whiteapplistactivity;
    }

	@Override
	public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
            	Collections.sort(WhiteAppListActivity.getApps(activity), AppEntry.orderComparator);
                // WhiteAppListAdapter copies the entries into grouped rows when it is built, so
                // the list must already be sorted here for each group to come out in order.
                WhiteAppListActivity.setAdapter(activity, new WhiteAppListAdapter(activity, WhiteAppListActivity.getApps(activity), WhiteAppListActivity.getClickListener(activity)));
                WhiteAppListActivity.getListView(activity).setAdapter(WhiteAppListActivity.getAdapter(activity));
                WhiteAppListActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
                // With no rows at all, the tips view is hidden too.
                if (WhiteAppListActivity.getAdapter(activity).getCount() == 0)
                    WhiteAppListActivity.getTipsView(activity).setVisibility(View.GONE);
                break;
        }
    }
}
