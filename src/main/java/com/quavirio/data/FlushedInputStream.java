package com.quavirio.data;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the HTTP body that downloadBitmap hands to BitmapFactory.
 */
final class FlushedInputStream extends FilterInputStream
{
  public FlushedInputStream(InputStream paramInputStream)
  {
    super(paramInputStream);
  }

  // Keeps skipping until done; when the stream skips nothing, one byte is read instead.
  public final long skip(long paramLong)
    throws IOException
  {
    long l = 0L;
    while (l < paramLong)
    {
      long skippedBytes = in.skip(paramLong - l);
      if (skippedBytes == 0L)
      {
        // A negative read means end of stream, so the count returned can be less than requested.
        if (read() < 0)
          break;
        skippedBytes = 1L;
      }
      l += skippedBytes;
    }
    return l;
  }
}
