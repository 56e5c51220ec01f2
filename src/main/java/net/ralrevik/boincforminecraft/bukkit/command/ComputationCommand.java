/*
 * Turns BOINC computation or transfers on or off from a /boinc computation command. The first
 * argument picks enable or disable, an optional second picks cpu, gpu or transfers, and an
 * optional third gives a duration. With a target, the matching BoincCommunicator toggle is called;
 * without one, all processing is toggled with a duration of 0. The client's reply is relayed to
 * the sender, and an empty reply is replaced by a built success line.
 */
package net.ralrevik.boincforminecraft.bukkit.command;

import java.security.InvalidParameterException;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.command.CommandSender;

/**
 * The BoincCommand to enable or disable computation, or only for CPU, GPU, or
 * network activity.
 *
 */
public class ComputationCommand extends BukkitCommand {

    /**
     * Enables or disables computation or network activity.
     *
     * @param sender
     * @param args
     */
    @Override
    public void run(CommandSender sender, String[] args) {
        // One to three arguments are accepted; any other count raises IllegalArgumentException
        // before the BOINC client is contacted.
        if (args.length < 1 || args.length > 3) {
            throw new IllegalArgumentException();
        }

        boolean enable;
        switch (args[0].toLowerCase()) {
            case "enable":
                enable = true;
                break;
            case "disable":
                enable = false;
                break;
            default:
                // Keywords match case-insensitively, so "ENABLE" works. InvalidParameterException
                // extends IllegalArgumentException, so a caller catching the latter also catches
                // bad keywords.
                throw new InvalidParameterException(args[0]);
        }

        BoincCommunicator boincCommunicator = getBoincCommunicator();
        String[] output;
        if (args.length >= 2) {
            // The duration stays 0 when only two arguments are given. A third argument such as
            // "300" becomes 300, while "5m" fails to parse and is rethrown with that text.
            long duration = 0;
            if (args.length == 3) {
                try {
                    // Zero is already default value of duration
                    duration = Long.parseLong(args[2]);
                } catch (NumberFormatException e) {
                    throw new InvalidParameterException(args[2]);
                }
            }
            switch (args[1].toLowerCase()) {
                case "cpu":
                    output = boincCommunicator.toggleCPUComputation(enable,
                            duration, true).toArray(new String[0]);
                    break;
                case "gpu":
                    output = boincCommunicator.toggleGPUComputation(enable,
                            duration, true).toArray(new String[0]);
                    break;
                case "transfers":
                    output = boincCommunicator.toggleTransfers(enable,
                            duration, true).toArray(new String[0]);
                    break;
                default:
                    throw new InvalidParameterException(args[1]);
            }
        } else {
            output = boincCommunicator.toggleAllProcessing(enable, 0L, true);
        }
        // Send the message received from the BOINC client
        if (!ArrayUtils.isEmpty(output)) {
            sender.sendMessage(output);
        } else {
            // Build and send a message indicating success
            StringBuilder responseBuilder = new StringBuilder();
            // Example: ["Disable", "gpu"] yields "gpu computation disabled.", with the target
            // echoed as typed. With one argument the target is left out, so ["enable"] gives "
            // computation enabled." with a leading space.
            if (args.length >= 2) {
                responseBuilder.append(args[1]);
            }
            responseBuilder.append(" computation ").append(args[0].toLowerCase())
                    .append("d.");
            sender.sendMessage(responseBuilder.toString());
        }
    }
}
