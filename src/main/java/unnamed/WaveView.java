/*
 * Animates layered waves that fill the item from the bottom up to the level set by setProgress.
 * Array setters configure each wave's colours, lengths, amplitudes and speeds, converting dp to
 * pixels. Each draw moves the size ratios toward their targets, shifts every wave's phase by its
 * speed, and repaints a gradient fill plus a cubic-curve outline per wave. measure must precede
 * setProgress, because the baseline uses the height known at that moment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class WaveView extends ScreenItem {
	protected int waveCount;
	protected int width;
	protected int height;
	protected float maxAmplitude;
	/**
	 * The y of the wave midline in pixels: height × (1 − progress). Height 1000 and progress 0.3
	 * give 700.
	 */
	protected volatile float baseline;
	protected int[] startColors;
	protected int[] endColors;
	protected int[] waveLengths;
	protected int[] amplitudes;
	protected int[] speeds;
	protected Paint paint;
	protected float progress = 0.5f;
	private LinearGradient[] gradients;
	protected Path[] paths;
	protected int[] offsets;
	protected float lastTop;
	protected float currentWidthRatio = 1.0f;
	protected float currentHeightRatio = 1.0f;
	protected float targetWidthRatio = 1.0f;
	protected float targetHeightRatio = 1.0f;
	protected float widthStep = 0;
	protected float heightStep = 0;
	private boolean reverse = false;
	private boolean running = true;

	public WaveView(Context context, ScreenSaverView parent, int waveCount) {
		super(context, parent);
		this.waveCount = waveCount;
		startColors = new int[waveCount];
		endColors = new int[waveCount];
		waveLengths = new int[waveCount];
		amplitudes = new int[waveCount];
		speeds = new int[waveCount];

		paint = new Paint();
		paint.setAntiAlias(true);

		gradients = new LinearGradient[waveCount];
		paths = new Path[waveCount];
		offsets = new int[waveCount];
		for (int i = 0; i < waveCount; i++) {
			this.paths[i] = new Path();
			this.offsets[i] = 0;
		}
	}

	public void setColors(final int[] startColors, final int[] endColors) {
		this.startColors = startColors;
		this.endColors = endColors;
	}

	public void setWaveLengths(final int[] waveLengths) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Extra input entries are ignored and missing ones keep earlier values, 0 at first. Every
		// length must be nonzero, because drawWave takes the offset modulo it.
		final int n = Math.min(this.waveCount, waveLengths.length);
		for (int i = 0; i < n; i++) {
			this.waveLengths[i] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, waveLengths[i], dm);
		}
	}

	public void setAmplitudes(final int[] amplitudes) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final int n = Math.min(this.waveCount, amplitudes.length);
		for (int i = 0; i < n; i++) {
			this.amplitudes[i] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, amplitudes[i], dm);
			// maxAmplitude only grows across calls; passing smaller amplitudes later never lowers
			// it.
			maxAmplitude = Math.max(maxAmplitude, this.amplitudes[i]);
		}
	}

	public void setSpeeds(final int[] speeds) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final int n = Math.min(this.waveCount, speeds.length);
		for (int i = 0; i < n; i++) {
			this.speeds[i] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, speeds[i], dm);
		}
	}

	public void setProgress(float progress) {
		this.progress = progress;
		this.baseline = this.height * (1.0f - progress);
	}

	@Override
	public void measure(int width, final int height) {
		this.width = width;
		this.height = height;
		touchRect.set(0, 0, width, height);
	}

	@Override
	public void draw(Canvas canvas) {
		drawWave(canvas);
	}

	private void drawWave(final Canvas c) {
		// A negative progress turns drawing off entirely.
		if (this.progress < 0) {
			return;
		}

		if (!this.running) {
			this.paint.reset();
		} else {
			// Each ratio moves one step per frame and snaps to the target on overshoot. From 1.0
			// toward 0.5 with step −0.2 it goes 0.8, 0.6, then 0.4 snapped to 0.5.
			if (this.currentWidthRatio != this.targetWidthRatio) {
				this.currentWidthRatio += this.widthStep;
			}
			if ((this.widthStep < 0 && this.currentWidthRatio < this.targetWidthRatio)
					|| (this.widthStep > 0 && this.currentWidthRatio > this.targetWidthRatio)) {
				this.currentWidthRatio = this.targetWidthRatio;
			}
			if (this.currentHeightRatio != this.targetHeightRatio) {
				this.currentHeightRatio += this.heightStep;
			}
			if ((this.heightStep < 0 && this.currentHeightRatio < this.targetHeightRatio)
					|| (this.heightStep > 0 && this.currentHeightRatio > this.targetHeightRatio)) {
				this.currentHeightRatio = this.targetHeightRatio;
			}
			this.drawRect.set(0, (int) (this.baseline - this.maxAmplitude * this.currentHeightRatio), this.width,
					(int) (this.baseline + this.maxAmplitude * this.currentHeightRatio));
			// The fill top sits half the scaled maximum amplitude below the baseline, rounded up.
			// Baseline 700, maxAmplitude 40 and ratio 1 give 720.
			final float top = (float) Math
					.ceil(this.baseline + this.maxAmplitude * this.currentHeightRatio / 2.0f);
			int i = this.reverse ? (this.waveCount - 1) : 0;
			while (i >= 0 && i < this.waveCount) {
				this.paint.reset();
				// A gradient is rebuilt only when top has moved or none exists yet; it fades over
				// 40% of the height below top.
				if (this.lastTop != top || this.gradients[i] == null) {
					this.gradients[i] = new LinearGradient(0.0f, top, 0.0f, top + this.height * 0.4f,
							this.startColors[i], this.endColors[i], Shader.TileMode.CLAMP);
				}
				this.paint.setShader(this.gradients[i]);
				c.drawRect(0.0f, top, this.width, this.height, this.paint);
				final int[] offsets = this.offsets;
				offsets[i] -= this.speeds[i];
				final int[] offsets2 = this.offsets;
				// The modulo keeps the phase within one wave length. With length 200 and speed 30,
				// the offset runs 0, −30 … −180, then −210 wraps to −10.
				offsets2[i] %= this.waveLengths[i];
				this.paths[i].reset();
				this.paths[i].moveTo(0f, top);
				this.paths[i].lineTo(this.offsets[i], this.baseline);
				final float currentAmplitude = this.amplitudes[i] * this.currentHeightRatio;
				int segmentIndex = 0;
				int segmentStart;
				// Each cubic spans one wave length, with both control points at its midpoint above
				// and below the baseline. Segments are added until one starts at or past width, so
				// the curve always reaches the right edge.
				do {
					segmentStart = this.offsets[i] + this.waveLengths[i] * segmentIndex;
					this.paths[i].cubicTo((float) (this.waveLengths[i] / 2 + segmentStart),
							(float) (this.baseline - currentAmplitude),
							(float) (this.waveLengths[i] / 2 + segmentStart),
							(float) (this.baseline + currentAmplitude),
							(float) (this.waveLengths[i] + segmentStart), this.baseline);
					segmentIndex++;
				} while (segmentStart < this.width);
				this.paths[i].lineTo((float) this.width, top);
				this.paths[i].close();

				final int saveCount = c.save();
				this.paint.reset();
				this.paint.setColor(this.startColors[i]);
				c.drawPath(this.paths[i], this.paint);
				c.restoreToCount(saveCount);
				// With reverse set, the last wave is drawn first and ends underneath the others.
				i += this.reverse ? -1 : 1;
			}

			this.lastTop = top;
		}
	}
}
