/*
 * Callback receiving a KView, its data and per-item checked states.
 */
package unnamed;

import com.alterel.battery.view.KView;

public interface ItemChangeListener {
    void onItemsChanged(KView view, Object data, boolean[] checkedItems);
}
