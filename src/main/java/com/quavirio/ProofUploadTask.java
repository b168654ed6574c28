/*
 * Uploads the bitmap held by OrderDetails as a digital proof for its order. On a worker thread,
 * sendProof scales wide images, compresses them to PNG, frees the bitmaps, encodes the bytes and
 * posts them as a form to the Proof endpoint. It returns the response body, or null on failure.
 * onPostExecute then parses that text on the UI thread: success stores the returned order in
 * OrderCache and rebinds OrderDetails, while failures show error dialogs. uploadBitmap must be set
 * before execute and is recycled by the run.
 */
package com.quavirio;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.quavirio.cache.OrderCache;
import com.quavirio.config.ApiConfig;
import com.quavirio.model.MemberProfile;
import com.quavirio.data.DialogUtil;
import com.quavirio.webtask.ProofDeleteTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task for uploading the selected image as a digital proof
 */
final class ProofUploadTask extends AsyncTask
{

	/**
	 * details supplies the bitmap, order, error key and UI methods; its uploadBitmap and order are
	 * read on the worker thread.
	 */
	final OrderDetails details;

	@Override
	protected final Object doInBackground(Object... arg0)
	{
	    // Runs on a worker thread; the string or null returned here is handed to onPostExecute.
	    return sendProof();
	}
	
