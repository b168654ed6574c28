/*
 * Activity tab that lists the member's order history through an OrderHistoryAdapter and opens a
 * tapped order via HistoryItemClickListener. onCreate and onResume both bind a new adapter built
 * from the static cache. loadOrders starts an OrdersWebTask, and when it completes onTaskFinished
 * binds the adapter again. The options menu either refreshes by clearing the cache and reloading,
 * or opens the social connections dialog, or logs out with a LogOutWebTask whose completion resets
 * the saved session and returns to QuavirioActivity.
 */
package com.quavirio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavirio.adapter.OrderHistoryAdapter;
import com.quavirio.cache.CacheManager;
import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;
import com.quavirio.data.DialogUtil;
import com.quavirio.webtask.LogOutWebTask;
import com.quavirio.webtask.OrdersWebTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.cyralio.android.BaseActivity;

import java.util.ArrayList;

/**
 * Order history tab. The list always shows OrderCache.historyOrders, and orders are fetched from the
 * server only when that cache is null.
 */
public class History extends BaseActivity implements TaskListener {

    ListView ordersList;
    LogOutWebTask logoutTask;
    /**
     * The order fetch in progress, or null; loadOrders replaces it, an error clears it and
     * onDestroy detaches it.
     */
    OrdersWebTask ordersTask;
    ArrayList orders;
    ImageView headerImage;
    private static final ArrayList cachedOrders = new ArrayList();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.orders);

        ordersList = (ListView) findViewById(R.id.ordersListView);
        headerImage = (ImageView) findViewById(R.id.imageView_layout_header);
        String img = OrderCache.headerUrl;

        // The header image is requested only when OrderCache.headerUrl is set.
        if (img != null)
            CacheManager.getInstance().getCache().loadImage(img, headerImage);

        if (OrderCache.historyOrders == null)
        {
            loadOrders();
        }
        else
        {
            // The ListView shows this empty view whenever the adapter has no rows.
            ordersList.setEmptyView(findViewById(R.id.empty_list_view));
            ordersList.setAdapter(new OrderHistoryAdapter(this, OrderCache.historyOrders));
            bindItemClick();
        }
    }

    @Override
    public final void onTaskFinished(WebTask webTask) {

        if (webTask instanceof OrdersWebTask)
        {
            // Clearing the task on error leaves onDestroy nothing to detach.
            if (webTask.error != null) {
                DialogUtil.showDialog("Error", webTask.error, this);
                ordersTask.setListener(null);
                ordersTask = null;
                showProgress(false, "Loading");
            } else {

                // Not reached: loadOrders detaches a task that it replaces.
                if (webTask != ordersTask)
                {
                    DialogUtil.showDialog("FIX ME", "webTask != mOrdersWebTask", this);
                    showProgress(false, "Loading");
                }
                else
                {
                    showProgress(false, "Loading");
                    // The adapter below reads OrderCache.historyOrders, not the orders field
                    // assigned here.
                    orders = ((OrdersWebTask)webTask).getOrders();

                    ordersList.setEmptyView(findViewById(R.id.empty_list_view));
                    ordersList.setAdapter(new OrderHistoryAdapter(this, OrderCache.historyOrders));
                    bindItemClick();
                }
            }
        }
        else if (webTask instanceof LogOutWebTask)
        {
            // Clears the local login state: the session token, and the session_id held in this
            // activity's private preferences.
            showProgress(false, "Loading");
            OrderCache.account.getSessionToken().setValue("");
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("session_id", "");
            editor.commit();

            Intent startActivity = new Intent(getBaseContext(), QuavirioActivity.class);
            // If QuavirioActivity is already in the task, the activities above it are finished, so
            // Back does not return to these screens.
            startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startActivity);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs after onCreate, so on a first start the adapter is bound twice. After
        // that, each return to the tab builds a fresh adapter from the cache as it stands then.
        ordersList.setEmptyView(findViewById(R.id.empty_list_view));
        ordersList.setAdapter(new OrderHistoryAdapter(this, OrderCache.historyOrders));
        bindItemClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A task still running reports to no destroyed screen.
        if (ordersTask != null) {
            ordersTask.setListener(null);
        }
    }

    /**
     * Called each time an adapter is set; one listener built with this activity serves every row.
     */
    private void bindItemClick() {

        ordersList.setOnItemClickListener(new HistoryItemClickListener (this));
    }

    private void loadOrders()
    {

        // The progress indicator stays up until onTaskFinished turns it off, which it does on
        // error, on a stale task and on success alike.
        showProgress(true, "Loading");
        // A replaced task is detached, so neither its result nor its error reaches this screen.
        if (ordersTask != null) {
            ordersTask.setListener(null);
        }
        // The fetch needs the session token and the member id from OrderCache.account.
        ordersTask = new OrdersWebTask(OrderCache.account.getSessionToken().getValue(), OrderCache.account.getMember().getId());
        ordersTask.setListener(this);
        TaskManager.getInstance().execute(ordersTask);
    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
    public boolean onCreateOptionsMenu(Menu pMenu) {
        MenuInflater lMenuInflater = getMenuInflater();
        lMenuInflater.inflate(R.menu.home_activity_menu, pMenu);
        return true;
    }


    /**
     * just change the context for dialogs
     */
    @Override
    public final void showConnectionsDialog() {
        appContext = this;
        super.showConnectionsDialog();
    }


	/*
     * (non-Javadoc)
	 *
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
    public boolean onOptionsItemSelected(MenuItem pItem) {
        boolean lReturnCode;

        lReturnCode = true;
        // Handled items return true to mark them consumed; unknown ids go to the base class.
        switch (pItem.getItemId()) {

            case R.id.menuItem_refresh:
                // Refresh calls OrderCache.clearOrders before fetching, whereas onCreate fetches
                // only when the cache is null.
                OrderCache.clearOrders();
                loadOrders();
                break;

            case R.id.menuItem_social_network:
                showConnectionsDialog();
                break;

            case R.id.menuItem_logout:
                // Logout clears the cached orders at once. The session is reset only when
                // LogOutWebTask reports back, and onTaskFinished checks no error for that task, so
                // a failed logout resets it too.
                OrderCache.clearOrders();
                showProgress(true, "Logging Out");
                logoutTask = new LogOutWebTask(OrderCache.account.getSessionToken().getValue());
                logoutTask.setListener(this);
                TaskManager.getInstance().execute(logoutTask);
                break;

            default:
                lReturnCode = super.onOptionsItemSelected(pItem);
                break;
        }

        return lReturnCode;
    }
}
