package com.quavirio.webtask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.model.AccountInfo;
import com.quavirio.model.Token;
import com.quavirio.webtask.base.WebTask;

/**
 * Fetches the team shown on the login screen. On success it exposes one AccountInfo holding the
 * Team, with an empty session token and no member, since no one is logged in yet.
 */
public final class TeamInfoWebTask extends WebTask
{
	private ArrayList results = null;

	public TeamInfoWebTask()
	{
		super.setSecure(true);
		super.initialize();

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));

		super.setParams(pairs);
	}

	@Override
	public final void run()
	{
		String responseString = request("/Team");

		if (error == null)
		{
			try
			{
				JSONObject _obj = new JSONObject(responseString);

				if ("400".equalsIgnoreCase(_obj.optString("status", null)))
				{
					this.error = _obj.optString("errorMessage");
					return;
				}

				ArrayList results = new ArrayList();
				results.add(new AccountInfo(new Token(""), null, LogInWebTask.parseTeam(_obj.getJSONObject("team"))));
				this.results = results;
			}
			catch (JSONException e)
			{
				this.error = getClass().getName() + " json error: " + e.getMessage();
			}
		}
	}

	public final ArrayList getResults()
	{
		return results;
	}
}
