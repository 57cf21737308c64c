package org.SyvoTo.WorldDifficulty;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldDifficulty extends JavaPlugin {

  // String declarations
  private String pluginName = "[WorldDifficulty]";
  private final String PERSIST_DATA_CONFIG = "persistDifficulties.enabled";
  // Plugin declaration
  public static WorldDifficulty plugin;
  // Logging declaration
  static final Logger log = Logger.getLogger("Minecraft");
  // Configuration declaration
  private static boolean persistData = false;
  private static FileConfiguration config = null;

  // Executed when plugin is disabled. (e.g. server shutting down or /reload)
  @Override
  public void onDisable() {
    // Relies on the static plugin field set in onEnable.
    log.log(Level.INFO, pluginName + " v" + plugin.getDescription().getVersion() + " has been DISABLED");
  }

  // Executed when plugin is enabled. (e.g. server starting up or /reload)
  @Override
  public void onEnable() {
    // Assigned first because onDisable and the rest of this method read the static plugin field.
    plugin = this;

    // Create the default config file if it is missing
    if (!new File(this.getDataFolder(), "config.yml").exists()) {
      this.saveDefaultConfig();
      log.log(Level.WARNING, pluginName + " Config file missing, creating new one");
    }

    // Load config file
    config = plugin.getConfig();
    // A missing key reads as false, so persistence stays off unless the config enables it.
    persistData = config.getBoolean(PERSIST_DATA_CONFIG);

    // Only do this if the option is enabled
    if (persistData) {
      // Only worlds loaded when the plugin enables are covered. A world loaded later keeps its own
      // difficulty until set by command.
      List<World> worlds = getServer().getWorlds();
      World world = null;

      // For each world on the server
      for (int i = 0; i < worlds.size(); i++) {
        world = worlds.get(i);

        // Read the difficulty from the config file
        String diff = config.getString("worlds." + world.getName() + ".difficulty");

        // If there is a value in the configuration file
        if (diff != null) {
          // Set the difficulty based on the configuration file
          if (diff.equalsIgnoreCase("peaceful")) {
            world.setDifficulty(Difficulty.PEACEFUL);
            log.log(Level.INFO, pluginName + " difficulty on " + world.getName() + " has been set to " + Difficulty.PEACEFUL);
          } else if (diff.equalsIgnoreCase("easy")) {
            world.setDifficulty(Difficulty.EASY);
            log.log(Level.INFO, pluginName + " difficulty on " + world.getName() + " has been set to " + Difficulty.EASY);
          } else if (diff.equalsIgnoreCase("normal")) {
            world.setDifficulty(Difficulty.NORMAL);
            log.log(Level.INFO, pluginName + " difficulty on " + world.getName() + " has been set to " + Difficulty.NORMAL);
          } else if (diff.equalsIgnoreCase("hard")) {
            world.setDifficulty(Difficulty.HARD);
            log.log(Level.INFO, pluginName + " difficulty on " + world.getName() + " has been set to " + Difficulty.HARD);
          }
        }
      }
    }

    log.log(Level.INFO, pluginName + " v" + plugin.getDescription().getVersion() + " has been ENABLED");
  }

  // Executed when a command is performed. Check to see what the command was
  // and respond to it
  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    // Non-player senders, such as the console, skip all handling and get false, which shows the
    // usage.
    if (sender instanceof Player) {
      // Lowercased so the name check below works for any capitalisation of the command or its
      // aliases.
      String command = cmd.getName().toLowerCase();
      Player player = (Player) sender;
      World world = null;
      String commandAction = "";
      String commandWorld = "";
      String commandDifficulty = "";

      // Parse command into its individual elements
      if ((args.length > 0) && (args.length < 4)) {
        commandAction = args[0];
        if (args.length == 2) {
          commandWorld = args[1];
        } else if (args.length == 3) {
          commandWorld = args[1];
          // Lowercased here so the switch and the value saved to config are in one case.
          commandDifficulty = args[2].toLowerCase();
        }
      } else if (args.length == 0) {
        player.sendMessage(pluginName + " Insufficient parameters");

        return false;
      } else if (args.length > 3) {
        player.sendMessage(pluginName + " Too many parameters");

        return false;
      }

      // Set world name
      if (!commandWorld.equals("")) {
        if (commandWorld.equalsIgnoreCase("this") || commandWorld.equalsIgnoreCase("current")) {
          world = player.getWorld();
        } else if (commandWorld.equalsIgnoreCase("") || commandWorld.equalsIgnoreCase("this") || commandWorld.equalsIgnoreCase("current")) {
          player.sendMessage(pluginName + " Something went wrong parsing the world name");

          return false;
        } else {
          // Returns null for a name that matches no loaded world. The null check below handles
          // that.
          world = plugin.getServer().getWorld(commandWorld);
        }

        // Check to make sure the world specified is valid
        if (world == null) {
          player.sendMessage(pluginName + " Could not find a world with that name");

          return false;
        }
      }

      // Validate that the /wd /worlddifficulty /difficulty command was used
      if (command.equals("worlddifficulty") || command.equals("wd") || command.equals("difficulty")) {
        // Switch the command based on the action specified
        switch (commandAction) {
          case "set":
            // If the player has permission worlddifficulty.set or is op, continue,
            // otherwise tell the player
            if (player.hasPermission("worlddifficulty.set") || player.isOp()) {
              // Switch the command based on the difficulty specified
              switch (commandDifficulty.toLowerCase()) {
                // Peace
                case "peaceful":

                  // Set the difficulty
                  world.setDifficulty(Difficulty.PEACEFUL);

                  // Alert all players in the server
                  plugin.getServer().broadcastMessage(pluginName + " Difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " has been changed to " + ChatColor.GREEN + Difficulty.PEACEFUL);

                  // The value saved is the lowercased argument, which is one of the four names the
                  // enable-time loader accepts.
                  updateConfig(persistData, world.getName(), commandDifficulty);

                  return true;
                // Easy
                case "easy":

                  // Set the difficulty
                  world.setDifficulty(Difficulty.EASY);

                  // Alert all players in the server
                  plugin.getServer().broadcastMessage(pluginName + " Difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " has been changed to " + ChatColor.YELLOW + Difficulty.EASY);

                  updateConfig(persistData, world.getName(), commandDifficulty);

                  return true;
                // Normal
                case "normal":
                  // Set the difficulty
                  world.setDifficulty(Difficulty.NORMAL);

                  // Alert all players in the server
                  plugin.getServer().broadcastMessage(pluginName + " Difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " has been changed to " + ChatColor.GOLD + Difficulty.NORMAL);

                  updateConfig(persistData, world.getName(), commandDifficulty);

                  return true;
                // Hard
                case "hard":
                  // Set the difficulty
                  world.setDifficulty(Difficulty.HARD);

                  // Alert all players in the server
                  plugin.getServer().broadcastMessage(pluginName + " Difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " has been changed to " + ChatColor.RED + Difficulty.HARD);

                  updateConfig(persistData, world.getName(), commandDifficulty);

                  return true;
                default:
                  // No valid difficulty was given
                  player.sendMessage(pluginName + " You must specify a difficulty");

                  return false;

              }
            }

            // This is reached only when the permission check fails, because every difficulty
            // branch returns. The break then leads to return false, so Bukkit also prints the
            // usage.
            player.sendMessage(pluginName + " You do not have permission to change the difficulty");

            break;
          case "view":
            // If the command specified a view, display the difficulty in the
            // requested world
            if (world == null) {
              // No world name was given
              player.sendMessage(pluginName + " You must specify a world");

              return false;
            }
            Difficulty difficulty = world.getDifficulty();
            if (difficulty == Difficulty.PEACEFUL) {
              player.sendMessage(pluginName + " The difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " is: " + ChatColor.GREEN + Difficulty.PEACEFUL);

              return true;
            } else if (difficulty == Difficulty.EASY) {
              player.sendMessage(pluginName + " The difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " is: " + ChatColor.YELLOW + Difficulty.EASY);

              return true;
            } else if (difficulty == Difficulty.NORMAL) {
              player.sendMessage(pluginName + " The difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " is: " + ChatColor.GOLD + Difficulty.NORMAL);

              return true;
            } else if (difficulty == Difficulty.HARD) {
              player.sendMessage(pluginName + " The difficulty in " + ChatColor.AQUA + world.getName() + ChatColor.WHITE + " is: " + ChatColor.RED + Difficulty.HARD);

              return true;
            }
            // Reached only if the world reports a difficulty other than the four listed.
            break;
          case "help":
            player.sendMessage("=============== " + pluginName + " ===============");
            player.sendMessage("");
            player.sendMessage("If you wish to edit/view the difficulty of the current world, use " +
                    ChatColor.DARK_AQUA + "CURRENT" +
                    ChatColor.WHITE + " or " +
                    ChatColor.DARK_AQUA + "THIS" +
                    ChatColor.WHITE + " as the world name");
            player.sendMessage("/wd help -- Displays a list of all commands in WorldDifficulty ");
            player.sendMessage("/wd list -- Displays a list of all the difficulties");
            player.sendMessage("/wd view <world> -- Displays the difficulty of the specified world");
            player.sendMessage("/wd set <world> <difficulty> -- Sets the difficulty of the specified world");
            player.sendMessage("");
            player.sendMessage("============================================");


            // The break leads to return false, so Bukkit prints the command usage after the help
            // text as well.
            break;
          case "list":
            player.sendMessage("[WorldDifficulty] Available difficulties are " +
                    ChatColor.GREEN + "Peaceful," +
                    ChatColor.YELLOW + " Easy," +
                    ChatColor.GOLD + " Normal" +
                    ChatColor.WHITE + " and" +
                    ChatColor.RED + " Hard");

            break;

        }
      }
    }
    // Returning false makes Bukkit show the command usage
    return false;
  }
  /**
   * Writes the difficulty under the same key onEnable reads, then saves the whole config to disk.
   * When persistence is disabled, nothing is written and only a warning is logged, so a set
   * difficulty is not restored on the next enable.
   */
  private void updateConfig(boolean update, String worldName, String difficulty) {

    if (update) {
      config.set("worlds." + worldName + ".difficulty", difficulty);
      plugin.saveConfig();
    } else {
      log.log(Level.WARNING, "something went wrong updating");
    }
  }
}
