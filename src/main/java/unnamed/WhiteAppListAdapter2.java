/*
 * Feeds a list view from the caller's AppItem list, showing each app's icon from AppInfoManager,
 * its label and an action button styled by the item's state. One shared click listener serves
 * every row's button, and it learns which row was tapped from the position stored in the button's
 * tag. setItemState only changes the item, so the caller must call notifyDataSetChanged to redraw
 * rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.battery.R;

import java.util.ArrayList;

public class WhiteAppListAdapter2 extends BaseAdapter {
    private static final String TAG = WhiteAppListAdapter2.class.getSimpleName();

    private ArrayList<AppItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private AppInfoManager appInfoManager;
    private View.OnClickListener clickListener = null;

    public WhiteAppListAdapter2(Context context, ArrayList<AppItem> list,
                              View.OnClickListener listener) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        appInfoManager = AppInfoManager.getInstance(context);
        clickListener = listener;
        // The list is kept by reference, not copied, so the caller's later changes show after
        // notifyDataSetChanged.
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return getAppItem(pos);
    }

    public final AppItem getAppItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are plain positions, so they are not stable when the list changes.
        return pos;
    }

    public final void setItemState(int pos, int state) {
        // Positions at or past the end are ignored, while a negative position throws from get.
        if (items != null && items.size() > pos) {
            AppItem item = getAppItem(pos);
            item.state = state;
        }
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewgroup) {
        AppViewHolder holder = null;
        // Rows are inflated only when no recycled view is offered, so the listener is attached
        // once per inflated view.
        if (view == null) {
            holder = new AppViewHolder(this);
            view = inflater.inflate(R.layout.whiteapplist_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.img_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.actionButton = (Button) view.findViewById(R.id.btn_action);
            holder.actionButton.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }
        AppItem item = getAppItem(pos);
        holder.icon.setImageDrawable(appInfoManager.
                getIcon(item.packageName));
        holder.nameView.setText(item.label);
        // The click listener reads the position back from the button's tag
        holder.actionButton.setTag(pos);
        // Both branches set text, colour and background, so a recycled row never keeps the look of
        // the item it showed before.
        if (AppItem.isAdded(item.state)) {
            holder.actionButton.setText(R.string.btn_added);
            holder.actionButton.setTextColor(0xFF1885DA);
            // Added items show blue text on no background; others get white text on the blue
            // selector.
            holder.actionButton.setBackgroundDrawable(null);
        } else {
            holder.actionButton.setText(R.string.btn_add);
            holder.actionButton.setTextColor(0xFFFFFFFF);
            holder.actionButton.setBackgroundResource(
                    R.drawable.button_blue_selector);
        }
        return view;
    }
}
