/*
 * Wraps doTask in a Runnable that notifies a listener on start and then on completion or failure.
 * Timeout and connection-refused exceptions are flagged separately. Every task compares as equal,
 * so none has priority over another.
 */
package com.brivavan.qingtuan.umspay;

/**
 * 支付后台任务：在 TaskExecutor 的线程中执行，结果交给 TaskListener。
 */
public abstract class Task<T> implements Runnable, Comparable<Task<?>> {
	protected TaskListener listener;

	public Task(TaskListener listener) {
		this.listener = listener;
	}

	protected abstract T doTask() throws Exception;

	/**
	 * Listener calls run on whichever thread executes this task, not on the UI thread.
	 */
	@Override
	public void run() {
		if (listener != null)
			listener.taskStarted(this);
		try {
			T result = doTask();
			if (listener != null)
				listener.taskCompleted(this, result);
		} catch (Exception e) {
			// The two flags come from the exception type: SocketTimeoutException gives the first
			// and ConnectException the second. Any other exception gives false for both.
			if (listener != null)
				listener.taskFailed(this, e instanceof java.net.SocketTimeoutException,
						e instanceof java.net.ConnectException, e);
		}
	}

	/** 任务不分先后 */
	@Override
	public int compareTo(Task<?> another) {
		// A result of 0 makes every pair equal, so ordering in a priority queue carries no
		// meaning.
		return 0;
	}
}
