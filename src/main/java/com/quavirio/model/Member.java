/*
 * Holds the member's login fields as strings, set once by the constructor; only the id and
 * username can be read back, and getId and getMemberId return the same memberId.
 */
package com.quavirio.model;

import java.io.Serializable;

/**
 * Serializable holder of the logged-in member, filled by the constructor in the order the login
 * answer lists the fields.
 */
public final class Member implements Serializable {
	String status;
	String memberId;
	String username;
	String firstName;
	String lastName;
	String profileUrl;
	String profilePic;
	String rank;
	String points;
	String teamId;

	/**
	 * Arguments are stored unchecked, so their order must match the caller's exactly, since all
	 * ten are strings and a swap still compiles.
	 */
	public Member(String status, String memberId, String username, String firstName, String lastName,
			String profileUrl, String profilePic, String rank, String points, String teamId) {
		this.status = status;
		this.memberId = memberId;
		this.username = username;
		this.firstName = firstName;
		this.lastName = lastName;
		this.profileUrl = profileUrl;
		this.profilePic = profilePic;
		this.rank = rank;
		this.points = points;
		this.teamId = teamId;
	}

	public final String getId() {
		return this.memberId;
	}

	public final String getMemberId() {
		return this.memberId;
	}

	public final String getUsername() {
		return this.username;
	}
}
