/*
 * Adapts a list of OptimizeItems to a list view. Each item inflates, binds and fills its own row,
 * and title styling then depends on the item kind and the adapter's mode. The list is held by
 * reference, so removals here change the caller's list too.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class OptimizeAdapter extends BaseAdapter {
    public ArrayList mItems;
    private int mMode = 0;

    public OptimizeAdapter(ArrayList items, int mode) {
        mItems = items;
        mMode = mode;
    }

    public void setItems(ArrayList items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public OptimizeItem getItemAt(int position) {
        return (OptimizeItem) mItems.get(position);
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getTypeCode value to lie between 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        OptimizeItem item = getItemAt(position);
        return item.getTypeCode();
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        OptimizeItem item = (OptimizeItem) mItems.get(position);
        // A recycled view comes from the same view type, so the item only rebinds its subviews to
        // it.
        if (contentView == null) {
            contentView = item.inflateView();
        }
        item.bindView(contentView);
        item.updateViews();
        if (item instanceof SoftPkgItem) {
            ((SoftPkgItem) item).index = position;
            // Mode 0 uses the app item's own title colour and mode 1 the shared settings colour.
            // Any other mode leaves the title colour as the recycled view had it.
            if (mMode == 0) {
                ((SoftPkgItem) item).setTitleColor();
            } else if (mMode == 1) {
                item.applyTitleStyle();
            }
        } else {
            item.applyTitleStyle();
        }
        return contentView;
    }

    public void removeItem(OptimizeItem item) {
        mItems.remove(item);
    }

    public void removeItemAt(int index) {
        mItems.remove(index);
    }
}
