/*
 * Holds one order as strings, most of them with plain accessors that store the value unchanged.
 * Two setters parse JSON: setOrderTargets turns a JSON array into OrderTarget entries in targets,
 * and setOrderProofs turns the "digital" array of a JSON object into DigitalProof entries in
 * digitalProofs. Both append to their list instead of replacing it, so a second call with the same
 * JSON doubles the entries. A JSONException is printed and swallowed, and any entries added before
 * it stay; both setters also keep the raw text in targetsJson and digitalJson.
 */
package com.quavirio.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable. targets and digitalProofs start empty and grow only through setOrderTargets and
 * setOrderProofs.
 */
public final class MemberProfile implements Serializable {
	String orderTarget;
	String orderId;
	String orderSubject;
	String orderOrder;
	String orderRepeatable;
	String orderStartDate;
	String orderDueDate;
	ArrayList<OrderTarget> targets = new ArrayList<OrderTarget>();
	/**
	 * Raw list that setOrderProofs fills with DigitalProof objects.
	 */
	ArrayList digitalProofs = new ArrayList();

	String orderNoDueDate;
	String orderPoints;
	String myOrderId;
	String orderCredits;
	String orderNeedProof;
	String orderNeedProofDocs;
	String orderNeedProofText;
	String pointsAwardedDate;
	String pointsDenied;
	String orderProofsRequired;
	String orderProofsRequiredCode;
	String orderStatus;
	String orderCompleted;
	String orderAcceptedDate;
	String orderAccepted;

	String orderStatusColor;

	String pointsAwarded;

	String digitalJson;
	/**
	 * Stored before parsing starts, so it holds the text even when parsing fails partway through.
	 */
	String targetsJson;
	String orderKey;
	String orderOpen;
	String pointsDeniedReason;
	String orderStatusCode;
	String orderStatusText;
	String orderSubmittable;

