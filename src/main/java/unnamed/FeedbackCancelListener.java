package unnamed;

import android.content.DialogInterface;

import com.alterel.battery.screensaver.FeedbackDialogActivity;

/**
 * Dismisses the feedback dialog when it is cancelled; for FeedbackDialogActivity it closes the
 * dialog and finishes the activity.
 */
public class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    FeedbackCancelListener(FeedbackDialog dialog) {
        this.dialog = dialog;
        this.activity = null;
    }

    public FeedbackCancelListener(FeedbackDialogActivity activity) {
        this.dialog = null;
        this.activity = activity;
    }

    final FeedbackDialog dialog;
    final FeedbackDialogActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.activity != null) {
            FeedbackDialogActivity.callCloseDialog(this.activity);
        } else {
            this.dialog.dismiss();
        }
    }
}
