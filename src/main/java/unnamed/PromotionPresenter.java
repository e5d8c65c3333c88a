/*
 * Adapts an AdManager promotion to a page view, taking texts, click handling, image loading,
 * layout size and a score from it. A null promotion is tolerated throughout: the text getters
 * return null, click and image calls do nothing, the layout params are null and the ratio is 0.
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

public class PromotionPresenter {
    public PromotionPresenter(AdManager promotion) {
        this.promotion = promotion;
    }
    public String getInstallText(){
        return promotion != null ? promotion.getInstallText() : null;
    }
    public String getTitleText(){
        return promotion != null ? promotion.getTitle() : null;
    }
    public String getSubtitleText(){
        return promotion != null ? promotion.getSubtitle() : null;
    }
    public void onPageClicked(View view){
        if(promotion != null)
            promotion.handleClick(view);
    }
    public void setPromotionImage(ImageView image){
        if(promotion != null){
            AdManager.loadImage(promotion.getImage(), image);
        }
    }
    /**
     * Same truncating dp-to-pixel conversion as PromotionPage, based on the system display
     * density.
     */
    public int dpToPx(int dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int)(dp * displayMetrics.density);
        return px;
    }
    private AdManager promotion;

    /**
     * For a 600×400 image at density 2.0, w is 600 and the height is 600 / 600 * 400 = 400.
     * Callers must handle the null returned when no promotion was given.
     */
    public LinearLayout.LayoutParams createLayoutParams(final Context context) {
        LinearLayout.LayoutParams params = null;
        if(promotion != null){
            PromotionImage ad = promotion.getImage();
            int width  = ad.getWidth();
            int heigth = ad.getHeight();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetric = new DisplayMetrics();
            display.getMetrics(displayMetric);
            int sdwidth = displayMetric.widthPixels;
            // 300dp wide, height keeps the image's aspect ratio
            int w = dpToPx(300);
            params = new LinearLayout.LayoutParams(w, (int)((double)w / width * heigth));
        }
        return params;
    }
    /**
     * Returns the promotion score's value narrowed to float, or 0 when either the promotion or its
     * score is missing.
     */
    public float getAspectRatio() {
        if(promotion != null){
            PromotionScore score = promotion.getScore();
            if(score != null)
            return (float)score.getValue();
        }
        return 0;
    }
}
