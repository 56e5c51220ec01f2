package net.ralrevik.boincforminecraft.bukkit;

import java.security.InvalidParameterException;

import net.ralrevik.boincforminecraft.bukkit.command.ComputationCommand;
import net.ralrevik.boincforminecraft.bukkit.command.HelpCommand;
import net.ralrevik.boincforminecraft.bukkit.command.InfoCommand;
import net.ralrevik.boincforminecraft.bukkit.command.ProjectCommand;
import net.ralrevik.boincforminecraft.bukkit.command.ReloadCommand;
import net.ralrevik.boincforminecraft.bukkit.command.TaskCommand;
import net.ralrevik.boincforminecraft.bukkit.command.TransferCommand;
import net.ralrevik.boincforminecraft.bukkit.command.VersionCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The main command executor for the plugin. It delegates the commands to their
 * respective command classes from which the results are sent to the user.
 */
public class BukkitCommandsExecutor implements CommandExecutor {

	public static final String NO_PERMISSION = "You don't have permission.";

	public static final String UNKNOWN_COMMAND = "Unknown command.\nUse /boinc help for a list of available commands.";

	public static final String WRONG_ARGUMENT_NUMBER = "Wrong number of arguments.\nUse /boinc help for command help.";

	public static String wrongParameter(String parameter) {
		return "Wrong command syntax: " + parameter
				+ "\nUse /boinc help for command help.";
	}

	/**
	 * Executes a command.
	 * 
	 * @see CommandExecutor#onCommand(CommandSender, Command, String,
	 *      String[])
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {
		// Permission is checked before any parsing. Returning true keeps Bukkit from printing the
		// usage text.
		if (!sender.hasPermission("boinc.admin")) {
			sender.sendMessage(NO_PERMISSION);
			return true;
		}

		// All command parsing and its respective executing is done in the
		// 'run' method of each command class
		try {
			if (args.length == 0) {
				new InfoCommand().run(sender);
			} else {
				// Subcommands are matched case-insensitively. Singular and plural forms are
				// aliases.
				switch (args[0].toLowerCase()) {
				case "?":
				case "help":
					new HelpCommand().run(sender);
					break;
				case "version":
					new VersionCommand().run(sender);
					break;
				case "projects":
				case "project":
					// Only the arguments after the subcommand are passed on.
					new ProjectCommand().run(sender, getSubArguments(args));
					break;
				case "tasks":
				case "task":
					new TaskCommand().run(sender, getSubArguments(args));
					break;
				case "transfers":
				case "transfer":
					new TransferCommand().run(sender, getSubArguments(args));
					break;
				case "computation":
					new ComputationCommand().run(sender, getSubArguments(args));
					break;
				case "reload":
					new ReloadCommand().run(sender);
					break;
				default:
					sender.sendMessage(UNKNOWN_COMMAND);
					break;
				}
			}
		} catch (InvalidParameterException e) {
			// InvalidParameterException extends IllegalArgumentException, so it must be caught
			// first. In the other order the compiler rejects this catch as unreachable.
			sender.sendMessage(wrongParameter(e.getMessage()));
		} catch (IllegalArgumentException e) {
			// Any other IllegalArgumentException from a command is reported as a wrong argument
			// count, whatever its cause.
			sender.sendMessage(WRONG_ARGUMENT_NUMBER);
		}

		return true;
	}

	/**
	 * Return an array of strings containing all strings from the provided array
	 * except for the first element (index 0).
	 */
	public static String[] getSubArguments(String[] originalArguments) {
		// The array must hold at least one element; an empty array gives a negative size and
		// throws. For example, ["task", "abort", "x"] becomes ["abort", "x"].
		String[] subArguments = new String[originalArguments.length - 1];
		for (int i = 1; i < originalArguments.length; i++) {
			subArguments[i - 1] = originalArguments[i];
		}
		return subArguments;
	}

}
