// A stand-in for the game server's API: whoever types a command; what it receives goes to standard
// output behind its name.
package org.bukkit.command;

public class CommandSender {
  private final String name;

  public CommandSender(String name) {
    this.name = name;
  }

  public void sendMessage(String message) {
    System.out.println("[" + name + "] " + message);
  }
}
