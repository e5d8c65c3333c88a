/*
 * Receives push callbacks from the base GCM service. A registration id goes to PushHelper, and an
 * unregistration is forwarded only while GcmRegistrar still reports the device as registered. Each
 * message's "msg" extra is parsed as JSON, shown as a status-bar notification and then reported
 * back as received. showNotification picks what a tap does: a browser view of the URL when one is
 * given, otherwise MainActivity.
 */
package com.alterel.battery.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.battery.MainActivity;
import com.alterel.battery.R;

import org.json.JSONObject;

import unnamed.BatteryPolicies;
import unnamed.DrawableIds;
import unnamed.GcmBaseIntentService;
import unnamed.GcmRegistrar;
import unnamed.PushConfig;
import unnamed.PushHelper;

public class GCMIntentService extends unnamed.GcmBaseIntentService {

	private static final String senderId = PushConfig.SENDER_ID;
	
	
	public GCMIntentService(){
		super(senderId);
	}
	
	@Override
	protected void handleRegistered(Context context, String registerId){
		PushHelper.register(context, registerId);
	}
	
	@Override
	protected void handleUnregistered(Context paramContext, String registerId){
		// When the registrar no longer reports a registration, the callback is only logged and
		// PushHelper is not called.
		if(GcmRegistrar.isRegistered(paramContext)){
			PushHelper.unregister(paramContext, registerId);
		}else{
			Log.i("GCMIntentService", "Ignoring unregister callback");
		}
	}
	
	@Override
	protected void handleMessage(Context paramContext, Intent paramIntent) {
		
		String msg = paramIntent.getExtras().getString("msg");
        // Notifies user
        try
        {
        	//解析msg
            JSONObject jsonObject = new JSONObject(msg);
            // All four keys are required: JSONObject.getString throws when any one is missing or
            // null, and the catch below then drops the whole message.
            String pushId = jsonObject.getString("pushid");
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            String content = jsonObject.getString("content");
            
            //显示通知栏
            showNotification(paramContext, title, content, url);
            
            //上报
            PushHelper.reportReceived(paramContext, pushId, "1");
            
        }
        catch (Exception e)
        {
            // A failed parse ends here with no notification and no receipt report. The report is
            // sent only after showNotification returns without throwing.
            return;
        }
    }

	@Override
	protected void handleError(Context paramContext, int paramInt) {
	}

	@Override
	public void handleDeletedMessages(Context paramContext, String paramString) {
	}

	@Override
	protected boolean handleRecoverableError(Context paramContext, String paramString) {
		return super.handleRecoverableError(paramContext, paramString);
	}
	
	private static void showNotification(Context context, String title, String content, String url) 
    {
        DrawableIds drawableIds = BatteryPolicies.VOLTAGE_RULE;
        // 设置通知的事件消息
        CharSequence contentTitle = title;
        long when = System.currentTimeMillis();
        // 通知栏管理工具
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 获得通知对象
        Notification notification = new Notification(R.drawable.ic_launcher, contentTitle, when);
        Intent intent;
        if (!TextUtils.isEmpty(url)) {
            if(!url.startsWith("http://") && !url.startsWith("https://")){
                url = "http://" + url;
            }
            
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addCategory("android.intent.category.BROWSABLE");
        }else {
            intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity. Activities above it are
            // cleared and the intent goes to its onNewIntent instead of creating a new instance.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
               intent, 0);

        notification.setLatestEventInfo(context, contentTitle, content,
                contentIntent);
        // FLAG_AUTO_CANCEL removes the notification once it is tapped. The notify id is always 0,
        // so each new push replaces the previous notification rather than stacking beside it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 用notificationManager的notify方法通知用户生成标题栏消息通知
        notificationManager.notify(0, notification);
    }
}
