/*
 * On click, closes the owning AdDialog through closeAd, which logs and cleans up like the other
 * close paths.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    
    final AdDialog dialog;
    
    DismissClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.closeAd();
    }
}
