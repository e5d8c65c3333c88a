/*
 * Card view holder base whose subclasses bind themselves from an adapter position.
 */
package unnamed;

import android.view.View;

public abstract class RankViewHolder extends CardViewHolder {
    public RankViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindPosition(int position);
}
