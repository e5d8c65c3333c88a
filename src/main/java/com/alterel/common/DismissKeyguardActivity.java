/*
 * Sends a feedback mail either directly or, when the keyguard is locked, by launching this
 * activity with the mail details as extras. On creation the activity shows a progress layout and
 * asks its window to dismiss the keyguard. Once it gains focus with the keyguard no longer locked,
 * it posts a KeyguardDismissTask 500 ms later. handleMailIntent lets other classes run
 * sendMailFromIntent, which reads the extras back.
 */
package com.alterel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alterel.battery.R;

import unnamed.CommonUtils;
import unnamed.KeyguardDismissTask;
import unnamed.FeedbackHelper;

public class DismissKeyguardActivity extends Activity {
	private static final String TAG = DismissKeyguardActivity.class
			.getSimpleName();
	/**
	 * Makes scheduleUnlock post the task at most once per activity instance, however often focus
	 * returns; it is never reset.
	 */
	private boolean unlockScheduled = false;

	public static void handleMailIntent(DismissKeyguardActivity activity) {
		activity.sendMailFromIntent();
	}

	public static final void sendMail(Context ctx, String title) {
		if (CommonUtils.isKeyguardLocked(ctx)) {
			Intent intent = new Intent(ctx, DismissKeyguardActivity.class);
			intent.putExtra("action", Intent.ACTION_SENDTO);
			intent.putExtra("mail_extra_title", title);
			ctx.startActivity(intent);
		} else {
			FeedbackHelper.sendFeedbackEmailWithBody(ctx, title);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressbar_layout);
		setShowWhenLocked();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i(TAG, "onWindowFocusChanged " + hasFocus);
		if (hasFocus && !CommonUtils.isKeyguardLocked(this)) {
			scheduleUnlock();
		}
	}

	private void scheduleUnlock() {
		if (!unlockScheduled) {
			unlockScheduled = true;
			// Handler() binds to the looper of the calling thread, which is the thread delivering
			// the focus callback.
			new Handler().postDelayed(new KeyguardDismissTask(this), 500);
		}
	}

	private void sendMailFromIntent() {
		Intent i = getIntent();
		// Only intents started by sendMail carry this "action" extra, so other launches send
		// nothing.
		if (i != null && Intent.ACTION_SENDTO.equals(i.getStringExtra("action"))) {
			FeedbackHelper.sendFeedbackEmailWithBody(this, i
					.getStringExtra("mail_extra_title"));
		}
	}

	private void setShowWhenLocked() {
		Log.i(TAG, "setUnlocked");
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// ORs the flag into the existing attributes so the window's other flags stay set.
		winParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		win.setAttributes(winParams);
	}

}
