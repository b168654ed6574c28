package com.quavirio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavirio.adapter.OrderSummaryAdapter;
import com.quavirio.cache.CacheManager;
import com.quavirio.cache.OrderCache;
import com.quavirio.data.DialogUtil;
import com.quavirio.goldsnation.R;
import com.quavirio.webtask.LogOutWebTask;
import com.quavirio.webtask.OrdersWebTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.cyralio.android.BaseActivity;

import java.util.ArrayList;

/**
 * Screen listing OrderCache.activeOrders. It fetches the list with an OrdersWebTask when the cache is
 * empty, and handles that task and logout in onTaskFinished.
 */
public class Active extends BaseActivity implements TaskListener {

	OrdersWebTask ordersTask;
	LogOutWebTask logoutTask;

	ListView ordersList;
	ArrayList orders;
	
	ImageView headerImage;
	
	private static final ArrayList EMPTY_ITEMS = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders);

		headerImage = (ImageView) findViewById(R.id.imageView_layout_header);
		String key = OrderCache.headerUrl;
		
		if (key != null) {
			// The header image loads only after a login has stored OrderCache.headerUrl.
			CacheManager.getInstance().getCache().loadImage(key, headerImage);
		}
		
		ordersList = (ListView) findViewById(R.id.ordersListView);

		// A null cache means nothing has filled it yet. The adapter is then bound when the task
		// reports back.
		if (OrderCache.activeOrders == null) {
			startOrdersTask();
		} else {
			ordersList.setEmptyView(findViewById(R.id.empty_list_view));
			// Create an adapter to display the summaries of each order in the
			// list
			OrderSummaryAdapter summaryAdapter = new OrderSummaryAdapter(this, OrderCache.activeOrders);
			ordersList.setAdapter(summaryAdapter);
			setupItemClickListener();
		}
	}

	/**
	 * Called when a WebTask finishes. This method needs to process the results
	 * of the task and decide what to do. This could include updating UI
	 * elements or starting new web tasks
	 * 
	 */
	@Override
	public final void onTaskFinished(final WebTask webTask) {

		if (webTask instanceof LogOutWebTask) {
			this.showProgress(false, "Loading");

			// This runs only after the server logout has finished, because the LogOutWebTask was
			// built from this session token.
			OrderCache.account.getSessionToken().setValue("");
			SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("session_id", "");
			editor.commit();

			Intent intent = new Intent(getBaseContext(), QuavirioActivity.class);
			// CLEAR_TOP finishes the activities above an existing QuavirioActivity, so Back does
			// not return to this list.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		else if (webTask instanceof OrdersWebTask) {
			// Hiding progress here covers the error, mismatch and success outcomes alike.
			this.showProgress(false, "Loading");

			if (webTask.error != null) {

				// Show dialog displaying error message
				String title = "Error";
				DialogUtil.showDialog(title, webTask.error, Active.this);
				// Drops the failed task. The next refresh builds a new one.
				ordersTask.setListener(null);
				ordersTask = null;
				this.showProgress(false, "Loading");

			} else {
				// Make sure the finished task is the one this activity started
				if (webTask != ordersTask) {
					// Not reached: startOrdersTask detaches a task that it replaces.
					String error = "webTask != mOrdersWebTask";
					String title = "FIX ME";
					DialogUtil.showDialog(title, error, Active.this);
					this.showProgress(false, "Loading");
				} else {

					orders = ordersTask.getOrders();

					ordersList.setEmptyView(findViewById(R.id.empty_list_view));

					// Create an adapter to display the summaries of each order
					// in the list
					OrderSummaryAdapter summaryAdapter = new OrderSummaryAdapter(this, OrderCache.activeOrders);
					ordersList.setAdapter(summaryAdapter);
					setupItemClickListener();
					
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume follows onCreate on every start, so the adapter is rebuilt from
		// OrderCache.activeOrders whenever the screen returns to the front.
		ordersList.setEmptyView(findViewById(R.id.empty_list_view));

		// Create an adapter to display the summaries of each order in the list
		OrderSummaryAdapter summaryAdapter = new OrderSummaryAdapter(this, OrderCache.activeOrders);
		ordersList.setAdapter(summaryAdapter);
		setupItemClickListener();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task still running reports to no destroyed screen.
		if (ordersTask != null) {
			ordersTask.setListener(null);
		}
	}

	private void setupItemClickListener() {
		ordersList.setOnItemClickListener(new ActiveItemClickListener(this));
	}

	/**
	 * Starts an OrdersWebTask with the session token and member id of the account.
	 * The result is handled in the onTaskFinished() method
	 * 
	 */
	private void startOrdersTask() {
		// Requires OrderCache.account, which QuavirioActivity sets after a successful login.
		this.showProgress(true, "Loading");
		// A replaced task is detached, so neither its result nor its error reaches this screen.
		if (ordersTask != null) {
			ordersTask.setListener(null);
		}
		ordersTask = new OrdersWebTask(OrderCache.account.getSessionToken().getValue(), OrderCache.account.getMember().getId());
		ordersTask.setListener(this);
		TaskManager.getInstance().execute(ordersTask);

	}

	/**
	 * Creates the options menu
	 * 
	 * @param menu
	 *            The menu instance for this method
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_activity_menu, menu);
		return true;
	}

	@Override
	public final void showConnectionsDialog() {
		// Sets the inherited appContext before delegating. Because the method is final, subclasses
		// cannot skip this step.
		appContext = this;
		super.showConnectionsDialog();

	}

	/**
	 * Handler for when the menu item is pressed
	 * 
	 * @param item
	 *            The item selected
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuItemSelected = false;

		// Switch on the ID of the item, to get what the user selected.
		switch (item.getItemId()) {
		case R.id.menuItem_refresh:
			// clear cache
			// get orders
			OrderCache.clearOrders();
			startOrdersTask();
			menuItemSelected = true;
			break;

		case R.id.menuItem_social_network:
			showConnectionsDialog();
			menuItemSelected = true;
			break;

		case R.id.menuItem_logout:
			// clear cache
			// log out
			OrderCache.clearOrders();
			// Orders are cleared at once. The session token is cleared only when the logout task reports
			// back.
			this.showProgress(true, "Logging Out");
			logoutTask = new LogOutWebTask(OrderCache.account.getSessionToken().getValue());
			logoutTask.setListener(this);
			TaskManager.getInstance().execute(logoutTask);

			menuItemSelected = true;
			break;
		default:
			menuItemSelected = super.onOptionsItemSelected(item);
		}
		return menuItemSelected;
	}
}
