/*
 * Holds the icon, label and count views of one separator row so a WhiteAppListAdapter can reuse
 * them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class SeparatorRowHolder {
    final WhiteAppListAdapter owner;

    SeparatorRowHolder(WhiteAppListAdapter parent) {
        this.owner = parent;
    }
    
    ImageView icon;
    TextView label;
	TextView count; // number of apps under the separator
}
