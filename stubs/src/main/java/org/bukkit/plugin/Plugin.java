// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.plugin;

/**
 * A plug-in loaded by the server.
 */
public interface Plugin {
}
