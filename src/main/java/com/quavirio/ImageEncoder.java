package com.quavirio;

import android.util.Base64;

/**
 * Turns the proof image's bytes into the Base64 text that the proof upload sends.
 */
final class ImageEncoder {

	static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
