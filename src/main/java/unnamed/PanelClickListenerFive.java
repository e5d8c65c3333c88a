package unnamed;

import android.view.View;

/**
 * A click on the promotion page's container reports the click, then closes the given ad dialog.
 */
class PanelClickListenerFive implements View.OnClickListener {
	final AdDialog panel;

	PanelClickListenerFive(AdDialog panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel.reportClick();
		panel.closeAd();
	}
}
