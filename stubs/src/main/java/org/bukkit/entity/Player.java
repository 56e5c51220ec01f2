// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * A player online on the server.
 */
public interface Player extends CommandSender {
}
