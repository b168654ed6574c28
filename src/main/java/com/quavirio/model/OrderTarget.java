package com.quavirio.model;

import java.io.Serializable;

/**
 * One entry of an order's targets. message starts as the target's share text and date as null;
 * MemberProfile replaces both with the member's own share when there is one.
 */
public final class OrderTarget implements Serializable {
	String title;
	String code;
	String url;
	String message;
	String date;

	public OrderTarget(String title, String code, String url, String share) {
		this.title = title;
		this.code = code;
		this.url = url;
		this.message = share;
	}

	public final String getName() {
		return this.title;
	}

	public final String getSiteName() {
		return this.code;
	}

	public final String getUrl() {
		return this.url;
	}

	public final String getMessage() {
		return this.message;
	}
}
