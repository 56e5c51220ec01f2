/*
 * Sends a fixed usage text for the /boinc subcommands to the sender, ignoring any arguments.
 */
package net.ralrevik.boincforminecraft.bukkit.command;

import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to display the BoincForMinecraft help message.
 *
 */
public class HelpCommand extends BukkitCommand {

    /**
     * The lines are joined with newline characters into one constant so that a single sendMessage
     * delivers them all. Each usage line should match the argument counts and keywords its command
     * class accepts; for example, computation takes one to three arguments, and transfer takes a
     * URL, a name and abort or retry.
     */
    public static final String HELP_MESSAGE = "======== Help ========\n"
            + "/boinc version: Displays the currently running version of BOINC.\n"
            + "/boinc reload: Reloads the configuration.\n"
            + "/boinc computation <enable|disable> [cpu|gpu|transfers] [durationInSeconds]: "
            + "Enables or disables computation and transfers.\n"
            + "/boinc projects: Displays a summary of the attached projects.\n"
            + "/boinc project <projectURL> <reset|update|suspend|resume|denynewtasks|allownewtasks>: "
            + "performs an action on the specified project.\n"
            + "/boinc tasks: Displays a summary of assigned tasks.\n"
            + "/boinc task <projectURL> <task> <abort|suspend|resume>: "
            + "performs an action on the specified task.\n"
            + "/boinc transfers: Displays a summary of file transfers.\n"
            + "/boinc transfer <projectURL> <transferName> <abort|retry>: "
            + "performs an action on the specified network transfer.";

    /**
     * Sends the help message to the specified CommandSender.
     *
     * @param sender
     * @param args
     */
    @Override
    public void run(CommandSender sender, String[] args) {
        sender.sendMessage(HELP_MESSAGE);
    }
}
