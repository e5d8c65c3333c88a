package unnamed;

import android.view.View;

import com.alterel.battery.screensaver.FeedbackDialogActivity;

/**
 * Send button of FeedbackDialogActivity: reports the chosen reason and closes.
 */
public class FeedbackSendListener implements View.OnClickListener {
    final FeedbackDialogActivity activity;

    public FeedbackSendListener(FeedbackDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackDialogActivity.callSubmitAndClose(activity);
    }
}
