/*
 * Settings screen for two toggles, the screen saver and the state reminder, and it can appear
 * above the lock screen. Each toggle writes SettingsConfig and sends an event carrying the new
 * value. Switching the screen saver off also sends a referrer report and opens a close dialog.
 * That dialog's result either shows a feedback dialog or turns the screen saver back on. onResume
 * reloads both boxes from SettingsConfig, and onPause closes the screen when the keyguard is
 * locked after it had focus.
 */
package com.alterel.battery.settings;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.view.KCheckBox;
import com.alterel.battery.view.KTitle;

import java.util.HashMap;

import unnamed.BaseSettingActivity;
import unnamed.CloseDialog;
import unnamed.CloseOptionListener;
import unnamed.CommonUtils;
import unnamed.EventReporter;
import unnamed.FeedbackDialog;
import unnamed.PreferenceItemView;
import unnamed.ReferrerReport;
import unnamed.RomUtils;
import unnamed.ScreenSaverFacade;
import unnamed.SettingsConfig;

public class ElectricizeSettingActivity extends BaseSettingActivity implements CloseOptionListener{

    private KCheckBox screensaverCheckBox;
    private KCheckBox remindCheckBox;

    private CloseDialog screensaverDialog;
    private FeedbackDialog remindDialog;
    
    /**
     * Set by onWindowFocusChanged and read in onPause, so only a pause that follows a focused
     * window can finish the screen.
     */
    private boolean hasWindowFocus = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Adds the flag by changing the window's current attributes, which lets the screen show
        // over the keyguard.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    }
    
    @Override
    public void initViews() {
        setContentView(R.layout.activity_setting_elec);
        screensaverCheckBox = findCheckBox(R.id.setting_screensaver);
        remindCheckBox = findCheckBox(R.id.setting_state_remind);
        
        // On MIUI the screen-saver row is hidden and gets no listener, so its onChange branch
        // cannot fire there. onResume still sets its checked state.
        if (RomUtils.isMiui()) {
            screensaverCheckBox.setVisibility(View.GONE);
        } else {
            screensaverCheckBox.setOnKViewChangeListener(this);
        }
        
        remindCheckBox.setOnKViewChangeListener(this);
        KTitle titleView = (KTitle) findViewById(R.id.k_title);
        titleView.setTitleShadow(4.0f, 0.0f, 6.0f, R.color.title_Shadow);

        
        remindDialog = new FeedbackDialog(this);
        
        screensaverDialog = new CloseDialog(this);
        screensaverDialog.setCloseOptionListener(this);
    }

    @Override
    public boolean hasDividers() {
        return true;
    }

    @Override
    public void onChange(PreferenceItemView view, Object obj, boolean[] results) {
        super.onChange(view, obj, results);
        int id = view.getId();
        if (R.id.setting_screensaver == id) {
            // obj is cast to Boolean, so the listener must pass a Boolean value, otherwise
            // ClassCastException is thrown.
            SettingsConfig.getInstance(this).setScreensaverShown(((Boolean)obj).booleanValue());   
            if(!((Boolean)obj).booleanValue()){
                // Only the switch-off path sends the referrer report and shows the close dialog.
                // Switching on just saves the value.
                new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 0);
                if (screensaverDialog != null) {
                    screensaverDialog.show();
                }
            }
            
            SettingsConfig config = SettingsConfig.getInstance(getApplicationContext());
            boolean shown = config.isScreensaverGuideShown();
            // Any screen-saver toggle, on or off, clears the guide-shown flag if it was set.
            if (shown) {
                config.setScreensaverGuideShown(false);
            }
            
            HashMap<String, String> param = new HashMap<String, String>();
            // String.valueOf turns the Boolean into "true" or "false" for the "st" parameter.
            param.put("st", String.valueOf(obj));
            
            EventReporter.reportWithAction(CMBatteryApp.getApp(), "ck_ch_sc", param);
            
        } else if (R.id.setting_state_remind == id) {
            SettingsConfig.getInstance(this).setStateRemind(((Boolean)obj).booleanValue());   
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("st", String.valueOf(obj));
            EventReporter.reportWithAction(CMBatteryApp.getApp(), "ck_ch_tips", param);
        }
    }

    @Override
    protected void onResume() {
        
        // Both boxes are refreshed from stored values on every resume, before super.onResume. This
        // way a value restored by onDialogResult, or one changed on another screen, is shown.
        screensaverCheckBox.setChecked(SettingsConfig.getInstance(this).isScreensaverShown());
        remindCheckBox.setChecked(SettingsConfig.getInstance(this).isStateRemind());

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both focus and a locked keyguard are required. Before finishing, the facade's hide-tips
        // flag is cleared.
        if (hasWindowFocus && CommonUtils.isKeyguardLocked(this)) {
            ScreenSaverFacade.getInstance(this).setHideTips(false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }
    
    @Override
    public void onDialogResult(int result) {
        // Result 1 leads on to the feedback dialog and leaves the screen saver off. Any other
        // result undoes the switch-off in both the box and SettingsConfig.
        if (result == 1) {
            if (remindDialog != null) {
                remindDialog.show();
            }
        } else {
            if (screensaverCheckBox != null) {
                screensaverCheckBox.setChecked(true);
            }
            SettingsConfig.getInstance(this).setScreensaverShown(true);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
    }

}
