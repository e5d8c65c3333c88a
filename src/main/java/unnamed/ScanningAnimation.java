/*
 * Moves a scanning view's scan line upward over the animation and redraws the view at each step.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alterel.battery.view.ScanVerticalView.ScanningView;

public class ScanningAnimation extends Animation {

    final ScanningView view;

    public ScanningAnimation(ScanningView scanningView,  ScanBitmapLoader unused) {
        this(scanningView);
    }

    private ScanningAnimation(ScanningView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        // The line is scanTop + (1 - f) * scanHeight. For example, top 200, height 600 and f 0.25
        // put it at 650.
        ScanningView.setScanLine(view, (((1.0f - f) * ((float) ScanningView.getScanHeight(view))) + ((float) ScanningView.getScanTop(view))));
        view.invalidate();
    }
}
