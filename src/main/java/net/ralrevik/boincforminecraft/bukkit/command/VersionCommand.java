package net.ralrevik.boincforminecraft.bukkit.command;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to display the current version of BOINC.
 *
 */
public class VersionCommand extends BukkitCommand {

    /**
     * Sends the BOINC version to the specified CommandSender.
     *
     * @param sender
     * @param args
     */
    @Override
    public void run(CommandSender sender, String[] args) {
        List<String> output = getBoincCommunicator().getBoincVersion();
        // Each line of the client's reply is sent to the sender as a separate message.
        sender.sendMessage(output.toArray(new String[1]));
    }

}
