// A stand-in for the game server's API: a configuration file in YAML, read and written with
// SnakeYAML, whose dotted paths name nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  private final File file;
  private Map<String, Object> root = new LinkedHashMap<>();

  // Reads the file, or starts empty when there is none
  public FileConfiguration(File file) {
    this.file = file;
    if (file.exists()) {
      try (Reader reader = new FileReader(file)) {
        Map<String, Object> read = new Yaml().load(reader);
        if (read != null) {
          root = read;
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  private Object get(String path) {
    Object node = root;
    for (String key : path.split("\\.")) {
      node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }
    return node;
  }

  // A missing key, or one that holds no boolean, is false
  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  // A missing key is null
  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++) {
      Object child = section.get(keys[i]);
      if (!(child instanceof Map)) {
        child = new LinkedHashMap<String, Object>();
        section.put(keys[i], child);
      }
      section = (Map<String, Object>) child;
    }
    section.put(keys[keys.length - 1], value);
  }

  public void save() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = new FileWriter(file)) {
      new Yaml(options).dump(root, writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
