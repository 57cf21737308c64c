// A stand-in for the game server's API: a world with a name and a difficulty.
package org.bukkit;

public class World {
  private final String name;
  private Difficulty difficulty;

  public World(String name, Difficulty difficulty) {
    this.name = name;
    this.difficulty = difficulty;
  }

  public String getName() {
    return name;
  }

  public Difficulty getDifficulty() {
    return difficulty;
  }

  public void setDifficulty(Difficulty difficulty) {
    this.difficulty = difficulty;
  }
}
