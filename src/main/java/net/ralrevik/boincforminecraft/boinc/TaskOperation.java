package net.ralrevik.boincforminecraft.boinc;

/**
 * The operations that can be performed on a single BOINC task.
 */
public enum TaskOperation {
	/**
	 * Suspends a running task.
	 */
	SUSPEND,

	/**
	 * Resumes a suspended task.
	 */
	RESUME,

	/**
	 * Aborts a task.
	 */
	ABORT
}
