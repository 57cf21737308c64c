// A stand-in for the game server's API: a player online, standing in one world.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
  private final World world;
  private boolean op;

  public Player(String name, World world) {
    super(name);
    this.world = world;
  }

  public World getWorld() {
    return world;
  }

  // No permission is granted one by one here, so each falls back to the default of a permission
  // that no plugin.yml declares: ops have it.
  public boolean hasPermission(String permission) {
    return op;
  }

  public boolean isOp() {
    return op;
  }

  public void setOp(boolean op) {
    this.op = op;
  }
}
