/*
 * Callbacks for a task starting, completing with a result, or failing with timeout and connection
 * flags.
 */
package com.brivavan.qingtuan.umspay;

public interface TaskListener {
	
	public void taskCompleted(Task<?> task, Object result);

	public void taskStarted(Task<?> task);

	public void taskFailed(Task<?> task, boolean timeout,
			boolean isServerConnFailed, Throwable error);
}
