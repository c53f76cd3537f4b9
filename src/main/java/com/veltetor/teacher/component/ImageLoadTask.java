/*
 * Background task that downloads one image from its first URL argument and shows it in the given
 * image view. doInBackground opens a plain URL connection and decodes the stream off the UI
 * thread, and onPostExecute sets the result on the UI thread.
 */
package com.veltetor.teacher.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.cynovio.android.http.LoggingHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    final AttachmentDialog owner;
    ImageView imageView;

    public ImageLoadTask(AttachmentDialog owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return downloadBitmap(strings);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap downloadBitmap(String... url) {
        URL image = null;
        Log.e("Class123", url[0]);

        try {
            image = new URL(url[0]);
        } catch (MalformedURLException e) {
        }

        // A malformed URL, a failed read or an undecodable stream leaves the bitmap null, so the
        // view ends up with no image.
        if(image == null){
            return null;
        }

        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = image.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        } finally {
            LoggingHttpClient.closeQuietly(in);
        }

        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }
}
