/*
 * Click on a PopupDialog's main window: if cancelable, sets result -3 and cancels, reporting -3.
 */
package unnamed;

import android.view.View;

class PopupClickListener
implements View.OnClickListener {
    final PopupDialog dialog;

    PopupClickListener(PopupDialog popupDialog) {
        this.dialog = popupDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.cancelable) {
            this.dialog.result = -3;
            this.dialog.cancel();
        }
    }
}
