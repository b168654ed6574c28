/*
 * Handles the reply to a friends lookup for GigyaPost. When response.a() returns 0 and the data
 * holds a "friends" array, it passes the array's length to postMessage. Otherwise it calls
 * showStatus("Posting Message"), and an exception also shows an error dialog.
 */
package com.quavirio;

import com.quavirio.data.DialogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class GigyaFriendsCallback implements com.gigya.socialize.j {
	
	GigyaFriendsCallback(final GigyaPost post) {
		this.post = post;
	}
	
	@Override	
	public final void a(com.gigya.socialize.i response, Object context) {		
		try {
			// The data is parsed before response.a() is checked, so unparsable data lands in the
			// catch even when the value is non-zero.
			final String data = response.c().b();
			final JSONArray friends = new JSONObject(data).optJSONArray("friends");
			
			if (0 == response.a()) {
	        	if (friends != null) {
	        		post.postMessage (friends.length());
	        	} else {
	        		post.showStatus("Posting Message");
	        	}
	        } else {
	        	post.showStatus("Posting Message");
	        }
		} catch (Exception e) {
			post.showStatus("Posting Message");
			DialogUtil.showMessage("Error", "Error posting message " + e.toString(), GigyaPost.appContext);
			return;
		}
	}
	
	final GigyaPost post;
}
