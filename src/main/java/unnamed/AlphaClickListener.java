/*
 * Handles a click on the results screen that may show an ad dialog. Offline it only hides the
 * activity's close button; online it hides that button once today's show count reaches limit minus
 * one, then prepares and shows a new AdDialog.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class AlphaClickListener implements View.OnClickListener{
	final OptimizeResultsActivity activity;
	final int limit;

	public AlphaClickListener(OptimizeResultsActivity activity,int limit){
        this.activity = activity;
		this.limit = limit;
	}

	@Override
	public void onClick(View v) {
		String TAG = "OptimizeResultsActivity";
		LogUtil.log(false, TAG, "AlphaADDialog.display_cnt " +AdDialog.dailyShowCount + " limit " +ConfigValues.getInt(2, "present_limit", "present_show_limit", 0));

		if (!NetworkUtils.isNetworkConnected(activity))
		{
			OptimizeResultsActivity.getCloseButton(activity).setVisibility(View.INVISIBLE);
		}
		else
		{
			// With limit 3, a count of 2 already hides the button before the dialog shows.
			if (AdDialog.getDailyShowCount() >= limit -1)
			{
				OptimizeResultsActivity.getCloseButton(activity).setVisibility(View.INVISIBLE);
			}
			OptimizeResultsActivity.prepareAdDialog(activity);
			new AdDialog(activity, "").show();
		}
	}
}
