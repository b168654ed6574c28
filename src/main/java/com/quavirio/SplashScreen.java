/*
 * Activity shown after login. It displays the team's promo image while it fetches the member's
 * orders, then moves on to the Home tabs. onCreate reads the AccountInfo from the "LoginInfo"
 * extra and starts an OrdersWebTask with its session token and member id. On success
 * onTaskFinished opens Home and finishes this screen, so Back does not return here.
 */
package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.quavirio.cache.CacheManager;
import com.quavirio.goldsnation.R;
import com.quavirio.model.AccountInfo;
import com.quavirio.data.DialogUtil;
import com.quavirio.webtask.OrdersWebTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.cyralio.android.BaseActivity;

public class SplashScreen extends BaseActivity  implements TaskListener {
    AccountInfo loginInfo;
    OrdersWebTask ordersTask;
    protected boolean splashEnabled = true;
    protected int splashDelay = 5000;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);


        Bundle b = getIntent().getExtras();
        // A launch without extras, or without LoginInfo, ends in a NullPointerException here or on
        // the next line.
        loginInfo    = (AccountInfo) b.getSerializable("LoginInfo");

        // The splash image is the team's promo image.
        final String url = loginInfo.getTeam().getPromoUrl();
        final ImageView imageView = (ImageView) findViewById(R.id.imageView_splashScreen);
        if (url != null)
            CacheManager.getInstance().getCache().loadImage(url, imageView);

        String sessionId = loginInfo.getSessionToken().getValue();
        String memberId = loginInfo.getMember().getId();

        // The ids come from the AccountInfo passed in, not from OrderCache.account as on the other
        // screens.
        ordersTask = new OrdersWebTask(sessionId, memberId);
        ordersTask.setListener(this);
        TaskManager.getInstance().execute(ordersTask);
    }

    @Override
    public final void onTaskFinished(WebTask webTask) {

        if (webTask instanceof OrdersWebTask)
        {
            // On error the dialog is shown and the screen stays, with no retry started.
            if (webTask.error != null) {
                DialogUtil.showDialog("Error", webTask.error, this);
                ordersTask.setListener(null);
                ordersTask = null;
                showProgress(false, "Loading");
            } else {

                if (webTask != ordersTask)
                {
                    DialogUtil.showDialog("FIX ME", "webTask != mOrdersWebTask", this);
                    showProgress(false, "Loading");
                }
                else
                {

                    Intent intent = new Intent(this, Home.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }



}
