package com.quavirio.model;

import java.io.Serializable;

/**
 * Serializable holder with no setters; the constructor fills all three fields.
 */
public final class AccountInfo implements Serializable {
	Token userId;
	Member session;
	Team profile;

	public AccountInfo(Token userId, Member session, Team profile) {
		this.userId = userId;
		this.session = session;
		this.profile = profile;
	}

	public final Token getUserId() {
		return this.userId;
	}

	public final Member getSession() {
		return this.session;
	}

	public final Team getProfile() {
		return this.profile;
	}
}
