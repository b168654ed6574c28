/*
 * Runs one web-based sign-in step for the entry that c.j holds under the rid intent extra, keeping
 * that entry in field a. onCreate picks a title from a.e, sets up a JavaScript-enabled WebView
 * with k, l and m attached, and loads the address that buildUrl assembles from a.e and the values
 * in a.a. For a Facebook login with facebookAppId set, it first tries the Facebook app after a
 * certificate check. onActivityResult then stores the returned token in a.a and loads the page, or
 * passes an error to a.a, or finishes. onDestroy tears down the WebView and calls a.c() when
 * finishing while a.b() is null.
 */
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView activity for the Gigya SDK login and add connection UI's.  
 */
public class GSWebViewActivity extends Activity {

	/**
	 * True when onCreate launched the Facebook app, in which case no page has been loaded yet.
	 */
	boolean b;
	private String caption;
	private WebView webView;
	/**
	 * Looked up in c.j by the rid extra in onCreate; every other method reads its fields, so it
	 * must be set before buildUrl runs.
	 */
	n a = null;
    /**
     * Tags the startActivityForResult call so that onActivityResult handles only the Facebook
     * app's reply.
     */
    private static int facebookRequestCode = 32665;
    
   /**
    * Builds the page address from a.e and from values read out of a.a by key. Every case adds the
    * same redirect_uri, and a value of a.e outside the four cases leaves the result null.
    */
   private String buildUrl() {
      String url = null;
      com.gigya.socialize.f fUrlParams = new com.gigya.socialize.f();
      fUrlParams.a("redirect_uri", "gsapi://result/");
      String provider, extraPermissions, providerToken;
      switch (a.e) {
         case showLoginUI:
            fUrlParams.a("requestType", a.e.toString());
            fUrlParams.a("enabledProviders", a.a.b("enabledProviders", null));
            fUrlParams.a("disabledProviders", a.a.b("disabledProviders", null));
            fUrlParams.a("lang", a.a.b("lang", null));
            fUrlParams.a("cid", a.a.b("cid", null));
            url = "https://socialize.gigya.com/gs/mobile/loginui.aspx?" + com.gigya.socialize.g.a(fUrlParams);
            break;
         // Same as the login UI case but also carries the oauth_token from a.f.a().b().
         case showAddConnectionsUI: 
            fUrlParams.a("requestType", a.e.toString());  
            fUrlParams.a("oauth_token", a.f.a().b());
            fUrlParams.a("enabledProviders", a.a.b("enabledProviders", null));
            fUrlParams.a("disabledProviders", a.a.b("disabledProviders", null));
            fUrlParams.a("lang", a.a.b("lang", null));
            fUrlParams.a("cid", a.a.b("cid", null));
            url = "https://socialize.gigya.com/gs/mobile/loginui.aspx?" + com.gigya.socialize.g.a(fUrlParams);
            break;
         case login:
            // The permission key is the lowercased provider plus ExtraPermissions, so provider
            // Facebook reads facebookExtraPermissions, the same key onCreate passes to the
            // Facebook app.
            provider = a.a.b("provider", "").toLowerCase();
            extraPermissions = a.a.b(provider + "ExtraPermissions", null);
            fUrlParams.a("response_type", "token");
            fUrlParams.a("client_id", a.f.g);
            fUrlParams.a("x_provider", a.a.b("provider", null));             
            fUrlParams.a("x_secret_type", "oauth1");             
            fUrlParams.a("x_cid", a.a.b("cid", null));
            fUrlParams.a("x_lang", a.a.b("lang", null));
            fUrlParams.a("x_forceAuthentication", a.a.a("forceAuthentication"));
            if (extraPermissions != null) {
                  fUrlParams.a("x_extraPermissions", extraPermissions);
            }
            // Present only after onActivityResult has stored a token from the Facebook app; the
            // expiration is sent only alongside it.
            providerToken = a.a.b("x_providerToken", null);
            if (providerToken != null) {
               fUrlParams.a("x_providerToken", providerToken);
               fUrlParams.a("x_providerTokenExpiration", a.a.b("x_providerTokenExpiration", null));
            }
            url = "https://socialize.gigya.com/socialize.login?" + com.gigya.socialize.g.a(fUrlParams);
            break;
         // Unlike login, this case carries the oauth_token from a.f.a().b() and getPerms, and
         // omits client_id and x_secret_type.
         case addConnection:
            provider = a.a.b("provider", "").toLowerCase();
            extraPermissions = a.a.b(provider + "ExtraPermissions", null);
            fUrlParams.a("oauth_token", a.f.a().b());
            fUrlParams.a("response_type", "token");             
            fUrlParams.a("getPerms", a.a.b("getPerms"));
            fUrlParams.a("x_provider", a.a.b("provider", null));             
            fUrlParams.a("x_cid", a.a.b("cid", null));
            fUrlParams.a("x_lang", a.a.b("lang", null));
            fUrlParams.a("x_forceAuthentication", a.a.a("forceAuthentication"));
            if (extraPermissions != null) {
               fUrlParams.a("x_extraPermissions", extraPermissions);
            }
            providerToken = a.a.b("x_providerToken", null);
            if (providerToken != null) {
               fUrlParams.a("x_providerToken", providerToken);
               fUrlParams.a("x_providerTokenExpiration", a.a.b("x_providerTokenExpiration", null));
            }
            url = "https://socialize.gigya.com/socialize.addConnection?" + com.gigya.socialize.g.a(fUrlParams);
            break;
      }
      return url;
   }
    
