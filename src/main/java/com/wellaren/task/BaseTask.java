/*
 * Runs doInBackground on one shared worker thread and posts the result to a main-thread Handler,
 * where status becomes FINISHED before onPostExecute runs. Because the executor has a single
 * thread, tasks from anywhere in the process queue up in start order, and a slow request delays
 * every later one.
 */
package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A background task: onPreExecute now, doInBackground on the task thread, then onPostExecute on
 * the main thread. Tasks run one after another on one thread, in the order they were started.
 */
public abstract class BaseTask {
	public enum Status { PENDING, RUNNING, FINISHED }

	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

	public volatile Status status = Status.PENDING;

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	public final BaseTask execute(Object... params) {
		status = Status.RUNNING;
		onPreExecute();
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			final Object result = doInBackground();
			main.post(() -> {
				status = Status.FINISHED;
				onPostExecute(result);
			});
		});
		return this;
	}
}
