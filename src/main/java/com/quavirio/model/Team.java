package com.quavirio.model;

import java.io.Serializable;

/**
 * Serializable holder of the team and its image URLs, filled by the constructor in the order the
 * web tasks pass them.
 */
public final class Team implements Serializable {
	String status;
	String teamId;
	String name;
	String profileUrl;
	String members;
	String headerLdpi;
	String headerHdpi;
	String socialReach;
	String promoLdpi;
	String promoHdpi;
	String loginLdpi;
	String loginHdpi;

	public Team(String status, String teamId, String name, String profileUrl, String members,
			String headerLdpi, String headerHdpi, String socialReach, String promoLdpi,
			String promoHdpi, String loginLdpi, String loginHdpi) {
		this.status = status;
		this.teamId = teamId;
		this.name = name;
		this.profileUrl = profileUrl;
		this.members = members;
		this.headerLdpi = headerLdpi;
		this.headerHdpi = headerHdpi;
		this.socialReach = socialReach;
		this.promoLdpi = promoLdpi;
		this.promoHdpi = promoHdpi;
		this.loginLdpi = loginLdpi;
		this.loginHdpi = loginHdpi;
	}

	/** The team id. */
	public final String getTeamId() {
		return this.teamId;
	}

	public final String getHeaderUrl() {
		return this.headerHdpi;
	}

	/** The login screen's background image. */
	public final String getBackgroundUrl() {
		return this.loginHdpi;
	}

	/** The promo image, shown by the splash screen. */
	public final String getPromoUrl() {
		return this.promoHdpi;
	}

	public final String getLogoUrl() {
		return this.promoLdpi;
	}
}
