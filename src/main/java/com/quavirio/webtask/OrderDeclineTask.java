/*
 * Declines one order by posting the session id to /Order/{orderId}/decline and reads the order in
 * the reply into a MemberProfile. The constructor sets up the path and parameters, run performs
 * the request and either records the server's error message or appends the parsed order to orders,
 * and getOrders hands that list back after run. Only JSONException is caught in run, and it is
 * printed rather than recorded, so error can stay null with an empty list.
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

public final class OrderDeclineTask extends WebTask
{
	/**
	 * Replaced by an empty list in the constructor, so callers get an empty list, not null, when
	 * nothing was parsed.
	 */
	private ArrayList orders = null;
	String statusKey = "status";
	String errorMessageKey = "errorMessage";	
	boolean hasError = false;
	String path;
	
	public OrderDeclineTask(String sessionId, String orderId) 
	{
		super.setSecure(true);
		orders = new ArrayList();
		super.initialize();
		
		this.path = "/Order/" + orderId + "/decline";
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", sessionId));
				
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
				
				// An absent errorMessage comes back from optString as an empty string and is
				// treated as success, as is any one-character message.
				if (errorMessage != null && errorMessage.length() > 1) 
				{
					this.error = errorMessage;
					this.hasError = true;
				}				
				else
				{					
					// Passes the whole reply; parseOrder looks up the nested order object itself,
					// and a null result is not added.
					MemberProfile profile = parseOrder(responceString);		
					if (profile != null)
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
	
	/**
	 * Reads the object nested under the order key, each field with optString so absent keys become
	 * empty strings, and includes order_proofs. Malformed text prints its JSONException and
	 * returns null; if the order key is absent, orderObj is null and the NullPointerException from
	 * the first setter propagates out of run.
	 */
	private static MemberProfile parseOrder(String jsonData)
	{
		try 
		{					
			JSONObject jObj = new JSONObject(jsonData);
			JSONObject orderObj = jObj.optJSONObject("order");
			
			MemberProfile profile = new MemberProfile();				
			profile.setOrderId(orderObj.optString("order_id"));
			profile.setOrderKey(orderObj.optString("order_key"));
			profile.setMyOrderId(orderObj.optString("myorder_id"));
			profile.setOrderOpen(orderObj.optString("order_open"));
			profile.setOrderSubject(orderObj.optString("order_subject"));
			profile.setOrderRepeatable(orderObj.optString("order_repeatable"));
			profile.setOrderStartDate(orderObj.optString("order_startdate"));
			profile.setOrderDueDate(orderObj.optString("order_duedate"));
			profile.setOrderNoDueDate(orderObj.optString("order_no_duedate"));
			profile.setOrderOrder(orderObj.optString("order_order"));
			profile.setOrderTarget(orderObj.optString("order_target"));
			profile.setOrderTargets(orderObj.optString("order_targets"));
			profile.setOrderPoints(orderObj.optString("order_points"));
			profile.setOrderCredits(orderObj.optString("order_credits"));
			profile.setOrderNeedProof(orderObj.optString("order_need_proof"));
			profile.setOrderNeedProofDocs(orderObj.optString("order_need_proof_docs"));
			profile.setOrderNeedProofText(orderObj.optString("order_need_proof_text"));
			profile.setOrderProofsRequired(orderObj.optString("order_proofs_required"));
			profile.setOrderProofsRequiredCode(orderObj.optString("order_proofs_required_code"));
			profile.setOrderStatus(orderObj.optString("order_status"));
			profile.setOrderCompleted(orderObj.optString("order_completed"));
			profile.setOrderAccepted(orderObj.optString("order_accepted"));
			profile.setOrderAcceptedDate(orderObj.optString("order_accepted_date"));
			profile.setPointsAwarded(orderObj.optString("points_awarded"));
			profile.setPointsAwardedDate(orderObj.optString("points_awarded_date"));
			profile.setPointsDenied(orderObj.optString("points_denied"));
			profile.setPointsDeniedReason(orderObj.optString("points_denied_reason"));
			profile.setOrderStatusCode(orderObj.optString("order_status_code"));
			profile.setOrderStatusText(orderObj.optString("order_status_text"));
			profile.setOrderStatusColor(orderObj.optString("order_status_color"));
			profile.setOrderSubmittable(orderObj.optString("order_submittable"));
			profile.setOrderProofs(orderObj.optString("order_proofs"));
			
			return profile;
			
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