	/**
	 * Runs on the UI thread. A null result or a server error shows an error dialog; an empty or
	 * non-JSON result ends in the JSONException dialog.
	 */
	@Override
	protected final void onPostExecute(Object _result)
	{
	    String _r = (String) _result;
	    try
	    {
		if(_r != null)
		{
		    try
		    {
			JSONObject json = new JSONObject (_r);
		    	// optString returns "" when the key is missing, so a response without the error
		    	// key reads as success.
		    	String error = json.optString(details.errorKey);
			
			// An error value of length 0 or 1 counts as no error; for example, "" or "0" passes,
			// while "No order" is shown.
			if(error == null || error.length() <= 1)
			{
			    // getString throws JSONException if "order" is missing, which leads to the dialog
			    // below.
			    String orderStr = json.getString("order");
			    MemberProfile order = ProofDeleteTask.parseOrder(orderStr);
			    // The parsed order replaces OrderCache.currentOrder before the screen is refreshed
			    // and rebound with it.
			    OrderCache.currentOrder = order;
			    details.refreshOrder(order);
			    details.bindOrder(order);
			}
			else
			{
			    DialogUtil.showMessage("Error", error, OrderDetails.appContext);
			}
		    }
		    catch(JSONException jsone)
		    {
		    		jsone.printStackTrace();
		    		DialogUtil.showMessage("Error",jsone.toString(),OrderDetails.appContext);
		    }
		    // showStatus("Uploading image") runs after every parsed outcome, success or error, and
		    // also on the null path below.
		    details.showStatus("Uploading image");
		}
		else
		{
		    details.showStatus("Uploading image");
		    DialogUtil.showMessage("Error", "The image could not be uploaded", OrderDetails.appContext);
		}
	    }
	    catch(Exception e)
	    {
		// Any other exception from the steps above is reported three ways: a toast, an error
		// dialog and a log entry.
		Toast.makeText(details.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		DialogUtil.showMessage("Error",e.toString(),OrderDetails.appContext);
		Log.e(e.getClass().getName(), e.getMessage(), e);
	    }
	}
	
	@Override
	protected final void onProgressUpdate(Object... values)
	{
	}
	
	ProofUploadTask(OrderDetails details)
	{
	    this.details = details;
	}
	
	
	/**
	 * Construct proof service call
	 */
	private String sendProof()
	{
		// Stays null unless the request completes, so every failure path reaches onPostExecute as
		// null.
		String response = null;
		
		try
		{
			// Requests garbage collection before the first memory reading; each availMem reading
			// below is only logged and does not change the upload.
			Runtime.getRuntime().gc();
			MemoryInfo mi = new MemoryInfo();
			ActivityManager activityManager = (ActivityManager) details.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			long availableBytes = mi.availMem;
			Log.v("Order Details Available Memory 1",availableBytes+"");
			
			Bitmap img;
			
			// Only bitmaps wider than 800 pixels go through OrderDetails.scaleBitmap; for example,
			// a 1200-wide image is scaled, while an 800-wide one is sent as it is.
			if(this.details.uploadBitmap.getWidth() > 800)
			{
				img = OrderDetails.scaleBitmap(this.details.uploadBitmap);
			}
			else
			{
				img = this.details.uploadBitmap;
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			mi = new MemoryInfo();
			activityManager.getMemoryInfo(mi);
			availableBytes = mi.availMem;
			Log.v("Order Details Available Memory 2",availableBytes+"");
			img.compress(CompressFormat.PNG, 75, bos);
			
			// When the width is 800 or less, img is the same bitmap as uploadBitmap, so both
			// recycle calls hit one object. Either way, uploadBitmap is unusable after this, and
			// another upload needs a new one.
			this.details.uploadBitmap.recycle();
			this.details.releaseImageCache();
			img.recycle();
			
			Log.v("Order Details Stream Size",bos.size()+"");
			// The bytes are copied out before the stream is closed, so byteArray is all that holds
			// the PNG from here on.
			byte[] byteArray = bos.toByteArray();
			bos.close();
			
			mi = new MemoryInfo();
			activityManager.getMemoryInfo(mi);
			availableBytes = mi.availMem;
			Log.v("Order Details Available Memory 3",availableBytes+"");
			// ImageEncoder.encode turns the PNG bytes into the string sent as proof_file.
			String imageString = ImageEncoder.encode(byteArray);
			mi = new MemoryInfo();
			activityManager.getMemoryInfo(mi);
			availableBytes = mi.availMem;
			Log.v("Order Details Available Memory 4",availableBytes+"");
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
			nameValuePairs.add(new BasicNameValuePair("api_ver", "2"));
			// Reads the session token from OrderCache.account; if the account or token is missing,
			// the exception is caught below and the result is null.
			nameValuePairs.add(new BasicNameValuePair("session_id", OrderCache.account.getSessionToken().getValue()));
			nameValuePairs.add(new BasicNameValuePair("myorder_id", this.details.order.getMyOrderId()));
			nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
			nameValuePairs.add(new BasicNameValuePair("device_target",android.os.Build.MODEL));
			nameValuePairs.add(new BasicNameValuePair("app_version", ApiConfig.authToken));
			nameValuePairs.add(new BasicNameValuePair("proof_type", "digital"));
			nameValuePairs.add(new BasicNameValuePair("proof_file", imageString));
			Log.v("Order Details Stream",imageString+"");
		
			try
			{
			    HttpClient httpclient = new DefaultHttpClient();
			    // The endpoint is baseUrl + ":" + apiVersion + "/Proof", so apiVersion lands
			    // directly after the colon.
			    HttpPost httppost = new HttpPost(ApiConfig.baseUrl + ":" + ApiConfig.apiVersion + "/Proof");
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    HttpResponse resp = httpclient.execute(httppost);
			    HttpEntity ent = resp.getEntity();
			    
			    if (ent != null)
			    {
			    	response = EntityUtils.toString(ent);
			    	Log.i("RESPONSE", response);
			    }
			    else
			    {
			    	// An empty string rather than null, so onPostExecute takes the parse path
			    	// instead of the could-not-be-uploaded dialog.
			    	response = "";
			    }
			    // Shut down only after EntityUtils.toString has read the whole body.
			    httpclient.getConnectionManager().shutdown();
			}
			catch (Exception e) 
			{
			    // A failed request gives null, which onPostExecute reports as "The image could not
			    // be uploaded".
			    Log.e(e.getClass().getName(), e.getMessage(), e);
			    response = null;
			}
		}
		catch (Exception e) 
		{
			// Failures before the request, such as scaling, compressing, encoding or building the
			// fields, also give null.
			Log.e(e.getClass().getName(), e.getMessage(), e);
			response = null;
		}
		return response;
	}
}
