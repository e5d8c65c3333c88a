/*
 * Sets up a scanning view from the pre-draw callback once the view's size is known. On the first
 * pre-draw with a positive size, it decodes the normal, end, phone and light bitmaps and fits
 * their rectangles into the view. It also places the scan line at the bottom of the scanned area,
 * stretches the view to its parent and prepares the paints. It then marks the view initialized so
 * later pre-draws do nothing. While the size is still zero or negative, it retries on every frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.battery.R;
import com.alterel.battery.view.ScanVerticalView.ScanningView;

public class ScanBitmapLoader implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Gives an explicit view size; if either value is 0, the measured size is used instead.
     */
    final int height;
    final int width;
    final ScanningView view;

    public ScanBitmapLoader(ScanningView scanningView, int height, int width) {
        view = scanningView;
        this.height = height;
        this.width = width;
    }

    /**
     * Decodes a drawable resource, scaled to the given size when both dimensions are non-zero.
     */
    private Bitmap loadScaledBitmap(int resId, int outWidth, int outHeight) {
        Bitmap bitmap = null;
        // A resource id of -1 yields null.
        if (resId != -1) {
            try {
                // A target dimension of 0 means decoding at the resource's own size.
                if (!(outWidth == 0 || outHeight == 0)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This pass only reads the image bounds into options and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(view.getResources(), resId, options);
                    options.inJustDecodeBounds = false;
                    options.outWidth = outWidth;
                    options.outHeight = outHeight;
                    LogUtil.log(new StringBuilder().append("outWidth:").append(options.outWidth).append("outHeight:").append(options.outHeight).toString());
                    Bitmap decodeResource = BitmapFactory.decodeResource(view.getResources(), resId, options);
                    // The exact target size comes from this scaling step, with filtering turned
                    // on.
                    bitmap = Bitmap.createScaledBitmap(decodeResource, outWidth, outHeight, true);
                    // createScaledBitmap can return its input when no scaling is needed. The
                    // decoded bitmap is therefore recycled only when it is a different object.
                    if (bitmap != decodeResource) {
                        decodeResource.recycle();
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
                }
            } catch (Exception e) {
                // A decode exception is logged and the method returns null.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public boolean onPreDraw() {
        if (!ScanningView.isInitialized(view)) {
            if (width == 0 || height == 0) {
                ScanningView.setViewHeight(view, view.getMeasuredHeight());
                ScanningView.setViewWidth(view, view.getMeasuredWidth());
            } else {
                ScanningView.setViewHeight(view, height);
                ScanningView.setViewWidth(view, width);
            }
            if (!(ScanningView.getViewHeight(view) <= 0 || ScanningView.getViewWidth(view) <= 0)) {
                ScanningView.setNormalBitmap(view, loadScaledBitmap(R.drawable.scanning_normal, ScanningView.getBitmapWidth(view), ScanningView.getBitmapHeight(view)));
                // Status 2, logged as STATUS_NEED_OPT, selects the orange end image; any other
                // status selects the blue one.
                if (ScanningView.getStatus(view) == 2) {
                    LogUtil.log("STATUS_NEED_OPT");
                    ScanningView.setEndBitmap(view, loadScaledBitmap(R.drawable.scanning_end_orange, ScanningView.getBitmapWidth(view), ScanningView.getBitmapHeight(view)));
                } else {
                    LogUtil.log("NOT STATUS_NEED_OPT");
                    ScanningView.setEndBitmap(view, loadScaledBitmap(R.drawable.scanning_end_blue, ScanningView.getBitmapWidth(view), ScanningView.getBitmapHeight(view)));
                }
                // The light image is loaded at its natural size and then mirrored to double width.
                // mirrorBitmap recycles its input, so only the returned bitmap is kept.
                ScanningView.setLightBitmap(view, loadScaledBitmap(R.drawable.privacy_scanning_shield_light_left, 0, 0));
                ScanningView.setLightBitmap(view, TwinkleView.mirrorBitmap(ScanningView.getLightBitmap(view)));
                ScanningView.setPhoneBitmap(view, loadScaledBitmap(R.drawable.scanning_normal_phone, ScanningView.getBitmapWidth(view), ScanningView.getBitmapHeight(view)));
                // The bounds and view rectangles cover the whole view, for example 0,0 to 720,1280
                // for a 720x1280 view. The light rectangle spans the view width at the light
                // image's height.
                ScanningView.setBoundsRect(view, new Rect(0, 0, ScanningView.getViewWidth(view), ScanningView.getViewHeight(view)));
                ScanningView.getViewRect(view).set(0, 0, ScanningView.getViewWidth(view), ScanningView.getViewHeight(view));
                // These rectangles start at the bitmaps' own sizes and are then adjusted by
                // fitRect against the view rectangle.
                ScanningView.getNormalRect(view).set(0, 0, ScanningView.getNormalBitmap(view).getWidth(), ScanningView.getNormalBitmap(view).getHeight());
                ScanningView.getEndRect(view).set(0, 0, ScanningView.getEndBitmap(view).getWidth(), ScanningView.getEndBitmap(view).getHeight());
                ScanningView.getPhoneRect(view).set(0, 0, ScanningView.getPhoneBitmap(view).getWidth(), ScanningView.getPhoneBitmap(view).getHeight());
                ScanningView.getLightRect(view).set(0, 0, ScanningView.getViewWidth(view), ScanningView.getLightBitmap(view).getHeight());
                ScanningView.fitRect(view, ScanningView.getNormalRect(view), ScanningView.getViewRect(view));
                ScanningView.fitRect(view, ScanningView.getPhoneRect(view), ScanningView.getViewRect(view));
                ScanningView.fitRect(view, ScanningView.getEndRect(view), ScanningView.getViewRect(view));
                // The scan covers the fitted normal rectangle, and the line starts at its bottom.
                // For example, top 200 and height 600 put the line at 800; ScanningAnimation then
                // moves it up toward 200.
                ScanningView.setScanTop(view, ScanningView.getNormalRect(view).top);
                ScanningView.setScanHeight(view, ScanningView.getNormalRect(view).bottom - ScanningView.getNormalRect(view).top);
                ScanningView.setScanLine(view, (float) (ScanningView.getScanTop(view) + ScanningView.getScanHeight(view)));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                // Resizes the view to its parent's measured size.
                layoutParams.width = viewGroup.getMeasuredWidth();
                layoutParams.height = viewGroup.getMeasuredHeight();
                view.setLayoutParams(layoutParams);
                ScanningView.setInitialized(view, true);
                ScanningView.getBitmapPaint(view).setAntiAlias(true);
                ScanningView.getOverlayPaint(view).set(ScanningView.getBitmapPaint(view));
                ScanningView.getLinePaint(view).setAntiAlias(true);
                ScanningView.getLinePaint(view).setStrokeWidth(4.0f);
                ScanningView.getLinePaint(view).setColor(2013265919);
                ScanningView.getLinePaint(view).setStyle(Paint.Style.FILL);
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
