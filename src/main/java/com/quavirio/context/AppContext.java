package com.quavirio.context;

import android.content.Context;

/**
 * The base application context.
 */
public final class AppContext
{
  /**
   * Returns the only instance of this class.
   */
  public static synchronized AppContext getInstance()
  {
    // Created lazily; the method lock makes concurrent first calls share one instance.
    if( instance == null )
    {
      instance = new AppContext();
    }
    return instance;
  }

  // The class constructors.

  /**
   * Creates the app context instance.
   */
  private AppContext()
  {
  }

  // The public accessors and mutators.

  public final android.content.Context getContext()
  {
    return context;
  }

  /**
   * Must be set before CacheManager is first used, since its constructor reads this value.
   */
  public final void setContext( android.content.Context context )
  {
    this.context = context;
  }

  // The class instance, instance fields, and methods.

  /** The only instance of this class, created on first use. */
  private static AppContext instance = null;

  /** The application context. */
  private Context context = null;
}
