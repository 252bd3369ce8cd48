package dortaren;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** What the tests of the editor's windows share. */
abstract class EditorFixture {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  FormulaEditor fe;

  @Before
  public void clearPreferences() throws Exception {
    Preferences.userNodeForPackage(NovaPrefs.class).clear();
    Lang.setCurrentLangIndex(0);
  }

  @After
  public void closeWindows() throws InterruptedException {
    Gui.closeAll();
    try {
      assertTrue("dialogs not answered: " + Gui.log, Gui.answered());
    } finally {
      Gui.reset();
    }
  }

  TabControl control(){
    return fe.tabs.tabControl;
  }

  /** Writes a setup file the way FileManager does. */
  File setupFile(String name, Consumer<SETUPClass> edit){
    SETUPClass setup = new SETUPClass();
    edit.accept(setup);
    SetupBuffer buf = new SetupBuffer();
    setup.writeData(buf);
    File f = new File(tmp.getRoot(), name);
    assertTrue(buf.dumptoFile(f));
    return f;
  }

  /** Reads a setup file the way FileManager opens one. */
  static SETUPClass readSetup(File f){
    SetupBuffer buf = new SetupBuffer();
    buf.importFile(f);
    assertTrue(buf.wasValidImport());
    SETUPClass setup = new SETUPClass();
    setup.readData(buf);
    return setup;
  }

  void open(File f, Object... answers){
    Gui.answer(f);
    Gui.answer(answers);
    Gui.menu(fe, "Open");
  }

  File saveAs(String name, Object... answers){
    File f = new File(tmp.getRoot(), name);
    Gui.answer(f);
    Gui.answer(answers);
    Gui.menu(fe, "SaveAs");
    return new File(f.getPath() + ".ELE");
  }

  /** Stores the tabs, then loads a blank setup and opens the file again. */
  void saveAndReopen(String name){
    File f = saveAs(name);
    Gui.answer("1445 Format");
    Gui.menu(fe, "Close");
    open(f);
  }

  /** Runs the program in another process (see Launcher). */
  static Process launch(File prefsRoot, String... args) throws IOException {
    return launch(new ArrayList<String>(), prefsRoot, args);
  }

  /** The same, run by the given command, such as a shell that limits the size of the files written. */
  static Process launch(List<String> runner, File prefsRoot, String... args) throws IOException {
    List<String> cmd = new ArrayList<String>(runner);
    cmd.addAll(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djava.util.prefs.userRoot=" + prefsRoot,
        "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
        "dortaren.Launcher"));
    cmd.addAll(Arrays.asList(args));
    return new ProcessBuilder(cmd).redirectErrorStream(true).start();
  }

  /** The process's output up to the line that starts with the given text, or to its end. */
  static String readUntil(Process p, String start) throws IOException {
    BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
    StringBuilder out = new StringBuilder();
    for (String line = r.readLine(); line != null; line = r.readLine()){
      out.append(line).append('\n');
      if (line.startsWith(start)) break;
    }
    return out.toString();
  }
}
