/*
 * Callback notified with the KView on which an action occurred.
 */
package unnamed;

import com.alterel.battery.view.KView;

public interface KViewListener {
    void onKViewAction(KView view);
}
