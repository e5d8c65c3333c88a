package unnamed;

import android.content.DialogInterface;

/**
 * Dismisses the feedback dialog when it is cancelled.
 */
class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    FeedbackCancelListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    final FeedbackDialog dialog;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
