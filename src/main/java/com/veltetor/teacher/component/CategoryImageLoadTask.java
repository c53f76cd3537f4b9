/*
 * Loads category thumbnails for a CategoryPickerDialog on a background thread. The background step
 * holds the dialog's lock while it walks the dialog's categories list. Each item that still lacks
 * a bitmap is filled from the dialog's disk cache if possible, or else by downloading its image
 * URL. The item's list position is published after each fill, and downloaded bitmaps are written
 * back to the cache. When the walk ends, onPostExecute runs on the UI thread and asks the dialog
 * to refresh its grid, so the new bitmaps appear together.
 */
package com.veltetor.teacher.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cynovio.android.http.LoggingHttpClient;
import com.veltetor.teacher.model.ImageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

class CategoryImageLoadTask extends AsyncTask<String,Integer,Long> 
{
	// Fields
	final CategoryPickerDialog dialog;
	  
	CategoryImageLoadTask(CategoryPickerDialog dialog)
	{  
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	   
	@Override
	protected Long doInBackground(String... params)
	{
		return(loadInBackground(params));
	}
	   
	@Override
	protected void onCancelled()
	{
	   super.onCancelled();
	}
	   
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		updateProgress(progress);
	}

   protected void updateProgress(Integer... progress)
   {
      super.onProgressUpdate(progress);
   }

   private void loadImages(Iterator<ImageInfo> i)
   {
      Bitmap bitmap;
      // The counter starts at -1 and is bumped before any skip, so it always equals the item's
      // index in the list; for example, the third item publishes 2 even when the first two were
      // skipped.
      int posCount = -1;
      while (i.hasNext())
      {
         bitmap = null;
         ImageInfo ii = i.next();
         posCount++;
         // Items that already hold a bitmap, or that have no image URL, need no work.
         if ((ii.getBitmap() != null) || (ii.getImage() == null)) {
        	 continue;
         }
         String k = ii.getImage();
         if (dialog.imageCache != null)
         {
            try {
				bitmap = dialog.imageCache.getBitmap(k);
			} catch (IOException ex) {
				// A cache read error is handled as a miss, so the item falls through to the
				// download below.
				bitmap = null;
			}
            if (bitmap != null)
            {
               ii.setBitmap(bitmap);
               this.publishProgress(posCount);
               continue;
            }
         }
         InputStream in = null;
         try 
         {
        	 in = new URL(ii.getImage()).openStream();
             // decodeStream yields null for data it cannot decode; that null is still stored and
             // published, but the null check further down keeps it out of the cache.
             bitmap = BitmapFactory.decodeStream(in);
         }
         catch (IOException ex)
         {
        	 // A failed download leaves the item unchanged and publishes nothing for it; the
        	 // finally block still closes the stream first.
        	 continue;
         }
         finally
         {
        	 LoggingHttpClient.closeQuietly(in);
         }
         ii.setBitmap(bitmap);
         this.publishProgress(posCount);

         // Save this image in the cache if possible for use next time
         if ((dialog.imageCache != null) && (bitmap != null)) {
        	 try
        	 {
        		 dialog.imageCache.putBitmap(k, bitmap);
        	 }
        	 catch (IOException ex)
        	 {
	            // Cache fails now, just forget about it and let life go on
        	 		
        	 }
         }
      }
   }

   protected Long loadInBackground(String... args)
   {
      // loadCategories clears the same list under this lock, so the clear cannot happen in the
      // middle of this iteration.
      synchronized (dialog.lock)
      {
         loadImages(dialog.categories.iterator());
      }
      return(0L);
   }

   protected void finishLoading(Long result)
   {
      super.onPostExecute(result);
      // The grid is refreshed only once, after every item has been tried.
      dialog.refreshGrid();
   }

	@Override
	protected void onPostExecute(Long result)
	{
	   finishLoading(result);
	}
	
}
