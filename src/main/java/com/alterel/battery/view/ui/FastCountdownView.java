package com.alterel.battery.view.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

/**
 * Big time display of the results page: shows a number of minutes as hours and minutes, and counts
 * quickly from the shown value up (or down) to a new one.
 */
public class FastCountdownView extends LinearLayout {

	/** Format that shows hours and minutes; any other shows the whole time in minutes. */
	public static final int FORMAT_HOURS_MINUTES = 1;

	private final TextView hourText;
	private final TextView hourUnit;
	private final TextView minuteText;
	private int baseMinutes;
	private int shownMinutes;
	private ValueAnimator animator;

	public FastCountdownView(Context context) {
		this(context, null);
	}

	public FastCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_fast_count_down, this, true);
		hourText = (TextView) findViewById(R.id.tv_hour);
		hourUnit = (TextView) findViewById(R.id.hide_h);
		minuteText = (TextView) findViewById(R.id.tv_minute);
	}

	/**
	 * Shows the given minutes at once; they become the base that startCountdown adds to.
	 */
	public void setTime(int minutes, int format) {
		cancel();
		baseMinutes = minutes;
		show(minutes, format);
	}

	/**
	 * Counts from the shown time to the base time plus extraMinutes within durationMs. The
	 * listener, when given, hears the count's start and end.
	 */
	public void startCountdown(int extraMinutes, int durationMs, Animator.AnimatorListener listener, final int format) {
		cancel();
		animator = ValueAnimator.ofInt(shownMinutes, baseMinutes + extraMinutes);
		animator.setDuration(durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				show((Integer) animation.getAnimatedValue(), format);
			}
		});
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}

	private void cancel() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private void show(int minutes, int format) {
		shownMinutes = minutes;
		if (format == FORMAT_HOURS_MINUTES) {
			hourText.setVisibility(View.VISIBLE);
			hourUnit.setVisibility(View.VISIBLE);
			hourText.setText(String.valueOf(minutes / 60));
			minuteText.setText(String.valueOf(minutes % 60));
		} else {
			hourText.setVisibility(View.GONE);
			hourUnit.setVisibility(View.GONE);
			minuteText.setText(String.valueOf(minutes));
		}
	}
}
