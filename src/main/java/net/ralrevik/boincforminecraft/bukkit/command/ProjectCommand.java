/*
 * Handles /boinc projects and /boinc project. With no arguments, it filters the BOINC client's
 * project listing down to names and a few fields. With a URL plus an action keyword, it maps the
 * keyword to a ProjectOperation and sends it through the BoincCommunicator. The URL is checked
 * with urlIsValid before any operation is sent. Both paths end in one sendMessage call with the
 * collected lines, while wrong argument counts and unknown keywords throw instead.
 */
package net.ralrevik.boincforminecraft.bukkit.command;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;
import net.ralrevik.boincforminecraft.boinc.ProjectOperation;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to retrieve and perform actions on BOINC projects.
 *
 */
public class ProjectCommand extends BukkitCommand {

    /**
     * Retrieves BOINC project information or performs an action.
     *
     * @param sender
     * @param args
     */
    @Override
    public void run(CommandSender sender, String[] args) {
        String[] output;
        BoincCommunicator boincCommunicator = getBoincCommunicator();

        if (args.length == 0) { // Display an overview of the projects
            List<String> projects = boincCommunicator.getProjects();
            ArrayList<String> censoredOutput = new ArrayList<>();
            for (String line : projects) {
                // A name line is kept only if the line before its first occurrence in the list
                // contains "----". It is shown green with "name: " removed but its three-space
                // indent kept, so "   name: X" becomes a green "   X".
                if (line.startsWith("   name: ") && projects.get(projects.indexOf(line) - 1).contains("----")) {
                    censoredOutput.add(ChatColor.GREEN + line.replace("name: ", ""));
                } else if (line.contains("total_credit")
                        || line.contains("ended: ")
                        || line.contains("don't request")
                        || line.contains("master URL")) {
                    // Other kept lines drop their first three characters, the indent, so "
                    // total_credit: 12.5" becomes "total_credit: 12.5". All remaining lines are
                    // discarded.
                    censoredOutput.add(line.substring(3));
                }
            }
            output = censoredOutput.toArray(new String[0]);
        } else if (args.length == 2) { // Do a ProjectOperation
            if (!urlIsValid(args[0])) {
                // An invalid URL is reported to the sender as a message rather than thrown, and no
                // operation is sent.
                output = new String[]{"Invalid URL!"};
            } else {
                // Get the ProjectOperation that matches the user's input
                ProjectOperation operation;
                switch (args[1].toLowerCase()) {
                    case "reset":
                        operation = ProjectOperation.RESET;
                        break;
                    case "update":
                        operation = ProjectOperation.UPDATE;
                        break;
                    case "suspend":
                        operation = ProjectOperation.SUSPEND;
                        break;
                    case "resume":
                        operation = ProjectOperation.RESUME;
                        break;
                    case "denynewtasks":
                        operation = ProjectOperation.DENY_NEW_TASKS;
                        break;
                    case "allownewtasks":
                        operation = ProjectOperation.ALLOW_NEW_TASKS;
                        break;
                    default:
                        throw new InvalidParameterException(args[1]);
                }

                List<String> response = boincCommunicator.doProjectOperation(args[0],
                        operation, true);
                // The client may reply with nothing, so a fixed confirmation is sent instead of an
                // empty message.
                if (response.isEmpty()) {
                    output = new String[]{"Command dispatched."};
                } else {
                    output = response.toArray(new String[1]);
                }
            }
        } else {
            throw new IllegalArgumentException("Wrong number of arguments.");
        }
        sender.sendMessage(output);
    }
}
