/*
 * Groups the views of one drain-rank app row with that app's package name, uid and two state
 * flags. The holder reads the flags to decide what the row shows and whether clicks on it act.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class DrainAppItem {
    String packageName;
    View layout;
    TextView nameText;
    ImageView iconView;
    Button actionButton;
    int uid;
    boolean fixed;
    boolean removed;

    /**
     * Each view is looked up inside the given card view by its id, so all ids must belong to that
     * inflated layout; fixed and removed start false.
     */
    public DrainAppItem(View view, int layoutId, int nameId, int iconId, int buttonId) {
        this.layout = view.findViewById(layoutId);
        this.nameText = (TextView) view.findViewById(nameId);
        this.iconView = (ImageView) view.findViewById(iconId);
        this.actionButton = (Button) view.findViewById(buttonId);
        this.fixed = false;
        this.removed = false;
    }
}
