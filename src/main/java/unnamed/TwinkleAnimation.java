/*
 * Grows a TwinkleView's red dots during a twinkle by updating its scale.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class TwinkleAnimation extends Animation {
    final TwinkleView view;

    TwinkleAnimation(TwinkleView twinkleView) {
        this.view = twinkleView;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        // Scale runs from 1 at f = 0 to 1.5 at f = 1.
        view.scale = 1.0f + (0.5f * f);
    }
}
