/*
 * Keeps one process-wide overlay view on screen through the WindowManager. getInstance builds the
 * single manager, show inflates a fresh popup and adds it as a full-screen window, setCleanTips
 * writes a kill count into that popup, and hide removes the popup last shown. createView must run,
 * through show or directly, before setCleanTips, because createView sets the text view.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.battery.R;

public class FloatViewManager {
	private WindowManager windowManager = null;
	private LayoutInflater inflater;
	private Context context;
	private static FloatViewManager instance;
	private View floatView;
	private TextView tipsView;

	private FloatViewManager(Context context) {
		// The manager keeps the application context, which outlives any activity, so the singleton
		// holds no activity alive.
		this.context = context.getApplicationContext();
		this.inflater = LayoutInflater.from(this.context);
		windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized FloatViewManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatViewManager(context);
		}
		return instance;
	}

	public void show(){
		floatView = createView();

		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = 2002;
		wmParams.format = PixelFormat.RGBA_8888;
		// The window never takes focus and lets touches outside it reach the windows behind, while
		// it is still told about those outside touches.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmParams.x = 0;
		wmParams.y = 0;

		// A failed add or remove is only logged, so callers carry on as if it had worked.
		try {
			windowManager.addView(floatView, wmParams);
		} catch (Exception e) {
			LogUtil.info("AutoKillFloatView", e.toString());
		}
	}

	public void setCleanTips(int killCount){
		tipsView.setText(context.getString(R.string.clean_tips, killCount));
	}

	public void hide(){
		try {
			windowManager.removeView(floatView);
		} catch (Exception e) {
			LogUtil.info("AutoKillFloatView", e.toString());
		}
	}

	public View createView(){
		View view = inflater.inflate(R.layout.popup_kill_apps,null);
		tipsView = (TextView) view.findViewById(R.id.tips_tv);
		return view;
	}
}
