/*
 * Handles /boinc transfers and /boinc transfer. With no arguments, it relays the client's transfer
 * listing unfiltered. With a project URL, a transfer name and abort or retry, it sends a
 * TransferOperation through the BoincCommunicator. Unknown actions and other argument counts
 * throw.
 */
package net.ralrevik.boincforminecraft.bukkit.command;

import java.security.InvalidParameterException;
import java.util.List;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;
import net.ralrevik.boincforminecraft.boinc.TransferOperation;

import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to retrieve and perform actions on BOINC file transfers.
 *
 */
public class TransferCommand extends BukkitCommand {

    /**
     * Captured once when the command is built and used for operations. The listing branch instead
     * fetches the communicator anew through getBoincCommunicator().
     */
    BoincCommunicator boincCommunicator = getBoincCommunicator();
    String[] output;

    @Override
    public void run(CommandSender sender, String[] args) {
        if (args.length == 0) { // Display an overview of the file transfers
            output = getBoincCommunicator().getTransfers().toArray(new String[0]);
        } else if (args.length == 3) { // Perform a TransferOperation
            if (!urlIsValid(args[0])) {
                output = new String[]{"Invalid URL!"};
            } else {
                // Get the TransferOperation that matches the user's input
                TransferOperation operation;
                // Only abort and retry are accepted, case-insensitively. For example, "RETRY" maps
                // to RETRY, while "cancel" throws InvalidParameterException.
                switch (args[2].toLowerCase()) {
                    case "abort":
                        operation = TransferOperation.ABORT;
                        break;
                    case "retry":
                        operation = TransferOperation.RETRY;
                        break;
                    default:
                        throw new InvalidParameterException(args[2]);
                }

                // Execute the TransferOperation and display the result
                List<String> response = boincCommunicator.doTransferOperation(args[0],
                        args[1], operation, true);
                // An empty reply is replaced by "Command dispatched."; otherwise each reply line
                // is sent.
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
