package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the holders that the card and rank adapters create: one card or rank row.
 */
public abstract class CardViewHolder extends RecyclerView.ViewHolder {
    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
