/*
 * Sizes the list container once the content container has a height. On each pre-draw while the
 * activity's stored height is 0, it stores the content height and sets the list height to that
 * minus DisplayUtil.dpToPx(200); with 1800 and 600, the list gets 1200. A zero content height
 * keeps the check running on later pre-draws, and returning true lets each frame draw.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.battery.rank.BatteryRankActivity;

public class RankPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public RankPreDrawListener(BatteryRankActivity activity) {
        this.activity = activity;
    }

    public boolean onPreDraw() {

        int rankMode = BatteryRankActivity.getRankMode(activity);
        if (rankMode == 0) {
            rankMode = BatteryRankActivity.getContentContainer(activity).getHeight();
            BatteryRankActivity.setRankMode(activity, rankMode);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BatteryRankActivity.getListContainer(activity).getLayoutParams();
            rankMode = BatteryRankActivity.getRankMode(activity);
            int padding = DisplayUtil.dpToPx(200.0F);
            int height = rankMode - padding;

            layoutParams.height = height;
            BatteryRankActivity.getListContainer(activity).setLayoutParams(layoutParams);
        }

        return true;
    }

    final BatteryRankActivity activity;
}
