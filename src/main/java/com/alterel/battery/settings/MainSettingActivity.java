/*
 * Main settings screen for the status bar, smart power saving, top-app auto kill, completion
 * ringtone, screen saver, state reminder and temperature unit. Every toggle arrives in onChange,
 * which stores the value in SettingsConfig. For some items onChange also pushes the value to
 * batteryService, posts message 1 or 2 to a MainSettingHandler, or sends events. onResume re-syncs
 * every box from storage and forces the two accessibility-dependent options off while the
 * accessibility service is disabled. Static accessors give code holding this activity access to
 * its private fields and to openOptimizeActivity.
 */
package com.alterel.battery.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.view.KActivitySpinner;
import com.alterel.battery.view.KCheckBox;
import com.alterel.battery.view.KTitle;

import java.util.HashMap;

import unnamed.BatteryRankManager;
import unnamed.BaseSettingActivity;
import unnamed.BatteryServiceApi;
import unnamed.CloseDialog;
import unnamed.CloseOptionListener;
import unnamed.CommonUtils;
import unnamed.DeviceInfo;
import unnamed.EventReporter;
import unnamed.FeedbackDialog;
import unnamed.LogUtil;
import unnamed.MainSettingCancelListener;
import unnamed.MainSettingDismissClickListener;
import unnamed.MainSettingDismissListener;
import unnamed.MainSettingExitClickListener;
import unnamed.MainSettingHandler;
import unnamed.ModeController;
import unnamed.PreferenceItemView;
import unnamed.ReferrerReport;
import unnamed.ReportPrefs;
import unnamed.RomUtils;
import unnamed.SettingsConfig;
import unnamed.StatisticsReporter;
import unnamed.TemperatureUnitListener;

public class MainSettingActivity extends BaseSettingActivity implements CloseOptionListener{
    
    private KTitle titleView;
    private KCheckBox statusBarCheckBox;
    private KCheckBox smartPowerSavingCheckBox;
    private KCheckBox topAppAutoKillCheckBox;
    private KCheckBox ringtoneCheckBox;
    private KCheckBox screensaverCheckBox;
    private KCheckBox stateRemindCheckBox;
    private KActivitySpinner testView;
    
    private TextView temperatureUnitTitle;
    private RadioButton degreeCRadio;
    private RadioButton degreeFRadio;
    private RadioGroup temperatureUnitGroup;
    
    /**
     * This handler is built around this activity. Both onResume and the status-bar toggle send it
     * what=1 when the status bar is on and what=2 when it is off.
     */
    private Handler uiHandler = new MainSettingHandler(this);
    /**
     * Set in initViews and used for the temperature-unit read and for starting the rank screen.
     * getAppContext also exposes it.
     */
    private Context appContext;
    /**
     * Obtained in onCreate. Its suppressed flag is set on every resume to match whether the
     * accessibility service is enabled.
     */
    private ModeController accessController;
    
    private RadioGroup.OnCheckedChangeListener temperatureUnitListener = new TemperatureUnitListener(this);
    private CloseDialog screensaverDialog;
    private FeedbackDialog remindDialog;
    /**
     * Public, and replaced with a new dialog each time showSmartPowerSavingDialog runs.
     */
    public Dialog dialog;

