/*
 * Callback for the getUserInfo request sent from BaseActivity.showConnectionsDialog. It parses the
 * response's JSON and puts each non-empty provider name from the identities array into the
 * activity's providerList. It then shows the activity's prepared dialog builder with an add entry
 * followed by one log-out entry per provider. Any exception along the way is passed to
 * DialogUtil.showError instead of showing the menu.
 */
package com.cyralio.android;

import android.app.AlertDialog;

import com.quavirio.data.DialogUtil;
import com.gigya.socialize.i;
import com.gigya.socialize.j;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class IdentitiesHandler implements j {
    final BaseActivity activity;

    IdentitiesHandler(BaseActivity base) {
        activity = base;
    }

    @Override
    public final void a(i response, Object object) {
    	int len;	
    	String providerName = "";
    	JSONObject tempJsObj;
       try {
            // Both branches only log; parsing continues whatever the result code.
            if (response.a() == 0) {
               System.out.println("Success in setStatus operation.");
            } else {
                System.out.println("Got error on setStatus: " + response.b());
            }

            String jsonIdentities = response.c().b();
            JSONObject jsonObject = new JSONObject(jsonIdentities);
            JSONArray identityArray = jsonObject.optJSONArray("identities");
            // Rebuilt on every response so that ProviderClickListener's indexes line up with the
            // labels built below.
            activity.providerList = new ArrayList();
            
            if (identityArray != null && identityArray.length() > 0) {
                len = identityArray.length();
            	for (int i =0; i < len; i++) {
                	tempJsObj = (JSONObject) identityArray.get(i);
                	providerName = tempJsObj.optString("provider");
                 	// optString yields an empty string for an entry without a provider, so such
                 	// entries are skipped.
                 	if (providerName != null && providerName.length() > 0) {
                 		activity.providerList.add(providerName);
                 	}
                }
            } else {
         	   // An absent or empty array dismisses the progress dialog and leaves the list empty,
         	   // so the menu holds only the add entry.
         	   activity.showProgress(false, "Posting Message");
            }
            
            // Label 0 is the add entry and label k+1 names provider k; for example, providers
            // Facebook and Twitter give three labels, ending with Log Out from Twitter.
            int size = activity.providerList.size()+1;
            activity.itemLabels = new String[size];
            activity.itemLabels[0]="Add a connection";
            for (int index=0; index<activity.providerList.size(); index++) {
            	activity.itemLabels[index+1] =  "Log Out from " + activity.providerList.get(index);
            }
            
            activity.dialogBuilder.setItems(activity.itemLabels, new ProviderClickListener(this));
            final AlertDialog alert = activity.dialogBuilder.create();
            alert.show();
            
       } catch (Exception e) {
    	   DialogUtil.showError("Exception ", e.toString(), BaseActivity.appContext);
       }
    }
 }
