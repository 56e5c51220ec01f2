// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * The server a plug-in runs in.
 */
public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();
}
