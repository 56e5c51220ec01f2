package net.ralrevik.boincforminecraft.boinc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import net.ralrevik.boincforminecraft.bukkit.BoincPlugin;

/**
 * A class that allows to communicate with the BOINC client through the
 * <code>boinccmd</code> command line tool. This needs to be invoked for every
 * request made to the BOINC client.
 */
public class SystemCommandCommunicator extends BoincCommunicator {

	/**
	 * Reads from the configuration.
	 */
	private final BoincPlugin plugin;

	/**
	 * Constructs the class. It will read its configuration from the given
	 * plugin.
	 * 
	 * @param plugin
	 *            the plugin whose configuration will be read
	 */
	public SystemCommandCommunicator(BoincPlugin plugin) {
		// The configuration is read again on each command rather than stored here. Changes to the
		// loaded configuration therefore apply to the next command.
		this.plugin = plugin;
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#getBoincVersion() */
	@Override
	public List<String> getBoincVersion() {
		// This is the only command sent without the password. The check in the private
		// executeBOINCCommand matches exactly this single flag.
		return executeBOINCCommand("-V", true);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#getTasks() */
	@Override
	public List<String> getTasks() {
		// Queries always ask for output, so they return the output lines or the error list, never
		// null.
		return executeBOINCCommand("--get_tasks", true);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#getTransfers() */
	@Override
	public List<String> getTransfers() {
		return executeBOINCCommand("--get_file_transfers", true);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#getProjects() */
	@Override
	public List<String> getProjects() {
		return executeBOINCCommand("--get_project_status", true);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#doTaskOperation(java.lang.String, java.lang.String, net.ralrevik.boincforminecraft.boinc.TaskOperation, boolean) */
	@Override
	public List<String> doTaskOperation(String projectURL, String task,
			TaskOperation operation, boolean returnCommandOutput) {
		// Get the string representation of the operation
		// It can't be done with val.toString() because the boinccmd
		// command does not support capitals
		String operationString;
		// Each constant maps to its lowercase boinccmd word. An unlisted constant yields an empty
		// string, which is still passed as its own argument.
		switch (operation) {
		case ABORT:
			operationString = "abort";
			break;
		case RESUME:
			operationString = "resume";
			break;
		case SUSPEND:
			operationString = "suspend";
			break;
		default:
			operationString = "";
			break;
		}

		// Each value becomes a separate process argument, so a project URL or task name containing
		// spaces stays one argument. The resulting command is: --task URL name operation.
		return executeBOINCCommand(returnCommandOutput, "--task", projectURL,
				task, operationString);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#doProjectOperation(java.lang.String, net.ralrevik.boincforminecraft.boinc.ProjectOperation, boolean) */
	@Override
	public List<String> doProjectOperation(String projectURL,
			ProjectOperation operation, boolean returnCommandOutput) {
		// See doTaskOperation()
		String operationString;
		// The boinccmd words for allowing and denying work differ from the constant names.
		switch (operation) {
		case ALLOW_NEW_TASKS:
			operationString = "allowmorework";
			break;
		case DENY_NEW_TASKS:
			operationString = "nomorework";
			break;
		case RESET:
			operationString = "reset";
			break;
		case RESUME:
			operationString = "resume";
			break;
		case SUSPEND:
			operationString = "suspend";
			break;
		case UPDATE:
			operationString = "update";
			break;
		default:
			operationString = "";
			break;
		}

		return executeBOINCCommand(returnCommandOutput, "--project",
				projectURL, operationString);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#doTransferOperation(java.lang.String, java.lang.String, net.ralrevik.boincforminecraft.boinc.TransferOperation, boolean) */
	@Override
	public List<String> doTransferOperation(String projectURL,
			String transferFileName, TransferOperation operation,
			boolean returnCommandOutput) {
		// See doTaskOperation()
		String operationString;
		// Transfers support only retry and abort.
		switch (operation) {
		case ABORT:
			operationString = "abort";
			break;
		case RETRY:
			operationString = "retry";
			break;
		default:
			operationString = "";
			break;
		}

		return executeBOINCCommand(returnCommandOutput, "--file_transfer",
				projectURL, transferFileName, operationString);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#toggleCPUComputation(boolean, long, boolean) */
	@Override
	public List<String> toggleCPUComputation(boolean processingEnabled,
			long durationInSeconds, boolean returnCommandOutput) {
		// Disabling always sends "never". Enabling sends "always" or "auto", depending on the
		// run-always setting.
		String enabledString = (processingEnabled) ? getRunAlwaysMode()
				: "never";
		// This goes through the whitespace-splitting overload. For example, "--set_run_mode auto
		// 0" becomes the three arguments --set_run_mode, auto, 0. A duration of 0 means the mode
		// holds indefinitely.
		return executeBOINCCommand("--set_run_mode " + enabledString + " "
				+ durationInSeconds, returnCommandOutput);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#toggleGPUComputation(boolean, long, boolean) */
	@Override
	public List<String> toggleGPUComputation(boolean processingEnabled,
			long durationInSeconds, boolean returnCommandOutput) {
		String enabledString = (processingEnabled) ? getRunAlwaysMode()
				: "never";
		return executeBOINCCommand("--set_gpu_mode " + enabledString + " "
				+ durationInSeconds, returnCommandOutput);
	}

	/* (non-Javadoc)
	 * @see net.ralrevik.boincforminecraft.boinc.BoincCommunicator#toggleTransfers(boolean, long, boolean) */
	@Override
	public List<String> toggleTransfers(boolean transfersEnabled,
			long durationInSeconds, boolean returnCommandOutput) {
		String enabledString = (transfersEnabled) ? getRunAlwaysMode()
				: "never";
		return executeBOINCCommand("--set_network_mode " + enabledString + " "
				+ durationInSeconds, returnCommandOutput);
	}

	/**
	 * Executes an arbitrary command with <code>boinccmd</code>. The file
	 * location of the <code>boinccmd</code> must be in the <code>PATH</code>
	 * environment variable, and the <code>boinccmd</code> command will be run
	 * with the password from the configuration if that is set (except for
	 * <code>-V</code>).
	 * 
	 * @param flags
	 *            the flags to execute with the command, e.g. <code>-V</code> or
	 *            <code>--get_tasks</code>
	 * @param returnOutput
	 *            whether the command's output should be returned
	 * 
	 * @return if returnOutput is true it returns the output the command gave,
	 *         if it's false it just returns <code>null</code>
	 */
	public List<String> executeBOINCCommand(String flags, boolean returnOutput) {
		// StringTokenizer splits on space, tab, newline, carriage return and form feed. A single
		// flag cannot contain whitespace here; use the varargs overload for such values. Empty
		// flags produce no tokens, so boinccmd runs with only the password.
		StringTokenizer tokenizer = new StringTokenizer(flags);
		String[] tokens = new String[tokenizer.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = tokenizer.nextToken();
		}
		return executeBOINCCommand(returnOutput, tokens);
	}

	private List<String> executeBOINCCommand(boolean returnOutput,
			String... flags) {
		List<String> command = new ArrayList<>();
		command.add("boinccmd");

		// Append the password
		if (!(flags.length == 1 && flags[0].equals("-V"))) {
			String password = plugin.getConfig().getString("boinccmd-password");
			// A missing or empty password setting adds no --passwd option at all.
			if (password != null && !password.isEmpty()) {
				command.add("--passwd");
				command.add(password);
			}
		}

		// The password options must come before the operation flags, so they are added first.
		command.addAll(Arrays.asList(flags));

		return executeCommand(command.toArray(new String[0]), returnOutput);
	}

	/**
	 * Executes any command as given, without appending a password.
	 * 
	 * @param command
	 *            the full command to execute
	 * @param returnOutput
	 *            whether the command's output should be returned
	 * 
	 * @see SystemCommandCommunicator#executeBOINCCommand(String, boolean)
	 */
	public List<String> executeCommand(String command, boolean returnOutput) {
		// Runtime.exec(String) splits the command on whitespace and does not honour quotes. No
		// password is added.
		try {
			return readOutput(Runtime.getRuntime().exec(command), returnOutput);
		} catch (IOException e) {
			// Return the exception message
			return exceptionMessage;
		}
	}

	private List<String> executeCommand(String[] command, boolean returnOutput) {
		try {
			// A failure to start or read the process returns the shared error list. This happens
			// even when returnOutput is false, so the result is then non-null. The list is shared
			// by all callers and must not be modified.
			return readOutput(Runtime.getRuntime().exec(command), returnOutput);
		} catch (IOException e) {
			// Return the exception message
			return exceptionMessage;
		}
	}

	/**
	 * Only standard output is read, and standard error is ignored. The process is never waited
	 * for, so its exit status is not checked.
	 */
	private static List<String> readOutput(Process p, boolean returnOutput)
			throws IOException {
		List<String> commandOutput = null;

		// Without output requested, this returns null immediately while the process may still
		// be running.
		if (returnOutput) {
			commandOutput = new ArrayList<>();

			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					commandOutput.add(line);
				}
			}
		}

		return commandOutput;
	}

	/**
	 * Returns 'always' if the "run-always" setting is enabled in the
	 * configuration, or 'auto' otherwise.
	 * 
	 * @return the String representation of the configuration preference
	 */
	private String getRunAlwaysMode() {
		// The value is read fresh on every toggle.
		boolean runAlways = this.plugin.getConfig().getBoolean("run-always");
		if (runAlways) {
			return "always";
		}
		return "auto";
	}

}
