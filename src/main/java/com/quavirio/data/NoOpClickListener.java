/*
 * Dialog click listener whose onClick ignores both the dialog and the button index.
 */
package com.quavirio.data;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
