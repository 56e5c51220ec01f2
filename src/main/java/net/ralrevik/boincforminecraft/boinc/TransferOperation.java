package net.ralrevik.boincforminecraft.boinc;

/**
 * The operations that can be performed on a BOINC transfer.
 */
public enum TransferOperation {
	/**
	 * Retries a failed transfer.
	 */
	RETRY,

	/**
	 * Aborts a file transfer.
	 */
	ABORT
}
