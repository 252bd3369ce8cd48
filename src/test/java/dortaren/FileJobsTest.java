/*
 * Tests the File menu by driving a real FormulaEditor window through Gui. Each test queues dialog
 * answers with Gui.answer before the menu call that raises the dialog. It then checks the window
 * title, the tab fields, the model or the bytes on disk. Setup files are built with setupFile and
 * read back with readSetup, both in the fixture's temporary folder. The command line, a second
 * running copy and Exit are tested in a separate JVM started by launch, whose printed "answer in
 * title" lines readUntil collects. The fixture's @After closes every window and fails the test if
 * any queued answer was left unused.
 */
package dortaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** File menu: start, command line, New, Close, Open, Save, Save As, Summary, Exit. */
public class FileJobsTest extends EditorFixture {

  @Test
  public void startAsksTheFormatThenShowsTheMainWindow(){
    // Gui.start queues the format button before calling main, because the format dialog is the
    // first thing main shows.
    fe = Gui.start("1445 Format");
    // The answering thread writes each log entry as "<answer> in <dialog title>" once it has found
    // the matching button.
    assertTrue(Gui.log.contains("1445 Format in File Format"));
    assertEquals("Formula Editor - untitled.ELE", fe.getTitle());
    String[] tabs = new String[fe.tabs.getTabCount()];
    for (int i = 0; i < tabs.length; i++) tabs[i] = fe.tabs.getTitleAt(i);
    assertArrayEquals(new String[] {"Set-up Summary", "Control Set-up", "Pump Set-up", "Standard Formulas",
        "Standard", "Euromapping"}, tabs);
    String menus = "";
    for (int i = 0; i < fe.menuBar.getMenuCount(); i++){
      JMenu m = fe.menuBar.getMenu(i);
      // getMnemonic returns a key code, and the key codes of A to Z and 0 to 9 equal their
      // characters, so the cast prints the chosen letter.
      menus += m.getText() + "(" + (char) m.getMnemonic() + ") ";
    }
    assertEquals("File(F) Edit(E) Tools(T) Help(H) ", menus);
    assertNotNull(fe.menuBar.getMenu(0).getItem(0).getIcon());
  }

  @Test
  public void theCommandLineOpensAFileOrEndsOnAnInvalidOne() throws Exception {
    // The lambda edits a fresh SETUPClass before it is written, so the file differs from a blank
    // setup only in the account name.
    File good = setupFile("ACME.ELE", s -> s.getSysConfig().setAccountName("ACME"));
    // The Launcher arguments are the file to open and "stay", with no dialog answers. A new empty
    // folder as the preferences root keeps the child from reading this JVM's preferences.
    Process p = launch(tmp.newFolder(), good.getPath(), "stay");
    try {
      assertTrue(readUntil(p, "started").contains("started en ACME.ELE"));
    } finally {
      p.destroy();
    }
    File text = tmp.newFile("notes.ELE");
    // The file has the right extension, but its content is plain text rather than a setup.
    Files.write(text.toPath(), "not a setup".getBytes(StandardCharsets.UTF_8));
    // "OK" answers the Invalid File message. The waitFor check then expects the child to end by
    // itself with status 0, even though "stay" was passed.
    p = launch(tmp.newFolder(), text.getPath(), "stay", "OK");
    assertTrue(readUntil(p, "started").contains("OK in Invalid File"));
    assertEquals(0, p.waitFor());
  }

