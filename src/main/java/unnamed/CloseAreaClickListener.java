/*
 * A tap on the tip's close area removes the overlay without a report because the tag is null, then
 * launchActivity sends the report and opens the next screen.
 */
package unnamed;

import android.view.View;

class CloseAreaClickListener implements View.OnClickListener {
    final SystemDetailTip tip;

    CloseAreaClickListener(SystemDetailTip tip) {
        this.tip = tip;
    }

    @Override
    public void onClick(View view) {
        tip.hide((String) null);
        tip.launchActivity();
    }
}
