package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alterel.battery.rank.BatteryRankActivity;

public class RankItemDecoration extends CardDecoration {

    public RankItemDecoration(BatteryRankActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, ListLayoutState state) {
        outRect.left = activity.itemSpacing;
        outRect.right = activity.itemSpacing;
        outRect.bottom = activity.itemSpacing;
    }

    final BatteryRankActivity activity;
}
