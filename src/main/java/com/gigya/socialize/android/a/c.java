package com.gigya.socialize.android.a;

public interface c extends d {
}
