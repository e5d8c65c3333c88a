/*
 * On a tap of the feedback dialog's close icon, creates a ReferrerReport with the application
 * context and final byte 0, where the send paths use 1 to 5, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class FeedbackCloseClickListener implements View.OnClickListener {
    FeedbackCloseClickListener(FeedbackDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    final FeedbackDialog dialog;
    final Context context;

    @Override
    public void onClick(View v) {
        new ReferrerReport(context.getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 0);
        dialog.dismiss();
    }
}
