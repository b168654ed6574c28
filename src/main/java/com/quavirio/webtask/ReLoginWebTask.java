/*
 * Posts the saved session id to /Member/relogin and builds one AccountInfo from the answer's
 * session, member and team objects, reusing LogInWebTask's parsers. The constructor sets the
 * parameters; run then fills either results or error, which the listener reads once TaskManager
 * has run it.
 */
package com.quavirio.webtask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.model.AccountInfo;
import com.quavirio.model.Member;
import com.quavirio.model.Token;
import com.quavirio.webtask.base.WebTask;

/**
 * Resumes a saved session. On success it exposes one AccountInfo, as LogInWebTask does; a session
 * the server no longer knows sets error.
 */
public final class ReLoginWebTask extends WebTask
{
	private ArrayList results = null;

	public ReLoginWebTask(String sessionId)
	{
		super.setSecure(true);
		// initialize must come before setParams, since it replaces the parameter list; calling it
		// afterwards would send no pairs.
		super.initialize();

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", sessionId));

		super.setParams(pairs);
	}

	@Override
	public final void run()
	{
		String responseString = request("/Member/relogin");

		if (error == null)
		{
			try
			{
				JSONObject _obj = new JSONObject(responseString);

				// A missing status falls back to null and never matches, so only an explicit "400"
				// is taken as a refusal.
				if ("400".equalsIgnoreCase(_obj.optString("status", null)))
				{
					this.error = _obj.optString("errorMessage");
					return;
				}

				Member _member = LogInWebTask.parseMember(_obj.getJSONObject("member"));

				// Built locally and stored only once the whole answer has parsed, so a JSON
				// failure partway leaves results null.
				ArrayList results = new ArrayList();
				results.add(new AccountInfo(new Token(_obj.getJSONObject("session").optString("session_id")),
						_member, LogInWebTask.parseTeam(_obj.getJSONObject("team"))));
				this.results = results;
			}
			catch (JSONException e)
			{
				this.error = getClass().getName() + " json error: " + e.getMessage();
			}
		}
	}

	/**
	 * @return list holding one AccountInfo, or null after any failure
	 */
	public final ArrayList getResults()
	{
		return results;
	}
}
