// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.event;

/**
 * An object whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}
