package net.ralrevik.boincforminecraft.bukkit;

import java.util.logging.Level;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;
import net.ralrevik.boincforminecraft.boinc.SystemCommandCommunicator;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main plugin class for the BOINC for Minecraft plugin.
 */
public class BoincPlugin extends JavaPlugin {

	/**
	 * This is null until onEnable runs.
	 */
	private BoincCommunicator boincCommunicator;

	private BukkitCommandsExecutor bukkitCommandsExecutor;
	private BukkitListener bukkitListener;

	public BoincCommunicator getBoincCommunicator() {
		return boincCommunicator;
	}

	public BukkitListener getBukkitListener() {
		return bukkitListener;
	}

	@Override
	public void onEnable() {
		// Save the configuration file
		saveDefaultConfig();

		// Setup the plugin components
		boincCommunicator = new SystemCommandCommunicator(this);

		// The communicator must exist before the listener is created and checked, because the
		// listener fetches it from this plugin.
		bukkitCommandsExecutor = new BukkitCommandsExecutor();
		// The command must be declared as "boinc" in the plugin description; otherwise getCommand
		// returns null here.
		this.getCommand("boinc").setExecutor(bukkitCommandsExecutor);
		// The listener counts the players already online when it is built, so a reload with
		// players present starts from the right count.
		bukkitListener = new BukkitListener(this);
		this.getServer().getPluginManager().registerEvents(bukkitListener, this);

		// Turn on or off BOINC processing depending on the player count
		bukkitListener.checkBoincRunConditions();
	}

	/**
	 * Turns on processing if the setting is enabled or suspends processing
	 * otherwise.
	 */
	@Override
	public void onDisable() {
		// Turn on BOINC processing if the configuration demands it to be so
		if (getConfig().getBoolean("run-on-server-close", false)) {
			// Below the player limit BOINC is already processing
			if (bukkitListener.getPlayerCount() < bukkitListener
					.getSuspendCount()) {
				getLogger().log(Level.INFO,
						"BOINC will continue processing after this plugin shuts down.");
			} else {
				getLogger().log(Level.INFO,
						"Starting BOINC processing.");
				// A duration of 0 makes the setting indefinite, so processing stays on after the
				// plugin is gone.
				boincCommunicator.toggleAllProcessing(true, 0L, false);
			}
			// Turn off BOINC processing
		} else {
			// Below the player limit BOINC is processing and must be suspended
			if (bukkitListener.getPlayerCount() < bukkitListener
					.getSuspendCount()) {
				getLogger().log(Level.INFO,
						"Suspending BOINC processing.");
				// Again a duration of 0, so the suspension outlasts the plugin.
				boincCommunicator.toggleAllProcessing(false, 0L, false);
			} else {
				// BOINC will simply keep idle.
				getLogger().log(Level.INFO,
						"BOINC will keep idle after this plugin shuts down.");
			}
		}
	}

}
