/*
 * A clickable preference row built from the k_activity_spinner layout that shows a title and
 * summary and forwards taps on the row to the inherited clickListener through onClick2.
 */
package com.alterel.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.battery.R;

import unnamed.PreferenceItemView;

public class KActivitySpinner extends PreferenceItemView implements
		View.OnClickListener {
	public KActivitySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onInit() {
		layoutRes = R.layout.k_activity_spinner;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setOnClickListener(this);
	}

	public void setTitle(String title) {
		nameView.setText(title);
	}

	/**
	 * Takes a color resource id and resolves it through the view's resources.
	 */
	public void setTitleColor(int color) {
		nameView.setTextColor(getResources().getColor(color));
	}

	public void setSummary(String summary) {
		summaryView.setText(summary);
	}

	public void onClick(View v) {
		if (v == this) {
			clickListener.onClick2(this);
		}
	}
}
