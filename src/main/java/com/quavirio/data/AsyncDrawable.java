/*
 * Drawable that holds its BitmapDownloadTask only weakly, so getTask returns null once the task
 * has been collected.
 */
package com.quavirio.data;

import android.graphics.drawable.StateListDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends StateListDrawable
{
  private final WeakReference<BitmapDownloadTask> taskRef;

  public AsyncDrawable(BitmapDownloadTask task)
  {
    taskRef = new WeakReference<BitmapDownloadTask>(task);
  }

  public final BitmapDownloadTask getTask()
  {
    return taskRef.get();
  }
}
