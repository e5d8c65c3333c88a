/*
 * Fixed promotion content for a page. Text comes from the app's string resources, the image is a
 * bundled drawable set as the view background, and the layout size is computed from a 680×340
 * source. Its methods mirror PromotionPresenter, which fills the same roles from an AdManager.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

public class PromotionPage {
    public String getInstallText() {
        return CMBatteryApp.getApp().getResources().getString(R.string.pagetwo_install);
    }

    public String getTitleText() {
        return CMBatteryApp.getApp().getResources().getString(R.string.pagetwo_title);
    }

    public String getSubtitleText() {
        return CMBatteryApp.getApp().getResources().getString(R.string.pagetwo_subtitle);
    }

    public void onPageClicked(View view) {
    }

    public void setPromotionImage(ImageView image) {
        image.setBackgroundResource(R.drawable.pagetwo_promotion_cms_680x340);
    }

    /**
     * Uses the system display density and truncates the result, so at density 2.75 an input of
     * 300dp gives 825px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * At density 2.0, w is 600 and the height is 600 / 680 * 340 = 300, keeping the 2:1 shape. The
     * double division stops 600/680 from truncating to zero.
     */
    public LinearLayout.LayoutParams createLayoutParams(final Context context) {
        int width = 680;
        int heigth = 340;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetric = new DisplayMetrics();
        display.getMetrics(displayMetric);
        int sdwidth = displayMetric.widthPixels;
        // 300dp wide, height keeps the image's aspect ratio
        int w = dpToPx(300);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                (int) ((double) w / width * heigth));
        return params;
    }

    public float getAspectRatio() {
        return 4.3f;
    }
}
