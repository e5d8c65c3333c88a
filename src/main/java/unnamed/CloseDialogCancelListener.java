/*
 * Dismisses the close dialog it was built with whenever that dialog is cancelled, ignoring the
 * interface passed to the callback.
 */
package unnamed;

import android.content.DialogInterface;

class CloseDialogCancelListener implements DialogInterface.OnCancelListener {
    CloseDialogCancelListener(CloseDialog dialog) {
        this.dialog = dialog;
    }

    final CloseDialog dialog;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
