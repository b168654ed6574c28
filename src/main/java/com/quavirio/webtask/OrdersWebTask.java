/*
 * Fetches a member's orders from /Member/{memberId}/Orders and sorts them into five lists, active,
 * available, history, awarded and declined, each built by parseOrders. All five lists are
 * published to the static fields of OrderCache, while this task's own orders field keeps only the
 * available list for getOrders. Any failure is written to the inherited error field and leaves
 * both the cache and orders untouched.
 */
package com.quavirio.webtask;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.MemberProfile;
import com.quavirio.webtask.base.WebTask;

public final class OrdersWebTask extends WebTask
{
	/**
	 * Null until run succeeds; then the same list object that was stored in
	 * OrderCache.availableOrders.
	 */
	private ArrayList orders = null;
	String path;
	
	public OrdersWebTask(String sessionId, String memberId) 
	{
		super.setSecure(true);
		super.initialize();
		
		this.path = "/Member/" + memberId + "/Orders";
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();	
		pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("api_ver", "2"));
		pairs.add(new BasicNameValuePair("session_id", sessionId));
		
		super.setParams(pairs);
	}

	@Override
	public final void run() 
	{
		Log.d("*DME* - OrdersWebTask::run() urlString", this.path);
		
		String responce = request(path);
		
		Log.d("*DME* - OrdersWebTask::run() responseString", responce);
		
		if (error == null) 
		{
			ArrayList profiles = new ArrayList();			
		
			try 
			{
				JSONObject jObj = new JSONObject(responce);
				String status = jObj.optString("status");
				
				// getJSONArray throws JSONException if any of the five keys is missing or not an
				// array, so all five are parsed before any cache field is written; a reply lacking
				// declined leaves the previous cache contents in place.
				ArrayList activeOrders = parseOrders(jObj.getJSONArray("active"));
				ArrayList availableOrders = parseOrders(jObj.getJSONArray("available"));
				ArrayList historyOrders = parseOrders(jObj.getJSONArray("history"));
				ArrayList awardedOrders = parseOrders(jObj.getJSONArray("awarded"));
				ArrayList declinedOrders = parseOrders(jObj.getJSONArray("declined"));
				
				// These assignments replace the cached lists with the new ones; the lists are
				// shared with the cache, not copied.
				OrderCache.activeOrders = activeOrders;
				OrderCache.availableOrders = availableOrders;
				OrderCache.awardedOrders = awardedOrders;
				OrderCache.historyOrders = historyOrders;
				OrderCache.declinedOrders = declinedOrders;
				
				this.orders = availableOrders;				
			}
			catch (JSONException e) 
			{
				// The message is the class name, " json error: " and the exception text; other
				// exceptions, such as a ClassCastException from parseOrders, use the shorter form
				// below.
				this.error = getClass().getName() + " json error: " + e.getMessage();				
			}
			catch (Exception e) 
			{			
				this.error = getClass().getName() + " " + e.getMessage();			
			}		
		}
	}
	
	/**
	 * Turns each array element into a MemberProfile in array order, absent keys read as empty
	 * strings; an empty array gives an empty list. An element that is not a JSON object fails the
	 * cast with ClassCastException, which is not caught here and reaches the generic handler in
	 * run.
	 */
	private static ArrayList parseOrders(JSONArray jObjs)
	{
		ArrayList orders = new ArrayList();
		
		for (int i = 0; i < jObjs.length(); i++)
		{						
			try 
			{
				JSONObject jObj = (JSONObject) jObjs.get(i);		
				MemberProfile profile = new MemberProfile();				
				profile.setOrderId(jObj.optString("order_id"));
				profile.setOrderKey(jObj.optString("order_key"));
				profile.setMyOrderId(jObj.optString("myorder_id"));
				profile.setOrderOpen(jObj.optString("order_open"));
				profile.setOrderSubject(jObj.optString("order_subject"));
				profile.setOrderRepeatable(jObj.optString("order_repeatable"));
				profile.setOrderStartDate(jObj.optString("order_startdate"));
				profile.setOrderDueDate(jObj.optString("order_duedate"));
				profile.setOrderNoDueDate(jObj.optString("order_no_duedate"));
				profile.setOrderOrder(jObj.optString("order_order"));
				profile.setOrderTarget(jObj.optString("order_target"));
				profile.setOrderTargets(jObj.optString("order_targets"));
				profile.setOrderPoints(jObj.optString("order_points"));
				profile.setOrderCredits(jObj.optString("order_credits"));
				profile.setOrderNeedProof(jObj.optString("order_need_proof"));
				profile.setOrderNeedProofDocs(jObj.optString("order_need_proof_docs"));
				profile.setOrderNeedProofText(jObj.optString("order_need_proof_text"));
				profile.setOrderProofsRequired(jObj.optString("order_proofs_required"));
				profile.setOrderProofsRequiredCode(jObj.optString("order_proofs_required_code"));
				profile.setOrderStatus(jObj.optString("order_status"));
				profile.setOrderCompleted(jObj.optString("order_completed"));
				profile.setOrderAccepted(jObj.optString("order_accepted"));
				profile.setOrderAcceptedDate(jObj.optString("order_accepted_date"));
				profile.setPointsAwarded(jObj.optString("points_awarded"));
				profile.setPointsAwardedDate(jObj.optString("points_awarded_date"));
				profile.setPointsDenied(jObj.optString("points_denied"));
				profile.setPointsDeniedReason(jObj.optString("points_denied_reason"));
				profile.setOrderStatusCode(jObj.optString("order_status_code"));
				profile.setOrderStatusText(jObj.optString("order_status_text"));
				profile.setOrderStatusColor(jObj.optString("order_status_color"));
				profile.setOrderSubmittable(jObj.optString("order_submittable"));
				profile.setOrderProofs(jObj.optString("order_proofs"));
				
				orders.add(profile);
			} 
			catch (JSONException e) 
			{
				// A JSONException skips only this element, so the list can be shorter than the
				// array.
				e.printStackTrace();
			}
		}		
		return orders;
	}
	
	public final ArrayList getOrders()
	{
		return orders;
	}	
}
