package net.ralrevik.boincforminecraft.boinc;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * Abstract class for methods used to communicate or interact with the BOINC
 * client in some way.
 */
public abstract class BoincCommunicator {
	/**
	 * The list of strings to return if an exception has occurred in
	 * communicating with the BOINC client.
	 */
	public static final List<String> exceptionMessage = Arrays.asList(
			"An error occurred while executing this command.");

	/**
	 * Returns the client's version report, one list entry per output line.
	 */
	public abstract List<String> getBoincVersion();

	/**
	 * Returns the client's task list, one list entry per output line.
	 */
	public abstract List<String> getTasks();

	public abstract List<String> getTransfers();

	public abstract List<String> getProjects();

	/**
	 * Performs an operation on a task.
	 * 
	 * @param projectURL
	 *            the URL of the project the task belongs to
	 * @param task
	 *            the name of the task that the operation is to be performed on
	 * @param operation
	 *            the operation to be performed on the task
	 * @param returnCommandOutput
	 *            whether the output of the command should be listed
	 * @return a list consisting of the output lines produced by the command
	 */
	public abstract List<String> doTaskOperation(String projectURL,
			String task, TaskOperation operation, boolean returnCommandOutput);

	/**
	 * Performs an operation on a project.
	 * 
	 * @param projectURL
	 *            the URL of the project for which the operation is to be
	 *            performed
	 * @param operation
	 *            the operation to be performed on the project
	 * @param returnCommandOutput
	 *            whether the output of the command should be listed
	 * @return a list consisting of the output lines produced by the command
	 */
	public abstract List<String> doProjectOperation(String projectURL,
			ProjectOperation operation, boolean returnCommandOutput);

	/**
	 * Performs an operation on a file transfer, identified by its project URL and file name.
	 * Returns the command's output lines.
	 */
	public abstract List<String> doTransferOperation(String projectURL,
			String transferFileName, TransferOperation operation,
			boolean returnCommandOutput);

	/**
	 * Toggles CPU processing.
	 * 
	 * @param processingEnabled
	 *            whether computation is enabled
	 * @param durationInSeconds
	 *            the amount of time, in seconds, that the setting applies; 0
	 *            for indefinite duration
	 * @param returnCommandOutput
	 *            whether the output of the command should be listed
	 * @return a list consisting of the output lines produced by the command
	 */
	public abstract List<String> toggleCPUComputation(
			boolean processingEnabled, long durationInSeconds,
			boolean returnCommandOutput);

	/**
	 * Toggles GPU computation.
	 * 
	 * @param processingEnabled
	 *            whether GPU computation is enabled
	 * @param durationInSeconds
	 *            the amount of time, in seconds, that the setting applies; 0
	 *            for indefinite duration
	 * @param returnCommandOutput
	 *            whether the output of the command should be listed
	 * @return a list consisting of the output lines produced by the command
	 */
	public abstract List<String> toggleGPUComputation(
			boolean processingEnabled, long durationInSeconds,
			boolean returnCommandOutput);

	/**
	 * Toggles network transfers.
	 * 
	 * @param transfersEnabled
	 *            whether transfers are enabled
	 * @param durationInSeconds
	 *            the amount of time, in seconds, that the setting applies; 0
	 *            for indefinite duration
	 * @param returnCommandOutput
	 *            whether the output of the command should be listed
	 * @return a list consisting of the output lines produced by the command
	 */
	public abstract List<String> toggleTransfers(boolean transfersEnabled,
			long durationInSeconds, boolean returnCommandOutput);

	/**
	 * Toggles computations, both CPU and GPU, and network transfers.
	 * 
	 * @param processingEnabled
	 *            whether processing is enabled
	 * @param durationInSeconds
	 *            the amount of time, in seconds, that the setting applies; 0
	 *            for indefinite duration
	 * @param returnCommandOutputs
	 *            whether the output of the commands should be returned
	 * @return an array of the output lines produced by the three commands, or
	 *         <code>null</code> if returnCommandOutputs is false
	 */
	public String[] toggleAllProcessing(boolean processingEnabled,
			long durationInSeconds, boolean returnCommandOutputs) {
		// The three commands always run, in this order: CPU, then GPU, then network. They run
		// whether or not output is requested. The joined array keeps the same order.
		List<String> cpuOutput = toggleCPUComputation(processingEnabled,
				durationInSeconds, returnCommandOutputs);
		List<String> gpuOutput = toggleGPUComputation(processingEnabled,
				durationInSeconds, returnCommandOutputs);
		List<String> transfersOutput = toggleTransfers(processingEnabled,
				durationInSeconds, returnCommandOutputs);

		// The lists are only joined when output was requested. Callers passing false get no array
		// back.
		if (returnCommandOutputs) {
			// Join the three lists together into one array
			String[] type = new String[0];
			return (String[]) ArrayUtils.addAll(
					ArrayUtils.addAll(cpuOutput.toArray(type),
							gpuOutput.toArray(type)), transfersOutput.toArray(
							type));
		} else {
			// Every caller in the plugin passes false and ignores this value.
			return null;
		}
	}
}
