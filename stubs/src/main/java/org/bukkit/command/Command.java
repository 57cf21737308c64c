// A stand-in for the game server's API: a command as plugin.yml declares it.
package org.bukkit.command;

public class Command {
  private final String name;
  private final String usage;

  public Command(String name, String usage) {
    this.name = name;
    this.usage = usage;
  }

  // The registered name, also when an alias was typed
  public String getName() {
    return name;
  }

  public String getUsage() {
    return usage;
  }
}
