// A stand-in for the game server's API: the base class of a plug-in, which the server that loads it
// sets up before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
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

  public void onEnable() {
  }

  public void onDisable() {
  }

  // Returning false makes the server send the command's usage
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  public Server getServer() {
    return server;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  // Copies config.yml out of the plug-in jar when the data folder has none
  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (!file.exists()) {
      dataFolder.mkdirs();
      try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
        Files.copy(in, file.toPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  // Read once from the data folder's config.yml
  public FileConfiguration getConfig() {
    if (config == null) {
      config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }
    return config;
  }

  public void saveConfig() {
    getConfig().save();
  }
}
