package net.ralrevik.boincforminecraft.bukkit.command;

import net.ralrevik.boincforminecraft.bukkit.BoincPlugin;

import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to reload the configuration.
 *
 */
public class ReloadCommand extends BukkitCommand {

    public static final String RELOAD_SUCCESSFUL = "Reloaded the configuration.";

    /**
     * Reloads BoincForMinecraft.
     *
     * @param sender
     * @param args
     */
    @Override
    public void run(CommandSender sender, String[] args) {
        BoincPlugin plugin = getPlugin();
        // Reloading only re-runs the run-condition check. The success message is sent whenever
        // that call returns.
        plugin.getBukkitListener().checkBoincRunConditions();

        sender.sendMessage(RELOAD_SUCCESSFUL);
    }
}
