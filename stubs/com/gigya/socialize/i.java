// Stand-in for the Gigya social SDK's obfuscated class i (a response); written from this app's calls, not the SDK's code.
package com.gigya.socialize;

public class i {

	private final int code;
	private final String message;
	private final f data;

	public i(int code, String message, f data) {
		this.code = code;
		this.message = message;
		this.data = data != null ? data : new f();
	}

	/** Error code; 0 means OK. */
	public int a() {
		return code;
	}

	/** Message text. */
	public String b() {
		return message;
	}

	/** Response data (never null). */
	public f c() {
		return data;
	}
}
