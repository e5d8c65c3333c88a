/*
 * Shows a non-cancelable feedback dialog over the lock screen and reports whichever radio option
 * is checked when the user sends. onCreate builds the dialog and wires listener classes that
 * receive this activity. The static callCloseDialog and callSubmitAndClose reach the private close
 * and submit paths. Submitting dismisses the dialog, maps the checked position to a report code
 * and then finishes. The fifth option also starts the mail path; every other outcome, including no
 * selection, shows a toast.
 */
package com.alterel.battery.screensaver;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alterel.battery.R;
import com.alterel.common.DismissKeyguardActivity;

import unnamed.FakeToast;
import unnamed.FeedbackCancelListener;
import unnamed.FeedbackCloseListener;
import unnamed.FeedbackDismissListener;
import unnamed.FeedbackHelper;
import unnamed.FeedbackSendListener;
import unnamed.ReferrerReport;

/**
 * 锁屏反馈弹窗。
 */
public class FeedbackDialogActivity extends Activity {
    private Dialog dialog;
    private RadioGroup feedbackGroup;
    /**
     * Number of mail apps found by FeedbackHelper; zero or less hides the mail radio option.
     */
    private int mailCount = 0;

    public static void callCloseDialog(FeedbackDialogActivity activity) {
        activity.closeDialog();
    }

    public static void callSubmitAndClose(FeedbackDialogActivity activity) {
        activity.submitAndClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-visible dialog before the activity goes away avoids leaking its
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void initDialog() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the flag on the activity's window attributes so the activity can appear above the
        // keyguard.
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // Not cancelable, so the back key and outside touches do not close it; the close and send
        // buttons are the intended exits.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.screensaver_feedback_dialog);
        this.dialog.setOnCancelListener(new FeedbackCancelListener(this));
        this.dialog.setOnDismissListener(new FeedbackDismissListener(this));

        this.dialog.show();

        ImageView iv_close = (ImageView) this.dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new FeedbackCloseListener(this));

        Button btn_send = (Button) this.dialog.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new FeedbackSendListener(this));

        this.feedbackGroup = (RadioGroup) dialog.findViewById(R.id.rg_group);

        // Counted once at creation with the application context; the mail option's visibility is
        // not refreshed later.
        mailCount = FeedbackHelper.countMailApps(this.getApplicationContext());
        RadioButton btn_send_mail = ((RadioButton) dialog.findViewById(R.id.btn_send_mail));
        btn_send_mail.setVisibility( mailCount <= 0 ? View.GONE : View.VISIBLE);
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    private void submitAndClose() {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog is dismissed first, but the held feedbackGroup reference still lets
        // doFeedback read the checked option.
        doFeedback();
        finish();
    }

    private void doFeedback() {
        int index = getSelectedIndex();
        // Example: the third button is checked, so index is 2 and the report's last code is 3,
        // then a toast shows. Index 4 sends code 5 and opens mail without a toast. Index -1 is
        // only logged, yet the toast still shows.
        switch (index) {
            case 0:
                new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 1);
                break;
            case 1:
                new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 2);
                break;
            case 2:
                new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 3);
                break;
            case 3:
                new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 4);
                break;
            case 4:
                new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 5);
                requestUnlock();
                break;
            default:
                Log.i("FeedbackDialogActivity", "doFeedback, index:" + index);
                break;
        }

        if (index != 4)
            FakeToast.showToast(getApplicationContext(), R.string.screensaver_feedback_toast);
    }

    /**
     * Returns the position of the first checked child, and -1 when none is checked or the group
     * was never found. Each child is cast to RadioButton, so the group must hold only radio
     * buttons.
     */
    private int getSelectedIndex() {
        if (this.feedbackGroup != null) {
            int count = this.feedbackGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                RadioButton btn = (RadioButton) this.feedbackGroup.getChildAt(i);
                if (btn.isChecked()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void requestUnlock() {
        // Hands this activity and a label naming the screen saver as the source to
        // DismissKeyguardActivity.sendMail.
        DismissKeyguardActivity.sendMail(this, "(Screen saver)");
    }
}
