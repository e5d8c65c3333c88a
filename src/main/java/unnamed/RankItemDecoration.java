/*
 * Spaces the rank cards by giving each one the activity's padding on its left, right and bottom.
 * The top inset is left as RecyclerView passes it in.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alterel.battery.rank.BatteryRankActivity;

public class RankItemDecoration extends RecyclerView.ItemDecoration {

    public RankItemDecoration(BatteryRankActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = activity.padding;
        outRect.right = activity.padding;
        outRect.bottom = activity.padding;
    }

    final BatteryRankActivity activity;
}
