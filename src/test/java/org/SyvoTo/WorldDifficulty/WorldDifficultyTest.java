/*
 * Tests drive the plug-in end to end through the Server class: each run builds a fresh server over
 * the temporary folder, loads the plug-in through the test's class loader, feeds the given lines
 * as console input and returns what was printed. Messages on the logger are gathered into log by a
 * handler that is attached before each test and detached after it. The config file sits in the
 * temporary folder's WorldDifficulty directory, so a test can write one before running or read
 * what the plug-in saved, and a second run in one test sees the first run's file.
 */
package org.SyvoTo.WorldDifficulty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server on the plug-in as plugin.yml declares it, with a temporary
// plugins folder, and types lines at its console.
public class WorldDifficultyTest {
  /**
   * Static and shared by every test, which is why the handler is removed after each test, or
   * handlers would pile up on it.
   */
  private static final Logger LOG = Logger.getLogger("Minecraft");
  /**
   * What Server.dispatch sends when onCommand returns false: the declared usage with <command>
   * replaced by the typed label, here "wd".
   */
  private static final String USAGE = "[Steve] /wd <help|list|view|set> [world] [difficulty]\n";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Only the message text, one per line, so assertions can match exact prefixes and suffixes.
   */
  private final StringBuilder log = new StringBuilder();
  private final Handler handler = new Handler() {
    public void publish(LogRecord record) {
      log.append(record.getMessage()).append('\n');
    }

    public void flush() {
    }

    public void close() {
    }
  };

  @Before
  public void listen() {
    LOG.addHandler(handler);
  }

  @After
  public void unlisten() {
    LOG.removeHandler(handler);
  }

