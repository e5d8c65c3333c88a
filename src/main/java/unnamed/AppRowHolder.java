/*
 * Holds the icon, name and action button of one app row so a WhiteAppListAdapter can reuse them.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AppRowHolder {
    final WhiteAppListAdapter owner;

    AppRowHolder(WhiteAppListAdapter parent) {
        this.owner = parent;
    }
    ImageView icon; 
    TextView name;    
    Button action;
}
