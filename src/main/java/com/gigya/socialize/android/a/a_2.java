package com.gigya.socialize.android.a;

public interface a_2 extends d {
}
