/*
 * Keeps provider names as one comma-separated string under the key "connections" in a private
 * SharedPreferences file of the same name. removeConnection splits that string into the static
 * list, removes the first name that matches ignoring case, and commits the rejoined string.
 * getInstance lazily creates one shared instance.
 */
package com.quavirio.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.gigya.socialize.k;

import java.util.ArrayList;

public final class ConnectionStore {

	private static ConnectionStore instance = null;
	
	private static ArrayList connections = null;
	private static k gigya = null;
	private static String prefsName = "connections";

	public static synchronized ConnectionStore getInstance() {
		if (instance == null)
			instance = new ConnectionStore();
		return instance;
	}

	public static void removeConnection(String provider, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String conString = prefs.getString("connections", "");
		ArrayList newConnections = new ArrayList();
		String c = "";
		for (int i = 0; i < conString.length(); i++) {
			// A comma ends the current name, but a comma at index 0 adds nothing, so ",a,b" gives
			// [a, b].
			if (conString.charAt(i) == ',') {
				if (i != 0) {
					newConnections.add(c);
					c = "";
				}
			} else {
				c += conString.charAt(i);
			}
		}
		// Adds the last name, which has no comma after it.
		if (!c.equalsIgnoreCase("")) {
			newConnections.add(c);
		}
		connections = newConnections;
		
		int i = 0;
		while (i < connections.size()) {
			if(provider.equalsIgnoreCase((String) connections.get(i))) {
				connections.remove(i);
				// Only the first match is removed, so a duplicate name stays.
				break;
			}
			i++;
		}
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("connections", joinConnections(connections));
		edit.commit();
	}

	/**
	 * Puts commas only between entries, so [a, b] becomes "a,b".
	 */
	private static String joinConnections(ArrayList arr) {
		String str = "";
		for (int i = 0; i < arr.size(); i++) {
			String s = (String) arr.get(i);
			if (i != arr.size() - 1) {
				str += s + ",";
			} else {
				str += s;
			}
		}
		return str;
	}

	public ConnectionStore() {
		connections = new ArrayList();
		gigya = new k();	
	}

}
