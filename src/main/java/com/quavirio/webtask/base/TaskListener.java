package com.quavirio.webtask.base;

/**
 * Hears, on the UI thread, that a WebTask has finished; the task's error is null on success.
 */
public interface TaskListener {
	void onTaskFinished(WebTask webTask);
}
