package com.quavirio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirio.context.AppContext;
import com.quavirio.cache.CacheManager;
import com.quavirio.cache.OrderCache;
import com.quavirio.config.ApiConfig;
import com.quavirio.data.DialogUtil;
import com.quavirio.goldsnation.R;
import com.quavirio.model.AccountInfo;
import com.quavirio.webtask.LogInWebTask;
import com.quavirio.webtask.ReLoginWebTask;
import com.quavirio.webtask.TeamInfoWebTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.cyralio.android.BaseActivity;

import java.util.ArrayList;

/**
 * The main activity of the app; it is the entry point for the application and
 * it logs into it.
 * 
 */
public class QuavirioActivity extends BaseActivity implements TaskListener {

	// loginButton button instance for the button object in the interface
	Button loginButton;
	// loginTask web task to handle the login request made by the app
	LogInWebTask loginTask;
	TeamInfoWebTask teamInfoTask;
	ReLoginWebTask reLoginTask;

	// loginResults array list to hold the results of the finished web tasks
	ArrayList loginResults;
	// statusText textview to display information about the app
	TextView statusText;
	// username and password fields, used to get the username and password the
	// user typed in
	EditText usernameField;
	EditText passwordField;

	/**
	 * Called when the activity is started. This method creates the login view
	 * and initialises the username and password fields, as well as setting up
	 * the button click listener
	 * 
	 * @param savedInstanceState
	 *            The bundle object that was instantiated on creation
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		
		// Registered before any task starts, so the shared context already points at this
		// activity.
		AppContext.getInstance().setContext(this);
		
		statusText = (TextView) findViewById(R.id.textView1);
		usernameField = (EditText) findViewById(R.id.EditText01);
		passwordField = (EditText) findViewById(R.id.EditText02);	
		
		
		try {
			// The token is the package versionCode as a decimal string, so versionCode 7 gives
			// "7". If the lookup fails, the token and the status text stay unchanged.
			ApiConfig.authToken = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";
			String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			// For example, versionName "1.2" gives the app name, then " 1.2:", then
			// ApiConfig.apiVersion.
			statusText.setText(this.getString(R.string.app_name)+ " " + version + ":" + ApiConfig.apiVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new QuavirioButtonClickListener(this));
		// Startup runs in a chain. TeamInfoWebTask loads the background; a stored session_id then
		// triggers ReLoginWebTask; a successful login or relogin opens SplashScreen.
		this.showProgress(true, "Connecting");
		teamInfoTask = new TeamInfoWebTask();
		teamInfoTask.setListener(QuavirioActivity.this);
		TaskManager.getInstance().execute(teamInfoTask);
		net.hockeyapp.android.UpdateManager.register(this, "YOUR_HOCKEYAPP_APP_ID", new QuavirioHockeyCallback(this));

	}

	@Override
	public void onResume(){
		super.onResume();
		net.hockeyapp.android.CrashManager.register(this, "YOUR_HOCKEYAPP_APP_ID", new QuavirioCrashListener(this));
	}
	
    @Override
    protected void onPause() {
        super.onPause();
  	
            SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
        	SharedPreferences.Editor editor = prefs.edit();
            // loginResults is replaced by every finished task, including TeamInfoWebTask, so the
            // saved value is the session token of the first result from whichever task finished last.
            if (loginResults != null) {
            	editor.putString("session_id", ((AccountInfo)loginResults.get(0)).getSessionToken().getValue());
        		editor.commit();
        	}
    }
	
	/**
	 * Attempts to log in with the username and password the user typed in.
	 * The result is handled in the onTaskFinished() method
	 * 
	 */
	public final void attemptLogin() {
		// Each call replaces loginTask, so only the latest attempt passes the identity check in
		// onTaskFinished.
		this.showProgress(true, "Logging In");
		loginTask = new LogInWebTask(usernameField.getText().toString(), passwordField.getText().toString());

		loginTask.setListener(QuavirioActivity.this);
		TaskManager.getInstance().execute(loginTask);

	}

