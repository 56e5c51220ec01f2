package net.ralrevik.boincforminecraft.boinc;

/**
 * The operations that can be performed on a BOINC project.
 */
public enum ProjectOperation {
	/**
	 * Resets the project.
	 */
	RESET,

	/**
	 * Updates the project.
	 */
	UPDATE,

	/**
	 * Suspends project work.
	 */
	SUSPEND,

	/**
	 * Resumes suspended project work.
	 */
	RESUME,

	/**
	 * Prevents the BOINC client from requesting new tasks from the project.
	 */
	DENY_NEW_TASKS,

	/**
	 * Allows the BOINC client to ask for new tasks from the project.
	 */
	ALLOW_NEW_TASKS
}
