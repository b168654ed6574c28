// Stand-in for the Gigya social SDK's obfuscated enum s (UI request type); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

public enum s {
	showLoginUI, showAddConnectionsUI, login, addConnection
}
