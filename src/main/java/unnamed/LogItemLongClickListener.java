package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alterel.base.crash.LogActivity;

import java.io.File;

/**
 * A long press deletes the log file and drops it from the list.
 */
public class LogItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final LogActivity activity;

    public LogItemLongClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        File[] files = activity.logFiles;
        if (!files[position].delete() && files[position].exists()) {
            return false;
        }
        File[] left = new File[files.length - 1];
        System.arraycopy(files, 0, left, 0, position);
        System.arraycopy(files, position + 1, left, position, files.length - position - 1);
        activity.logFiles = left;
        activity.logText.setVisibility(View.GONE);
        if (left.length == 0) {
            activity.findViewById(ResourceIds.nodata).setVisibility(View.VISIBLE);
        }
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        return true;
    }
}
