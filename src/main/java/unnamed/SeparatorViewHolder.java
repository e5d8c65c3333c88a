/*
 * Caches the icon, title and count views of a separator row, so WhiteAppListAdapter.getView can
 * refill a recycled separator.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

//类的功能描述：SeparatorViewHolder类
class SeparatorViewHolder {
    ImageView icon;
    TextView name;
    TextView count;
    final WhiteAppListAdapter adapter;
    
    SeparatorViewHolder(WhiteAppListAdapter whiteapplistadapter)
    {
        super();
        adapter = whiteapplistadapter;
    }
}
