package net.ralrevik.boincforminecraft.bukkit.command;

import net.ralrevik.boincforminecraft.bukkit.BoincPlugin;

import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to display the BoincForMinecraft information message.
 *
 */
public class InfoCommand extends BukkitCommand {

    /**
     * The information message.
     */
    public static String INFO_MESSAGE;

    /**
     * Creates a InfoCommand instance.
     * <p>
     * This constructor will create and fill the {@link #INFO_MESSAGE} variable
     * if null.
     */
    public InfoCommand() {
        // The message is built once, by the first InfoCommand constructed, and later instances
        // reuse it. The version shown is the one read at that moment, and the field stays null
        // until then.
        if (INFO_MESSAGE == null) {
            BoincPlugin plugin = BoincPlugin.getPlugin(BoincPlugin.class);
            String version = plugin.getDescription().getVersion();
            INFO_MESSAGE = "======== BoincForBukkit ========\n"
                    + "version " + version + "\n"
                    + "Use /boinc help for a list of available commands.";
        }
    }

    /**
     * Sends the information message to the specified CommandSender.
     *
     * @param sender
     * @param args
     */
    @Override
    public void run(CommandSender sender, String[] args) {
        sender.sendMessage(INFO_MESSAGE);
    }
}
