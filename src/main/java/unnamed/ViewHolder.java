/*
 * Caches one row's icon, title and button views for WhiteAppListAddAdapter, along with that
 * adapter.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final WhiteAppListAddAdapter owner;
    ImageView imageView;
    TextView titleView;
    Button actionButton;
    
    ViewHolder(WhiteAppListAddAdapter adapter) {
        owner = adapter;
    }
}