	@Override
	public final void onTaskFinished(final WebTask webTask) {

		if (webTask instanceof LogInWebTask) {
			if (webTask.error != null) {
				// Show dialog displaying error message
				String title = "Error";
				DialogUtil.showDialog(title, webTask.error, QuavirioActivity.this);
				loginTask.setListener(null);
				loginTask = null;
				this.showProgress(false, "Loading");
				return;
			}

			// Make sure the finished task is the one this activity started
			if (webTask != loginTask) {
				String error = "webTask != mLoginWebTask";
				String title = "FIX ME";
				DialogUtil.showDialog(title, error, QuavirioActivity.this);
				this.showProgress(false, "Loading");
				return;
			}

			// Request was successful
			loginResults = loginTask.getResults();

			// Assumes a successful login returns at least one result, with the AccountInfo first.
			final AccountInfo loginInfo = (AccountInfo) loginResults.get(0);			

			String imageUrl = loginInfo.getTeam().getLogoUrl();

			ImageView logoImageView = (ImageView) findViewById(R.id.imageview_hidden);

			if (imageUrl != null) {
				CacheManager.getInstance().getCache().loadImage(imageUrl, logoImageView);
			}
			
			// These are stored before SplashScreen starts, because the order screens read the
			// header key and profile from OrderCache.
			OrderCache.headerUrl = loginInfo.getTeam().getHeaderUrl();
			OrderCache.account = loginInfo;

			final Intent intent = new Intent(this, SplashScreen.class);

			// Place the logged in information in the extras so it can be
			// attached to the intent
			final Bundle bundle = new Bundle();
			// putSerializable requires AccountInfo to stay Serializable.
			bundle.putSerializable("LoginInfo", loginInfo);

			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		if (webTask instanceof ReLoginWebTask) {
			
			ImageView logoImageView = (ImageView) findViewById(R.id.imageview_hidden);
			// The placeholder logo is hidden whatever the relogin outcome.
			logoImageView.setVisibility(View.GONE);
			
			if (webTask.error != null) {
				// A failed relogin shows no dialog and leaves the login form in place.
				reLoginTask.setListener(null);
				reLoginTask = null;
				this.showProgress(false, "Validating Session");
				return;
			}

			// Make sure the finished task is the one this activity started
			if (webTask != reLoginTask) {
				String error = "webTask != mReLoginWebTask";
				String title = "FIX ME";
				DialogUtil.showDialog(title, error, QuavirioActivity.this);
				this.showProgress(false, "Validating Session");
				return;
			}

			// Request was successful
			loginResults = reLoginTask.getResults();
			
			// A relogin with no results ends here, and the user logs in manually.
			if (loginResults == null) {
				this.showProgress(false, "Validating Session");
				return;
			}

			final AccountInfo loginInfo = (AccountInfo) loginResults.get(0);			

			String imageUrl = loginInfo.getTeam().getLogoUrl();

			if (imageUrl != null) {
				CacheManager.getInstance().getCache().loadImage(imageUrl, logoImageView);
			}
			
			OrderCache.headerUrl = loginInfo.getTeam().getHeaderUrl();
			OrderCache.account = loginInfo;

			final Intent intent = new Intent(this, SplashScreen.class);

			// Place the logged in information in the extras so it can be
			// attached to the intent
			final Bundle bundle = new Bundle();
			bundle.putSerializable("LoginInfo", loginInfo);

			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		if (webTask instanceof TeamInfoWebTask) {
			// Hidden first, because a relogin below may show its own progress.
			this.showProgress(false, "Connecting");
			if (webTask.error != null) {
				DialogUtil.showDialog("Error", webTask.error, QuavirioActivity.this);
				teamInfoTask.setListener(null);
				teamInfoTask = null;

			} else if (webTask != teamInfoTask) {
				DialogUtil.showDialog("FIX ME", "webTask != mTeamInfoWebTask", QuavirioActivity.this);

			} else {
			
				loginResults = teamInfoTask.getResults();
				
				if (loginResults != null) {					
					final AccountInfo teamInfo = (AccountInfo) loginResults.get(0);			
	
					String imageUrl = teamInfo.getTeam().getBackgroundUrl();
					ImageView backgroundImageView = (ImageView) findViewById(R.id.LoginBackground);
					
					if (imageUrl != null) {
						CacheManager.getInstance().getCache().loadImage(imageUrl, backgroundImageView);
					}
					
					SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
                    // A key that was never written gives null, which skips the relogin.
                    String sessionId = prefs.getString("session_id", null);              
                    
					if (sessionId != null) {
						this.showProgress(true, "Validating Session");
						reLoginTask = new ReLoginWebTask(sessionId);
		
						reLoginTask.setListener(QuavirioActivity.this);
						TaskManager.getInstance().execute(reLoginTask);	
					} else {
						ImageView logoImageView = (ImageView) findViewById(R.id.imageview_hidden);
						logoImageView.setVisibility(View.GONE);
					}
			
				}
			}
		}
	}
}