  // What the server printed, without colour codes
  private String run(String... lines) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Senders and broadcasts print to System.out, so it is swapped for an auto-flushing buffer for
    // the run.
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    try {
      // A new server per call resets the worlds to NORMAL, HARD and EASY and the player to not op;
      // only the config file carries over.
      Server server = new Server(folder.getRoot());
      server.load(getClass().getClassLoader());
      // End of input disables the plug-in just as "stop" does, so run() with no lines only enables
      // then disables.
      server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
    } finally {
      // Restored in finally so a failing run does not leave later output captured.
      System.setOut(out);
    }
    // Strips each colour code, a section sign plus one character, e.g. "§aEASY" becomes "EASY".
    return printed.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
  }

  private File config() {
    return new File(folder.getRoot(), "WorldDifficulty/config.yml");
  }

  private void writeConfig(String yaml) throws Exception {
    config().getParentFile().mkdirs();
    Files.writeString(config().toPath(), yaml);
  }

  @Test
  public void enableWritesTheDefaultConfig() throws Exception {
    run("stop");
    assertTrue(log.toString().startsWith("[WorldDifficulty] Config file missing, creating new one\n"
        + "[WorldDifficulty] v1.0.0 has been ENABLED\n"));
    assertTrue(Files.readString(config().toPath()).contains("persistDifficulties:\n  enabled: true"));
  }

  @Test
  public void disableIsLogged() throws Exception {
    run();
    assertTrue(log.toString().endsWith("[WorldDifficulty] v1.0.0 has been DISABLED\n"));
  }

  @Test
  public void restoresKeptDifficultiesAndIgnoresOtherValues() throws Exception {
    // "PeaceFul" is expected to match in any case, while "sideways" matches no difficulty, so
    // world_nether keeps its HARD.
    writeConfig("persistDifficulties: {enabled: true}\n"
        + "worlds: {world: {difficulty: PeaceFul}, world_nether: {difficulty: sideways}}\n");
    assertEquals("[Steve] [WorldDifficulty] The difficulty in world is: PEACEFUL\n"
        + "[Steve] [WorldDifficulty] The difficulty in world_nether is: HARD\n",
        run("/wd view world", "/wd view world_nether"));
    assertTrue(log.toString().startsWith("[WorldDifficulty] difficulty on world has been set to PEACEFUL\n"
        + "[WorldDifficulty] v1.0.0 has been ENABLED\n"));
  }

  @Test
  public void setIsBroadcastAndKeptForTheNextStart() throws Exception {
    // "this" names the player's own world, "world".
    assertEquals("[broadcast] [WorldDifficulty] Difficulty in world has been changed to EASY\n",
        run("op", "/wd set this easy"));
    assertTrue(Files.readString(config().toPath()).contains("worlds:\n  world:\n    difficulty: easy\n"));
    // The second run starts a fresh server, so EASY can only come from the saved config.
    assertEquals("[Steve] [WorldDifficulty] The difficulty in world is: EASY\n", run("/wd view world"));
  }

  @Test
  public void setRefusesWithoutPermissionAWrongDifficultyAndAnUnknownWorld() throws Exception {
    // Each refusal is followed by the usage, meaning onCommand returned false.
    assertEquals("[Steve] [WorldDifficulty] You do not have permission to change the difficulty\n" + USAGE
        + "[Steve] [WorldDifficulty] You must specify a difficulty\n" + USAGE
        + "[Steve] [WorldDifficulty] Could not find a world with that name\n" + USAGE,
        run("/wd set world hard", "op", "/wd set world sideways", "/wd set nowhere hard"));
    // Still the default file, so no refused set wrote anything.
    assertEquals("persistDifficulties:\n  enabled: true\n", Files.readString(config().toPath()));
  }

  @Test
  public void withPersistenceOffNothingIsRestoredOrWritten() throws Exception {
    String yaml = "persistDifficulties: {enabled: false}\nworlds: {world: {difficulty: peaceful}}\n";
    writeConfig(yaml);
    run("op", "/wd set world_nether easy");
    // PEACEFUL is not restored, and "current" also names the player's world.
    assertEquals("[Steve] [WorldDifficulty] The difficulty in world is: NORMAL\n", run("/wd view current"));
    assertTrue(log.toString().contains("something went wrong updating\n"));
    assertEquals(yaml, Files.readString(config().toPath()));
  }

  @Test
  public void viewTellsTheDifficultyOfANamedOrTheCurrentWorld() throws Exception {
    assertEquals("[Steve] [WorldDifficulty] The difficulty in world_the_end is: EASY\n"
        + "[Steve] [WorldDifficulty] The difficulty in world is: NORMAL\n"
        + "[Steve] [WorldDifficulty] You must specify a world\n" + USAGE,
        run("/wd view world_the_end", "/wd view this", "/wd view"));
  }

  @Test
  public void helpSendsTheHelpBlockThenUsage() throws Exception {
    String help = run("/wd help");
    assertTrue(help.contains("[Steve] /wd view <world> -- Displays the difficulty of the specified world\n"
        + "[Steve] /wd set <world> <difficulty> -- Sets the difficulty of the specified world\n"));
    assertTrue(help.endsWith("============================================\n" + USAGE));
  }

  @Test
  public void listSendsTheDifficultiesThenUsage() throws Exception {
    assertEquals("[Steve] [WorldDifficulty] Available difficulties are Peaceful, Easy, Normal and Hard\n" + USAGE,
        run("/wd list"));
  }

  @Test
  public void wrongUseSendsUsage() throws Exception {
    assertEquals("[Steve] [WorldDifficulty] Insufficient parameters\n" + USAGE
        + "[Steve] [WorldDifficulty] Too many parameters\n" + USAGE + USAGE,
        run("/wd", "/wd set world hard now", "/wd foo"));
  }

  @Test
  public void theConsoleGetsUsageAlone() throws Exception {
    // A line without "/" goes to the console, which gets the usage alone.
    assertEquals("[console] /wd <help|list|view|set> [world] [difficulty]\n", run("wd set world hard"));
  }

  @Test
  public void everyNameReachesTheCommand() throws Exception {
    String list = "[Steve] [WorldDifficulty] Available difficulties are Peaceful, Easy, Normal and Hard\n";
    // Both aliases reach the command, and the usage shows the label as typed.
    assertEquals(list + "[Steve] /WorldDifficulty <help|list|view|set> [world] [difficulty]\n"
        + list + "[Steve] /Difficulty <help|list|view|set> [world] [difficulty]\n" + list + USAGE,
        run("/WorldDifficulty list", "/Difficulty list", "/wd list"));
  }
}
