/*
 * Ends a session by sending its id to /Member/logout over a secure request. Success yields no
 * data; the caller learns the outcome only from the inherited error field, set from a "400"
 * reply's errorMessage or from a parsing failure message.
 */
package com.quavirio.webtask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.webtask.base.WebTask;

public final class LogOutWebTask extends WebTask 
{
	private ArrayList result = null;
	
	public LogOutWebTask(String session_id)
	{
		super.setSecure(true);
		super.initialize();
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", session_id));
		
		super.setParams(pairs);
	}
	
	@Override
	public final void run() 
	{
		String responseString = request("/Member/logout");
		
		if (error == null) 
		{
			try 
			{				
				JSONObject _obj = new JSONObject(responseString);
				
				// A missing status key gives null and is treated as success; only a status equal
				// to "400", ignoring case, counts as a failure.
				String _status = _obj.optString("status", null);
				
				if ( _status != null )
				{
					if ( _status.equalsIgnoreCase("400") )
					{
						this.error = _obj.optString("errorMessage");
						return;
					}
				}				
			}
			catch (JSONException e) 
			{			
				this.error = getClass().getName() + " json error: " + e.getMessage();
			}
			catch (Exception e) 
			{			
				this.error = getClass().getName() + " " + e.getMessage();
			}
			
			if (this.error == null)
			{
				this.result = null;
			}
		}
	
	}
}
