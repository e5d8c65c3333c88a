/*
 * Draws centred text whose colour band slides across it by cycling the text paint through 25
 * precomputed horizontal LinearGradients. measure stores the screen size, layout centres the text
 * and builds the gradients from it, and draw picks the current one, so layout must run after
 * measure and before draw.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.alterel.battery.R;

public class GradientTextItem extends TextItem {

  LinearGradient[] gradients;
  private final int stepCount = 25;
  private final int maxFrame = stepCount * 2;
  private int frameIndex = 0;
  private int alpha = 0;

  private int[] colors;

  public GradientTextItem(Context context, ScreenSaverView view) {
    super(context, view);

    Resources resources = context.getResources();
    // LinearGradient needs as many colours as positions, so this array must hold exactly four.
    colors = resources.getIntArray(R.array.screensaver_slide_color);
  }

  @Override
  public void measure(int screenWidth, int screenHeight) {
    super.measure(screenWidth, screenHeight);
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void layout(int l, int t, int r, int b) {
    this.left = (screenWidth - textWidth) / 2;
    this.top = t;
    this.right = this.left + textWidth;
    this.bottom = this.top + textHeight;
    this.touchRect.set(this.left, this.top, this.right, this.bottom);
    this.drawRect.set(this.left, this.top, this.right, this.bottom);

    gradients = new LinearGradient[stepCount];

    for (int i = 0; i < stepCount; i++) {
      // Each step moves the four stops 0.06 of the width right: step 0 gives -0.34, -0.14, 0.06,
      // 0.26, and step 24 gives 1.1, 1.3, 1.5, 1.7.
      float beforePercent = (i + 1) * 0.06f;
      float startPercent = -0.4f + beforePercent;
      float betweenPercent1 = -0.2f + beforePercent;
      float betweenPercent2 = 0.0f + beforePercent;
      float endPercent = 0.2f + beforePercent;
      float[] positions = {startPercent, betweenPercent1, betweenPercent2,
          endPercent};
      gradients[i] = new LinearGradient(left, 0, right, 0, colors,
          positions, Shader.TileMode.MIRROR);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // each gradient step is shown for two frames
    if (frameIndex < maxFrame) {
      textPaint.setShader(gradients[frameIndex / 2]);
      frameIndex++;
    } else {
      // At 50 the index resets without setting a shader, so that frame keeps gradient 24.
      frameIndex = 0;
    }
    // Alpha starts at 0, so the text is invisible until setAlpha is called.
    textPaint.setAlpha(alpha);

    super.draw(canvas);

  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

}
