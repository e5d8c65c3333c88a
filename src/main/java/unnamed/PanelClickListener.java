/*
 * Click listener that closes the ad of the AdDialog it was built with.
 */
package unnamed;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
	final AdDialog panel;

	PanelClickListener(AdDialog panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel.closeAd();
	}
}
