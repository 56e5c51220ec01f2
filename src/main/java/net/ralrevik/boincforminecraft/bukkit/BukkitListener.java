package net.ralrevik.boincforminecraft.bukkit;

import java.util.logging.Level;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A listener for players joining and leaving. They will affect whether
 * processing is enabled or not depending on the configuration.
 */
public class BukkitListener implements Listener {

	/**
	 * The number of players that were online when the plugin was enabled, plus
	 * the number of players that have joined the server, minus the number of
	 * players that have left the server since the plugin was enabled.
	 */
	private int playerCount;

	/**
	 * The plugin whose BoincCommunicator will be used to toggle BOINC
	 * processing.
	 */
	private final BoincPlugin plugin;

	/**
	 * The count starts from the players online at construction and is then kept in step by the
	 * join and quit events.
	 */
	protected BukkitListener(BoincPlugin plugin) {
		this.plugin = plugin;
		playerCount = plugin.getServer().getOnlinePlayers().size();
	}

	public int getPlayerCount() {
		return playerCount;
	}

	/**
	 * When a player joins and this causes the server population to reach the
	 * limit defined in the configuration, BOINC processing is suspended.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// The limit is read from the configuration on every join.
		int suspendCount = getSuspendCount();
		// Suspend BOINC processing
		if (playerCount == suspendCount - 1) {
			// Only the join that brings the count up to the limit suspends processing. For
			// example, with a limit of 3, the join taking the count from 2 to 3 suspends. Joins
			// beyond the limit send nothing.
			plugin.getLogger().log(Level.INFO,
					"The online player count is now {0}. Suspending BOINC processing.", suspendCount);
			plugin.getBoincCommunicator().toggleAllProcessing(false, 0L, false);
		}
		// The count is raised only after the comparison, which is why the check uses suspendCount
		// - 1.
		playerCount++;
	}

	/**
	 * When a player leaves and this causes the server population to go below
	 * the limit defined in the configuration, BOINC processing is resumed.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		int suspendCount = getSuspendCount();
		// Resume BOINC processing
		if (playerCount == suspendCount) {
			// Only the quit that takes the count from the limit to one below resumes processing.
			// For example, with a limit of 3, the count going from 3 to 2 resumes.
			plugin.getLogger()
					.log(Level.INFO, "The online player count is now less than {0}. Resuming BOINC processing.",
							suspendCount);
			plugin.getBoincCommunicator().toggleAllProcessing(true, 0L, false);
		}
		playerCount--;
	}

	/**
	 * Turns on processing if there are less players on the server than the
	 * player count defined in the configuration, or turns off processing
	 * otherwise.
	 */
	public void checkBoincRunConditions() {
		BoincCommunicator boincCommunicator = plugin.getBoincCommunicator();

		// If the player limit is not reached
		int suspendCount = getSuspendCount();
		// A command is sent in both cases, whatever the client's current state.
		if (playerCount < suspendCount) {
			// BOINC will start processing
			plugin.getLogger().log(Level.INFO,
					"Online player count is less than {0}. Starting BOINC processing.", suspendCount);
			boincCommunicator.toggleAllProcessing(true, 0L, false);
		} else {
			// BOINC will pause processing
			plugin.getLogger().log(Level.INFO,
					"Online player count is equal to or more than {0}. Suspending BOINC processing.", suspendCount);
			boincCommunicator.toggleAllProcessing(false, 0L, false);
		}
	}

	public int getSuspendCount() {
		// With a value of 0 or less, the count is never below the limit, so processing stays
		// suspended and the join check never fires.
		return plugin.getConfig().getInt("suspend-on-player-count");
	}

}
