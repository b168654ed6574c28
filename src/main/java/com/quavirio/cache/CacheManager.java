package com.quavirio.cache;

import com.quavirio.context.AppContext;
import com.quavirio.data.ImageLoader;

/**
 * The application cache manager.
 */
public final class CacheManager
{
  /**
   * Returns the only instance of this class.
   */
  public static synchronized CacheManager getInstance()
  {
    if( instance == null )
    {
      instance = new CacheManager();
    }
    return instance;
  }

  // The class instance, instance fields, and methods.

  /**
   * Creates the cache manager instance using the application context.
   */
  private CacheManager()
  {
    // The context is read only here, so it must be set in AppContext first; a later setContext
    // does not reach this loader.
    cache = new ImageLoader( AppContext.getInstance().getContext() );
  }

  /** The only instance of this class, created on first use. */
  private static CacheManager instance = null;

  /** The image loader. */
  private ImageLoader cache = null;

  public final ImageLoader getCache()
  {
    return cache;
  }
}
