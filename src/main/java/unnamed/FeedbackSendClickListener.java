/*
 * Forwards taps on the feedback dialog's send button to FeedbackDialog.sendFeedback, which
 * dismisses the dialog and records the chosen option.
 */
package unnamed;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    FeedbackSendClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    final FeedbackDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.sendFeedback();
    }
}
