/*
 * Runs the more-optimize screen's steps on the handler's thread, chosen by message code. Code 0
 * starts optimizing the item in obj; 1 turns on auto kill and starts the app details intent for
 * the package name in obj; 2 commits the original items as the selection and moves to the results;
 * 3 hides the overlay. Other codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alterel.battery.optimize.result.OptimizeMoreActivity;

public class OptimizeMoreHandler extends Handler{
	final OptimizeMoreActivity activity;

	public OptimizeMoreHandler(OptimizeMoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			OptimizeItem procItem = (OptimizeItem) msg.obj;
			procItem.startOptimize();
			break;

		case 1:
			LogUtil.info("OptimizeMoreActivity", "MSG_KILL_PKG");
			try{
				// A failure to turn on auto kill is ignored, and the details page still opens.
				OptimizeMoreActivity.getController(activity).setAutoKillEnabled(true);
			}catch(Exception e){ }
			Intent i = DeviceInfo.createAppDetailsIntent((String) msg.obj);
			activity.startActivity(i);

			// Removing any pending 3 first restarts the 5 second timer, so only the latest kill
			// request hides the overlay.
			OptimizeMoreActivity.getHandler(activity).removeMessages(3);
			OptimizeMoreActivity.getHandler(activity).sendEmptyMessageDelayed(3, 5000);
			break;

		case 2:
			OptimizeMoreActivity.getManager(activity).setSelectedItems(OptimizeMoreActivity.getOriginalItems(activity));
			OptimizeMoreActivity.getActionButton(activity).setEnabled(true);
			OptimizeMoreActivity.getListView(activity).setEnabled(true);
			OptimizeMoreActivity.goToResults(activity);
			break;

		case 3:
			LogUtil.info("OptimizeMoreActivity", "MSG_REMOVE_OVER");
			FloatViewManager.getInstance(activity.getApplicationContext()).hide();
			break;
		}
	}

}
