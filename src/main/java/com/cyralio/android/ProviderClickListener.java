/*
 * Handles a pick in the connections menu. Index 0 passes the activity's existing loginParams to
 * socialize.a, while any other index maps back to providerList[index-1], sends that provider alone
 * in new parameters and removes it from ConnectionStore.
 */
package com.cyralio.android;

import android.content.DialogInterface;

import com.quavirio.social.ConnectionStore;
import com.quavirio.social.EmptyGigyaAdapter;
import com.quavirio.social.GigyaResponseListener;
import com.gigya.socialize.f;

final class ProviderClickListener implements DialogInterface.OnClickListener {
	
	final IdentitiesHandler handler;

    ProviderClickListener(IdentitiesHandler identitiesHandler) {
    	handler = identitiesHandler;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int clickIndex) {
		if (clickIndex == 0) {
			handler.activity.socialize.a(handler.activity.loginParams, new EmptyGigyaAdapter(), BaseActivity.appContext);     	
		} else {
			// This replaces the shared loginParams, so a later index 0 pick depends on
			// showConnectionsDialog having rebuilt them. With providers Facebook and Twitter,
			// index 2 removes Twitter.
			handler.activity.loginParams = new f();
			String providerToRemove = (String) handler.activity.providerList.get(clickIndex-1);
			handler.activity.loginParams.a("provider", providerToRemove);
			handler.activity.socialize.a(handler.activity.loginParams, new GigyaResponseListener(), BaseActivity.appContext);
			ConnectionStore.getInstance();
			ConnectionStore.removeConnection(providerToRemove, BaseActivity.appContext);			
	    }
	}
}