  @Test
  public void newAndCloseAskToSaveAChangedSetup() throws InterruptedException {
    fe = Gui.start("1445 Format");
    Gui.edt(() -> control().TFAccountName.setText("CHANGED"));
    // Cancel in the Save Changes prompt must leave the edited setup in place.
    Gui.answer("Cancel");
    Gui.menu(fe, "New");
    assertEquals("CHANGED", control().TFAccountName.getText());
    // This closes the prompt through its window close event instead of a button. New runs on a
    // daemon thread joined for 5 seconds, so a prompt that came back fails the test instead of
    // hanging it.
    Gui.answer((Consumer<Dialog>) d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    Thread closing = new Thread(() -> Gui.menu(fe, "New"));
    closing.setDaemon(true);
    closing.start();
    closing.join(5000);
    assertFalse("the closed prompt came back", closing.isAlive());
    assertEquals("CHANGED", control().TFAccountName.getText());
    // "No" discards the change, and "1445 Format" answers the format dialog that follows.
    // EXAMPLECO is the account name a blank setup shows.
    Gui.answer("No", "1445 Format");
    Gui.menu(fe, "New");
    assertEquals("EXAMPLECO", control().TFAccountName.getText());
    assertTrue(Gui.log.contains("Cancel in Save Changes"));
    Gui.edt(() -> control().TFAccountName.setText("CHANGED"));
    // Choosing the 1422 format when closing leaves five tabs, one fewer than the 1445 setup's six.
    Gui.answer("No", "1422 Format");
    Gui.menu(fe, "Close");
    assertEquals(1442, fe.model.getSysConfig().getFileFormat());
    assertEquals(5, fe.tabs.getTabCount());
  }

  @Test
  public void openLoadsTheFileIntoEveryTab(){
    // A value goes on every tab, so a single open shows whether each tab was loaded from the file.
    File f = setupFile("FULL.ELE", s -> {
      s.getSysConfig().setAccountName("ACME");
      s.getPump(0).setName("Soap");
      s.getFormula(2).setName("Towels");
      s.getSysConfig().setOpMode(1);
      s.getSysConfig().getEuroMappingPump(0).setOnValues(4, 0, 0);
    });
    // A read-only file must still open.
    assertTrue(f.setWritable(false));
    fe = Gui.start("1445 Format");
    open(f);
    assertEquals("Formula Editor - FULL.ELE", fe.getTitle());
    assertEquals("ACME", control().TFAccountName.getText());
    assertEquals("Soap", fe.tabs.tabPump.pumpComp[0].getPumpName());
    // Column 1 of the formula table holds the name, and row 2 shows formula index 2.
    assertEquals("Towels", Gui.find(fe.tabs.tabFormula, JTable.class, x -> true).getValueAt(2, 1));
    assertEquals("4", fe.tabs.tabEvent.eGroup[0].menu0.getSelectedItem());
    // Index 5 is the Euromapping tab, which should be enabled because the file sets op mode 1.
    assertTrue(fe.tabs.isEnabledAt(5));
  }

  @Test
  public void openRefusesAWrongSizeOrChecksum() throws Exception {
    File f = setupFile("GOOD.ELE", s -> s.getSysConfig().setAccountName("ACME"));
    byte[] bytes = Files.readAllBytes(f.toPath());
    // Flipping one bit keeps the file size but breaks the checksum. The 5000-byte copy below keeps
    // a valid start but has the wrong length.
    bytes[30] ^= 1;
    File badSum = new File(tmp.getRoot(), "BADSUM.ELE");
    Files.write(badSum.toPath(), bytes);
    File short1 = new File(tmp.getRoot(), "SHORT.ELE");
    Files.write(short1.toPath(), Arrays.copyOf(bytes, 5000));
    fe = Gui.start("1445 Format");
    open(badSum, "OK");
    open(short1, "OK");
    assertTrue(Gui.log.contains("OK in Invalid File"));
    assertTrue(Gui.log.contains("OK in Invalid File"));
    // After both refusals, the blank setup and the untitled title must be unchanged.
    assertEquals("EXAMPLECO", control().TFAccountName.getText());
    assertEquals("Formula Editor - untitled.ELE", fe.getTitle());
    open(f);
    // With GOOD.ELE open, a refused second open must not release it. Within one JVM, tryLock on a
    // region already locked there throws OverlappingFileLockException, so the throw proves the
    // lock is still held.
    open(short1, "OK");
    try (FileChannel c = FileChannel.open(f.toPath(), StandardOpenOption.WRITE)){
      assertThrows(OverlappingFileLockException.class, c::tryLock);
    }
    SetupBuffer unreadable = new SetupBuffer();
    // This File reports the expected length of 5028 bytes but does not exist. The size check
    // therefore passes, and the import must fail while reading.
    unreadable.importFile(new File(tmp.getRoot(), "GONE.ELE") {
      @Override
      public long length(){
        return 5028;
      }
    });
    assertFalse(unreadable.wasValidImport());
  }

  @Test
  public void aFileOpenInAnotherCopyIsAlreadyOpen() throws Exception {
    File f = setupFile("HELD.ELE", s -> s.getSysConfig().setAccountName("HELD"));
    // The other JVM holds HELD.ELE open. readUntil waits for its started line before this JVM
    // tries to open the same file.
    Process other = launch(tmp.newFolder(), f.getPath(), "stay");
    try {
      readUntil(other, "started");
      fe = Gui.start("1445 Format");
      open(f, "OK");
      assertTrue(Gui.log.contains("OK in File Already Open"));
      assertEquals("EXAMPLECO", control().TFAccountName.getText());
      // The refused open must leave no descriptor of this process on the file. descriptorsOn reads
      // /proc, so this check needs Linux.
      assertEquals(0, descriptorsOn(f));
    } finally {
      other.destroy();
    }
  }

  @Test
  public void openingA1422FileAsksImportKeepOrCancel() throws Exception {
    fe = Gui.start("1422 Format");
    // saveAs adds ".ELE" to the name, so this writes OLD.ELE in the 1422 format.
    File old = saveAs("OLD");
    byte[] oldBytes = Files.readAllBytes(old.toPath());
    Gui.answer("1445 Format");
    Gui.menu(fe, "New");
    File current = saveAs("CURRENT");
    // Cancel on the import question keeps CURRENT open. The later Save must go to CURRENT, so
    // OLD's bytes stay as they were and CURRENT has the 5028-byte size of a 1445 save.
    open(old, "Cancel");
    assertEquals("Formula Editor - CURRENT.ELE", fe.getTitle());
    Gui.edt(() -> control().TFAccountName.setText("AFTER"));
    Gui.menu(fe, "Save");
    assertArrayEquals(oldBytes, Files.readAllBytes(old.toPath()));
    assertEquals(5028, current.length());
    // Answering "1445 Format" imports the old file: format 1445, op mode 0, and all six tabs.
    open(old, "1445 Format");
    assertEquals(1445, fe.model.getSysConfig().getFileFormat());
    assertEquals(0, fe.model.getSysConfig().getOpMode());
    assertEquals(6, fe.tabs.getTabCount());
    Gui.answer("1445 Format");
    Gui.menu(fe, "Close");
    // Opening it again as 1422 keeps the old layout, with the mode-of-operation panel hidden.
    open(old, "1422 Format");
    assertEquals(1442, fe.model.getSysConfig().getFileFormat());
    assertFalse(control().JpModeOfOperation.isVisible());
  }

  @Test
  public void saveWritesAChecksummedFileShowsItsNameAndOpenStartsThere(){
    fe = Gui.start("1445 Format");
    Gui.edt(() -> control().TFAccountName.setText("SAVED"));
    // An untitled Save asks for a name like Save As does. The name has no extension, and first.ELE
    // is what gets written.
    Gui.answer(new File(tmp.getRoot(), "first"));
    Gui.menu(fe, "Save");
    File f = new File(tmp.getRoot(), "first.ELE");
    assertEquals(5028, f.length());
    assertEquals("SAVED", readSetup(f).getSysConfig().getAccountName());
    assertEquals("Formula Editor - first.ELE", fe.getTitle());
    Gui.edt(() -> control().TFAccountName.setText("AGAIN"));
    // No answer is queued here, because once the file has a name, Save writes straight to
    // first.ELE.
    Gui.menu(fe, "Save");
    assertEquals("AGAIN", readSetup(f).getSysConfig().getAccountName());
    File[] shown = new File[1];
    // The consumer records the chooser's starting folder but leaves the dialog open. The CANCEL
    // step that follows then finds the same chooser and cancels it.
    Gui.answer((Consumer<Dialog>) d -> shown[0] = Gui.find(d, JFileChooser.class, x -> true).getCurrentDirectory(), Gui.CANCEL);
    Gui.menu(fe, "Open");
    assertEquals(tmp.getRoot().getAbsoluteFile(), shown[0].getAbsoluteFile());
    // The folder of the last save is also kept in the preferences.
    assertEquals(tmp.getRoot().getAbsolutePath(), fe.prefs.getLastFolder());
  }

  @Test
  public void saveAsRefusesBadNamesAndOverwritesOnlyOnOk() throws Exception {
    fe = Gui.start("1445 Format");
    // Both names are refused: one contains '*', and the other is 23 characters long. After "OK"
    // closes the Invalid File Name message, the chooser is shown again and CANCEL closes it.
    saveAs("a*b", "OK", Gui.CANCEL);
    saveAs("name-longer-than-twenty", "OK", Gui.CANCEL);
    assertTrue(Gui.log.contains("OK in Invalid File Name"));
    assertTrue(Gui.log.contains("OK in Invalid File Name"));
    // Neither refused name may have created a file.
    assertEquals(0, tmp.getRoot().list().length);
    File f = saveAs("kept");
    byte[] before = Files.readAllBytes(f.toPath());
    Gui.edt(() -> control().TFAccountName.setText("CHANGED"));
    // Cancel in Replace File brings the chooser back, and CANCEL closes it. The old bytes must
    // survive.
    saveAs("kept", "Cancel", Gui.CANCEL);
    assertTrue(Gui.log.contains("Cancel in Replace File"));
    assertArrayEquals(before, Files.readAllBytes(f.toPath()));
    saveAs("kept", "OK");
    // After "OK", the overwritten file carries the CHANGED account name, checked by its first
    // letter.
    assertEquals('C', Files.readAllBytes(f.toPath())[48]);
  }

  @Test
  public void summaryWritesTheHtmlPageAndShowsIt() throws Exception {
    fe = Gui.start("1445 Format");
    // The edits reach the Control, Pump, Standard and Formula tabs, each of which feeds the
    // summary page.
    Gui.edt(() -> {
      control().TFAccountName.setText("ACME");
      fe.tabs.tabPump.pumpComp[1].setPumpName("Bleach");
      fe.tabs.tabGroup.eGroup[0].menu0.setSelectedItem("3");
      Gui.find(fe.tabs.tabFormula, JTable.class, x -> true).getModel().setValueAt("Towels", 0, 1);
      Gui.findAll(fe.tabs.tabFormula, AmountField.class).get(1).setText("0.05");
    });
    Gui.menu(fe, "Summary");
    // The page lands under target/Print because Gui.start set jarPath to target.
    File page = new File("target/Print/untitled.html");
    String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
    assertTrue(html.startsWith("<html lang =\"en\">"));
    assertTrue(html.contains("<b>Account: </b>ACME<br>"));
    assertTrue(html.contains("<td>2</td><td align=left>Bleach</td>"));
    assertTrue(html.contains("Standard #1&nbsp;&nbsp;&nbsp;&nbsp;Pumps:\n3\n"));
    assertTrue(html.contains("Formula F01: Towels\n"));
    assertTrue(html.contains("<td align=right>0.05</td>"));
    // The test expects BrowserLaunch's SimpleBrowser window, which appears where the desktop
    // offers no browse action.
    Frame shown = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof SimpleBrowser && f.isShowing()).findFirst().get();
    assertTrue(Gui.find(shown, JTextField.class, x -> true).getText().endsWith("target/Print/untitled.html"));
    assertTrue(html.contains("<a href=http://www.vendor.example/brands/item/nova-total-eclipse.html>http://"));
    // A plain file named Print now stands in jarPath, so the Print folder cannot be made. No
    // assertion follows: the second Summary only has to finish without an exception.
    FormulaEditor.jarPath = tmp.newFile("Print").getParent();   // a file stands where the Print folder would be made
    Gui.menu(fe, "Summary");
  }

