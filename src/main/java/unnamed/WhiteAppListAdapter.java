/*
 * Adapter for the whitelist screen that turns a flat list of AppEntry objects into grouped rows.
 * Priority-2 entries form the first group and priority-1 entries the second, each group headed by
 * a separator row showing its count. Separator rows are AppEntry objects marked only by the
 * package names user_separator and default_separator, and getItemViewType, getView and removeItem
 * tell them apart by that string. Each app row's button is tagged with its row position for the
 * click listener the caller supplies.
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
import java.util.Iterator;

//类的功能描述：白名单列表适配器
public class WhiteAppListAdapter extends BaseAdapter {
    private static final String TAG;
    private ArrayList items;
    /**
     * Number of priority-2 app rows. It is shown on the user separator, and removeItem uses it to
     * decide when that separator goes.
     */
    private int userCount;
    /**
     * The same as userCount, but for priority-1 rows and the default separator.
     */
    private int defaultCount;
    private LayoutInflater inflater;
    private AppInfoCache iconLoader;
    private android.view.View.OnClickListener listener;

    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public WhiteAppListAdapter(Context context, ArrayList list, android.view.View.OnClickListener onclicklistener)
    {
        items = new ArrayList();
        userCount = 0;
        defaultCount = 0;
        listener = null;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        iconLoader = AppInfoCache.getInstance(context);
        listener = onclicklistener;
        buildItems(list);
    }
    
    /**
     * 为WhileList所有条目提供对象
     * @param list
     */
    public void buildItems(ArrayList list)
    {
        // Rows are appended to items, and entries with a priority other than 1 or 2 are left out.
        // Input order is kept within each group. For input priorities [2, 1, 1] the rows become:
        // user_separator, the priority-2 entry, default_separator, then the two priority-1
        // entries. That gives userCount 1, defaultCount 2 and getCount 5. A group with no entries
        // gets no separator.
        ArrayList user = new ArrayList();
        ArrayList system = new ArrayList();
        for(Iterator iter = list.iterator(); iter.hasNext();)
        {
            AppEntry entry = (AppEntry)iter.next();
            if(entry.priority == 2)
                user.add(entry);
            else
            if(entry.priority == 1)
                system.add(entry);
        }

        if(user.size() > 0)
        {
            AppEntry splitEntity = new AppEntry();
            splitEntity.packageName = "user_separator";
            items.add(splitEntity);
            items.addAll(user);
            userCount = user.size();
        }
        if(system.size() > 0)
        {
            AppEntry splitEntity = new AppEntry();
            splitEntity.packageName = "default_separator";
            items.add(splitEntity);
            items.addAll(system);
            defaultCount = system.size();
        }
    }

	@Override
	public int getCount()
    {
        return items.size();
    }

    /**
     * 根据索引获取对象
     * @param i
     * @return AppEntry
     */
    public AppEntry getItemAt(int i){
        // Positions count separator rows, so i is a row index, not an index into the list given to
        // the constructor.
        return (AppEntry)items.get(i);
    }

	@Override
	public long getItemId(int position)
    {
        return (long)position;
    }

	@Override
	public int getViewTypeCount()
    {
        // Two types, 0 for app rows and 1 for separators, so the list view hands getView a
        // recycled view of the matching type.
        return 2;
    }

    /**
     * 根据索引移除对象
     * @param i
     */
    public void removeItem(int i)
    {
        // An index past the end is ignored. The entry's priority adjusts the matching count before
        // the row is removed. Each separator is then searched for afresh after the removals before
        // it, so its index is current. Example: rows [user_separator, A(2), default_separator,
        // B(1)] and removeItem(1). A is dropped and userCount becomes 0, so the user separator at
        // 0 is removed, leaving [default_separator, B].
        if(items != null && items.size() > i)
        {
            if(getItemAt(i).priority == 1)
                defaultCount--;
            else
            if(getItemAt(i).priority == 2)
                userCount--;
            items.remove(i);
            int index = findUserSeparator();
            if(userCount == 0 && index != -1)
                items.remove(index);
            int index2 = findDefaultSeparator();
            if(defaultCount == 0 && index2 != -1)
                items.remove(index2);
        }
    }

    /**
     * 查找用户分隔条目的索引
     * @return int，不存在时为-1
     */
    private int findUserSeparator()
    {
        for(int i = 0; i < items.size(); i++)
            if("user_separator".equals(((AppEntry)items.get(i)).packageName))
                return i;

        return -1;
    }

    /**
     * 查找默认分隔条目的索引
     * @return int，不存在时为-1
     */
    private int findDefaultSeparator()
    {
        for(int i = 0; i < items.size(); i++)
            if("default_separator".equals(((AppEntry)items.get(i)).packageName))
                return i;

        return -1;
    }

	@Override
	public int getItemViewType(int i)
    {
        AppEntry appEntry = getItemAt(i);
        if("user_separator".equals(appEntry.packageName) || "default_separator".equals(appEntry.packageName))
            return 1;
        else
            return 0;
    }

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
    {
        AppViewHolder holder = null;
        SeparatorViewHolder sepHolder = null;
        int type = getItemViewType(i);
        // A new row is inflated only when there is no view to recycle. Otherwise the holder saved
        // in the view's tag is reused, relying on the view type to match the holder class.
        if(view == null)
            switch(type)
            {
            case 0:
                holder = new AppViewHolder(WhiteAppListAdapter.this);
                view = inflater.inflate(R.layout.whiteapplist_item, null);
                holder.icon = (ImageView)view.findViewById(R.id.img_icon);
                holder.name = (TextView)view.findViewById(R.id.tv_name);
                holder.button = (Button)view.findViewById(R.id.btn_action);
                holder.button.setOnClickListener(listener);
                view.setTag(holder);
                break;

            case 1:
                sepHolder = new SeparatorViewHolder(WhiteAppListAdapter.this);
                view = inflater.inflate(R.layout.whiteapplist_separator, null);
                sepHolder.icon = (ImageView)view.findViewById(R.id.img_icon);
                sepHolder.name = (TextView)view.findViewById(R.id.tv_name);
                sepHolder.count = (TextView)view.findViewById(R.id.tv_num);
                view.setTag(sepHolder);
                break;
            }
        else
            switch(type)
            {
            case 0:
                holder = (AppViewHolder)view.getTag();
                break;

            case 1:
                sepHolder = (SeparatorViewHolder)view.getTag();
                break;
            }
        AppEntry appEntry = getItemAt(i);
        switch(type)
        {
        case 0:
            holder.icon.setImageDrawable(iconLoader.getIcon(appEntry.packageName));
            holder.name.setText(appEntry.displayName);
            // The row position is stored on the button, so the shared click listener can pass it
            // back to getItemAt.
            holder.button.setTag(Integer.valueOf(i));
            break;

        case 1:
            if("user_separator".equals(appEntry.packageName))
            {
                sepHolder.icon.setImageResource(R.drawable.white_list_user_separator_icon);
                sepHolder.name.setText(R.string.white_list_user_separator_text);
                // Counts are read from the fields, so they reflect removals made through
                // removeItem.
                sepHolder.count.setText(String.valueOf(userCount));
            } else
            if("default_separator".equals(appEntry.packageName))
            {
                sepHolder.icon.setImageResource(R.drawable.white_list_default_separator_icon);
                sepHolder.name.setText(R.string.white_list_default_separator_text);
                sepHolder.count.setText(String.valueOf(defaultCount));
            }
            break;
        }
        return view;
    }

    static 
    {
        TAG = WhiteAppListAdapter.class.getSimpleName();
    }
}
