/*
 * Handles /boinc tasks and /boinc task. With no arguments, it filters the client's task listing to
 * names and a few status fields. With a project URL, a task name and an action, it maps the action
 * to a TaskOperation and sends it through the BoincCommunicator. The communicator is fetched once
 * when the object is built and kept in a field. The result lines are stored in the output field
 * before the single sendMessage call.
 */
package net.ralrevik.boincforminecraft.bukkit.command;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;
import net.ralrevik.boincforminecraft.boinc.TaskOperation;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to retrieve and perform actions on BOINC tasks.
 *
 */
public class TaskCommand extends BukkitCommand {

    BoincCommunicator boincCommunicator = getBoincCommunicator();
    String[] output;

    @Override
    public void run(CommandSender sender, String[] args) {
        if (args.length == 0) { // Display an overview of the tasks
            List<String> tasks = boincCommunicator.getTasks();
            ArrayList<String> censoredOutput = new ArrayList<>();
            for (String line : tasks) {
                // Unlike the project listing, every indented name line is kept; it turns green
                // with "name: " removed. Lines with the project URL, deadline, state or estimates
                // lose their three-space indent.
                if (line.startsWith("   name: ")) {
                    censoredOutput.add(ChatColor.GREEN + line.replace("name: ", ""));
                } else if (line.contains("project URL: ") || line.contains("report deadline: ")
                        || line.contains("active_task_state: ") || line.contains("estimated ")) {
                    censoredOutput.add(line.substring(3));
                }
            }
            output = censoredOutput.toArray(new String[0]);
        } else if (args.length == 3) { // Perform a TaskOperation
            // Only the URL is validated; args[1], the task name, is passed on as typed.
            if (!urlIsValid(args[0])) {
                output = new String[]{"Invalid URL!"};
            } else {
                // Get the TaskOperation that matches the user's input
                TaskOperation operation;
                switch (args[2].toLowerCase()) {
                    case "abort":
                        operation = TaskOperation.ABORT;
                        break;
                    case "suspend":
                        operation = TaskOperation.SUSPEND;
                        break;
                    case "resume":
                        operation = TaskOperation.RESUME;
                        break;
                    default:
                        throw new InvalidParameterException(args[2]);
                }

                // Execute the TaskOperation and display the result
                List<String> response = boincCommunicator.doTaskOperation(args[0],
                        args[1], operation, true);
                // An empty reply becomes "Command dispatched." so the sender always gets at least
                // one line.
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
