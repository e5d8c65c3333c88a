/*
 * Shows the battery rank list as cards and sorts it through ProcessRankFilter. The filter copies
 * items into filteredItems under lock on a worker thread, then replaces items with its result on
 * the UI thread, so items is the list being drawn. refreshItems swaps in a fresh list from
 * BatteryRankManager without notifying the view; updateFilter then sorts that list and triggers
 * the redraw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.alterel.battery.R;

import java.util.ArrayList;

public class ProcessRankAdapter extends CardAdapter implements Filterable {

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindHolder((RankViewHolder) holder, position);
    }

    public ProcessRankAdapter(Activity activity, ArrayList items) {
        this.items = new ArrayList();

        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.items = items;
    }

    public void refreshItems() {
        items = BatteryRankManager.getInstance(context).getRankList();
    }

    /**
     * Sorts the items again through the filter, system apps kept (no constraint). The filter
     * publishes the result on the UI thread.
     */
    public void updateFilter() {
        getFilter().filter(null);
    }

    private ProcessRankFilter filter;
    ArrayList items;
    Context context;
    Activity activity;

    public RankViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the card's root in XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_rank_card_item, null);
        return new ProcessRankViewHolder(this, view);
    }

    public void bindHolder(RankViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemCount() {
        int size = this.items.size();
        return size;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter with sorting turned on.
        this.filter = null;
        if (this.filter == null) {
            this.filter = new ProcessRankFilter(this, true);
        }
        return this.filter;
    }

    private static final String TAG = ProcessRankAdapter.class.getSimpleName();
    ArrayList filteredItems;
    final Object lock = new Object();
}
