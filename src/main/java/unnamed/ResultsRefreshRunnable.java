/*
 * Reveals the results screen once loading ends. With a card adapter it fades in the result time,
 * hides the extend-time and countdown views and refreshes the battery level. Without one it slides
 * in the check layout only when the battery helper's state is 1, and hides the title text. Both
 * paths then finish loading and lock the card list.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class ResultsRefreshRunnable implements Runnable{
    final OptimizeResultsActivity activity;
	public ResultsRefreshRunnable(OptimizeResultsActivity activity) {
        this.activity = activity;
	    }

	@Override
	public void run() {
        OptimizeResultsActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
		if( OptimizeResultsActivity.hasCardAdapter(activity)){
            OptimizeResultsActivity.getCardList(activity).fadeIn(OptimizeResultsActivity.getResultTimeLayout(activity));
            OptimizeResultsActivity.getCardList(activity).hideView(OptimizeResultsActivity.getExtendTimeLayout(activity), OptimizeResultsActivity.getCountdownView(activity));
            OptimizeResultsActivity.getCardList(activity).shrink(OptimizeResultsActivity.getCountdownView(activity));
            OptimizeResultsActivity.refreshBatteryLevel(activity);
        }else{
			// In any other helper state the recycler view keeps its current visibility and nothing
			// slides in.
			if(OptimizeResultsActivity.getBatteryHelper(activity).getState() == 1) {
                OptimizeResultsActivity.getCardList(activity).recyclerView.setVisibility(View.VISIBLE);
                ResultsAnimator.setAnimated(OptimizeResultsActivity.getCardList(activity), true);
                OptimizeResultsActivity.getCardList(activity).slideIn(OptimizeResultsActivity.getResultCheckLayout(activity), DeviceInfo.getScreenHeight(CMBatteryApp.getApp().getBaseContext()), true);
			}
            OptimizeResultsActivity.getTitleBar(activity).setTitleVisible(View.GONE);
		}

        OptimizeResultsActivity.finishLoading(activity);
        OptimizeResultsActivity.getCardList(activity).setLocked(true);
	}

}
