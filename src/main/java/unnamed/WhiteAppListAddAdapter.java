/*
 * Adapter for the screen that adds apps to the whitelist, with one row per AppEntry. Each row
 * shows an icon, a name and an action button whose label and look depend on whether
 * AppEntry.isValidPriority accepts the entry's priority. setItemState changes that priority in
 * place, so the next getView of the row switches the button between its add and added forms.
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

//类的功能描述：提供白名单列表添加适配器
public class WhiteAppListAddAdapter extends BaseAdapter {
    private static final String TAG;
    private ArrayList items;
    private LayoutInflater inflater;
    private AppInfoCache iconLoader;
    private android.view.View.OnClickListener listener;

    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public WhiteAppListAddAdapter(Context context, ArrayList list, android.view.View.OnClickListener onclicklistener)
    {
        items = new ArrayList();
        listener = null;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        iconLoader = AppInfoCache.getInstance(context);
        listener = onclicklistener;
        setItems(list);
    }

    public void setItems(ArrayList list)
    {
        // The caller's list itself becomes the adapter's data, so later edits to it change what
        // getCount and getItemAt return.
        items = list;
    }

	@Override
	public int getCount()
    {
        return items.size();
    }

    /**
     * 根据索引返回添加白名单对象
     * @param i
     * @return AppEntry
     */
    public AppEntry getItemAt(int i)
    {
        return (AppEntry)items.get(i);
    }

	@Override
	public long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * 根据索引设置条目的状态
     * @param i
     * @param state
     */
    public void setItemState(int i, int state)
    {
        // An index past the end is ignored. The entry object is changed directly, so any other
        // holder of the same AppEntry sees the new priority.
        if(items != null && items.size() > i)
        {
            AppEntry appEntry = getItemAt(i);
            appEntry.priority = state;
        }
    }

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder holder;
        if(view == null)
        {
            holder = new ViewHolder(WhiteAppListAddAdapter.this);
            view = inflater.inflate(R.layout.whiteapplist_item, null);
            holder.imageView = (ImageView)view.findViewById(R.id.img_icon);
            holder.titleView = (TextView)view.findViewById(R.id.tv_name);
            holder.actionButton = (Button)view.findViewById(R.id.btn_action);
            holder.actionButton.setOnClickListener(listener);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        AppEntry appEntry = getItemAt(i);
        holder.imageView.setImageDrawable(iconLoader.getIcon(appEntry.packageName));
        holder.titleView.setText(appEntry.displayName);
        // The row position goes on the button so the click listener can fetch the entry again.
        holder.actionButton.setTag(Integer.valueOf(i));
        // An accepted priority shows the added label with no background; any other priority shows
        // the add label on the selector background. Both branches set the text, color and
        // background, so a recycled row keeps none of its earlier state.
        if(AppEntry.isValidPriority(appEntry.priority))
        {
            holder.actionButton.setText(R.string.btn_added);
            holder.actionButton.setTextColor(0xff1885da);
            holder.actionButton.setBackgroundDrawable(null);
        } else
        {
            holder.actionButton.setText(R.string.btn_add);
            holder.actionButton.setTextColor(-1);
            holder.actionButton.setBackgroundResource(R.drawable.button_blue_selector);
        }
        return view;
    }

    static 
    {
        TAG = WhiteAppListAddAdapter.class.getSimpleName();
    }
}
