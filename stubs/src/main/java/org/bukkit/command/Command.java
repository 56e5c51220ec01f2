// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.command;

/**
 * A command that senders can run.
 */
public class Command {
}
