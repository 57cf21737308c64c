// A stand-in for the game server's API: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
  private final Map<String, Object> yaml;

  public PluginDescriptionFile(Map<String, Object> yaml) {
    this.yaml = yaml;
  }

  public String getVersion() {
    return String.valueOf(yaml.get("version"));
  }
}
