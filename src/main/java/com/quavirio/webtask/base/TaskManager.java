package com.quavirio.webtask.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs web tasks off the UI thread, then calls each task's listener on the UI thread.
 */
public final class TaskManager {

	private static TaskManager instance = null;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	private TaskManager() {
	}

	public final void execute(final WebTask task) {
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					// A task that fails while parsing still reports back, with the failure as its
					// error.
					if (task.error == null) {
						task.error = task.getClass().getName() + " " + e.toString();
					}
				}
				handler.post(new Runnable() {
					public void run() {
						// Read here, so a listener cleared while the task ran hears nothing.
						TaskListener listener = task.listener;
						if (listener != null) {
							listener.onTaskFinished(task);
						}
					}
				});
			}
		});
	}
}
