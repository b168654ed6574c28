package com.quavirio.data;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with one OK button that only closes it.
 */
public final class DialogUtil {

	public static void showDialog(String title, String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new NoOpClickListener());
		builder.create().show();
	}

	public static void showError(String title, String message, Context context) {
		showDialog(title, message, context);
	}

	public static void showMessage(String title, String message, Context context) {
		showDialog(title, message, context);
	}
}
