/*
 * Logs a member in over a secure request to /Member and turns the reply into one AccountInfo built
 * from its session, member and team objects. The constructor fixes the form parameters, run sends
 * them and parses the reply, and getResults exposes the outcome, so run must finish before
 * getResults is read. Failures are reported only through the inherited error field, and in that
 * case getResults stays null.
 */
package com.quavirio.webtask;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.config.ApiConfig;
import com.quavirio.model.AccountInfo;
import com.quavirio.model.Member;
import com.quavirio.model.Team;
import com.quavirio.model.Token;
import com.quavirio.webtask.base.WebTask;

public final class LogInWebTask extends WebTask 
{	
	/**
	 * Stays null until run finishes with no error; then it holds the one-element list built in
	 * run.
	 */
	private ArrayList results = null;
   
	public LogInWebTask(String email, String password) 
	{	
		super.setSecure(true);
		super.initialize();
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("username", email));
		pairs.add(new BasicNameValuePair("password", password));
		pairs.add(new BasicNameValuePair("device_type", "Android"));
		pairs.add(new BasicNameValuePair("device_target", Build.MODEL));
		// The app_version parameter is filled from ApiConfig.authToken, read at the moment the
		// task is constructed.
		pairs.add(new BasicNameValuePair("app_version", ApiConfig.authToken));
		
		super.setParams(pairs);	
	}
	
	@Override
	public final void run() 
	{
		String responseString = request("/Member");
		
		if (error == null) 
		{
			// A local list, not the field, is filled here; it reaches the field only after the
			// error check at the end, so a half-built result is never exposed through getResults.
			ArrayList results = null;
		
			try 
			{			
				results = new ArrayList();
			
				JSONObject _obj = new JSONObject(responseString);
				
				// Passing null as the fallback lets a reply without a status key skip the check
				// below; a status of "400", in any letter case, stores the server's errorMessage
				// and returns early with the results field still null.
				String _status = _obj.optString("status", null);
				
				if ( _status != null )
				{
					if ( _status.equalsIgnoreCase("400") )
					{
						this.error = _obj.optString("errorMessage");
						return;
					}
				}
				
				JSONObject _session_obj = _obj.optJSONObject("session");
				JSONObject _member_obj = _obj.optJSONObject("member");
				JSONObject _team_obj = _obj.optJSONObject("team");

				// If the reply lacks a session, member or team object, optJSONObject returns null
				// and the NullPointerException from its next use is caught by the generic handler
				// below.
				Token _token = new Token(_session_obj.optString("session_id"));
				
				Log.d("*DME* - LogInWebTask::run() username", _member_obj.optString("member_username"));
				Member _member = parseMember(_member_obj);
				
				Log.d("*DME* - LogInWebTask::run() member.username", _member.getUsername());
				
				Team _team = parseTeam(_team_obj);
				
				results.add(new AccountInfo(_token, _member, _team));
			}
			catch (JSONException e) 
			{
				this.error = getClass().getName() + " json error: " + e.getMessage();
			}
			catch (Exception e) 
			{
				this.error = getClass().getName() + " " + e.getMessage();
			}
			
			// Example: a JSONException above leaves error as the class name plus " json error: "
			// and the message, so this check fails and the field keeps null.
			if (this.error == null)
			{
				this.results = results;
			}
		}
	
	}
	
	/**
	 * Builds the Member from the server's member object; missing keys become "".
	 */
	static Member parseMember(JSONObject _member_obj)
	{
		return new Member( 
				_member_obj.optString("status"), 
				_member_obj.optString("member_id"),
				_member_obj.optString("member_username"),
				_member_obj.optString("member_firstname"),
				_member_obj.optString("member_lastname"),
				_member_obj.optString("member_profile_url"),
				_member_obj.optString("member_profile_pic"),
				_member_obj.optString("member_rank"),
				_member_obj.optString("member_points"),
				_member_obj.optString("team_id")
				);
	}
	
	/**
	 * Builds the Team from the server's team object, its images given as ldpi and hdpi URLs. A
	 * missing images object throws NullPointerException.
	 */
	static Team parseTeam(JSONObject _team_obj)
	{
		JSONObject _team_images = _team_obj.optJSONObject("images");
		JSONObject _header_team_image = _team_images.optJSONObject("header");
		JSONObject _promo_team_image = _team_images.optJSONObject("promo");
		JSONObject _login_team_image = _team_images.optJSONObject("login");
		
		return new Team(
				_team_obj.optString("status"),
				_team_obj.optString("team_id"),
				_team_obj.optString("team_name"),
				_team_obj.optString("team_profile_url"),
				_team_obj.optString("team_members"),
				_header_team_image.optString("ldpi"),
				_header_team_image.optString("hdpi"),
				_team_obj.optString("team_social_reach"),
				_promo_team_image.optString("ldpi"),
				_promo_team_image.optString("hdpi"),
				_login_team_image.optString("ldpi"),
				_login_team_image.optString("hdpi")
				);
	}
	
	/**
	 * 
	 * @return list holding one AccountInfo with the session token, member and team
	 */
	public final ArrayList getResults()
	{
		return results;
	}
}
