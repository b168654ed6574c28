/*
 * Serializable holder that groups a session Token with a Member and a Team; the constructor sets
 * all three and the class offers only getters.
 */
package com.quavirio.model;

import java.io.Serializable;

public final class AccountInfo implements Serializable {
	Token sessionToken;
	Member member;
	Team team;

	public AccountInfo(Token sessionToken, Member member, Team team) {
		this.sessionToken = sessionToken;
		this.member = member;
		this.team = team;
	}

	public final Token getSessionToken() {
		return this.sessionToken;
	}

	public final Member getMember() {
		return this.member;
	}

	public final Team getTeam() {
		return this.team;
	}
}
