package com.quavirio.social;

import com.gigya.socialize.i;
import com.gigya.socialize.j;

/**
 * Implements interface j; its method a ignores the response and the data.
 */
public final class GigyaResponseListener implements j {

	@Override
	public void a(i response, Object data) {
	}

}
