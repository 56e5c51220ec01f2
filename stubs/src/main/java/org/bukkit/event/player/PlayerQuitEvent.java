// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.event.player;

/**
 * Sent when a player leaves the server.
 */
public class PlayerQuitEvent {
}
