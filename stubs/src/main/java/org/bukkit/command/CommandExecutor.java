// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.command;

/**
 * Runs a command for a sender.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
