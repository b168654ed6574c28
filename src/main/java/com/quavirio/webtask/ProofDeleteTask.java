/*
 * Deletes one proof by posting the session id, myorder_id and proof type to
 * /Proof/{proofId}/delete, then reads the order returned under the reply's order key into a
 * MemberProfile. The constructor builds the path and parameters, run sends them and records either
 * the server's error message or the parsed order, and getOrders returns the list afterwards.
 * parseOrder is public and static and is also called by SocialShareTask.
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

public final class ProofDeleteTask extends WebTask
{
	/**
	 * Set to an empty list in the constructor; after a successful run it holds one entry, which
	 * can be null.
	 */
	private ArrayList orders = null;
	String statusKey = "status";
	String errorMessageKey = "errorMessage";	
	boolean hasError = false;
	String path;
	
	public ProofDeleteTask(String sessionId, String proofId, String myOrderId, String proofType) 
	{
		super.setSecure(true);
		super.initialize();
		
		orders = new ArrayList();
		this.path = "/Proof/" + proofId + "/delete";
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", sessionId));
		pairs.add(new BasicNameValuePair("myorder_id", myOrderId));
		pairs.add(new BasicNameValuePair("proof_type", proofType));
		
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
				
				// optString yields an empty string for a missing errorMessage, which counts as
				// success; so does a one-character message, because only lengths above 1 are
				// recorded.
				if (errorMessage != null && errorMessage.length() > 1) 
				{
					this.error = errorMessage;
					this.hasError = true;
				}				
				else
				{				
					// getString returns the order object's JSON text, or throws JSONException into
					// the catch below when the key is absent; the parsed profile is added without
					// a null check.
					String orderJson = jObj.getString("order");
					MemberProfile profile = parseOrder(orderJson);					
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
	 * Parses a JSON object text and copies its order fields into a new MemberProfile, using
	 * optString so any absent key becomes an empty string. Callers must pass the order object's
	 * own text, since keys are read at its top level. Malformed text prints the JSONException and
	 * returns null, because profile is only assigned after parsing succeeds.
	 */
	public static MemberProfile parseOrder(String jsonData)
	{
		MemberProfile profile = null;
		try 
		{							
			JSONObject orderJson = new JSONObject(jsonData);
			
			profile = new MemberProfile();
				
			profile.setOrderId(orderJson.optString("order_id"));
			profile.setOrderKey(orderJson.optString("order_key"));
			profile.setMyOrderId(orderJson.optString("myorder_id"));
			profile.setOrderOpen(orderJson.optString("order_open"));
			profile.setOrderSubject(orderJson.optString("order_subject"));
			profile.setOrderRepeatable(orderJson.optString("order_repeatable"));
			profile.setOrderStartDate(orderJson.optString("order_startdate"));
			profile.setOrderDueDate(orderJson.optString("order_duedate"));
			profile.setOrderNoDueDate(orderJson.optString("order_no_duedate"));
			profile.setOrderOrder(orderJson.optString("order_order"));
			profile.setOrderTarget(orderJson.optString("order_target"));
			profile.setOrderTargets(orderJson.optString("order_targets"));
			profile.setOrderPoints(orderJson.optString("order_points"));
			profile.setOrderCredits(orderJson.optString("order_credits"));
			profile.setOrderNeedProof(orderJson.optString("order_need_proof"));
			profile.setOrderNeedProofDocs(orderJson.optString("order_need_proof_docs"));
			profile.setOrderNeedProofText(orderJson.optString("order_need_proof_text"));
			profile.setOrderProofsRequired(orderJson.optString("order_proofs_required"));
			profile.setOrderProofsRequiredCode(orderJson.optString("order_proofs_required_code"));
			profile.setOrderStatus(orderJson.optString("order_status"));
			profile.setOrderCompleted(orderJson.optString("order_completed"));
			profile.setOrderAccepted(orderJson.optString("order_accepted"));
			profile.setOrderAcceptedDate(orderJson.optString("order_accepted_date"));
			profile.setPointsAwarded(orderJson.optString("points_awarded"));
			profile.setPointsAwardedDate(orderJson.optString("points_awarded_date"));
			profile.setPointsDenied(orderJson.optString("points_denied"));
			profile.setPointsDeniedReason(orderJson.optString("points_denied_reason"));
			profile.setOrderStatusCode(orderJson.optString("order_status_code"));
			profile.setOrderStatusText(orderJson.optString("order_status_text"));
			profile.setOrderStatusColor(orderJson.optString("order_status_color"));
			profile.setOrderSubmittable(orderJson.optString("order_submittable"));
			profile.setOrderProofs(orderJson.optString("order_proofs"));
			
			return profile;
			
		}
		catch (JSONException ex) 
		{
			ex.printStackTrace();
		}
		
		return profile;
	}
}
