// Stand-in for Bukkit's JavaPlugin: a plug-in's data folder, description, config and logger.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }
    public abstract void onEnable();
    public abstract void onDisable();
    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
    public Server getServer() {
        return server;
    }
    public PluginDescriptionFile getDescription() {
        return description;
    }
    public File getDataFolder() {
        return dataFolder;
    }
    public Logger getLogger() {
        return new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                System.out.println("[" + getName() + "] " + record.getMessage());
            }
        };
    }
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
    /**
     * Unlike Bukkit, no defaults from the jar's config.yml back missing keys.
     */
    public void reloadConfig() {
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }
    /**
     * Unlike Bukkit, the data folder is not created before the copy.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream stream = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(stream, file.toPath());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