	public final String getOrderId() {
		return this.orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public final String getMyOrderId() {
		return this.myOrderId;
	}

	public final void setMyOrderId(String myOrderId) {
		this.myOrderId = myOrderId;
	}

	public final String getOrderRepeatable() {
		return this.orderRepeatable;
	}

	public final void setOrderOpen(String orderOpen) {
		this.orderOpen = orderOpen;
	}

	public final String getOrderStartDate() {
		return this.orderStartDate;
	}

	public final void setOrderRepeatable(String orderRepeatable) {
		this.orderRepeatable = orderRepeatable;
	}

	public final String getOrderDueDate() {
		return this.orderDueDate;
	}

	public final void setOrderStartDate(String orderStartDate) {
		this.orderStartDate = orderStartDate;
	}

	public final String getOrderNoDueDate() {
		return this.orderNoDueDate;
	}

	public final void setOrderDueDate(String orderDueDate) {
		this.orderDueDate = orderDueDate;
	}

	public final String getOrderSubject() {
		return this.orderSubject;
	}

	public final void setOrderNoDueDate(String orderNoDueDate) {
		this.orderNoDueDate = orderNoDueDate;
	}

	public final String getOrderOrder() {
		return this.orderOrder;
	}

	public final void setOrderSubject(String orderSubject) {
		this.orderSubject = orderSubject;
	}

	/**
	 * Returns the list itself, not a copy, so changes the caller makes alter this profile's
	 * targets.
	 */
	public final ArrayList getTargets() {
		return this.targets;
	}

	public final void setOrderOrder(String orderOrder) {
		this.orderOrder = orderOrder;
	}

	public final String getOrderPoints() {
		return this.orderPoints;
	}

	public final void setOrderTarget(String orderTarget) {
		this.orderTarget = orderTarget;
	}

	public final void setOrderTargets(String targetsJson) {
		this.targetsJson = targetsJson;
		try {
			// A malformed array throws JSONException here, before any target is added.
			JSONArray arr = new JSONArray(targetsJson);
			for (int i = 0; i < arr.length(); i++) {
				// The cast requires every element to be a JSON object; any other kind throws
				// ClassCastException rather than JSONException.
				JSONObject object = (JSONObject) arr.get(i);
				// optString gives an empty string for a missing key, so a target can still be
				// built with empty fields.
				String targetTitle = object.optString("target_title");
				String targetCode = object.optString("target_code");
				String targetShare = object.optString("target_share");
				String targetUrl = object.optString("target_url");
				// The arguments go in the order title, code, url, share, which differs from the
				// order in which the keys are read.
				OrderTarget target = new OrderTarget(targetTitle, targetCode,
						targetUrl, targetShare);
				
				// member_share is text holding its own JSON object, so it is parsed a second time
				// below.
				String memberShare = object.optString("member_share");
				// Values of two characters or fewer are skipped, so "{}" is never parsed; a longer
				// value that is not valid JSON throws and ends the loop without adding this
				// target.
				if(memberShare != null && memberShare.length() > 2) {
					JSONObject shareObj = new JSONObject(memberShare);
					String message = shareObj.optString("share_message");
					// A message or date also needs more than two characters; shorter values leave
					// the field as the constructor set it.
					if(message != null && message.length() > 2) {
						target.message = message;
					}
					String date = shareObj.optString("share_date");
					if(date != null && date.length() > 2) {
						target.date = date;
					}
				}
				
				// Reached only after all parsing for this element has succeeded.
				targets.add(target);
			}
		} catch (JSONException e) {
			// Parsing stops at the first bad element, and the targets added before it stay in the
			// list.
			e.printStackTrace();
		}
	}

	public final void setOrderPoints(String orderPoints) {
		this.orderPoints = orderPoints;
	}

	public final String getOrderCredits() {
		return this.orderCredits;
	}

	public final void setOrderCredits(String orderCredits) {
		this.orderCredits = orderCredits;
	}

	public final String getOrderNeedProof() {
		return this.orderNeedProof;
	}

	public final void setOrderNeedProof(String orderNeedProof) {
		this.orderNeedProof = orderNeedProof;
	}

	public final void setOrderNeedProofDocs(String orderNeedProofDocs) {
		this.orderNeedProofDocs = orderNeedProofDocs;
	}

	public final void setOrderNeedProofText(String orderNeedProofText) {
		this.orderNeedProofText = orderNeedProofText;
	}

	public final String getOrderProofsRequired() {
		return this.orderProofsRequired;
	}

	public final void setOrderProofsRequired(String orderProofsRequired) {
		this.orderProofsRequired = orderProofsRequired;
	}

	public final String getOrderProofsRequiredCode() {
		return this.orderProofsRequiredCode;
	}

	public final void setOrderProofsRequiredCode(String orderProofsRequiredCode) {
		this.orderProofsRequiredCode = orderProofsRequiredCode;
	}

	public final void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public final String getOrderCompleted() {
		return this.orderCompleted;
	}

	public final void setOrderCompleted(String orderCompleted) {
		this.orderCompleted = orderCompleted;
	}

	public final void setOrderAccepted(String orderAccepted) {
		this.orderAccepted = orderAccepted;
	}

	public final String getOrderAcceptedDate() {
		return this.orderAcceptedDate;
	}

	public final void setOrderAcceptedDate(String orderAcceptedDate) {
		this.orderAcceptedDate = orderAcceptedDate;
	}

	public final void setPointsAwarded(String pointsAwarded) {
		this.pointsAwarded = pointsAwarded;
	}

	public final String getPointsAwardedDate() {
		return this.pointsAwardedDate;
	}

	public final void setPointsAwardedDate(String pointsAwardedDate) {
		this.pointsAwardedDate = pointsAwardedDate;
	}

	public final String getPointsDenied() {
		return this.pointsDenied;
	}

	public final void setPointsDenied(String pointsDenied) {
		this.pointsDenied = pointsDenied;
	}

	public final String getPointsDeniedReason() {
		return this.pointsDeniedReason;
	}

	public final void setPointsDeniedReason(String pointsDeniedReason) {
		this.pointsDeniedReason = pointsDeniedReason;
	}

	public final String getOrderStatusCode() {
		return this.orderStatusCode;
	}

	public final void setOrderStatusCode(String orderStatusCode) {
		this.orderStatusCode = orderStatusCode;
	}

	public final String getOrderStatusText() {
		return this.orderStatusText;
	}

	public final void setOrderStatusText(String orderStatusText) {
		this.orderStatusText = orderStatusText;
	}

	public final String getOrderStatusColor() {
		return this.orderStatusColor;
	}

	public final void setOrderStatusColor(String orderStatusColor) {
		this.orderStatusColor = orderStatusColor;
	}

	public final String getOrderSubmittable() {
		return this.orderSubmittable;
	}

	public final void setOrderSubmittable(String orderSubmittable) {
		this.orderSubmittable = orderSubmittable;
	}
	
	public final void setOrderProofs(String digitalJson) {
		try {
			// Input of three characters or fewer, such as null or "{}", is skipped without
			// parsing.
			if (digitalJson != null && digitalJson.length() > 3) {
				JSONObject obj = new JSONObject(digitalJson);
				// A "digital" key that is missing or is not an array gives null, so that JSON adds
				// nothing.
				JSONArray proofs = obj.optJSONArray("digital");
				if (proofs != null && proofs.length() > 0) {
						for(int i = 0;i < proofs.length();i++) {
							// getJSONObject throws for an element that is not an object, which
							// ends the loop and keeps the proofs added so far.
							JSONObject proofObj = proofs.getJSONObject(i);
							// With null as the fallback, a proof that lacks proof_id or proof gets
							// null for that field rather than an empty string.
							String proofId = proofObj.optString("proof_id", null);
							String proof = proofObj.optString("proof", null);
							DigitalProof p = new DigitalProof(proofId, proof);
							digitalProofs.add(p);
						}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Assigned after the try, so the raw text is kept even when parsing failed or was skipped.
		this.digitalJson = digitalJson;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public final ArrayList getDigitalProofs() {
		return this.digitalProofs;
	}
}
