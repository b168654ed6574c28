package com.quavirio.data;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapDownloadTask extends AsyncTask
{
	String url;
	/**
	 * Held weakly so a pending download does not keep the view alive.
	 */
	private final WeakReference imageRef;
	final ImageLoader owner;

	public BitmapDownloadTask(ImageLoader paramImageLoader, ImageView paramImageView)
	{
		owner = paramImageLoader;
		imageRef = new WeakReference(paramImageView);
	}

	protected final Object doInBackground(Object... paramVarArgs)
	{
		url = ((String[])(String[])paramVarArgs)[0];
		return ImageLoader.downloadBitmap(this.url);
	}

	protected final void onPostExecute(Object paramObject)
	{
		Bitmap localObject = (Bitmap)paramObject;
		if (isCancelled())
			localObject = null;
		if (localObject != null)
		{
			// Locks the same map that getCachedBitmap locks.
			synchronized (owner.memoryCache)
			{
				owner.memoryCache.put(this.url, localObject);
			}
		}
		if (this.imageRef != null)
		{
			ImageView localImageView = (ImageView)this.imageRef.get();
			// Sets the image only if the view still shows this task's drawable. A view rebound to
			// another URL keeps its new content.
			if (this == ImageLoader.getBitmapTask(localImageView))
			{
				localImageView.setImageBitmap(localObject);
			}
		}
	}
}
