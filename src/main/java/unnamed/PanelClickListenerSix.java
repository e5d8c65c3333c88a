package unnamed;

import android.view.View;

/**
 * A click on the promotion page's install button reports the click, then closes the given ad
 * dialog.
 */
class PanelClickListenerSix implements View.OnClickListener {
	final AdDialog panel;

	PanelClickListenerSix(AdDialog panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel.reportClick();
		panel.closeAd();
	}
}
