package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Card list adapter: each ListItem gives its own view type (its layout id), creates its holder and
 * is bound in place. A click on a row calls the item's onItemClick through ItemClickListener.
 */
public class ItemAdapter extends CardAdapter {
    /**
     * The adapter last created, so that a card can ask for its own row to be redrawn.
     */
    private static WeakReference<ItemAdapter> current;

    final ArrayList items;
    private final ItemClickListener clickListener = new ItemClickListener(this);

    public ItemAdapter(ArrayList items) {
        this.items = items;
        current = new WeakReference<ItemAdapter>(this);
    }

    /**
     * Redraws the row of the given card in the current adapter, in the card's own holder (the
     * card has already updated its views; a payload keeps RecyclerView from binding another
     * holder in its place). A card that is not listed there is ignored.
     */
    public static void notifyCardChanged(Context context, ListItem item) {
        ItemAdapter adapter = current == null ? null : current.get();
        if (adapter != null) {
            int position = adapter.items.indexOf(item);
            if (position >= 0) {
                adapter.notifyItemChanged(position, item);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((ListItem) items.get(position)).getViewType();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first item of that view type creates the holder.
        for (Object entry : items) {
            ListItem item = (ListItem) entry;
            if (item.getViewType() == viewType) {
                return item.createView(LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalArgumentException("No card with view type " + viewType);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The tag holds the position as text; ItemClickListener reads it back.
        holder.itemView.setTag(String.valueOf(position));
        holder.itemView.setOnClickListener(clickListener);
        ((ListItem) items.get(position)).onBind();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
