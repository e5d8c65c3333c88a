/*
 * Fills one rank card from the adapter's item at a position, and turns its button into a shortcut
 * for closing that app. bindPosition sets the icon, label, usage text and bar, then picks the
 * status text and button from the item's status; only the close button gets a click listener.
 * onClick acts on the item last bound to this holder, so it follows the card as the RecyclerView
 * reuses it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.battery.R;
import com.alterel.battery.rank.BatteryUsageView;

public class ProcessRankViewHolder extends RankViewHolder implements View.OnClickListener {

    public ProcessRankViewHolder(ProcessRankAdapter adapter1, View view) {
        super(view);
        itemView = null;
        adapter = adapter1;
        itemView = view;

        iconView = ((ImageView) itemView.findViewById(R.id.process_icon));
        nameView = ((TextView) itemView.findViewById(R.id.process_name));
        usageBar = ((BatteryUsageView) itemView.findViewById(R.id.process_bar));
        actionButton = ((Button) itemView.findViewById(R.id.process_button));
        statusView = ((TextView) itemView.findViewById(R.id.process_status));
        usageView = ((TextView) itemView.findViewById(R.id.process_battery_usage));
    }

    @Override
    public void bindPosition(int position) {
        // An out-of-range position leaves the card showing whatever it held before.
        if ((position < adapter.items.size()) && (position >= 0)) {
            item = (AppRankItem) adapter.items.get(position);
            if (item.getIcon() != null) {
                iconView.setImageBitmap(item.getIcon());
            } else {
                // Items without an icon share the loader's default bitmap, wrapped with the app's
                // resources so it is scaled for the screen density.
                Resources resources = adapter.context.getResources();
                BitmapDrawable drawable = new BitmapDrawable(resources, AppIconLoader.getInstance().getDefaultIcon());
                iconView.setImageDrawable(drawable);
            }
            nameView.setText(item.getLabel());
            // Two decimals and a percent sign, so 3.14159 prints "3.14%". The default locale may
            // make the separator a comma.
            // The ranking holds each app's share of the last hour, which it keeps as percent1h.
            String usage = String.format("%.2f%%", new Object[] {Float.valueOf(item.getPercent1h())});
            // The bar takes the same float share that the text shows, such as 12.5.
            usageBar.setUsage(item.getPercent1h());
            Resources res = adapter.context.getResources();
            usageBar.setFgColor(res.getColor(R.color.cm_battery_rank_card_item_progress_bar));
            res = adapter.context.getResources();
            usageBar.setBackgroundColor(res.getColor(R.color.cm_battery_rank_card_item_progress_bar_background));
            // Set before the status checks, so a status the branches below do not name keeps the
            // running text.
            statusView.setText(R.string.power_app_running);
            usageView.setText(usage);
            // Statuses 0, 3 and 1 get the ignore button with its listener cleared. A recycled
            // holder may still carry the listener set by the close branch.
            if (item.getStatus() == 0) {
                statusView.setText(R.string.power_app_running);
                actionButton.setBackgroundResource(R.drawable.battery_ranking_ignore_button);
                actionButton.setText(R.string.btn_ignore);
                actionButton.setOnClickListener(null);
            } else if (item.getStatus() == 3) {
                statusView.setText(R.string.power_app_uninstalled);
                actionButton.setBackgroundResource(R.drawable.battery_ranking_ignore_button);
                actionButton.setText(R.string.btn_ignore);
                actionButton.setOnClickListener(null);
            } else if (item.getStatus() == 1) {
                statusView.setText(R.string.power_app_closed);
                actionButton.setBackgroundResource(R.drawable.battery_ranking_ignore_button);
                actionButton.setText(R.string.btn_ignore);
                actionButton.setOnClickListener(null);
            } else {
                // Any other status gets the stop style and a label made of btn_close plus " >".
                // Clicks on it go to onClick.
                actionButton.setBackgroundResource(R.drawable.battery_ranking_stop_button);
                StringBuilder buttonText = new StringBuilder();
                String closeText = adapter.context.getString(R.string.btn_close);
                buttonText.append(closeText);
                buttonText.append(" >");
                actionButton.setText(buttonText.toString());
                actionButton.setOnClickListener(this);
            }
        }
    }

    public void onClick(View view) {
        // Only the close button has this holder as its listener, so this check matches those
        // clicks.
        if (view instanceof Button) {
            Context appContext = adapter.activity.getApplicationContext();
            String appName = item.getPackageName();
            // The manager turns the package into a list of packages to stop, and the list activity
            // shows it. That activity is started from the activity, not the application context.
            String[] killList = BatteryRankManager.getKillPackageList(appContext, appName);
            BatteryRankManager.startListActivity(adapter.activity, killList);
        }
    }

    private AppRankItem item;
    private ImageView iconView;
    private TextView nameView;
    private BatteryUsageView usageBar;
    private Button actionButton;
    private TextView statusView;
    private TextView usageView;
    private View itemView;
    final ProcessRankAdapter adapter;
}
