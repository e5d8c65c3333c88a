/*
 * Cancels the popup on click only when it is cancelable, first recording -3 as its result;
 * otherwise the click is ignored.
 */
package unnamed;

import android.view.View;

final class PopupCancelClickListener implements View.OnClickListener {
    final PopupDialog dialog;

    PopupCancelClickListener(PopupDialog popupDialog) {
        this.dialog = popupDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.cancelable) {
            this.dialog.result = -3;
            this.dialog.cancel();
        }
    }
}
