/*
 * Shows a feedback form with radio options and a send button that starts disabled, then records
 * the chosen option on send. FeedbackCheckedListener enables the button when an option is picked,
 * and FeedbackSendClickListener calls sendFeedback, which dismisses the dialog and turns the
 * checked position into a ReferrerReport. The btn_send_mail option is hidden when no mail app is
 * counted, and position 4 calls DismissKeyguardActivity.sendMail instead of showing the toast.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alterel.battery.R;
import com.alterel.common.DismissKeyguardActivity;

public class FeedbackDialog extends Dialog {

    private RadioGroup optionGroup;
    /**
     * Package-visible so FeedbackCheckedListener can read its enabled state.
     */
    Button sendButton;

    private int mailCount = 0;

    public FeedbackDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        initViews(context);
    }

    private void initViews(final Context context) {
        setCancelable(false);
        setContentView(R.layout.screensaver_feedback_dialog);
        setOnCancelListener(new FeedbackCancelListener(this));
        setOnDismissListener(new FeedbackDismissListener(this));

        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(new FeedbackCloseClickListener(this, context));
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new FeedbackSendClickListener(this));

        optionGroup = (RadioGroup) findViewById(R.id.rg_group);
        // A fresh layout has nothing checked, so send starts disabled until
        // FeedbackCheckedListener turns it on.
        if (getSelectedIndex() == -1) {
            setSendEnabled(false);
        }
        optionGroup.setOnCheckedChangeListener(new FeedbackCheckedListener(this));
        mailCount = FeedbackHelper.countMailApps(context.getApplicationContext());
        int visibility = mailCount <= 0 ? View.GONE : View.VISIBLE;
        RadioButton mailButton = (RadioButton) findViewById(R.id.btn_send_mail);
        mailButton.setVisibility(visibility);
    }

    final void sendFeedback() {
        // Dismisses first; the radio group keeps its checked state, so doFeedback still reads the
        // choice afterwards.
        dismiss();
        doFeedback();
    }

    private void doFeedback() {

        final int index = getSelectedIndex();
        Context context = getContext().getApplicationContext();
        // Each position p from 0 to 4 becomes a report ending in byte p + 1, so the third option
        // (position 2) sends 3; -1 or any position past 4 is only logged.
        switch (index) {
            case 1:
                new ReferrerReport(context, (byte) 0, "", (byte) 1, (byte) 2);
                break;

            case 2:
                new ReferrerReport(context, (byte) 0, "", (byte) 1, (byte) 3);
                break;

            case 3:
                new ReferrerReport(context, (byte) 0, "", (byte) 1, (byte) 4);
                break;

            case 4:
                new ReferrerReport(context, (byte) 0, "", (byte) 1, (byte) 5);
                launchDismissKeyguard();
                break;

            case 0:
                new ReferrerReport(context, (byte) 0, "", (byte) 1, (byte) 1);
                break;

            default:
                Log.i("ScreenSaverFeedbackDialog", "doFeedback, index:" + index);
                break;
        }

        // Every case but position 4 shows the toast, including the logged -1.
        if (index != 4) {
            FakeToast.showToast(context, R.string.screensaver_feedback_toast);
        }

    }

    /**
     * Returns the child position of the first checked button, not its view id; every child must be
     * a RadioButton or the cast throws.
     */
    private int getSelectedIndex() {
        if (optionGroup != null) {
            int count = optionGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                RadioButton button = (RadioButton) optionGroup.getChildAt(i);
                if (button.isChecked()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void launchDismissKeyguard() {
        DismissKeyguardActivity.sendMail(getContext(), "(Screen saver)");
    }

    void setSendEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
            sendButton.setBackgroundColor(enabled ? Color.parseColor("#0084DB") : Color.parseColor("#9c9c9c"));
        }
    }

}
