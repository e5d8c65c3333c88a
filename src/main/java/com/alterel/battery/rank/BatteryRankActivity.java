/*
 * Shows the battery usage ranking of processes in a RecyclerView and reveals it through a chain of
 * animations. onCreate colours the background, starts a private HandlerThread, posts message 10001
 * to a handler on that thread and slides the list container in. The end of the slide attaches the
 * adapter and fades the rows in, and the end of the fade binds the views to the push container.
 * updateRecyclerView builds or refreshes the adapter from BatteryRankManager's rank list, first
 * dropping a package named by a later intent. onDestroy stops the worker thread and drops both
 * handlers.
 */
package com.alterel.battery.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.view.KTitle;
import com.alterel.battery.view.PushRelativeLayout;

import unnamed.BaseBatteryActivity;
import unnamed.BatteryInfo;
import unnamed.BatteryRankManager;
import unnamed.DeviceInfo;
import unnamed.DisplayUtil;
import unnamed.LogUtil;
import unnamed.OptimizeManager;
import unnamed.ProcessRankAdapter;
import unnamed.RankActivityHandler;
import unnamed.RankItemDecoration;
import unnamed.RankLayoutManager;
import unnamed.RankPreDrawListener;
import unnamed.RankRefreshHandler;

@SuppressLint("ResourceAsColor")
public class BatteryRankActivity extends BaseBatteryActivity implements Animation.AnimationListener {
	
	private final static String TAG = BatteryRankActivity.class.getSimpleName();

	private ProcessRankAdapter adapter = null;
	
	private HandlerThread handlerThread = null;
	
	private Handler loadHandler = null;
	
	private Handler uiHandler = null;
	
	private Context appContext = null;
	
	private RecyclerView recyclerView = null;
	
	/**
	 * Starts at 0 and is written and read only through the static accessors below.
	 */
	private int rankMode = 0;
	
	private OptimizeManager batterySettings = null;
	
	private KTitle title = null;
	
	private PushRelativeLayout contentContainer = null;
	 
	private boolean isLoaded = false;
	
	private View listContainer = null;
	
	private TextView scaleTitle = null;
	
	private Animation translateInAnim;
	
	private Animation fadeInAnim;
	
	private Animation translateOutAnim;
	
	/**
	 * Six dp converted to pixels once, when the activity instance is constructed.
	 */
	public final int padding = DisplayUtil.dpToPx(6f);
	
