package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout of the result cards and the battery rank rows.
 */
public class RankLayoutManager extends LinearLayoutManager {
    public RankLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
