package com.quavirio.data;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that keeps at most two bitmaps.
final class BitmapLruMap extends LinkedHashMap
{
	final ImageLoader owner;

	BitmapLruMap(ImageLoader imageLoader)
	{
		// With true as the third argument, order follows access, so the eldest entry is the least
		// recently used.
		super(1, 0.75F, true);
		this.owner = imageLoader;
	}

	protected final boolean removeEldestEntry(Map.Entry eldest)
	{
		return size() > 2;
	}
}