	/**
	 * Set by onNewIntent when an intent carries a "pkgName" extra, and cleared by
	 * updateRecyclerView after that package is removed from the rank list; pkgName holds the
	 * package to remove.
	 */
	private boolean needUpdateAdapter = false;
	private String pkgName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_battery_rank_list);
		super.onCreate(savedInstanceState);
		
		appContext = this.getApplicationContext();
		
		// 根据优化结果设置背景颜色（橙色/蓝色）
		batterySettings = OptimizeManager.getInstance(appContext);
		// The background is coloured only on SDK versions above 18; earlier versions keep the
		// layout's own background.
		if(DeviceInfo.getSdkVersion() > 18){
			if(batterySettings.getResult() == 2){
				findViewById(R.id.battery_rank_layout).setBackgroundResource(R.color.main_orange);
			}else{
				findViewById(R.id.battery_rank_layout).setBackgroundResource(R.color.main_blue);
			}
		}
		
		
		if(handlerThread == null) {
			handlerThread = new HandlerThread("BatteryRankActivityHandlerThread");
			handlerThread.start();
		}
		
		if(loadHandler == null) {
			// loadHandler runs its messages on handlerThread's looper, off the main thread; the
			// thread must be started first, because getLooper returns null for a thread that is
			// not alive.
			loadHandler = new RankActivityHandler(this, handlerThread.getLooper());
		}
		
		if(uiHandler == null) {
			uiHandler = new RankRefreshHandler(this);
		}
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// layout manager
	    recyclerView.setLayoutManager(new RankLayoutManager(this));
	    RankItemDecoration decoration = new RankItemDecoration(this);
        recyclerView.addItemDecoration(decoration);
        
        if(loadHandler != null) {
        	// Queues message 10001 on the background handler; RankActivityHandler decides what it
        	// does.
        	loadHandler.sendEmptyMessage(10001);
        }

        title = (KTitle) findViewById(R.id.k_title);
        // 标题阴影颜色
        title.setTitleShadow(4f, 0, 2f, R.color.optimize_title_shadow_blue);

		contentContainer = (PushRelativeLayout) findViewById(R.id.battery_rank_content_container);
		listContainer = findViewById(R.id.battery_rank_list_container);
		// RankPreDrawListener runs before the container is next drawn.
		contentContainer.getViewTreeObserver().addOnPreDrawListener(new RankPreDrawListener(this));
		
		scaleTitle = (TextView) findViewById(R.id.battery_rank_scale_title);
		Typeface titleFont = Typeface.create("sans-serif", Typeface.NORMAL);
		scaleTitle.setTypeface(titleFont);
		
		translateInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_listview_translate_in);
		fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_listview_item_fade_in);
		translateOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_listview_translate_out);
		
		// The activity listens to its own animation so that onAnimationEnd can continue the reveal
		// once the list container has slid in.
		translateInAnim.setAnimationListener(this);
		listContainer.startAnimation(translateInAnim);
	}
	
	/**
	 * 设置排行模式
	 * @param activity
	 * @param mode
	 */
	public static int setRankMode(BatteryRankActivity activity, int mode) {
		// Returns the stored mode so a caller can assign it and use it in one expression.
		activity.rankMode = mode;
		return mode;
	}
	
	public static int getRankMode(BatteryRankActivity activity) {
		return activity.rankMode;
	}
	
	/**
	 * These static accessors let code outside this class, holding a reference to the activity,
	 * reach its private fields and updateRecyclerView.
	 */
	public static Context getAppContext(BatteryRankActivity activity) {
		return activity.appContext;
	}
	
	public static void triggerUpdateRecyclerView(BatteryRankActivity activity) {
		activity.updateRecyclerView();
	}
	
	public static Handler getUiHandler(BatteryRankActivity activity) {
		return activity.uiHandler;
	}
	
	public static PushRelativeLayout getContentContainer(BatteryRankActivity activity) {
		return activity.contentContainer;
	}
	
	public static View getListContainer(BatteryRankActivity activity) {
		return activity.listContainer;
	}
	
	@Override
	public void onBindSuccess() {
	}

	@Override
	public void updateBatteryInfo(BatteryInfo batteryInfo) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 关闭通知栏
		CMBatteryApp.sendCloseSystemDialogs(null);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {		
		String pkgName = intent.getStringExtra("pkgName");
		LogUtil.i(TAG, "onNewIntent - pkgname:" + pkgName + ", intent:" +
					intent.getAction());
		// Only a non-null extra changes state, and the flag stays set until updateRecyclerView
		// clears it, so a later intent without the extra still schedules a refresh while an
		// earlier removal is pending.
		if (pkgName != null) {
			needUpdateAdapter = true;
			this.pkgName = pkgName;
			LogUtil.i(TAG, "onNewIntent - mbNeedUpdateAdapter:" + needUpdateAdapter + 
					", pkgname:" + this.pkgName);
		}
		if (needUpdateAdapter) {
			// Posts message 10101 to the UI handler after a 300 ms delay.
			uiHandler.sendEmptyMessageDelayed(10101, 300L);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadHandler != null) {
			loadHandler = null;
		}
		
		if(handlerThread != null) {
			// quitSafely exists from API 18 and lets messages already due finish before the looper
			// stops; quit on older versions drops every pending message.
			if(android.os.Build.VERSION.SDK_INT >= 18){
				handlerThread.quitSafely();
			}else{
				handlerThread.quit();
			}
			
			handlerThread = null;
		}
		
		if(uiHandler != null) {
			uiHandler = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 对 RecyclerView 执行更新操作
	 */
	private void updateRecyclerView() {
		if (this.needUpdateAdapter) {
			// 已处理的项目从排行列表中移除
			BatteryRankManager.getInstance(appContext).removeRankItem(this.pkgName);
			// Clearing the flag means repeated refreshes remove the package only once.
			this.needUpdateAdapter = false;
			LogUtil.i(TAG, "updateRecyclerView - mbNeedUpdateAdapter:" + this.needUpdateAdapter + 
						", pkgname:" + this.pkgName);
		}
		// The adapter is built once from the manager's rank list and reused afterwards, with
		// refreshItems reloading it; updateFilter and setAdapter run in both cases.
		if(adapter == null) {
			adapter = new ProcessRankAdapter(this, BatteryRankManager.
					getInstance(appContext).getRankList());
		} else {
			adapter.refreshItems();
		}
		adapter.updateFilter();
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		// NO USE
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// One listener serves three animations, told apart by comparing identity with the stored
		// instances.
		if(animation == translateInAnim){
			recyclerView.setAdapter(adapter);
			// With a delay of 0.4, each row's fade starts 40% of the fade duration after the
			// previous row's; a 500 ms fade, for example, staggers rows by 200 ms.
			LayoutAnimationController controller = new LayoutAnimationController(fadeInAnim, 0.4f);
			recyclerView.setLayoutAnimation(controller);
			recyclerView.startLayoutAnimation();
			// Registering the activity as the layout animation's listener routes the end of the
			// row fade back here as fadeInAnim.
			recyclerView.setLayoutAnimationListener(this);
		} else if(animation == fadeInAnim){
			contentContainer.bindRecyclerView(scaleTitle, listContainer, recyclerView);
		} else if(animation == translateOutAnim){
			// Calls the superclass directly rather than this class's own onBackPressed.
			super.onBackPressed();
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NO USE
	}
}
