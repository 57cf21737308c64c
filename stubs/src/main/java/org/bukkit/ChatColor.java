// A stand-in for the game server's API: the chat colours, printed as the colour code the chat uses.
package org.bukkit;

public enum ChatColor {
  AQUA('b'), WHITE('f'), GREEN('a'), YELLOW('e'), GOLD('6'), RED('c'), DARK_AQUA('3');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
