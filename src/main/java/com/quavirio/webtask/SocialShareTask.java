/*
 * Reports a social share for one order by posting the session id, target code, share, reach and
 * network profile values to /Order/{orderId}/socialshare, then reads the reply into a
 * MemberProfile kept in orders. Server error messages go to the inherited error field; a
 * JSONException is only printed.
 */
package com.quavirio.webtask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.model.MemberProfile;
import com.quavirio.webtask.base.WebTask;

public final class SocialShareTask extends WebTask
{
	private ArrayList orders = null;
	String statusKey = "status";
	String errorMessageKey = "errorMessage";	
	boolean hasError = false;
	String path;
	
	public SocialShareTask(String sessionId, String orderId, String targetCode, String socialShare, String socialReach, String networkProfile) 
	{
		super.setSecure(true);
		super.initialize();
		
		orders = new ArrayList();
		this.path = "/Order/" + orderId + "/socialshare";
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", sessionId));
		pairs.add(new BasicNameValuePair("target_code", targetCode));
		pairs.add(new BasicNameValuePair("social_share", socialShare));
		pairs.add(new BasicNameValuePair("social_reach", socialReach));
		pairs.add(new BasicNameValuePair("network_profile", networkProfile));
				
		super.setParams(pairs);
	}

	@Override
	public final void run() 
	{
		String responceString = request(path);
		
		if (error == null) 
		{			
			try 
			{
				JSONObject jObj = new JSONObject(responceString);
				String status = jObj.optString(this.statusKey);
				String errorMessage = jObj.optString(this.errorMessageKey);
				
				// Missing or one-character error messages count as success, since optString gives
				// an empty string for a missing key.
				if (errorMessage != null && errorMessage.length() > 1) 
				{
					this.error = errorMessage;
					this.hasError = true;
				}				
				else
				{					
					// The whole reply is passed, so ProofDeleteTask.parseOrder reads the order
					// fields from its top level, and a null from a parse failure is still added.
					MemberProfile profile = ProofDeleteTask.parseOrder(responceString);		
					orders.add(profile);
				}
			}
			catch (JSONException e) 
			{
				e.printStackTrace();				
			}			
		}
	}
	
	public final ArrayList getOrders()
	{
		return orders;
	}
}
