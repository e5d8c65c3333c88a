package com.alterel.battery.screensaver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.battery.CMBatteryApp;

import unnamed.EventReporter;
import unnamed.ScreenSaverFacade;
import unnamed.SingleChildLayout;

public class KnobLayout extends SingleChildLayout {

    public KnobLayout(Context context) {
        this(context, null);
    }

    public KnobLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnobLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The screen saver starts on the finger-down itself, before the parent layout handles the
        // event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).startScreenSaver();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The report fires on every call with VISIBLE, including repeated ones, not only when the view
     * changes from hidden to shown.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_knob");
        }
    }

}
