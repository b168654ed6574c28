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
	 * Static, so every ImageLoader instance shares these soft references.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap(1);
	private Drawable loadingDrawable = null;
	private Drawable noImageDrawable = null;
	final HashMap<String, Bitmap> memoryCache = new BitmapLruMap(this);
	private final Handler handler = new Handler();
	private final Runnable clearRunnable = new ClearCacheRunnable(this);

	public ImageLoader(Context paramContext)
	{
		this.loadingDrawable = paramContext.getResources().getDrawable(R.drawable.loading_image);
		this.noImageDrawable = paramContext.getResources().getDrawable(R.drawable.no_image);
	}

	/**
	 * Null unless the view currently shows an AsyncDrawable whose task is still reachable; a null
	 * view also gives null.
	 */
	static BitmapDownloadTask getBitmapTask(ImageView paramImageView)
	{
		if (paramImageView != null)
		{
			Drawable localDrawable = paramImageView.getDrawable();
			if ((localDrawable instanceof AsyncDrawable))
				return ((AsyncDrawable)localDrawable).getTask();
		}
		return null;
	}

	/**
	 * Returns null on a non-200 status, a missing entity or any exception, and closes the client
	 * on every path.
	 */
	static Bitmap downloadBitmap(String paramString)
	{
		AndroidHttpClient localAndroidHttpClient = AndroidHttpClient.newInstance("Android");
		HttpGet localHttpGet = new HttpGet(paramString);
		try
		{
			HttpResponse localHttpResponse = localAndroidHttpClient.execute(localHttpGet);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200)
			{
				HttpEntity localHttpEntity = localHttpResponse.getEntity();
				if (localHttpEntity != null)
				{
					InputStream localInputStream = null;
					try
					{
						localInputStream = localHttpEntity.getContent();
						// decodeStream gets the wrapper, so its skip calls go through
						// FlushedInputStream.
						FlushedInputStream widhIS = new FlushedInputStream(localInputStream);
						Bitmap localBitmap = BitmapFactory.decodeStream(widhIS);
						return localBitmap;
					}
					finally
					{
						if (localInputStream != null)
							localInputStream.close();
						localHttpEntity.consumeContent();
					}
				}
			}
				
			else
			{
				return null;
			}
		}
		catch (IOException localIOException)
		{
			localHttpGet.abort();
		}
		catch (IllegalStateException localIllegalStateException)
		{
			localHttpGet.abort();
		}
		catch (Exception localException)
		{
			localHttpGet.abort();
		}
		finally
		{
			if ((localAndroidHttpClient instanceof AndroidHttpClient))
				((AndroidHttpClient)localAndroidHttpClient).close();
		}
		return null;
	}
	
	// Cancels a running download for another URL; false when the same URL is already loading.
	private static boolean shouldDownload(String paramString, ImageView paramImageView)
	{
		boolean shouldDownload = true;
		BitmapDownloadTask bitmapTask = getBitmapTask(paramImageView);
		if (bitmapTask != null)
		{
			String str = bitmapTask.url;
			if ((str != null) && (str.equals(paramString)))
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

	public final void loadImage(String paramString, ImageView paramImageView)
	{
		// Each call pushes the cache clear back to 120000 ms, which is two minutes after the
		// latest display.
		handler.removeCallbacks(clearRunnable);
		handler.postDelayed(clearRunnable, 120000);
		Bitmap localBitmap = paramString == null ? null : getCachedBitmap(paramString);
		if (localBitmap == null)
		{
			if (paramString == null)
			{
			    paramImageView.setImageDrawable(noImageDrawable);
			}
			else if (shouldDownload(paramString, paramImageView))
			{
			    BitmapDownloadTask downloadTask = new BitmapDownloadTask(this, paramImageView);
			    AsyncDrawable localAsyncDrawable = new AsyncDrawable(downloadTask);
			    // The loading image is registered for state {1} and that state is set, so it shows
			    // until the task replaces the drawable.
			    localAsyncDrawable.addState(new int[]{1}, loadingDrawable);
			    localAsyncDrawable.setState(new int[]{1});
			    paramImageView.setImageDrawable(localAsyncDrawable);
			    // The view already holds the AsyncDrawable here, so the task can recognise itself
			    // when it finishes.
			    downloadTask.execute(new String[] { paramString });
			}
		}
		else
		{
			// Called only for its side effect. It cancels a download for another URL that would
			// otherwise overwrite this cached bitmap.
			shouldDownload(paramString, paramImageView);
			paramImageView.setImageBitmap(localBitmap);
		}
	}
	
	/**
	 * A memory hit is re-inserted as most recently used. A soft entry whose bitmap was collected
	 * is removed.
	 */
	private Bitmap getCachedBitmap(String paramString)
	{
		synchronized (memoryCache)
		{
			Bitmap localBitmap = (Bitmap)memoryCache.get(paramString);
			if (localBitmap != null)
			{
				memoryCache.remove(paramString);
				memoryCache.put(paramString, localBitmap);
				return localBitmap;
			}
		}
		SoftReference localSoftReference = (SoftReference)softCache.get(paramString);
		if (localSoftReference != null)
		{
			Bitmap localBitmap = (Bitmap)localSoftReference.get();
			if (localBitmap != null)
			{
				return localBitmap;
			}
			softCache.remove(paramString);
		}
		return null;
	}
}
