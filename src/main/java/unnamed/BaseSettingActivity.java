/*
 * Base for settings screens. onCreate removes the title bar, lets the subclass build its views
 * through initViews, and then, if hasDividers returns true, inserts a divider layout after each
 * visible PreferenceItemView inside the setting_container view. Subclasses supply hasDividers and
 * initViews, and they get empty defaults for the battery, click and preference-change callbacks.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alterel.battery.R;
import com.alterel.battery.view.KActivitySpinner;
import com.alterel.battery.view.KCheckBox;

//类的功能描述：设置Activity的基类
public abstract class BaseSettingActivity extends BaseBatteryActivity implements OnKViewChangeListener, OnKViewClickListener, View.OnClickListener {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, so it comes before initViews.
        // The divider pass comes last because it needs the views that initViews created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        addDividers((ViewGroup) findViewById(R.id.setting_container));
    }

    /**
     * 添加横线分割
     * @param container
     */
    private void addDividers(ViewGroup container) {
        if (container == null || !hasDividers()) 
            return;
        
        // The loop bound grows by one for each divider added, because every insertion shifts the
        // later children right. With children [P1, P2]: P1 at 0 gets a divider at 1; the divider
        // at 1 is skipped because it is not a PreferenceItemView; P2 at 2 gets a divider at 3; the
        // loop ends at 4. Views that are INVISIBLE or GONE get no divider.
        int numChildren = container.getChildCount();
        int added = 0;
        
        STEP_A:
        for(int index = 0; index < numChildren + added; index++) {
            
            View child = container.getChildAt(index);
            if (!(child instanceof PreferenceItemView))
                continue STEP_A;
                
            //如果View不可见，则不添加分割线
            if (child.getVisibility() != View.VISIBLE) 
                continue STEP_A;
            
            LayoutInflater inflater = LayoutInflater.from(this);
            // attachToRoot is false, so the divider is not added at the end of the container and
            // addView can place it at the chosen index.
            View divider = inflater.inflate(R.layout.preference_list_bg_lines, container, false);
            container.addView(divider, index + 1);
            added++;
            
        }
        
    }
    
    /**
     * 是否需要分割线
     * @return boolean
     */
    public abstract boolean hasDividers();

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 获得View
     * @return KActivitySpinner
     */
    public KActivitySpinner findSpinner(int viewId) {
        // Returns null if no view has this id, and throws ClassCastException if the view with this
        // id is of another type.
        return (KActivitySpinner) findViewById(viewId);
    }
    
    /**
     * 获得View
     * @return KCheckBox
     */
    public KCheckBox findCheckBox(int viewId) {
        return (KCheckBox) findViewById(viewId);
    }

	@Override
	public void updateBatteryInfo(BatteryInfo batteryInfo) {

	}

	@Override
	public void onBindSuccess() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onChange(PreferenceItemView pv, Object originValue, boolean[] isChange) {
		
	}

	@Override
	public void onClick2(PreferenceItemView pv) {
		
	}
    
}
