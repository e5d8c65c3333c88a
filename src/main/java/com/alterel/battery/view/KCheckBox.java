/*
 * A preference row acting as an on/off switch: the inherited checked flag picks the setting_on or
 * setting_off background of valueView. Taps flip the flag, update the image and notify
 * changeListener; setChecked goes through setChecked2 instead, while toggle reuses the tap path.
 */
package com.alterel.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.alterel.battery.R;

import unnamed.PreferenceItemView;

public class KCheckBox extends PreferenceItemView implements View.OnClickListener,
    Checkable {
  public KCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onInit() {
    layoutRes = R.layout.k_switch_button;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Shows whatever state checked already holds once the layout has been inflated.
    if (checked) {
      valueView.setBackgroundResource(R.drawable.setting_on);
    } else {
      valueView.setBackgroundResource(R.drawable.setting_off);
    }
    this.setOnClickListener(this);
  }

  @Override
  protected void setChecked2(boolean value) {
    super.setChecked2(value);
    if (checked) {
      valueView.setBackgroundResource(R.drawable.setting_on);
    } else {
      valueView.setBackgroundResource(R.drawable.setting_off);
    }
  }

  @Override
  public void onClick(View v) {
    if (checked) {
      checked = false;
      valueView.setBackgroundResource(R.drawable.setting_off);
    } else {
      checked = true;
      valueView.setBackgroundResource(R.drawable.setting_on);
    }
    if (changeListener != null) {
      // The third argument is always null from this row.
      changeListener.onChange(this, checked, null);
    }
  }

  @Override
  public void setChecked(boolean checked) {
    setChecked2(checked);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    // Reuses the tap handling, so toggling also updates the image and notifies changeListener.
    this.onClick(this);
  }

}
