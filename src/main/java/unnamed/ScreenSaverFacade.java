/*
 * Chooses one screen-saver implementation on first use, ScreenSaverManager2 on API 19 (KitKat) and
 * later and ScreenSaverManager below that, and forwards each call to it. The facade method names
 * do not describe the delegate calls, so each method body gives the mapping. For example,
 * clearViews adds the float view and startAnimations removes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ScreenSaverFacade {
    /**
     * This is computed once when the class loads, so every branch below stays fixed for the life
     * of the process.
     */
    public static final boolean hasNewApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Only the delegate matching hasNewApi is ever assigned; the other one stays null.
     */
    private static ScreenSaverFacade instance;

    private static ScreenSaverManager legacyImpl;
    private static ScreenSaverManager2 kitKatImpl;

    /**
     * The first caller's Context reaches the delegate, and contexts passed on later calls are
     * ignored.
     */
    public static synchronized ScreenSaverFacade getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSaverFacade(context);
        }
        return instance;
    }

    private ScreenSaverFacade(Context context) {
        if (hasNewApi) {
            kitKatImpl = ScreenSaverManager2.getInstance(context);
        } else {
            legacyImpl = ScreenSaverManager.getInstance(context);
        }
    }

    public void resetViews() {
        if (hasNewApi) {
            kitKatImpl.resetPosition();
        } else {
            legacyImpl.reset();
        }
    }

    public void releaseViews() {
        if (hasNewApi) {
            kitKatImpl.dismissFromTimer();
        } else {
            legacyImpl.dismiss();
        }
    }

    /**
     * On API 19 and later this adds the float view; below that it attaches the legacy panel.
     */
    public void clearViews() {
        if (hasNewApi) {
            kitKatImpl.addFloatView();
        } else {
            legacyImpl.attachPanel();
        }
    }

    /**
     * This removes the float view, or detaches the legacy panel on older versions.
     */
    public void startAnimations() {
        if (hasNewApi) {
            kitKatImpl.removeFloatView();
        } else {
            legacyImpl.detachPanel();
        }
    }

    public boolean isAnimating() {
        return hasNewApi ? kitKatImpl.isDragging() : legacyImpl.isDragging();
    }

    public void setLevel(int value) {
        if (hasNewApi) {
            kitKatImpl.inflateFloatView(value);
        } else {
            legacyImpl.setPanelLayout(value);
        }
    }

    /**
     * On versions before API 19 this does nothing.
     */
    public void clearBackground() {
        if (hasNewApi) {
            kitKatImpl.setBackground((Drawable) null);
        }
    }

    public void startScreenSaver() {
        if (hasNewApi) {
            kitKatImpl.show();
        } else {
            legacyImpl.showScreen();
        }
    }

    public void setCallback(PanelCallback panelCallback) {
        if (hasNewApi) {
            kitKatImpl.setListener(panelCallback);
        } else {
            legacyImpl.setCallback(panelCallback);
        }
    }

    /**
     * Forwards the battery info to onBatteryChanged or setBatteryStatus.
     */
    public void setListener(BatteryInfo batteryInfo) {
        if (hasNewApi) {
            kitKatImpl.onBatteryChanged(batteryInfo);
        } else {
            legacyImpl.setBatteryStatus(batteryInfo);
        }
    }

    public void stopAnimations() {
        if(hasNewApi) {
            kitKatImpl.refreshTexts();
        } else {
            legacyImpl.refreshViews();
        }
    }

    /**
     * setShowTips requests a hide and setHideTips requests a show, each with false as the first
     * argument and the given value as the second.
     */
    public void setShowTips(boolean value) {
        if(hasNewApi) {
            kitKatImpl.requestHide(false, value);
        } else {
            legacyImpl.tryHide(false, value);
        }
    }

    public void setHideTips(boolean value) {
        if(hasNewApi) {
            kitKatImpl.requestShow(false, value);
        } else {
            legacyImpl.tryShow(false, value);
        }
    }
}
