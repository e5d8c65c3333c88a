package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are CardViewHolders.
 */
public abstract class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
}
