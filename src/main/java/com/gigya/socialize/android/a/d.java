package com.gigya.socialize.android.a;

public interface d {
	void a();
	
	void b();
}
