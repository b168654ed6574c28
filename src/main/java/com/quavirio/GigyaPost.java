/*
 * Activity screen that posts a status message to one social provider through the socialize client,
 * then records the share with the backend. onCreate reads the provider, the message and the
 * member, team and order ids from the intent extras, fills the edit box and wires the post button
 * to GigyaPostButtonClickListener. The socialize calls get callback objects (user info, set
 * status, friends) that are built with this activity. postMessage runs a SocialShareTask, and
 * onTaskFinished stores the order the server returns as OrderCache.currentOrder before it confirms
 * success.
 */
package com.quavirio;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;
import com.quavirio.social.EmptyConnectionListener;
import com.quavirio.model.MemberProfile;
import com.quavirio.data.DialogUtil;
import com.quavirio.webtask.SocialShareTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.gigya.socialize.f;
import com.cyralio.android.BaseActivity;

import java.util.ArrayList;

public class GigyaPost extends BaseActivity implements TaskListener {

    Handler handler;

    String provider;
    String message;

    String memberId;
    String teamId;
    String orderId;
    /**
     * Starts empty and is passed as the link argument of SocialShareTask in postMessage.
     */
    String link = "";

    Button postButton;
    TextView statusText;
    EditText messageEdit;

    SocialShareTask logSocialShareTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(R.layout.post_message);

        // The extras are required: a launch without them, or without a provider, ends in a
        // NullPointerException when provider is compared below.
        Bundle b = getIntent().getExtras();
        handler = new GigyaPostHandler(this);

        this.message =  b.getString("message");
        this.provider   =  b.getString("provider");
        this.memberId   =  b.getString("member_id");
        this.teamId     =  b.getString("team_id");
        this.orderId    =  b.getString("my_order_id");

        statusText = (TextView) findViewById(R.id.image_gallery_textview);
        postButton = (Button) findViewById(R.id.deleteBtn);
        messageEdit = (EditText) findViewById(R.id.gigyaEditText);


        // Known providers are matched ignoring case and shown by name, so "facebook" shows
        // "Facebook"; any other value shows the generic heading.
        if (provider.equalsIgnoreCase("Twitter")) {
            statusText.setText("Twitter");
        }
        else if (provider.equalsIgnoreCase("Facebook")) {
            statusText.setText("Facebook");
        }
        else if (provider.equalsIgnoreCase("MySpace")) {
            statusText.setText("MySpace");
        }
        else
            statusText.setText("Post Message");

        // A null or empty message leaves the edit box with its layout default.
        if (message != null && message.length() > 0)
            messageEdit.setText(message);

        postButton.setOnClickListener(new GigyaPostButtonClickListener(this));
    }

    public final void loadUserInfo()
    {
        f params = new f();
        GigyaUserInfoCallback userInfoCallback = new GigyaUserInfoCallback(this);
        socialize.a("socialize.getUserInfo", params, userInfoCallback);
        showProgress(true, "Posting Message");
    }

    public final void postStatus(String provider) {
        f params = new f();
        // The status is read from the edit box when this runs, so the user's edits are what gets
        // posted, not the message from the intent.
        params.a("status", messageEdit.getEditableText().toString());
        params.a("enabledProviders", provider);
        params.a("facebookAppid", "YOUR_FACEBOOK_APP_ID");
        GigyaPostStatusCallback setStatusCallback = new GigyaPostStatusCallback(this);
        socialize.a("socialize.setStatus", params, setStatusCallback);
        showProgress(true, "Posting Message");

    }

    public final void loadFriends() {
        f params = new f();
        params.a("enabledProviders", provider);
        params.a("facebookAppid", "YOUR_FACEBOOK_APP_ID");
        GigyaFriendsCallback getFriendsCallback = new GigyaFriendsCallback(this);
        socialize.a("socialize.getFriendsInfo", params, getFriendsCallback);
        showProgress(true, "Posting Message");
    }

    /**
     * socialReach is sent as a decimal string, so 42 becomes "42". The message field is first
     * overwritten with the edit box text, so the logged text is the edited one. The session token
     * comes from OrderCache.account, which must be set.
     */
    public final void postMessage(int socialReach) {
        this.message = messageEdit.getEditableText().toString();
        logSocialShareTask = new SocialShareTask(OrderCache.account.getSessionToken().getValue(), orderId, provider, message, "" + socialReach, link);
        logSocialShareTask.setListener(this);
        TaskManager.getInstance().execute(logSocialShareTask);
        // The progress indicator raised by the socialize calls is cleared as soon as the task is
        // queued; onTaskFinished clears it again.
        showProgress(false, "Posting Message");
    }

    /**
     * Unlike the other socialize calls, this one shows no progress and gets an
     * EmptyConnectionListener and this activity rather than a callback object.
     */
    public final void fetchProviderInfo(String provider) {
        f params = new f();
        params.a("enabledProviders", provider);
        params.a("facebookAppid", "YOUR_FACEBOOK_APP_ID");
        socialize.a(params, new EmptyConnectionListener(), this);
    }

    @Override
    public final void onTaskFinished(WebTask webTask) {
        // Only SocialShareTask results are handled; any other task reporting here is ignored.
        if (webTask instanceof SocialShareTask) {

            // On error the task is detached and dropped, so the next postMessage starts a new one.
            if (webTask.error != null) {
                DialogUtil.showDialog("Error", webTask.error, GigyaPost.this);
                logSocialShareTask.setListener(null);
                logSocialShareTask = null;
                showProgress(false, "Loading");
            } else {

                // A result from a task other than the current one is only reported, never applied.
                if (webTask != logSocialShareTask) {
                    DialogUtil.showDialog("FIX ME", "webTask != mLogSocialShareWebTask", GigyaPost.this);
                    showProgress(false, "Loading");
                } else {
                    SocialShareTask at = ((SocialShareTask) webTask);
                    ArrayList<MemberProfile> orders = at.getOrders();
                    // An empty order list is treated as an invalid response; otherwise the first
                    // order becomes the current order.
                    if (orders.size() == 0) {
                        DialogUtil.showDialog("FIX ME", "invalid web response", GigyaPost.this);
                        showProgress(false, "Loading");
                    } else {

                        OrderCache.currentOrder = orders.get(0);
                        showProgress(false, " ");

                        AlertDialog alertDialog = new AlertDialog.Builder(GigyaPost.this).create();
                        alertDialog.setTitle("Success");
                        alertDialog.setMessage("Message has been posted");
                        // The OK press is handled by GigyaDialogClickListener, which gets this
                        // activity.
                        alertDialog.setButton("OK", new GigyaDialogClickListener(GigyaPost.this));
                        alertDialog.show();
                    }
                }
            }
        }
    }
}
