/*
 * Declares no members of its own; it only extends d.
 */
package com.gigya.socialize.android.callbacks;

public interface c extends d {
}
