/*
 * Final step after the add-screen scan. On message 1 it sorts the activity's app list with
 * AppEntry.orderComparator, wraps the list in a new WhiteAppListAddAdapter, installs that on the
 * list view and hides the loading view. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.battery.settings.whiteapplist.WhiteAppListAddActivity;

import java.util.Collections;

//类的功能描述：提供对白名单列表处理的handler
public class WhiteAppListAddHandler extends Handler {
	final WhiteAppListAddActivity activity;
	
	/**
	 * 获取WhiteAppListAddActivity的使用权
	 * @param whiteapplistaddactivity
	 */
	public WhiteAppListAddHandler(WhiteAppListAddActivity whiteapplistaddactivity)
    {
        activity = whiteapplistaddactivity;
    }

    /**
     * 为WhiteAppList添加适配器
     */
	@Override
	public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
            	// The adapter uses this same list, so sorting it before the adapter is built fixes
            	// the row order.
            	Collections.sort(WhiteAppListAddActivity.getApps(activity), AppEntry.orderComparator);
                WhiteAppListAddActivity.setAdapter(activity, new WhiteAppListAddAdapter(activity, WhiteAppListAddActivity.getApps(activity), WhiteAppListAddActivity.getClickListener(activity)));
                WhiteAppListAddActivity.getListView(activity).setAdapter(WhiteAppListAddActivity.getAdapter(activity));
                WhiteAppListAddActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
                // An empty result also hides the tips view.
                if (WhiteAppListAddActivity.getAdapter(activity).getCount() == 0)
                    WhiteAppListAddActivity.getTipsView(activity).setVisibility(View.GONE);
                break;
        }
    }
}
