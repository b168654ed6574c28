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
	String token;
	String title;
	String memberShare;
	String memberDate;
	String message;
	String date;
	String shareDate;
	ArrayList<OrderTarget> targets = new ArrayList<OrderTarget>();
	ArrayList digitalProofs = new ArrayList();

	String statusText;
	String name;
	String share;
	String email;
	String avatar;
	String firstName;
	String lastName;
	String phone;
	String address;
	String city;
	String country;
	String birthYear;
	String gender;
	String bio;
	String signature;

	String language;

	String website;

	String digitalJson;
	String targetsJson;
	String code;
	String url;
	String lastLogin;
	String createdAt;
	String updatedAt;
	String timezone;

	public final String getTitle() {
		return this.title;
	}

	public final void setOrderId(String title) {
		this.title = title;
	}

	public final void setOrderKey(String code) {
		this.code = code;
	}

	public final String getShare() {
		return this.share;
	}

	public final void setMyOrderId(String share) {
		this.share = share;
	}

	public final String getMessage() {
		return this.message;
	}

	public final void setOrderOpen(String url) {
		this.url = url;
	}

	public final String getDate() {
		return this.date;
	}

	public final void setOrderRepeatable(String message) {
		this.message = message;
	}

	public final String getShareDate() {
		return this.shareDate;
	}

	public final void setOrderStartDate(String date) {
		this.date = date;
	}

	public final String getStatusText() {
		return this.statusText;
	}

	public final void setOrderDueDate(String shareDate) {
		this.shareDate = shareDate;
	}

	public final String getMemberShare() {
		return this.memberShare;
	}

	public final void setOrderNoDueDate(String statusText) {
		this.statusText = statusText;
	}

	public final String getMemberDate() {
		return this.memberDate;
	}

	public final void setOrderSubject(String memberShare) {
		this.memberShare = memberShare;
	}

	/**
	 * Returns the live list, so callers see and share later additions.
	 */
	public final ArrayList getTargets() {
		return this.targets;
	}

	public final void setOrderOrder(String memberDate) {
		this.memberDate = memberDate;
	}

	public final String getName() {
		return this.name;
	}

	public final void setOrderTarget(String token) {
		this.token = token;
	}

	/**
	 * The raw string is stored before parsing, so it is kept even when parsing fails. Targets are
	 * appended rather than replaced, so a second call adds the same targets again.
	 */
	public final void setOrderTargets(String targetsJson) {
		this.targetsJson = targetsJson;
		try {
			JSONArray arr = new JSONArray(targetsJson);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject object = (JSONObject) arr.get(i);
				// optString yields an empty string for a missing key, never null.
				String targetTitle = object.optString("target_title");
				String targetCode = object.optString("target_code");
				String targetShare = object.optString("target_share");
				String targetUrl = object.optString("target_url");
				// The argument order is title, code, url, share, which differs from the order the
				// fields are read.
				OrderTarget target = new OrderTarget(targetTitle, targetCode,
						targetUrl, targetShare);
				
				String memberShare = object.optString("member_share");
				// Values of two characters or fewer, such as "" or "{}", are treated as having no
				// share.
				if(memberShare != null && memberShare.length() > 2) {
					JSONObject shareObj = new JSONObject(memberShare);
					String message = shareObj.optString("share_message");
					// message and date are copied only when longer than two characters; otherwise
					// the target keeps its own values.
					if(message != null && message.length() > 2) {
						target.message = message;
					}
					String date = shareObj.optString("share_date");
					if(date != null && date.length() > 2) {
						target.date = date;
					}
				}
				
				targets.add(target);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setOrderPoints(String name) {
		this.name = name;
	}

	public final String getEmail() {
		return this.email;
	}

	public final void setOrderCredits(String email) {
		this.email = email;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final void setOrderNeedProof(String avatar) {
		this.avatar = avatar;
	}

	public final void setOrderNeedProofDocs(String firstName) {
		this.firstName = firstName;
	}

	public final void setOrderNeedProofText(String lastName) {
		this.lastName = lastName;
	}

	public final String getCity() {
		return this.city;
	}

	public final void setOrderProofsRequired(String city) {
		this.city = city;
	}

	public final String getCountry() {
		return this.country;
	}

	public final void setOrderProofsRequiredCode(String country) {
		this.country = country;
	}

	public final void setOrderStatus(String birthYear) {
		this.birthYear = birthYear;
	}

	public final String getGender() {
		return this.gender;
	}

	public final void setOrderCompleted(String gender) {
		this.gender = gender;
	}

	public final void setOrderAccepted(String signature) {
		this.signature = signature;
	}

	public final String getBio() {
		return this.bio;
	}

	public final void setOrderAcceptedDate(String bio) {
		this.bio = bio;
	}

	public final void setPointsAwarded(String website) {
		this.website = website;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setPointsAwardedDate(String phone) {
		this.phone = phone;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setPointsDenied(String address) {
		this.address = address;
	}

	public final String getLastLogin() {
		return this.lastLogin;
	}

	public final void setPointsDeniedReason(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public final String getCreatedAt() {
		return this.createdAt;
	}

	public final void setOrderStatusCode(String createdAt) {
		this.createdAt = createdAt;
	}

	public final String getUpdatedAt() {
		return this.updatedAt;
	}

	public final void setOrderStatusText(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public final String getLanguage() {
		return this.language;
	}

	public final void setOrderStatusColor(String language) {
		this.language = language;
	}

	public final String getTimezone() {
		return this.timezone;
	}

	public final void setOrderSubmittable(String timezone) {
		this.timezone = timezone;
	}
	
	public final void setOrderProofs(String digitalJson) {
		try {
			// Null or strings of three characters or fewer are not parsed, but they are still
			// stored below.
			if (digitalJson != null && digitalJson.length() > 3) {
				JSONObject obj = new JSONObject(digitalJson);
				JSONArray proofs = obj.optJSONArray("digital");
				if (proofs != null && proofs.length() > 0) {
						for(int i = 0;i < proofs.length();i++) {
							JSONObject proofObj = proofs.getJSONObject(i);
							// A missing proof_id or proof yields null rather than an empty string.
							String proofId = proofObj.optString("proof_id", null);
							String proof = proofObj.optString("proof", null);
							DigitalProof p = new DigitalProof(proofId, proof);
							// Appended, so repeated calls accumulate duplicate proofs.
							digitalProofs.add(p);
						}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored after parsing, whatever its outcome.
		this.digitalJson = digitalJson;
	}

	public final ArrayList getDigitalProofs() {
		return this.digitalProofs;
	}
}
