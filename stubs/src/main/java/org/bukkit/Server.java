// A stand-in for the game server, which does the server's part and no more: it loads one plug-in,
// has three worlds and one player online, and reads its console from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private final List<World> worlds = List.of(new World("world", Difficulty.NORMAL),
      new World("world_nether", Difficulty.HARD), new World("world_the_end", Difficulty.EASY));
  private final Player player = new Player("Steve", worlds.get(0));
  private final CommandSender console = new CommandSender("console");
  // Each command under its name and its aliases, lowercased
  private final Map<String, Command> commands = new HashMap<>();
  private final File pluginsFolder;
  private JavaPlugin plugin;

  public Server(File pluginsFolder) {
    this.pluginsFolder = pluginsFolder;
  }

  // Usage: Server <plug-in jar>; the data folder is plugins/<name>/ under the working directory
  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("plugins"));
    server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
        Server.class.getClassLoader()));
    server.run(new BufferedReader(new InputStreamReader(System.in)));
  }

  // Reads plugin.yml through the loader, registers its commands, creates its main class and enables it
  @SuppressWarnings("unchecked")
  public void load(ClassLoader loader) throws Exception {
    Map<String, Object> yaml;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      yaml = new Yaml().load(in);
    }
    Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.get("commands");
    for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
      Command command = new Command(entry.getKey(), (String) entry.getValue().get("usage"));
      commands.put(entry.getKey().toLowerCase(), command);
      for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", List.of())) {
        commands.put(alias.toString().toLowerCase(), command);
      }
    }
    plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance();
    plugin.init(this, new PluginDescriptionFile(yaml), new File(pluginsFolder, (String) yaml.get("name")));
    plugin.onEnable();
  }

  // A line with "/" is the player's command, op and deop set the player's op, stop or the end of
  // input disables the plug-in, and any other line is a command of the console
  public void run(BufferedReader in) throws IOException {
    String line;
    while ((line = in.readLine()) != null && !line.equals("stop")) {
      if (line.equals("op") || line.equals("deop")) {
        player.setOp(line.equals("op"));
      } else if (line.startsWith("/")) {
        dispatch(player, line.substring(1));
      } else {
        dispatch(console, line);
      }
    }
    plugin.onDisable();
  }

  private void dispatch(CommandSender sender, String line) {
    String[] words = line.trim().split(" +");
    Command command = commands.get(words[0].toLowerCase());
    if (command == null) {
      sender.sendMessage("Unknown command");
      return;
    }
    try {
      if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
        sender.sendMessage(command.getUsage().replace("<command>", words[0]));
      }
    } catch (RuntimeException e) {
      sender.sendMessage("An internal error occurred while attempting to perform this command");
      e.printStackTrace();
    }
  }

  public List<World> getWorlds() {
    return worlds;
  }

  // null when no world has that name
  public World getWorld(String name) {
    return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
  }

  public void broadcastMessage(String message) {
    System.out.println("[broadcast] " + message);
  }
}
