/*
 * Base for setting toggles. Subclasses override isEnabled, setEnabled, getValue and setValue,
 * whose defaults report off and refuse changes, and they keep the enabled and state fields up to
 * date for ToggleHandler to pass to listeners.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public abstract class ToggleController {
    protected Context context;
    protected boolean enabled;
    protected List listeners;
    protected int state;
    private byte[] lock = new byte[0];
    protected Handler handler = new ToggleHandler(this);

    protected ToggleController(Context context) {
    	// Only the application context is kept, so a singleton that holds this controller does not
    	// keep an Activity alive.
    	this.context = context.getApplicationContext();
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean setEnabled(boolean enabled) {
    	return false;
    }

    public int getValue() {
    	return isEnabled() ? 1 : 0;
    }

    public boolean setValue(int value) {
        return false;
    }

    /**
     * Posts a message instead of calling directly, so listeners run later on the handler's thread
     * and see the fields as they are then.
     */
    public void notifyListeners() {
        handler.sendEmptyMessage(1);
    }
}
