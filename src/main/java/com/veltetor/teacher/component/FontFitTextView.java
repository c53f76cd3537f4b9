/*
 * Text view that resizes its text to fill the available width. Each measure, text change and size
 * change searches for the largest pixel size whose measured text width stays below the view width
 * minus horizontal padding, capped by maxTextSize.
 */
package com.veltetor.teacher.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {
    private Paint textPaint;
    /**
     * Upper cap in pixels, compared against each candidate size. The default equals the search's
     * top bound, so by default it adds no limit.
     */
    private float maxTextSize = 1000;

    public FontFitTextView(Context context, AttributeSet attrs){
        super(context,attrs);
        initPaint();
    }

    public FontFitTextView(Context context){
        super(context);
        initPaint();
    }

    public void setMaxTextSize(float maxTextSize) {this.maxTextSize = maxTextSize;}

    private void initPaint(){
        textPaint = new Paint();
        textPaint.set(this.getPaint());
    }

    private void fitTextSize(String text, int width, int height){
        if (width <= 0 || height <= 0)
            return;

        final float targetWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        // The range from 2 to 1000 halves each step and stops below 0.5 px, after eleven steps.
        // With maxTextSize 20, guesses such as 501 and 251.5 only lower high until the range nears
        // 20.
        float high = 1000;
        float low = 2;
        textPaint.set(this.getPaint());
        float guess = 0f;
        // Binary search for the largest text size that fits the available width
        while ((high - low) > 0.5f) {
            guess = (high + low) / 2;
            if (guess > maxTextSize) {
                // Above the size limit
                high = guess;
            } else {
                textPaint.setTextSize(guess);
                if (textPaint.measureText(text) >= targetWidth) {
                    // Too wide
                    high = guess;
                } else {
                    // Fits, try bigger
                    low = guess;
                }
            }
        }

        // low is the last size that fit, or the 2 px floor if none fit.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int height = getMeasuredHeight();

        CharSequence text = getText();
        if (text == null)
            return;

        fitTextSize(text.toString(), parentWidth, parentHeight);

        // Width is forced to the size the parent offered, while the height measured by the
        // superclass is kept.
        this.setMeasuredDimension(parentWidth, height);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        fitTextSize(text.toString(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            CharSequence text = getText();
            if (text == null)
                return;

            fitTextSize(text.toString(), w, h);
        }
    }
}
