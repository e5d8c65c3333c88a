/*
 * Singleton controller for system screen brightness. It reads and writes the brightness mode and
 * level in system settings and, when an Activity is attached, applies the level to that Activity's
 * window so the change shows at once. A state of -1 stands for automatic mode; other values are 0
 * to 255 levels that pass through adjustBrightness before being saved and applied. Its
 * BrightnessObserver rereads the value and notifies toggle listeners when the setting changes
 * elsewhere.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class BrightnessController extends ToggleController {
    private static BrightnessController instance;
    private Activity activity;
    private BrightnessObserver brightnessObserver;
    private ContentResolver resolver;

    /**
     * The method is synchronized on the class so only one instance is built, and the first
     * caller's context is the one used.
     */
    public static synchronized BrightnessController getInstance(Context context) {
    	if (instance == null) {
            instance = new BrightnessController(context);
        }
        return instance;
    }

    protected BrightnessController(Context context) {
        super(context);
        this.resolver = context.getContentResolver();
        this.brightnessObserver = new BrightnessObserver(this, new Handler());
    }

    /**
     * A missing mode setting counts as automatic and is reported as -1. Otherwise the manual level
     * is returned, with 77 if it is unset. The result is also cached in state.
     */
    public int getValue() {
    	int state = Settings.System.getInt(resolver, "screen_brightness_mode",
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    	if (state == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
    		this.state = -1;
        } else {
        	this.state = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS, 77);
        }  
        return this.state;
    }

    public boolean setValue(int value) {
    	boolean result = true;
    	this.state = value;
    	// -1 switches the setting to automatic mode and shows level 77 on the window. Without an
    	// attached Activity the setting still changes, but false is returned.
    	if (this.state == -1) {
			Settings.System.putInt(resolver, "screen_brightness_mode", 1);
			if (this.activity instanceof Activity) {
				applyToWindow((Activity)this.activity, 77);
            } else {
				result = false;
			}
		} else {
			// In manual mode, state becomes the adjusted level for the window.
			// saveBrightnessSetting adjusts the raw value itself, so the stored setting and the
			// window level both come from the same adjustBrightness(value).
			Settings.System.putInt(resolver, "screen_brightness_mode", 0);
			this.state = adjustBrightness(this.state);
			saveBrightnessSetting(value);
			if (this.activity instanceof Activity) {
				applyToWindow((Activity)this.activity, this.state);
			} else {
				result = false;
			}
		}
        return result;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Window brightness is a fraction from 0 to 1, so the 0 to 255 level is divided by 255; for
     * example, 77 gives about 0.30. A value of -1 is shown as 77.
     */
    public void applyToWindow(Activity activity, int brightness) {
    	int state = brightness; 
        if (brightness == -1) {
        	state = 77;
        }
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.screenBrightness = ((state / 255.0f));
        activity.getWindow().setAttributes(attr);
    }

    /**
     * Returns false instead of throwing when the setting cannot be written, for example without
     * permission to write system settings.
     */
    public boolean saveBrightnessSetting(int brightness) {
        boolean result = false;
        try {
        	Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, adjustBrightness(brightness));
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Raises the level to at least 28, and tablets start from 51 whatever the input. On a display
     * at least 800 wide or taller than 480, with density under 1.5, levels below 51 become 51. On
     * 640-wide or 960-high screens at density 2.0, the level is mapped linearly into 138 to 255;
     * for example, 28 becomes 28/255*117+138, which is 150.
     */
    public int adjustBrightness(int brightness) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int brightness2 = brightness;
        if (brightness2 < 28) {
        	brightness2 = 28;
        }
        if(DeviceInfo.isTablet(context)){
            brightness2 = 51;
        }
        if ((width < 800 && height <= 480) || !(density < 1.5f) || brightness2 >= 51) {
            if ((width == 640 || height == 960) && density == 2.0f) {
                brightness2 = (int)((((brightness2 / 255.0f) * 117.0f) + 138.0f));
            }
        } else {
        	brightness2 = 51;
        }
        return brightness2;
    }
}
