/*
 * Turns the feedback dialog's send button on once any radio option is checked; an id of -1, which
 * RadioGroup passes when the selection is cleared, leaves the button unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

class FeedbackCheckedListener implements RadioGroup.OnCheckedChangeListener {
    FeedbackCheckedListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    final FeedbackDialog dialog;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId > -1) {
            if (!dialog.sendButton.isEnabled()) {
                dialog.setSendEnabled(true);
            }
        }
    }
}
