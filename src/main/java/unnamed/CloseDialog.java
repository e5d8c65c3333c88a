/*
 * Shows a two-button dialog from the screensaver_close_dialog layout that the back key and outside
 * taps cannot cancel, and reports which button was tapped to an optional listener: 0 for the left
 * one, 1 for the right.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.alterel.battery.R;

public class CloseDialog extends Dialog implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private CloseOptionListener optionListener;

    public CloseDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        initViews();
    }

    private void initViews() {
        setCancelable(false);
        setContentView(R.layout.screensaver_close_dialog);
        setOnCancelListener(new CloseDialogCancelListener(this));

        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
    }

    public void setCloseOptionListener(CloseOptionListener listener) {
        this.optionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, so the dialog closes even with no listener set, and taps on
        // any other view report nothing.
        dismiss();
        if (optionListener != null) {
            if (v == leftButton) {
                optionListener.onDialogResult(0);
            } else if (v == rightButton) {
                optionListener.onDialogResult(1);
            }
        }
    }

}
