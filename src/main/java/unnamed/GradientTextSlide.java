/*
 * Text item filled with a gradient that slides across it: onLayout stores the surface size, place
 * centers the item and prebuilds 25 shaders, and onDraw cycles through them, so place must run
 * before the first draw.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.alterel.battery.R;

public final class GradientTextSlide extends TextItem {
  private final int frameCount = 25;
  private final int maxStep = 50;
  private int[] colors;
  LinearGradient[] gradients;
  private int step = 0;
  
  public GradientTextSlide(Context paramContext, AnimatedSurfaceView paramAnimatedSurfaceView) {
    super(paramContext, paramAnimatedSurfaceView);
    Resources localResources = paramContext.getResources();
    @SuppressWarnings("unused")
	final ArrayIds m = ProbeRegistry.batteryProbeG;
    // LinearGradient needs one color per stop, so this array must hold four colors to match the
    // four positions below.
    this.colors = localResources.getIntArray(R.array.screensaver_slide_color);
  }

  public final void onLayout(int paramInt1, int paramInt2) {
    super.onLayout(paramInt1, paramInt2);
    this.viewWidth = paramInt1;
    this.viewHeight = paramInt2;
  }

  public final void place(int paramInt1, int paramInt2) {
    this.left = ((this.viewWidth - this.width) / 2);
    this.top = paramInt2;
    this.right = (this.left + this.width);
    this.bottom = (this.top + this.height);
    this.touchBounds.set(this.left, this.top, this.right, this.bottom);
    this.bounds.set(this.left, this.top, this.right, this.bottom);
    this.gradients = new LinearGradient[frameCount];
    for (int i = 0; i < frameCount; i++) {
      // Offsets step by 0.06: i=0 gives stops -0.34, -0.14, 0.06, 0.26, and i=24 gives 1.1, 1.3,
      // 1.5, 1.7.
      float f = 0.06F * (i + 1);
      this.gradients[i] = new LinearGradient(this.left, 0.0F, this.right, 0.0F, this.colors, new float[] { -0.4F + f, -0.2F + f, 0.0F + f, 0.2F + f }, Shader.TileMode.MIRROR);
    }
  }

  public final void onDraw(Canvas paramCanvas) {
    // step/2 keeps each shader for two draws; at step 50, one draw resets step to 0 and reuses the
    // last shader.
    if (this.step < this.maxStep) {
      this.paint.setShader(this.gradients[(this.step / 2)]);
      this.step += 1;
    } else {
      this.step = 0;
    }
    super.onDraw(paramCanvas);
  }
}
