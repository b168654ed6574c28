package com.quavirio.data;

/**
 * Posted by ImageLoader.loadImage and clears both caches when it runs.
 */
final class ClearCacheRunnable implements Runnable
{
  final ImageLoader owner;

  ClearCacheRunnable(ImageLoader imageLoader)
  {
    this.owner = imageLoader;
  }

  public final void run()
  {
    this.owner.clearCache();
  }
}
