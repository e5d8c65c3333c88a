/*
 * Lists the activity's logFiles with one row per file, reusing a row view when the list supplies
 * one. Each row splits the file name at its first '_' into a title and a description.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.base.crash.LogActivity;

public class LogListAdapter extends BaseAdapter {

    final LogActivity activity;

    public LogListAdapter(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.logFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.logFiles[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent view, so the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(LayoutIds.item, null);
        }

        // Splits only when the first '_' lies past index 4: "md_x" (index 2) shows whole as the
        // title with no description, while "crash_abc" (index 5) shows "crash" and "abc".
        int split = activity.logFiles[position].getName().indexOf("_");

        if (split > 4) {
            ((TextView) convertView.findViewById(ResourceIds.title)).setText(
                activity.logFiles[position].getName().substring(0, split));
            ((TextView) convertView.findViewById(ResourceIds.des)).setText(
                activity.logFiles[position].getName().substring(split + 1));
        } else {
            ((TextView) convertView.findViewById(ResourceIds.title)).setText(activity.logFiles[position].getName());
            ((TextView) convertView.findViewById(ResourceIds.des)).setText(null);
        }
        return convertView;
    }

}
