// Stand-in for a Minecraft server: it loads one plug-in and takes console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the plug-in jar (or classes folder) named by its argument, with a data folder named after
 * the plug-in beside it, enables it and then reads lines from standard input:
 * <ul>
 * <li><code>boinc ARGS…</code> (a leading / allowed) runs a command as the console, which holds
 * every permission;</li>
 * <li><code>join NAME</code> and <code>quit NAME</code> put a player online or take it off;</li>
 * <li><code>as NAME boinc ARGS…</code> runs a command as that player, who holds no permission;</li>
 * <li><code>stop</code>, or the end of input, disables the plug-in and exits.</li>
 * </ul>
 * Each message sent to a sender is printed on its own line, a player's after its name.
 */
public class StandInServer implements Server {

    private static final Logger LOGGER = Logger.getLogger("Server");

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final PrintStream out;
    private final JavaPlugin plugin;

    public StandInServer(File pluginPath, PrintStream out) throws Exception {
        this.out = out;
        URLClassLoader loader = new URLClassLoader(new URL[]{pluginPath.toURI().toURL()},
                StandInServer.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        File dataFolder = new File(pluginPath.getAbsoluteFile().getParentFile(), description.getName());
        plugin.init(this, description, dataFolder);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
        }
        server.disable();
    }

    public void enable() {
        LOGGER.info("Enabling " + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion());
        plugin.onEnable();
    }

    public void disable() {
        LOGGER.info("Disabling " + plugin.getDescription().getName());
        plugin.onDisable();
    }

    /**
     * Takes one console line, and returns false once it is <code>stop</code>.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
            case "stop":
                return false;
            case "join":
                StandInPlayer player = new StandInPlayer(words[1]);
                players.put(player.name, player);
                pluginManager.callEvent(new PlayerJoinEvent());
                break;
            case "quit":
                if (players.containsKey(words[1])) {
                    pluginManager.callEvent(new PlayerQuitEvent());
                    players.remove(words[1]);
                }
                break;
            case "as":
                if (players.containsKey(words[1])) {
                    dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
                } else {
                    out.println(words[1] + " is not online.");
                }
                break;
            default:
                dispatch(new ConsoleSender(), words);
                break;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while handling '" + line + "'", e);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words.length == 0 ? "" : words[0].replaceFirst("^/", "");
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            out.println("Unknown command: " + label);
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    private class ConsoleSender implements CommandSender {

        String prefix() {
            return "";
        }

        @Override
        public void sendMessage(String message) {
            for (String line : String.valueOf(message).split("\n")) {
                out.println(prefix() + line);
            }
        }

        @Override
        public void sendMessage(String[] messages) {
            for (String message : messages) {
                sendMessage(message);
            }
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    private class StandInPlayer extends ConsoleSender implements Player {

        final String name;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        String prefix() {
            return name + ": ";
        }

        @Override
        public boolean hasPermission(String name) {
            return false;
        }
    }
}
