// A stand-in for the game server's API: the difficulties a world can have.
package org.bukkit;

public enum Difficulty {
  PEACEFUL, EASY, NORMAL, HARD
}
