/*
 * Applies each animated value to a push layout as its new height.
 */
package unnamed;

import com.alterel.battery.view.PushRelativeLayout;

public class PushLayoutListener implements ValueListener {

    final PushRelativeLayout layout;

    public PushLayoutListener(PushRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onValueChanged(AnimatorBuilder animator) {
        // The animator must produce Integer values; any other type fails this cast.
        int value = (Integer) animator.getValue();
        PushRelativeLayout.applyLayoutHeight(layout, value);
    }
}
