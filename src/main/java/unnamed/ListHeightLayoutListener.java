/*
 * Sizes the OptimizeActivity list container once, on a pre-draw pass after the content view has a
 * height. The container's height becomes the content height minus 200 dp.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.battery.optimize.OptimizeActivity;

public class ListHeightLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final OptimizeActivity activity;

    public ListHeightLayoutListener(final OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // A stored height of 0 means not yet measured; once it is set, later passes do nothing.
        // For example, 1800 px of content at density 3 gives a container of 1800 - 600 = 1200 px.
        if (OptimizeActivity.getContentHeight(activity) == 0) {
            OptimizeActivity.setContentHeight(activity, OptimizeActivity.getContentView(activity).getHeight() );
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) OptimizeActivity.getListContainer(activity).getLayoutParams();
            params.height = OptimizeActivity.getContentHeight(activity) - DisplayUtil.dpToPx(200.0F);
            OptimizeActivity.getListContainer(activity).setLayoutParams(params);
        }
        // Returning true lets every draw pass proceed.
        return true;
    }

}
