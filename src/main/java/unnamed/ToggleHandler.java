/*
 * Handles message 1 by calling each ToggleListener in the controller's list with the controller,
 * its enabled flag and its state, read when the message is delivered.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ToggleHandler extends Handler {
	final ToggleController owner;

	ToggleHandler(ToggleController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				for (ToggleListener listener : (List<ToggleListener>) owner.listeners) {
					listener.onToggleChanged(owner, owner.enabled, owner.state);
				}
		}
	}
}
