package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over OptimizeItem rows; each item creates and binds its own view.
 */
public final class OptimizeListAdapter extends BaseAdapter {
    private int mode;
    public ArrayList items;

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Mode 0 only refreshes the title colour of soft items. Mode 1 also calls applyTitleStyle. Any
     * other mode skips both for soft items.
     */
    public OptimizeListAdapter(ArrayList items, int mode) {
        this.mode = 0;
        this.items = items;
        this.mode = mode;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private OptimizeItem getItemAt(int index) {
        return (OptimizeItem) items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    /**
     * Every value getTypeCode() returns must be 0 or 1, because the framework requires view types
     * below this count.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int index) {
        return getItemAt(index).getTypeCode();
    }

    @Override
    public final View getView(int index, View view, ViewGroup group) {
        OptimizeItem item = (OptimizeItem) items.get(index);
        // A recycled view is reused, so bindView has to reset anything the previous row left on
        // it.
        if (view == null) {
            view = item.inflateView();
        }
        item.bindView(view);
        item.updateViews();
        if (item instanceof SoftPkgItem) {
            ((SoftPkgItem) item).index = index;
            if (this.mode == 0) {
                ((SoftPkgItem) item).setTitleColor();
                return view;
            }
            if (this.mode != 1) {
                return view;
            }
        }
        // Non-app items always reach this call; soft items only in mode 1.
        item.applyTitleStyle();
        return view;
    }

    public final void removeItem(OptimizeItem item) {
        this.items.remove(item);
    }

    public final void removeItemAt(int index) {
        this.items.remove(index);
    }
}
