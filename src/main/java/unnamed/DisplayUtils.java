/*
 * Converts between dp and pixels using display metrics read once from the application's resources.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alterel.battery.CMBatteryApp;

public final class DisplayUtils
{
    /**
     * Read at class initialisation, so later configuration changes do not update it.
     */
    private static DisplayMetrics metrics = CMBatteryApp.getInstance().getResources().getDisplayMetrics();

    // Units 1 and 2 are TypedValue's dip and sp; 6 converts px to dp, 7 converts px to sp.
    private static float convertUnit(int unit, float value, DisplayMetrics displayMetrics)
    {
        float result = 0.0F;
        switch (unit)
        {
            default:
                // Any unit code not handled below yields 0.
                result = 0.0F;
                break;
            case 6:
                result = value / displayMetrics.density;
                break;
            case 1:
            case 2:
                result = TypedValue.applyDimension(unit, value, displayMetrics);
                break;
            case 7:
                result = value / displayMetrics.scaledDensity;
                break;
        }
        return result;
    }

    public static int dpToPx(float dp)
    {
        // Unit 1 gives dp times density, truncated by the cast: 10 dp at density 1.5 yields 15 px,
        // while 3 dp yields 4.5 and becomes 4.
        return (int)convertUnit(1, dp, metrics);
    }

    public static int pxToDp(float px)
    {
        return (int)convertUnit(6, px, metrics);
    }
}
