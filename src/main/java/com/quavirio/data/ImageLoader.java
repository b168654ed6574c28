/*
 * Shows images in ImageView widgets, taking a bitmap from a two-entry access-ordered memory cache
 * or a static soft-reference cache, or else starting a BitmapDownloadTask. While a download runs,
 * the view holds an AsyncDrawable carrying the task, so a later call for that view can keep or
 * cancel it and the finished task can tell whether the view still wants its result. Each loadImage
 * call restarts a two-minute timer that empties both caches.
 */
package com.quavirio.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.widget.ImageView;

import com.quavirio.goldsnation.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public final class ImageLoader
{
	/**
	 * Static, so clearCache on any loader empties it for all of them.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap(1);
	private Drawable loadingDrawable = null;
	private Drawable noImageDrawable = null;
	/**
	 * Locked on itself in getCachedBitmap and in BitmapDownloadTask.onPostExecute, which writes
	 * finished downloads here.
	 */
	final HashMap<String, Bitmap> memoryCache = new BitmapLruMap(this);
	private final Handler handler = new Handler();
	private final Runnable clearRunnable = new ClearCacheRunnable(this);

	public ImageLoader(Context context)
	{
		this.loadingDrawable = context.getResources().getDrawable(R.drawable.loading_image);
		this.noImageDrawable = context.getResources().getDrawable(R.drawable.no_image);
	}

	static BitmapDownloadTask getBitmapTask(ImageView imageView)
	{
		if (imageView != null)
		{
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable)
				return ((AsyncDrawable)drawable).getTask();
		}
		return null;
	}

	/**
	 * Returns null on a non-200 status, on a missing entity or on any exception, aborting the
	 * request when an exception occurs; the client is closed on every path.
	 */
	static Bitmap downloadBitmap(String url)
	{
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet request = new HttpGet(url);
		try
		{
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					InputStream inputStream = null;
					try
					{
						inputStream = entity.getContent();
						// Makes each skip keep going until the full count is skipped or the stream
						// ends.
						FlushedInputStream flushedStream = new FlushedInputStream(inputStream);
						Bitmap bitmap = BitmapFactory.decodeStream(flushedStream);
						return bitmap;
					}
					finally
					{
						if (inputStream != null)
							inputStream.close();
						entity.consumeContent();
					}
				}
			}
				
			else
			{
				return null;
			}
		}
		catch (IOException e)
		{
			request.abort();
		}
		catch (IllegalStateException e)
		{
			request.abort();
		}
		catch (Exception e)
		{
			request.abort();
		}
		finally
		{
			client.close();
		}
		return null;
	}
	
	// Cancels a running download for another URL; false when the same URL is already loading.
	private static boolean shouldDownload(String url, ImageView imageView)
	{
		boolean shouldDownload = true;
		BitmapDownloadTask bitmapTask = getBitmapTask(imageView);
		if (bitmapTask != null)
		{
			String str = bitmapTask.url;
			if ((str != null) && (str.equals(url)))
			{
				shouldDownload = false;
			}
			else
			{
				bitmapTask.cancel(true);
			}
		}
		return shouldDownload;
	}

	public final void clearCache()
	{
		memoryCache.clear();
		softCache.clear();
	}

	public final void loadImage(String url, ImageView imageView)
	{
		// Removing first restarts the delay, so the caches clear 120000 ms after the latest call
		// rather than the first one.
		handler.removeCallbacks(clearRunnable);
		handler.postDelayed(clearRunnable, 120000);
		Bitmap bitmap = url == null ? null : getCachedBitmap(url);
		if (bitmap == null)
		{
			if (url == null)
			{
			    imageView.setImageDrawable(noImageDrawable);
			}
			else if (shouldDownload(url, imageView))
			{
			    BitmapDownloadTask downloadTask = new BitmapDownloadTask(this, imageView);
			    AsyncDrawable asyncDrawable = new AsyncDrawable(downloadTask);
			    // The loading image is registered for the same state that is set next, so it shows
			    // until the task replaces the drawable.
			    asyncDrawable.addState(new int[]{1}, loadingDrawable);
			    asyncDrawable.setState(new int[]{1});
			    imageView.setImageDrawable(asyncDrawable);
			    downloadTask.execute(new String[] { url });
			}
		}
		else
		{
			// Called for its side effect: a pending task for another URL is cancelled, while one
			// for this same URL keeps running.
			shouldDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}
	
	private Bitmap getCachedBitmap(String url)
	{
		synchronized (memoryCache)
		{
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null)
			{
				// Re-adding makes this URL the newest entry, so the other entry is evicted first.
				memoryCache.remove(url);
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}
		SoftReference<Bitmap> softReference = softCache.get(url);
		if (softReference != null)
		{
			Bitmap bitmap = softReference.get();
			if (bitmap != null)
			{
				return bitmap;
			}
			// The collector has already cleared this bitmap, so the empty reference is dropped.
			softCache.remove(url);
		}
		return null;
	}
}
