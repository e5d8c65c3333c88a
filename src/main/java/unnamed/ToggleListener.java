/*
 * Callback that receives a toggle controller's enabled flag and state after a change.
 */
package unnamed;

public interface ToggleListener {
	
    public abstract void onToggleChanged(ToggleController controller, boolean enabled, int state);
}
