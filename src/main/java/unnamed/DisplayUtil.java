package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alterel.battery.CMBatteryApp;

public class DisplayUtil {
    private static DisplayMetrics displayMetrics = CMBatteryApp.getApp().getResources().getDisplayMetrics();

    /**
     * Converts a value between units like TypedValue.applyDimension for dp and sp;
     * unit 6 converts pixels back to dp and unit 7 converts pixels back to sp.
     * Any other unit gives 0.
     */
    private static float convertDimension(int unit, float value,
                                          DisplayMetrics metrics) {
        float result = 0;

        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                result = TypedValue.applyDimension(unit, value, metrics);
                break;
            case 6:
                result = value / metrics.density;
                break;
            case 7:
                result = value / metrics.scaledDensity;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Dp format to pixel format.
     *
     * @param dp distance for dpi format
     */
    public static int dpToPx(float dp) {
        return (int) convertDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Pixel format to Dp format.
     *
     * @param px distance for pixel format
     */
    public static int pxToDp(float px) {
        return (int) convertDimension(6, px, displayMetrics);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
