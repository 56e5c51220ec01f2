package net.ralrevik.boincforminecraft.bukkit.command;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;
import net.ralrevik.boincforminecraft.bukkit.BoincPlugin;

import org.bukkit.command.CommandSender;

/**
 * An abstract class for Bukkit BOINC commands.
 *
 */
public abstract class BukkitCommand {

    /**
     * Gets the BoincPlugin.
     *
     * @return The BoincPlugin for this server.
     */
    public BoincPlugin getPlugin() {
        // Looks up the plugin instance Bukkit has loaded for this class, so it resolves only while
        // BoincPlugin is enabled.
        return BoincPlugin.getPlugin(BoincPlugin.class);
    }

    /**
     * Gets the BoincCommunicator.
     *
     * @return The BoincCommunicator for the associated plugin.
     */
    public BoincCommunicator getBoincCommunicator() {
        return getPlugin().getBoincCommunicator();
    }

    /**
     * Executes this BukkitCommand.
     *
     * @param sender
     */
    public void run(CommandSender sender) {
        // Subclasses always get an empty array rather than null, so they can branch on args.length
        // alone.
        run(sender, new String[0]);
    }

    /**
     * Executes this BukkitCommand.
     *
     * @param sender
     * @param args
     */
    public abstract void run(CommandSender sender, String[] args);

    /**
     * Checks if a String is a valid URL by checking whether it can be converted
     * to a URI.
     *
     * @param urlString The URL string to check for validity.
     *
     * @return <b>true</b> if the given String is a valid URL, <b>false</b>
     * otherwise.
     */
    public boolean urlIsValid(String urlString) {
        try {
            URL url = new URL(urlString);
            url.toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException ex) {
            return false;
        }
    }
}
