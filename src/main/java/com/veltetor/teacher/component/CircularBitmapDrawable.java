/*
 * A Drawable that paints a bitmap inside an oval filling its bounds. The bitmap is set as a
 * clamped shader on an anti-aliased paint, so drawOval shows the bitmap's pixels unscaled and
 * anchored at the canvas origin, and its edge pixels are repeated beyond its size. onBoundsChange
 * copies each new bounds into the RectF that draw uses. The intrinsic size is the bitmap's pixel
 * size, and the opacity is reported as translucent because the area outside the oval is never
 * painted.
 */
package com.veltetor.teacher.component;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircularBitmapDrawable extends Drawable
{
	// Fields
	private final Bitmap bitmap;
	private final RectF bounds;
	private final Paint paint;
	private final int intrinsicWidth;
	private final int intrinsicHeight;

	public CircularBitmapDrawable(final Bitmap bitmap) 
	{
		this.bitmap = bitmap;
	    bounds = new RectF();
	            
	    paint = new Paint();            
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    // CLAMP stretches the bitmap's edge pixels when the bounds are larger than the bitmap,
	    // rather than tiling it.
	    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));   
	    intrinsicWidth = this.bitmap.getWidth();
	    intrinsicHeight = this.bitmap.getHeight();
	}
	
	@Override
	public void draw(Canvas canvas) 
	{
		canvas.drawOval(bounds, paint);
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) 
	{
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
	}
	
	@Override
	public void setAlpha(int alpha)
	{
	    // Only an alpha that actually changes triggers a redraw.
	    if (paint.getAlpha() != alpha)
	    {
	        paint.setAlpha(alpha);
	        invalidateSelf();
	    }
	}
	
	@Override
	public void setColorFilter(ColorFilter cf)
	{
	    paint.setColorFilter(cf);
	}
	
	@Override
	public int getIntrinsicWidth()
	{
	    return intrinsicWidth;
	}
	
	@Override
	public int getIntrinsicHeight()
	{
	    return intrinsicHeight;
	}
	
	@Override
	public void setFilterBitmap(boolean filter)
	{
	    paint.setFilterBitmap(filter);
	    invalidateSelf();
	}
	
	@Override
	public void setDither(boolean dither)
	{
	    paint.setDither(dither);
	    invalidateSelf();
	}
	
	@Override
	public int getOpacity()
	{
	    return PixelFormat.TRANSLUCENT;
	}
}
