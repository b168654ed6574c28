package com.quavirio.data;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the HTTP body that downloadBitmap hands to BitmapFactory.
 */
final class FlushedInputStream extends FilterInputStream
{
  public FlushedInputStream(InputStream inputStream)
  {
    super(inputStream);
  }

  // Keeps skipping until done; when the stream skips nothing, one byte is read instead.
  public final long skip(long byteCount)
    throws IOException
  {
    long totalSkipped = 0L;
    while (totalSkipped < byteCount)
    {
      long skippedBytes = in.skip(byteCount - totalSkipped);
      if (skippedBytes == 0L)
      {
        // A negative read means end of stream, so the count returned can be less than requested.
        if (read() < 0)
          break;
        skippedBytes = 1L;
      }
      totalSkipped += skippedBytes;
    }
    return totalSkipped;
  }
}
