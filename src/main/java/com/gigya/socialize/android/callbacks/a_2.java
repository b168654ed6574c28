/*
 * Adds nothing to the two methods it inherits from d.
 */
package com.gigya.socialize.android.callbacks;

public interface a_2 extends d {
}
