/*
 * Lists apps that can be added and sets an app's state when its row is tapped. It reuses
 * WhiteAppListActivity's layout, with its own title and tip text and no action button. The scan
 * thread, handler and click listener are each given this activity and reach its list, adapter and
 * views through the static accessors. A tap goes through the static toggleWhiteApp, which reverses
 * the mapping used on removal (4 back to 2, 3 back to 1) and also maps 0 to 2, then reports the
 * addition.
 */
package com.alterel.battery.settings.whiteapplist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.view.KTitle;

import java.util.ArrayList;

import unnamed.WhiteListReporter;
import unnamed.AppEntry;
import unnamed.WhiteAppListAddHandler;
import unnamed.WhiteAppListAddClickListener;
import unnamed.WhiteAppListAddScanThread;
import unnamed.WhiteAppListAddAdapter;
import unnamed.WhiteAppsConfig;
import unnamed.EventReporter;

public class WhiteAppListAddActivity extends Activity {

    private static final String TAG = WhiteAppListAddActivity.class
            .getSimpleName();

    private WhiteAppListAddAdapter adapter = null;
    /**
     * Starts empty, and onCreate checks its size; filling it happens outside this class, through
     * getApps.
     */
    private ArrayList apps = new ArrayList();

    private ListView listView = null;
    private View loadingView = null;
    private TextView tipsView = null;
    private TextView emptyView = null;
    /**
     * Created with this activity at construction and returned by getHandler.
     */
    private final Handler handler = new WhiteAppListAddHandler(this);

    private View.OnClickListener clickListener = new WhiteAppListAddClickListener(
            this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This shares its layout with WhiteAppListActivity, so the view ids below match that
        // class. The title is set here and the action image is left untouched.
        setContentView(R.layout.activity_whiteapplist_list);
        KTitle ktitle = (KTitle) findViewById(R.id.k_title);
        ktitle.setTitle(R.string.add_to_white);
        ktitle.setTitleShadow(4f, 0, 6f, R.color.title_Shadow);
        this.listView = ((ListView) findViewById(R.id.white_app_list));

        this.emptyView = (TextView) findViewById(R.id.tv_empty);
        // The empty view and the tips view both get white_list_add_tips, so the same text shows
        // whether or not there are rows.
        this.emptyView.setText(R.string.white_list_add_tips);
        this.listView.setEmptyView(this.emptyView);

        this.tipsView = ((TextView) findViewById(R.id.tv_tips));
        this.tipsView.setText(R.string.white_list_add_tips);

        this.loadingView = findViewById(R.id.software_load_waiting_layout);

        // A scan starts only while the list is empty, and the loading view is shown before the
        // thread starts.
        if (this.apps.size() == 0) {
            this.loadingView.setVisibility(View.VISIBLE);
            new WhiteAppListAddScanThread(this, null).start();
        }

        EventReporter.reportEvent(CMBatteryApp.getApp(),
                "sh_whitelist_activity");
    }

    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.activity_close_enter,
                R.anim.activity_close_exit);
    }

    /**
     * Priority 4 goes to 2, 3 to 1 and 0 to 2, in both the config and the adapter row. For
     * example, an app removed earlier at priority 2 was stored as 4 and comes back here as 2. Any
     * other priority changes nothing but is still redrawn and reported.
     */
    private void toggleWhiteApp(AppEntry app, int postion) {
        if (app.priority == 4) {
            WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(
                    app.packageName, 2);
            this.adapter.setItemState(postion, 2);
        } else if (app.priority == 3) {
            WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(
                    app.packageName, 1);
            this.adapter.setItemState(postion, 1);
        } else if (app.priority == 0) {
            WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(
                    app.packageName, 2);
            this.adapter.setItemState(postion, 2);
        }
        // Called after setItemState so the changed row is redrawn with its new state.
        this.adapter.notifyDataSetChanged();

        saveWhiteAppState(app);
    }

    private void saveWhiteAppState(AppEntry app) {
        // The reporter code 1 marks an addition, and the boolean extra is true, the opposite of
        // the removal path. The activity itself is the context here.
        new WhiteListReporter(this, (byte) 1, app.packageName);
        EventReporter.reportBooleanExtra(CMBatteryApp.getApp(),
                "da_whitelist_deff", true, app.packageName);
    }

    /**
     * These static accessors and bridges give the helper classes constructed with this activity
     * access to its private state.
     */
    public static ArrayList getApps(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.apps;
    }

    public static WhiteAppListAddAdapter setAdapter(
            WhiteAppListAddActivity paramWhiteAppListAddActivity,
            WhiteAppListAddAdapter paramWhiteAppListAddAdapter) {
        paramWhiteAppListAddActivity.adapter = paramWhiteAppListAddAdapter;
        return paramWhiteAppListAddAdapter;
    }

    public static void toggleWhiteApp(
            WhiteAppListAddActivity paramWhiteAppListAddActivity,
            AppEntry paramAppEntry, int paramInt) {
        paramWhiteAppListAddActivity.toggleWhiteApp(paramAppEntry, paramInt);
    }

    public static View.OnClickListener getClickListener(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.clickListener;
    }

    public static WhiteAppListAddAdapter getAdapter(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.adapter;
    }

    public static ListView getListView(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.listView;
    }

    public static View getLoadingView(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.loadingView;
    }

    public static TextView getTipsView(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.tipsView;
    }

    public static Handler getHandler(
            WhiteAppListAddActivity paramWhiteAppListAddActivity) {
        return paramWhiteAppListAddActivity.handler;
    }
}