  @Test
  public void exitAsksToSaveStoresThePreferencesAndEnds() throws Exception {
    File prefs = tmp.newFolder();
    // There is no file to open. The answers are the format for startup and "No" for the prompt on
    // Exit. Launcher switches to Spanish first, hence the Spanish title. No output line starts
    // with "never", so readUntil reads until the process ends.
    Process p = launch(prefs, "", "exit", "1445 Format", "No");
    assertTrue(readUntil(p, "never").contains("No in Guardar cambios"));
    assertEquals(0, p.waitFor());
    // A second run with the same preferences root starts in Spanish, showing that Exit stored the
    // language.
    p = launch(prefs, "", "stay", "Formato 1445");
    try {
      assertTrue(readUntil(p, "started").contains("started es untitled.ELE"));
    } finally {
      p.destroy();
    }
    File kept = setupFile("KEPT.ELE", s -> s.getSysConfig().setAccountName("KEPT"));
    byte[] before = Files.readAllBytes(kept.toPath());
    // bash sets a file-size limit too small for the save to finish, then execs the Java command.
    // "Sí" chooses to save, "Aceptar" closes the not-saved message, and "No" answers the prompt
    // after it.
    p = launch(Arrays.asList("bash", "-c", "ulimit -f 4 && exec \"$@\"", "bash"), tmp.newFolder(), kept.getPath(), "exit", "Sí", "Aceptar", "No");
    assertTrue(readUntil(p, "never").contains("Aceptar in Archivo no guardado"));
    p.waitFor();
    // The failed save must leave KEPT.ELE exactly as it was.
    assertArrayEquals(before, Files.readAllBytes(kept.toPath()));
  }

  /** How many of this process's open file descriptors are on the file. */
  private static int descriptorsOn(File f){
    int n = 0;
    // Each entry in /proc/self/fd is a link to whatever that descriptor has open.
    for (File fd : new File("/proc/self/fd").listFiles()){
      try {
        // Entries that close or cannot be read during the scan are skipped. The paths compare
        // equal here because the temporary folder's paths are absolute.
        if (Files.readSymbolicLink(fd.toPath()).equals(f.toPath())) n++;
      } catch (IOException e){
      }
    }
    return n;
  }
}
