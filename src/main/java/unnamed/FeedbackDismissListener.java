package unnamed;

import android.content.DialogInterface;

/**
 * Calls dismiss on the dialog again whenever it is dismissed.
 */
class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    FeedbackDismissListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    final FeedbackDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
