/*
 * Marks one order complete by posting the session id and device details to
 * /Order/{orderId}/complete, then reads the order in the reply into a MemberProfile. The
 * constructor fixes the path and parameters, run sends them and either records the server's error
 * message or adds the parsed order to the orders list, and getOrders returns that list after run.
 * A JSONException in run is only printed, leaving error null and the list empty.
 */
package com.quavirio.webtask;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.config.ApiConfig;
import com.quavirio.model.MemberProfile;
import com.quavirio.webtask.base.WebTask;

public final class OrderCompleteTask extends WebTask
{
	/**
	 * Assigned an empty list in the constructor; run adds at most one profile.
	 */
	private ArrayList orders = null;
	
	String statusKey = "status";
	String errorMessageKey = "errorMessage";	
	boolean hasError = false;
	String path;
	
	public OrderCompleteTask(String sessionId, String orderId) 
	{
		super.setSecure(true);
		super.initialize();
		
		orders = new ArrayList();
		this.path = "/Order/" + orderId + "/complete";
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", sessionId));
		pairs.add(new BasicNameValuePair("device_type", "Android"));
		pairs.add(new BasicNameValuePair("device_target", Build.MODEL));
		// The app_version value comes from ApiConfig.authToken, as in the log-in task.
		pairs.add(new BasicNameValuePair("app_version", ApiConfig.authToken));
		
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
				
				// A missing errorMessage reads as an empty string and passes as success; a message
				// must be at least two characters long to be recorded, so "x" is ignored.
				if (errorMessage != null && errorMessage.length() > 1) 
				{
					this.error = errorMessage;
					this.hasError = true;
				}				
				else
				{				
					// getString throws JSONException when the reply has no order key, which lands
					// in the catch below; when the value is an object it comes back as its JSON
					// text, which parseOrder then parses again.
					String orderJson = jObj.getString("order");
					MemberProfile profile = parseOrder(orderJson);		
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
	 * Expects the order object's own JSON text rather than the whole reply, and reads each field
	 * with optString so absent keys become empty strings. Unlike the accept task's parser, it also
	 * reads order_proofs. Malformed text prints its JSONException and returns null, which run does
	 * not add.
	 */
	private static MemberProfile parseOrder(String jsonData)
	{
		try 
		{					
			JSONObject orderObj = new JSONObject(jsonData);
			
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
