/*
 * Parses an XML resource for one icon element, turning its size from dp into pixels by display
 * density, its colour into an int, and its text into the glyph. The glyph is drawn with a centred
 * TextPaint. setSize sets square bounds, and onBoundsChange sets the text size to the bounds
 * height, so the glyph fills whatever height the drawable is given. The fromXml, createDrawable,
 * fromResource and load factories delegate to create, and setIconColor and setIconSize to their
 * shorter forms.
 */
package com.veltetor.teacher.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A glyph drawn as an icon. The icon is defined in res/xml as
 * {@code <icon size="20" color="#FF76635C">glyph</icon>}: size in dp, color as #AARRGGBB, and the
 * element text is the glyph. The bounds are set from the size, so the drawable can be given to
 * setCompoundDrawables directly.
 */
public class IconDrawable extends Drawable {

    /**
     * Holds the colour, alpha, colour filter and text size used by draw.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final String glyph;
    /**
     * Whole pixels, rounded from the float passed to setSize; reported as both intrinsic width and
     * height.
     */
    private int size;

    private IconDrawable(String glyph, float size, int color) {
        this.glyph = glyph;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        // Called last: setBounds triggers onBoundsChange, which sets the paint's text size.
        setSize(size);
    }

    public static IconDrawable create(Resources res, int xmlId) {
        XmlResourceParser parser = res.getXml(xmlId);
        try {
            int event;
            // Skips the document start and any other events up to the first element; a file
            // without one ends in the exception below.
            while ((event = parser.next()) != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("no icon element");
                }
            }
            // A missing size makes parseFloat throw a runtime exception, which the catch below
            // does not turn into NotFoundException.
            float sizeDp = Float.parseFloat(parser.getAttributeValue(null, "size"));
            int color = Color.parseColor(parser.getAttributeValue(null, "color"));
            // Trimmed, so line breaks around the glyph in the XML are not drawn.
            String glyph = parser.nextText().trim();
            // Example: size 20 at density 2.0 gives 40f pixels.
            return new IconDrawable(glyph, sizeDp * res.getDisplayMetrics().density, color);
        } catch (XmlPullParserException | IOException e) {
            // Parse and read errors surface as a missing resource, with the id in hex.
            throw new Resources.NotFoundException("Cannot read icon resource #0x" + Integer.toHexString(xmlId), e);
        } finally {
            // Runs on success and failure alike, releasing the parser.
            parser.close();
        }
    }

    public static IconDrawable fromXml(Resources res, int xmlId) {
        return create(res, xmlId);
    }

    public static IconDrawable createDrawable(Resources res, int xmlId) {
        return create(res, xmlId);
    }

    public static IconDrawable fromResource(Resources res, int xmlId) {
        return create(res, xmlId);
    }

    public static IconDrawable load(Resources res, int xmlId) {
        return create(res, xmlId);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setIconColor(int color) {
        setColor(color);
    }

    /**
     * Sets width and height in pixels, and the bounds to match.
     */
    public void setSize(float size) {
        // Example: 40.6 rounds to 41, giving bounds 0,0,41,41.
        this.size = Math.round(size);
        setBounds(0, 0, this.size, this.size);
        invalidateSelf();
    }

    public void setIconSize(float size) {
        setSize(size);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only the height counts, so bounds wider than they are tall leave the glyph at the
        // height's size.
        paint.setTextSize(bounds.height());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the glyph vertically: the baseline sits half the text height below the middle.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        // The paint is centre-aligned, so x is the middle of the glyph, not its left edge.
        canvas.drawText(glyph, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The glyph covers only part of its bounds, so the rest shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
