/*
 * Routes a tap on a row of the more-optimize list. An app item opens its menu anchored at the
 * tapped row, any other item becomes the activity's pending item, and a null entry is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.battery.optimize.result.OptimizeMoreActivity;

public class ItemClickListener2 implements AdapterView.OnItemClickListener{
    final OptimizeMoreActivity activity;

	public ItemClickListener2(OptimizeMoreActivity activity){
        this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		OptimizeItem item = (OptimizeItem) OptimizeMoreActivity.getItems(activity).get(position);

		if(item != null) {
			if( item instanceof SoftPkgItem) {
				SoftPkgItem softItem = (SoftPkgItem) item;
                activity.showItemMenu(activity, softItem, view);
            } else {
                OptimizeMoreActivity.setPendingItem( activity, item);
            }
		}
	}
}
