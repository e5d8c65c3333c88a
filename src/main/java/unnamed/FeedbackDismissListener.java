package unnamed;

import android.content.DialogInterface;

import com.alterel.battery.screensaver.FeedbackDialogActivity;

/**
 * Calls dismiss on the dialog again whenever it is dismissed; for FeedbackDialogActivity it
 * finishes the activity with its dialog.
 */
public class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    FeedbackDismissListener(FeedbackDialog dialog) {
        this.dialog = dialog;
        this.activity = null;
    }

    public FeedbackDismissListener(FeedbackDialogActivity activity) {
        this.dialog = null;
        this.activity = activity;
    }

    final FeedbackDialog dialog;
    final FeedbackDialogActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.activity != null) {
            FeedbackDialogActivity.callCloseDialog(this.activity);
        } else {
            this.dialog.dismiss();
        }
    }
}
