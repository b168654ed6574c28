/*
 * Base activity that holds the shared state for a social connections menu. onCreate builds the
 * socialize client, showProgress manages a single progress dialog, and showConnectionsDialog
 * prepares the dialog builder and login parameters that IdentitiesHandler and
 * ProviderClickListener later read from its fields. The menu appears only through the getUserInfo
 * callback; otherwise the login parameters go straight to socialize.a with an
 * EmptyConnectionListener.
 */
package com.cyralio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.quavirio.social.EmptyConnectionListener;
import com.gigya.socialize.android.c;
import com.gigya.socialize.f;

import java.util.ArrayList;

public class BaseActivity extends Activity {
	
	/**
	 * Set to the most recently created instance; the handler and the click listener pass it as
	 * their context.
	 */
	public static Context appContext;
    public c socialize;
    ProgressDialog progressDialog;
    AlertDialog.Builder dialogBuilder;
    String[] itemLabels;
    f loginParams;
    ArrayList providerList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        appContext = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        socialize = new c("YOUR_GIGYA_API_KEY", BaseActivity.this);
    }
    
    /**
     * Reuses one dialog: a second visible call only changes its message, and a hide call nulls the
     * field so the next show creates a new dialog.
     */
    public final void showProgress(boolean visible, String message) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, null, message, true, true);
            } else {
                progressDialog.setMessage(message);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    
    
    /**
     * Hides the progress dialog when the step that the message names has ended.
     */
    public final void showStatus(String message) {
        showProgress(false, message);
    }

    public void showConnectionsDialog() {
    	// dialogBuilder and loginParams must be set here before either callback runs, since
    	// IdentitiesHandler fills and shows this builder and ProviderClickListener reuses these
    	// parameters.
    	dialogBuilder = new AlertDialog.Builder(this);    	
    	loginParams = new f();
    	loginParams.a("enabledProviders", "Facebook,Twitter,MySpace");
    	loginParams.a("facebookAppid", "YOUR_FACEBOOK_APP_ID");

        if (socialize.a() != null && socialize.a().c()) {
           IdentitiesHandler identitiesHandler = new IdentitiesHandler(this);

           f params = new f();
           socialize.a("socialize.getUserInfo", params, identitiesHandler);
        }
        else {
             socialize.a(loginParams, new EmptyConnectionListener(), this);
     	}
    }
}
