/*
 * Holds the icon, name and action button of one app row, so WhiteAppListAdapter.getView can refill
 * a recycled row without looking the views up again.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//类的功能描述：AppViewHolder类
class AppViewHolder {
    ImageView icon;
    TextView name;
    Button button;
    final WhiteAppListAdapter adapter;
    
    AppViewHolder(WhiteAppListAdapter whiteapplistadapter)
    {
        super();
        adapter = whiteapplistadapter;
    }
}
