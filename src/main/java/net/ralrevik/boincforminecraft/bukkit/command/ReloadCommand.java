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
        // Read config.yml again, then re-run the run-condition check with the new values. The
        // success message is sent whenever that call returns.
        plugin.reloadConfig();
        plugin.getBukkitListener().checkBoincRunConditions();

        sender.sendMessage(RELOAD_SUCCESSFUL);
    }
}
