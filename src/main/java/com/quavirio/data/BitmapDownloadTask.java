/*
 * Downloads one URL's bitmap in the background for an ImageView that it holds weakly. When it
 * finishes, it stores the bitmap in the owner's memoryCache and shows it only if the view still
 * carries this task.
 */
package com.quavirio.data;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapDownloadTask extends AsyncTask
{
	String url;
	private final WeakReference imageRef;
	final ImageLoader owner;

	public BitmapDownloadTask(ImageLoader imageLoader, ImageView imageView)
	{
		owner = imageLoader;
		imageRef = new WeakReference(imageView);
	}

	protected final Object doInBackground(Object... params)
	{
		url = (String) params[0];
		return ImageLoader.downloadBitmap(this.url);
	}

	protected final void onPostExecute(Object result)
	{
		Bitmap bitmap = (Bitmap)result;
		if (isCancelled())
			bitmap = null;
		if (bitmap != null)
		{
			synchronized (owner.memoryCache)
			{
				owner.memoryCache.put(this.url, bitmap);
			}
		}
		if (this.imageRef != null)
		{
			ImageView view = (ImageView)this.imageRef.get();
			// A recycled view that is now bound to another task or image is left alone; a
			// collected view gives null here and is skipped.
			if (this == ImageLoader.getBitmapTask(view))
			{
				view.setImageBitmap(bitmap);
			}
		}
	}
}
