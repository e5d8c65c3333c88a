/*
 * Callbacks and state queries for a list item tied to the tip.
 */
package unnamed;

public interface SystemDetailTipView extends ListItem {
	public void onDismissed();
	public void onLaunched();
	public void onTimeout();
	public CardSize getState();
	public boolean isShown();
}
