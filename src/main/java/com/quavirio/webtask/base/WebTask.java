package com.quavirio.webtask.base;

import com.quavirio.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * A call to the team's server. A subclass sets its form parameters in its constructor, and its
 * run() calls request(path) and parses the answer. TaskManager runs it off the UI thread and then
 * tells the listener. error stays null unless the call or its parsing failed.
 */
public abstract class WebTask implements Runnable {

	public String error = null;
	boolean secure = false;
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	TaskListener listener = null;

	public final void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * Clears the error and the parameters of an earlier use.
	 */
	public final void initialize() {
		this.error = null;
		this.params = new ArrayList<NameValuePair>();
	}

	public final void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	/**
	 * A null listener drops the result.
	 */
	public final void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * POSTs the parameters as a form to the server path and returns the answer's body. When the
	 * server can't be reached, it sets error and returns null.
	 */
	protected final String request(String path) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(ApiConfig.baseUrl + ":" + ApiConfig.apiVersion + path);
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);
			HttpEntity ent = resp.getEntity();
			return ent == null ? "" : EntityUtils.toString(ent, "UTF-8");
		} catch (Exception e) {
			this.error = "Could not reach the server: " + e.toString();
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
