/*
 * Shows a list of apps and lets the user remove entries from it. On every resume it shows the
 * loading and tips views and starts a WhiteAppListScanThread. The handler, click listener and scan
 * thread are each handed this activity, and the static accessors give them its private list,
 * adapter, views and handler. A removal goes through the static removeWhiteApp, which updates
 * WhiteAppsConfig, drops the row and reports the change. The title's action image opens
 * WhiteAppListAddActivity.
 */
package com.alterel.battery.settings.whiteapplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.view.KTitle;

import java.util.ArrayList;

import unnamed.AppEntry;
import unnamed.WhiteAppListHandler;
import unnamed.WhiteAppListClickListener;
import unnamed.WhiteAppListScanThread;
import unnamed.WhiteAppListAdapter;
import unnamed.ProtectedApps;
import unnamed.WhiteAppsConfig;
import unnamed.EventReporter;
import unnamed.WhiteListReporter;

public class WhiteAppListActivity extends Activity implements OnClickListener
{
    private static final String TAG = WhiteAppListActivity.class.getSimpleName();

    private WhiteAppListAdapter adapter = null;
    /**
     * Raw list that this class never writes to; it is reached only through getApps.
     */
    private ArrayList apps = new ArrayList();

    private ListView listView = null;
    private View loadingView = null;
    private View tipsView = null;
    private View emptyView = null;
    /**
     * Built at field initialization with this activity, so it exists before onCreate runs; other
     * classes get it through getHandler.
     */
    private final Handler handler = new WhiteAppListHandler(this);

    /**
     * One listener instance is shared and is returned by getClickListener.
     */
    private View.OnClickListener clickListener = new WhiteAppListClickListener(this);

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_whiteapplist_list);

        KTitle ktitle = (KTitle)findViewById(R.id.k_title);
        ktitle.setTitleShadow(4f, 0, 6f, R.color.title_Shadow);
        ImageView addView = ktitle.getActionView();
        addView.setVisibility(View.VISIBLE);
        addView.setImageResource(R.drawable.white_list_add);
        // Clicks on the action image come to onClick below, which acts only on the id
        // R.id.action_img.
        addView.setOnClickListener(this);

        this.listView = ((ListView)findViewById(R.id.white_app_list));

        this.emptyView = findViewById(R.id.tv_empty);
        // Once registered, the ListView itself shows emptyView whenever the adapter has no items,
        // so removeWhiteApp never has to show it.
        this.listView.setEmptyView(this.emptyView);

        this.tipsView = findViewById(R.id.tv_tips);

        this.loadingView = findViewById(R.id.software_load_waiting_layout);

        EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_whitelist_activity");
    }

    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the return from WhiteAppListAddActivity, so each
        // return starts a fresh scan with the loading and tips views visible.
        this.loadingView.setVisibility(View.VISIBLE);
        this.tipsView.setVisibility(View.VISIBLE);

        new WhiteAppListScanThread(this, null).start();
    }

    public void onBackPressed() {
        super.onBackPressed();

        // The transition is overridden after super.onBackPressed so the close animation replaces
        // the default one.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.action_img:
                Intent i = new Intent(this, WhiteAppListAddActivity.class);
                startActivity(i);

                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        }
    }

    /**
     * The config state depends on priority: 2 becomes 4 and 1 becomes 3. Any other priority leaves
     * the config as it is, but the row is still removed and the change is still reported.
     */
    private void removeWhiteApp(AppEntry app, int postion)
    {
        if (app.priority == 2) {
            WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(app.packageName, 4);
        }
        else if (app.priority == 1) {
            WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(app.packageName, 3);
        }

        // The position must index the adapter's current items, and notifyDataSetChanged makes the
        // ListView redraw without that row.
        this.adapter.removeItem(postion);
        this.adapter.notifyDataSetChanged();

        // When the last row goes, the tips view is hidden and the registered empty view takes
        // over.
        if (this.adapter.getCount() == 0) {
            this.tipsView.setVisibility(View.GONE);
        }

        saveWhiteAppState(app);
    }

    private void saveWhiteAppState(AppEntry app)
    {
        // The reporter code is 3 when the package is among ProtectedApps' packages and 2
        // otherwise; the boolean extra false marks this as a removal.
        if (ProtectedApps.getProtectedPackages(getApplicationContext()).contains(app.packageName)) {
            new WhiteListReporter(getApplicationContext(), (byte)3, app.packageName);
        } else {
            new WhiteListReporter(getApplicationContext(), (byte)2, app.packageName);
        }
        EventReporter.reportBooleanExtra(CMBatteryApp.getApp(), "da_whitelist_deff", Boolean.valueOf(false), app.packageName);
    }

    /**
     * These static accessors and bridges are how the helper classes reach this activity's private
     * members.
     */
    public static ArrayList getApps(WhiteAppListActivity activity) {
        return activity.apps; }

    public static WhiteAppListAdapter setAdapter(WhiteAppListActivity activity, WhiteAppListAdapter paramWhiteAppListAdapter)
    {
        activity.adapter = paramWhiteAppListAdapter;
        return paramWhiteAppListAdapter;
    }

    public static void removeWhiteApp(WhiteAppListActivity activity, AppEntry app, int postion) {
        activity.removeWhiteApp(app, postion);
    }
    public static View.OnClickListener getClickListener(WhiteAppListActivity activity) {
        return activity.clickListener;
    }
    public static WhiteAppListAdapter getAdapter(WhiteAppListActivity activity) {
        return activity.adapter; }

    public static ListView getListView(WhiteAppListActivity activity) {
        return activity.listView; }

    public static View getLoadingView(WhiteAppListActivity activity) {
        return activity.loadingView; }

    public static View getTipsView(WhiteAppListActivity activity) {
        return activity.tipsView; }

    public static Handler getHandler(WhiteAppListActivity activity) {
        return activity.handler;
    }
}
