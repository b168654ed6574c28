package com.quavirio.webtask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.model.AccountInfo;
import com.quavirio.model.Member;
import com.quavirio.model.Team;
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

				if ("400".equalsIgnoreCase(_obj.optString("status", null)))
				{
					this.error = _obj.optString("errorMessage");
					return;
				}

				JSONObject _member_obj = _obj.getJSONObject("member");
				Member _member = new Member(
						_member_obj.optString("status"),
						_member_obj.optString("member_id"),
						_member_obj.optString("member_username"),
						_member_obj.optString("member_firstname"),
						_member_obj.optString("member_lastname"),
						_member_obj.optString("member_profile_url"),
						_member_obj.optString("member_profile_pic"),
						_member_obj.optString("member_rank"),
						_member_obj.optString("member_points"),
						_member_obj.optString("team_id"));

				ArrayList results = new ArrayList();
				results.add(new AccountInfo(new Token(_obj.getJSONObject("session").optString("session_id")),
						_member, parseTeam(_obj.getJSONObject("team"))));
				this.results = results;
			}
			catch (JSONException e)
			{
				this.error = getClass().getName() + " json error: " + e.getMessage();
			}
		}
	}

	/**
	 * Builds the Team from the server's team object, its images given as ldpi and hdpi URLs.
	 */
	static Team parseTeam(JSONObject team) throws JSONException
	{
		JSONObject images = team.getJSONObject("images");
		JSONObject header = images.getJSONObject("header");
		JSONObject promo = images.getJSONObject("promo");
		JSONObject login = images.getJSONObject("login");

		return new Team(team.optString("status"), team.optString("team_id"), team.optString("team_name"),
				team.optString("team_profile_url"), team.optString("team_members"),
				header.optString("ldpi"), header.optString("hdpi"), team.optString("team_social_reach"),
				promo.optString("ldpi"), promo.optString("hdpi"), login.optString("ldpi"), login.optString("hdpi"));
	}

	/**
	 * @return list holding one AccountInfo, or null after any failure
	 */
	public final ArrayList getResults()
	{
		return results;
	}
}
