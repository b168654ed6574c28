/*
 * Searches the "identities" array in the JSON string from response.c().b() for an entry whose
 * "provider" matches GigyaPost.provider, ignoring case. On a match it stores that entry's
 * "profileURL" in post.link and calls postStatus. If the array is missing or empty, or nothing
 * matches, it calls showStatus("Posting Message") and fetchProviderInfo. The value of response.a()
 * only chooses what gets printed.
 */
package com.quavirio;

import com.quavirio.data.DialogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class GigyaUserInfoCallback implements com.gigya.socialize.j {
	
	GigyaUserInfoCallback(final GigyaPost post) {
		this.post = post;
	}
	
	@Override
	public final void a(com.gigya.socialize.i response, Object context) {
		try {
			if (0 == response.a()) {
				System.out.println("Success in setStatus operation.");
			} else {
				System.out.println("Got error on setStatus: " + response.b());				
			}
			
			final String data = response.c().b();
			final JSONArray idps = new JSONObject(data).optJSONArray("identities");
			
			if (idps != null && idps.length() > 0) {
				for (int i = 0; i < idps.length(); i++) {
					final JSONObject idp = (JSONObject)idps.get(i);
					final String provider = idp.optString("provider");
					
					if (provider != null && provider.length() > 0) {
						if (provider.equalsIgnoreCase(post.provider)) {
							post.link = idp.optString("profileURL");
							post.postStatus(post.provider);
							// Returning here skips the fallback below, so only the first matching
							// identity is used.
							return;
						}
					}
				}
			} else {
				post.showStatus("Posting Message");
				post.fetchProviderInfo(post.provider);
				return;
			}
			
			post.showStatus("Posting Message");
			post.fetchProviderInfo(post.provider);
		} catch (Exception e) {
			post.showStatus("Posting Message");
			DialogUtil.showMessage("Error", "Error posting message " + e.toString(), GigyaPost.appContext);
			return;
		}
	}
	
	final GigyaPost post;
}
