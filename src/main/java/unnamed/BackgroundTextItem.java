/*
 * Draws one line of text over a translucent black band whose bottom edge sits at baseY, using its
 * own string and paint rather than the inherited text fields. The band runs from x 0 to the
 * inherited right edge and from baseY minus backgroundHeight up to baseY, and the baseline sits
 * textOffsetY above baseY. The text must be set before measure or draw, and measure must run first
 * or the text stays at x 100 instead of being centred.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

public class BackgroundTextItem extends TextItem {

    protected CharSequence text2;
    private Rect textBounds2 = new Rect();
    private int textX2 = 100;
    private int backgroundHeight = 200;
    private int textOffsetY = 66;
    private Paint backgroundPaint;
    private Paint textPaint2;

    private int baseY;

    public BackgroundTextItem(Context context, ScreenSaverView view) {
        super(context, view);

        textPaint2 = new Paint();
        textPaint2.setColor(Color.WHITE);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        // Alpha 0x96 is 150 of 255, so the band stays partly see-through.
        backgroundPaint.setAlpha(0x96);
        backgroundPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, -backgroundHeight + baseY, right, 0 + baseY,
                backgroundPaint);
        canvas.drawText(text2.toString(), textX2, -textOffsetY + baseY, textPaint2);
    }

    @Override
    public void setTextResource(int resid) {
        text2 = context.getResources().getText(resid);
    }

    @Override
    public void setTextSize(float size) {
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, displayMetrics);
        textPaint2.setTextSize(textSize);
    }

    @Override
    public void setTypeface(Typeface tf) {
        textPaint2.setTypeface(tf);
    }

    public void setBaseY(int baseY) {
        this.baseY = baseY;
    }

    @Override
    public void measure(int screenWidth, int screenHeight) {
        textWidth = (int) textPaint2.measureText(text2, 0, text2.length());
        // Centres the text: a 1080 pixel screen and 400 pixel text give x 340.
        textX2 = (screenWidth - textWidth) / 2;
        textPaint2.getTextBounds(text2.toString(), 0, text2.length(), textBounds2);
        textHeight = textBounds2.height();
    }

    public void setBackgroundHeight(int backgroundHeight) {
        // Takes sp and stores whole pixels: 100 sp at a scaled density of 2 gives 200.
        this.backgroundHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, backgroundHeight, displayMetrics);
    }

    public void setTextOffsetY(int offset) {
        this.textOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, offset, displayMetrics);
    }

}