    @Override
    public void initViews() {
        // The theme is set before setContentView so the layout is inflated with the light
        // device-default theme.
        setTheme(android.R.style.Theme_DeviceDefault_Light);
        setContentView(R.layout.activity_main_setting);
        appContext = getApplicationContext();
        statusBarCheckBox = (KCheckBox) findViewById(R.id.status_bar);
        statusBarCheckBox.setOnKViewChangeListener(this);
        smartPowerSavingCheckBox = (KCheckBox) findViewById(R.id.smart_power_saving);
        smartPowerSavingCheckBox.setOnKViewChangeListener(this);
        // Each badge is looked up inside its own checkbox, so R.id.image resolves to that row's
        // icon. Badge 02 goes to smart saving, 03 to auto kill and 01 to the screen saver.
        ImageView image = (ImageView)smartPowerSavingCheckBox.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        image.setBackgroundResource(R.drawable.badge_02);
        ringtoneCheckBox = (KCheckBox) findViewById(R.id.setting_complete_ringtone);
        ringtoneCheckBox.setOnKViewChangeListener(this);
        
        topAppAutoKillCheckBox = (KCheckBox) findViewById(R.id.top_app_auto_kill);
        topAppAutoKillCheckBox.setOnKViewChangeListener(this);
        image = (ImageView)topAppAutoKillCheckBox.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        image.setBackgroundResource(R.drawable.badge_03);

        temperatureUnitTitle = (TextView)findViewById(R.id.temperature_unit_title);

        screensaverCheckBox = findCheckBox(R.id.setting_screensaver);
        stateRemindCheckBox = findCheckBox(R.id.setting_state_remind);
        
        // On MIUI the screen-saver row is hidden and gets no listener. Its badge is still set
        // below, and onResume still sets its checked state.
        if (RomUtils.isMiui()) {
            screensaverCheckBox.setVisibility(View.GONE);
        } else {
            screensaverCheckBox.setOnKViewChangeListener(this);
        }

        stateRemindCheckBox.setOnKViewChangeListener(this);
        image = (ImageView)screensaverCheckBox.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        image.setBackgroundResource(R.drawable.badge_01);
        
        remindDialog = new FeedbackDialog(this);
        
        screensaverDialog = new CloseDialog(this);
        screensaverDialog.setCloseOptionListener(this);
        
        titleView = (KTitle) findViewById(R.id.k_title);
        titleView.setTitleShadow(4.0f, 0.0f, 6.0f, R.color.title_Shadow);

        testView = findSpinner(R.id.test);
        testView.setOnKViewClickListener(this);
        
        degreeCRadio = (RadioButton) findViewById(R.id.temperature_DegreeC);
        degreeFRadio = (RadioButton) findViewById(R.id.temperature_DegreeF);
        temperatureUnitGroup = (RadioGroup) findViewById(R.id.temperature_unit_group);
        // A stored unit of 1 checks the Celsius radio, and any other value checks Fahrenheit. This
        // method does not attach a listener to the group.
        if (SettingsConfig.getInstance(appContext).getTemperatureUnit() == 1) {
            degreeCRadio.setChecked(true);
        } else {
            degreeFRadio.setChecked(true);
        }
        
        String sendUsageText = getString(R.string.setting_send_usage);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(sendUsageText);
        sb.setSpan(new UnderlineSpan(), 0, sendUsageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public boolean hasDividers() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_setting_activity");
        accessController = ModeController.getInstance(getApplicationContext());
        // A stored auto-kill value of -1 is rewritten to false when the screen is created.
        boolean isPlugged = SettingsConfig.getInstance(this).getTopAppAutoKill() == -1;
        if (isPlugged) {
            SettingsConfig.getInstance(this).setTopAppAutoKill(false);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to false when absent. When it is true, system dialogs are closed
            // first, and the bottom dialog is shown only if smart power saving is already on.
            boolean accessEnabled = intent.getBooleanExtra("accessibility_enabled", false);
            if (accessEnabled) {
                CMBatteryApp.sendCloseSystemDialogs((String) null);
                boolean isSmartPowerSaving = SettingsConfig.getInstance(this).isSmartPowerSaving();
                if (isSmartPowerSaving) {
                    showSmartPowerSavingDialog();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // applyStatusBarSetting only calls setSendUsage, so this stores the current send-usage
        // value back unchanged.
        applyStatusBarSetting(SettingsConfig.getInstance(this)
                .isSendUsage());
        
        statusBarCheckBox.setChecked(SettingsConfig.getInstance(this).isStatusbarEnabled());
        CMBatteryApp.sendCloseSystemDialogs((String) null);
        // When the service is off, the controller is unsuppressed and both options are forced off
        // in the boxes and in SettingsConfig. When it is on, the controller is suppressed and both
        // boxes show their stored values.
        boolean enabled = CommonUtils.isAccessibilityServiceEnabled(this);
        if (!enabled) {
        	accessController.setSuppressed(false);
            smartPowerSavingCheckBox.setChecked(false);
            SettingsConfig.getInstance(this).setSmartPowerSaving(false);
            topAppAutoKillCheckBox.setChecked(false);
            SettingsConfig.getInstance(this).setTopAppAutoKill(false);
        } else {
        	accessController.setSuppressed(true);
            smartPowerSavingCheckBox.setChecked(SettingsConfig.getInstance(this).isSmartPowerSaving());
            topAppAutoKillCheckBox.setChecked(SettingsConfig.getInstance(this).isTopAppAutoKillEnabled());
        }
        // Message 1 or 2 follows the stored status-bar flag, the same rule the status-bar toggle
        // applies.
        if (SettingsConfig.getInstance(this).isStatusbarEnabled()) {
            uiHandler.sendEmptyMessage(1);
        } else {
            uiHandler.sendEmptyMessage(2);
        }
        ringtoneCheckBox.setChecked(SettingsConfig.getInstance(this).isCompleteRingtoneSaving());

        screensaverCheckBox.setChecked(SettingsConfig.getInstance(this).isScreensaverShown());
        stateRemindCheckBox.setChecked(SettingsConfig.getInstance(this).isStateRemind());
    }
    
    @Override
    public void finish() {
        super.finish();
        int sdk = DeviceInfo.getSdkVersion();
        // The scale-down transition is skipped only on SDK 19. Because finish itself is
        // overridden, every way of finishing gets this transition.
        if (sdk != 19) {
            overridePendingTransition(R.anim.activity_scale_down_enter, R.anim.activity_scale_down_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void applyStatusBarSetting(boolean enabled) {
        SettingsConfig.getInstance(this).setSendUsage(enabled);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onChange(PreferenceItemView view2, Object obj, boolean[] results) {
        int i = view2.getId();
        if (R.id.status_bar == i) {
            // The new value is written to SettingsConfig, the handler and ReportPrefs, and an
            // event is sent, all before the power-save call. If that call throws, the exception is
            // only printed, so the local changes stay in place.
            SettingsConfig.getInstance(this).setStatusbarEnabled(((Boolean)obj).booleanValue());   
            if ((Boolean)obj) {
                uiHandler.sendEmptyMessage(1);
            } else {
                uiHandler.sendEmptyMessage(2);
            }
            ReportPrefs reportPrefs = ReportPrefs.getInstance(getApplicationContext());
            reportPrefs.setStatusbarNotifyEnabled(((Boolean)obj).booleanValue());
            EventReporter.reportBoolean(CMBatteryApp.getApp(), "ck_statusbar", (Boolean)obj);
            try {
                batteryService.setPowerSaveMode(((Boolean)obj).booleanValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } else if (R.id.smart_power_saving == i) {
        	try {
        		// If accessibility is not connected, the controller's mode is refreshed. In mode 2
        		// the service is told charging at level 1, the rank screen opens in a new task,
        		// and code 23 is reported. The setting is saved afterwards, or in the catch when
        		// a RemoteException is thrown.
        		if (batteryService.isAccessibilityConnected() == false && accessController != null) {
        			// updateMode(false) runs before getMode, so the check for mode 2 reads the
        			// refreshed mode. Mode 2 leads to charging true, level 1 and the rank screen,
        			// in that order.
        			accessController.updateMode(false);
        			int mode = accessController.getMode();
        			if (mode == 2) {
					    batteryService.setCharging(true);
                        batteryService.setBatteryLevel(1);
						BatteryRankManager.startActivityNewTask(appContext);
						StatisticsReporter.report(this, (byte) 23);
					}
				}
                SettingsConfig.getInstance(this).setSmartPowerSaving(((Boolean)obj).booleanValue());
            } catch (RemoteException e) {
                LogUtil.d("MainSettingActivity", "Cannot connect to battery service!");
                SettingsConfig.getInstance(this).setSmartPowerSaving(((Boolean)obj).booleanValue());
            }
              
        } else if (R.id.top_app_auto_kill == i) {
        	try {
				// Same flow as smart power saving, but without the statistics report. A
				// RemoteException skips the "top_app_setting" event; the setting is still saved.
				if (batteryService.isAccessibilityConnected() == false && accessController != null) {
					accessController.updateMode(false);
					int mode = accessController.getMode();
					if (mode == 2) {
					    batteryService.setCharging(true);
                        batteryService.setBatteryLevel(1);
						BatteryRankManager.startActivityNewTask(appContext);
					}
				}
            	// The value is unboxed once and used for both the stored setting and the event.
            	boolean isTopAppAutoKill = (Boolean)obj;
                SettingsConfig.getInstance(this).setTopAppAutoKill(isTopAppAutoKill);
                EventReporter.reportBoolean(this, "top_app_setting", isTopAppAutoKill);
			} catch (RemoteException e) {
                LogUtil.d("MainSettingActivity", "Cannot connect to battery service!");
                SettingsConfig.getInstance(this).setTopAppAutoKill((Boolean)obj);
			}
		
        } else if (R.id.setting_complete_ringtone == i) {
              // The box and SettingsConfig are updated before setUltraSaveMode. A RemoteException
              // therefore leaves the new value stored locally but not applied to the service.
              try {
                  boolean completeRingtone = (Boolean)obj;
                  LogUtil.d("MainSettingActivity", "Complete ringtone = " + completeRingtone);
                  ringtoneCheckBox.setChecked(completeRingtone);
                  SettingsConfig.getInstance(this).setCompleteRingtoneSaving(completeRingtone);
                  batteryService.setUltraSaveMode(completeRingtone);
              } catch (RemoteException e) {
                  e.printStackTrace();
              }
              
          } else if (R.id.setting_screensaver == i) {
              // Switching off sends the referrer report and shows the close dialog. Any toggle
              // clears the guide flag, and the event carries "st" as "true" or "false".
              SettingsConfig.getInstance(this).setScreensaverShown(((Boolean)obj).booleanValue());   
              if(!((Boolean)obj).booleanValue()){
                  new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 1, (byte) 0);
                  if (screensaverDialog != null) {
                      screensaverDialog.show();
                  }
              }
              
              SettingsConfig config = SettingsConfig.getInstance(getApplicationContext());
              boolean shown = config.isScreensaverGuideShown();
              if (shown) {
                  config.setScreensaverGuideShown(false);
              }
              
              HashMap<String, String> param = new HashMap<String, String>();
              param.put("st", String.valueOf(obj));
              
              EventReporter.reportWithAction(CMBatteryApp.getApp(), "ck_ch_sc", param);
              
          } else if (R.id.setting_state_remind == i) {
              // Only the stored value and one event change. Nothing is sent to batteryService for
              // this item.
              SettingsConfig.getInstance(this).setStateRemind(((Boolean)obj).booleanValue());   
              HashMap<String, String> param = new HashMap<String, String>();
              param.put("st", String.valueOf(obj));
              EventReporter.reportWithAction(CMBatteryApp.getApp(), "ck_ch_tips", param);
          }

    }
    
    @Override
    public void onClick2(PreferenceItemView view) {
        super.onClick2(view);
        view.getId();
    }
    
    /**
     * These static accessors take the activity as a parameter and return private fields, so that
     * code holding a reference can reach them.
     */
    public static TextView getTemperatureUnitTitle(MainSettingActivity act) {
        return act.temperatureUnitTitle;
    }
    
    public static RadioButton getDegreeCRadio(MainSettingActivity act) {
        return act.degreeCRadio;
    }
    
    public static RadioButton getDegreeFRadio(MainSettingActivity act) {
        return act.degreeFRadio;
    }
    
    public static RadioGroup.OnCheckedChangeListener getTemperatureUnitListener(MainSettingActivity act) {
        return act.temperatureUnitListener;
    }
    
    public static RadioGroup getTemperatureUnitGroup(MainSettingActivity act) {
        return act.temperatureUnitGroup;
    }
    
    private void showSmartPowerSavingDialog() {
        // The dialog is anchored at the bottom, cannot be cancelled, and has dimming removed by
        // clearing FLAG_DIM_BEHIND. Its cancel and dismiss listeners both get this activity.
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        dialog.setContentView(R.layout.smart_power_saving_dialog);
        dialog.setOnCancelListener(new MainSettingCancelListener(this));
        dialog.setOnDismissListener(new MainSettingDismissListener(this));
        dialog.show();
        ((Button)dialog.findViewById(R.id.btn_no)).setOnClickListener(new MainSettingDismissClickListener(this));
		((Button)dialog.findViewById(R.id.btn_try_it)).setOnClickListener(new MainSettingExitClickListener(this));
    }
    
	private void openOptimizeActivity() {
		Intent intent = new Intent(getApplicationContext(), OptimizeActivity.class);
        // Starts the optimize screen in a new task. openOptimize exposes this private method.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	
	/**
	 * Returns batteryService, which the onChange branches also call.
	 */
	public static BatteryServiceApi getBatteryService(MainSettingActivity act) {
	    return act.batteryService;
	}
	
	public static void openOptimize(MainSettingActivity act) {
	    act.openOptimizeActivity();
	}
	
	public static Context getAppContext(MainSettingActivity act) {
	    return act.appContext;
	}
    
	@Override
	public void onDialogResult(int result) {
		// Result 1 shows the feedback dialog and leaves the screen saver off. Any other result
		// turns it back on in both the box and SettingsConfig.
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

}
