package unnamed;

import android.view.View;

import com.alterel.battery.screensaver.FeedbackDialogActivity;

/**
 * Close icon of FeedbackDialogActivity: sends a report with code 0, then closes without sending
 * feedback.
 */
public class FeedbackCloseListener implements View.OnClickListener {
    final FeedbackDialogActivity activity;

    public FeedbackCloseListener(FeedbackDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ReferrerReport(activity.getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 0);
        FeedbackDialogActivity.callCloseDialog(activity);
    }
}
