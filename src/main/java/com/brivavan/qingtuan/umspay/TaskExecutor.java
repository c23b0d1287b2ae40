/*
 * Runs Task instances on a thread pool owned by each executor instance, and stops that pool on
 * demand. The given context is kept in a protected field.
 */
package com.brivavan.qingtuan.umspay;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static final int CORE_POOL_SIZE = 3;
	private static final int MAX_POOL_SIZE = 5;
	private static final int KEEP_ALIVE = 3;

	protected ConnectivityManager manager;
	/**
	 * A PriorityBlockingQueue never refuses an offer, so no threads start beyond the three core
	 * ones, and the discard policy only comes into play after shutdown.
	 */
	private BlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>(
			MAX_POOL_SIZE);
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, queue,
			new ThreadPoolExecutor.DiscardOldestPolicy());
	protected Context ctx;

	public TaskExecutor(Context _ctx) {
		super();
		ctx = _ctx;
	}

	public void execute(Task<?> mTask) {
		executor.execute(mTask);
	}

	public void shutdown() {
		// shutdownNow interrupts running tasks and drops queued ones. Later execute calls are
		// silently discarded.
		executor.shutdownNow();
	}
}