	/**
	 * Resolves the intent to a single activity and returns true only when that activity's package
	 * holds a signature whose character form equals the fixed certificate string below. An
	 * unresolved intent, or a package that cannot be found, gives false.
	 */
	private static boolean isTrustedFacebookApp(Activity activity, Intent intent) {
        // get info on facebook
        PackageManager pm = activity.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info != null) {
            String packageName = info.activityInfo.packageName;

            // check if facebook app found
            PackageInfo pi;
            try {
               pi = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e1) {
               return false;
            }
            // trust only an app signed with the known Facebook certificate
            for (Signature sig : pi.signatures) {
               String publickey = sig.toCharsString();
               if (publickey.equals("30820268308201d102044a9c4610300d06092a864886f70d0101040500307a310b3009060355040613025553310b3009060355040813024341311230100603550407130950616c6f20416c746f31183016060355040a130f46616365626f6f6b204d6f62696c653111300f060355040b130846616365626f6f6b311d301b0603550403131446616365626f6f6b20436f72706f726174696f6e3020170d3039303833313231353231365a180f32303530303932353231353231365a307a310b3009060355040613025553310b3009060355040813024341311230100603550407130950616c6f20416c746f31183016060355040a130f46616365626f6f6b204d6f62696c653111300f060355040b130846616365626f6f6b311d301b0603550403131446616365626f6f6b20436f72706f726174696f6e30819f300d06092a864886f70d010101050003818d0030818902818100c207d51df8eb8c97d93ba0c8c1002c928fab00dc1b42fca5e66e99cc3023ed2d214d822bc59e8e35ddcf5f44c7ae8ade50d7e0c434f500e6c131f4a2834f987fc46406115de2018ebbb0d5a3c261bd97581ccfef76afc7135a6d59e8855ecd7eacc8f8737e794c60a761c536b72b11fac8e603f5da1a2d54aa103b8a13c0dbc10203010001300d06092a864886f70d0101040500038181005ee9be8bcbb250648d3b741290a82a1c9dc2e76a0af2f2228f1d9f9c4007529c446a70175c5a900d5141812866db46be6559e2141616483998211f4a673149fb2232a10d247663b26a9031e15f84bc1c74d141ff98a02d76f85b2c8ab2571b6469b232d8e768a7f7ca04f7abe4a775615916c07940656b58717457b42bd928a2")) {
                  return true;
               }
            }
        }
        return false;
    }
    
	/**
	 * Returns true only when the Facebook app's ProxyAuth activity passed the certificate check
	 * and was started, so a false result lets onCreate fall back to the web page. The scope extra
	 * is added only for non-empty permissions.
	 */
	private boolean startFacebookSingleSignOn(String fbAppId, String extraPermissions, Activity activity) {
		Intent intent = new Intent();
		intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
		intent.putExtra("client_id", fbAppId);
		if ((extraPermissions != null) && (extraPermissions.length() > 0)) {
			intent.putExtra("scope", extraPermissions);
		}
		
		boolean facebookTrusted = isTrustedFacebookApp(a.f.h, intent);
		if (!facebookTrusted)
		{
			return false;
		}

      boolean branchForResultSuccess;
      try {
        activity.startActivityForResult(intent, facebookRequestCode);
        branchForResultSuccess = true;
      } catch (ActivityNotFoundException exception) {
        branchForResultSuccess = false;
      }

      return branchForResultSuccess;
	}
    
	/**
	 * Each Facebook app outcome either reloads the web page, finishes the activity, or hands the
	 * error string to a.a.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String url;
		if (requestCode == facebookRequestCode) {
			// Facebook application finished with a result.
			if (resultCode == RESULT_OK) {
				// The error is read from the error extra, falling back to error_type.
				String error = data.getStringExtra("error");
		        if (error == null) {
		        	error = data.getStringExtra("error_type");
		        }
				
		        if (error != null) {
		            // A disabled hosted login falls back to the web page; since no token was
		            // stored, buildUrl then omits x_providerToken.
		            if (error.equals("service_disabled") || error.equals("AndroidAuthKillSwitchException")) {
		                c.b("FBSSO - Hosted auth currently disabled. Retrying dialog auth...");
		                url = buildUrl();
		                webView.loadUrl(url);
		            } else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
		                c.b("FBSSO - Login canceled by user.");
		                // Finishing here means onDestroy calls a.c() if a.b() is still null.
		                finish();
		            } else {
		                c.a("FBSSO - Login failed %s", error);
						a.a(error);
		            }
		        } else {
		            // Success: pass the Facebook token on to the login request.
		        	String token = data.getStringExtra("access_token");
		        	String expires = data.getStringExtra("expires_in");
		        	if (token != null) {
						a.a.a("x_providerToken", token);
		                // A missing or zero expires_in adds no expiration, and a non-numeric value
		                // is dropped silently. For expires_in 3600 at a clock of 1,000,000
		                // seconds, the stored value is 1,003,600.
		                if (expires != null && !expires.equals("0")) {
		                	// Convert expiration to absolute Unix time.
		                	try {
								long expiration = Long.parseLong(expires);			            
				                long now = System.currentTimeMillis() / 1000;
				                a.a.a("x_providerTokenExpiration", expiration + now);
		                	} catch (NumberFormatException e) { }
		                }
		        	}
		        	// With the token now in a.a, the login case of buildUrl adds x_providerToken
		        	// to the address.
		        	url = buildUrl();
		            webView.loadUrl(url);
		        }
			}
			// Canceled: fail with the returned error if there is one, else the user canceled.
	        // Other result codes are ignored.
	        else if (resultCode == RESULT_CANCELED) {
	        	// Without reply data the cancel is taken as the user's; with data, the error
	        	// extra, which is null if absent, goes to a.a.
	        	if (data != null) {
			        String error = data.getStringExtra("error");
		            int errorCode = data.getIntExtra("error_code", -1);
		            String failingUrl = data.getStringExtra("failing_url");
		            c.a("FBSSO - Login failed: error=%s, error_code=%s, url=%s", error, errorCode, failingUrl);
		            a.a(error);
	            }
	        	else {
	        		c.b("FBSSO - Login canceled by user.");
	        		finish();
	        	}
			}
		}
	}    

    /**
     * A missing rid extra or an absent entry in c.j finishes at once. Otherwise the activity links
     * itself as a.i, titles itself by mode, builds the WebView, and either hands off to the
     * Facebook app or loads buildUrl's page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       int rid = getIntent().getIntExtra("rid", 0);
       if (rid == 0) {
            finish();
       } else {
      		a = (n) c.j.get(rid);
      		if (c.j == null || a == null) {
      			finish();
      			return;
      		} else {
	         a.i = this;
	         // requestFeature must run before addContentView below, or Android throws.
	         getWindow().requestFeature(Window.FEATURE_PROGRESS);
	         if (a.e == s.showLoginUI) {
	            // The two UI modes use captionText with their own defaults; login and
	            // addConnection show providerDisplayName instead.
	            caption = a.a.b("captionText", null);
	            if (caption == null || caption.length() == 0) {
	            	caption = "Sign In";
	            }
	         } else if (a.e == s.showAddConnectionsUI) {
	            caption = a.a.b("captionText", null);
	            if (caption == null || caption.length() == 0) {
	            	caption = "Add a connection"; 
	            }
	         } else {
	            caption = a.a.b("providerDisplayName", "");
	         }
	         setTitle(caption);
	
	         // Create the WebView that we'll use for applying the Socialize web-based login process.
	         webView = new WebView(this);
	         webView.setVerticalScrollBarEnabled(true);
	         webView.setHorizontalScrollBarEnabled(true);
	         // Pages loaded here can reach the m object from JavaScript under the name
	         // WebViewDebug.
	         webView.addJavascriptInterface(new m(this), "WebViewDebug");
	         addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	         
	         WebSettings webSettings = webView.getSettings();
	         webSettings.setJavaScriptEnabled(true);
	         webSettings.setSupportZoom(true);
	         webSettings.setBuiltInZoomControls(true);
	         webView.setFocusable(true);
	         webView.setWebChromeClient(new k(this));
	      	 webView.setWebViewClient(new l(this));
	         	         
	         String url = null;
	
	         // Try Facebook app single sign on
	         String provider = a.a.b("provider", "");
	         String fbAppId = a.a.b("facebookAppId", null);
	         // App sign-on is tried only for a login whose provider is facebook in any letter case
	         // and whose facebookAppId is set.
	         if ((a.e == s.login) && (provider.toLowerCase().equals("facebook")) && (fbAppId != null)) {
	        	String extraPermissions = a.a.b("facebookExtraPermissions", null);
		        b = startFacebookSingleSignOn(fbAppId, extraPermissions, this);

		        // Return if Facebook app SSO activity was launched
		    	if (b) {
		    		return;
		    	}
	         }
	         
	         // Reached whenever no app hand-off happened, including a failed trust check or a
	         // failed launch.
	         url = buildUrl();          
	         webView.loadUrl(url);
         }
       }
    }
    
    /**
     * super.onDestroy runs first; WebView teardown and session completion then run inside the try,
     * so any exception there goes to c.a instead of propagating.
     */
    @Override
    public void onDestroy() {
    	try {
    	   super.onDestroy();
    	   if (webView != null) {
    	   	webView.stopLoading();
    	   	webView.destroy();
    	   }
    	   	
    		// Finishing while the session has no result yet: complete the session.
    		if (this.isFinishing() && a != null && a.b() == null) {
    			a.c();
    		}
    	} catch (Exception e) {
    		c.a(e);
    	}
    }    
}
