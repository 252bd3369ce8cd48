/*
 * Drives a started editor window through its Edit, Tools and Help menu commands and checks what
 * the user would see afterwards. Each test opens a fresh window with Gui.start and, when a command
 * opens a dialog, calls Gui.answer before the Gui.menu call that triggers it. Focus moves and page
 * loads finish later, so waitFor polls for them. The language test loads the English resource keys
 * and fails if any key shows up as literal text in components, tabs or menus.
 */
package dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

/** Edit, Tools and Help menus. */
public class ToolsJobsTest extends EditorFixture {

  /**
   * Polls up to 100 times at 50 ms, about five seconds, and returns at once if the condition
   * already holds. The final assert checks once more, so a timeout fails with the message naming
   * what never happened.
   */
  private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
    for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue(what, ok.getAsBoolean());
  }

  @Test
  public void cutCopyAndPasteActOnTheFocusedField() throws Exception {
    fe = Gui.start("1445 Format");
    JTextField account = control().TFAccountName;
    JTextField pump = fe.tabs.tabPump.pumpComp[0].JtfChemicalName;
    // Tab 1 is selected first so the account field is showing and can take focus.
    Gui.edt(() -> fe.tabs.setSelectedIndex(1));
    Gui.edt(account::requestFocusInWindow);
    waitFor("account focused", () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == account);
    Gui.edt(account::selectAll);
    // Copy and then Cut act on the same selection. Cut empties the field, and the later paste must
    // still give the account's former text.
    Gui.menu(fe, "Copy");
    Gui.menu(fe, "Cut");
    assertEquals("", account.getText());
    // The pump field is on tab 2, so it is switched to before focusing, as with the account field.
    Gui.edt(() -> fe.tabs.setSelectedIndex(2));
    Gui.edt(pump::requestFocusInWindow);
    waitFor("pump focused", () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == pump);
    Gui.menu(fe, "Paste");
    assertEquals("EXAMPLECO", pump.getText());
  }

  @Test(timeout = 60000)
  public void optionsSaveAppliesTheChoicesAndCloseDropsThem(){
    fe = Gui.start("1445 Format");
    Consumer<Dialog> choose = d -> {
      Gui.find(d, JRadioButton.class, x -> "Metric".equals(x.getText())).doClick();
      Gui.find(d, JRadioButton.class, x -> "Custom".equals(x.getText())).doClick();
      JTable languages = Gui.find(d, JTable.class, x -> true);
      languages.changeSelection(1, 0, false, true);   // shift-click: Español alone
      languages.changeSelection(1, 0, true, false);   // ctrl-click: no row, Español stays chosen
    };
    // The save button is matched by its Spanish text.
    Gui.answer(choose, "Guardar");
    Gui.menu(fe, "Options");
    // Title, first menu and panel 3 colour show that the language and the other choices were
    // applied when saved.
    assertEquals("Editor de Fórmulas - untitled.ELE", fe.getTitle());
    assertEquals("Archivo", fe.menuBar.getMenu(0).getText());
    assertEquals(Color.WHITE, fe.tabs.getPanel(3).getBackground());
    // The New dialog is now in Spanish, and after it the model must report metric units, the unit
    // chosen in Options.
    Gui.answer("Formato 1445");
    Gui.menu(fe, "New");
    assertTrue(fe.model.getIsMetric());
    // Row 0 is picked and then Close is pressed, so the language index must stay 1 and the menus
    // stay Spanish.
    Consumer<Dialog> english = d -> Gui.find(d, JTable.class, x -> true).changeSelection(0, 0, false, false);
    Gui.answer(english, "Close");
    Gui.menu(fe, "Options");
    assertEquals(1, Lang.getCurrentLangIndex());
    assertEquals("Archivo", fe.menuBar.getMenu(0).getText());
  }

  @Test
  public void backgroundColorColoursEveryTabAndCancelKeepsIt(){
    fe = Gui.start("1445 Format");
    Color picked = new Color(10, 120, 30);
    Gui.answer(picked);
    Gui.menu(fe, "BackgroundColor");
    for (int i = 0; i < fe.tabs.getTabCount(); i++) assertEquals(picked, fe.tabs.getPanel(i).getBackground());
    // The second colour prompt is cancelled, and tab 5 must keep the colour picked before.
    Gui.answer("Cancel");
    Gui.menu(fe, "BackgroundColor");
    assertEquals(picked, fe.tabs.getPanel(5).getBackground());
  }

  /**
   * Collects label and button text, tooltips and titled-border titles under root that equal a key
   * in keys. Each match is followed by a space, so an empty result means no key was shown
   * untranslated.
   */
  private static String rawKeys(Component root, Properties keys){
    String found = "";
    for (Component c : Gui.all((Container) root)){
      String text = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
      String tip = c instanceof JComponent ? ((JComponent) c).getToolTipText() : null;
      String border = c instanceof JPanel && ((JPanel) c).getBorder() instanceof TitledBorder ? ((TitledBorder) ((JPanel) c).getBorder()).getTitle() : null;
      for (String t : new String[] {text, tip, border}) if (t != null && keys.containsKey(t)) found += t + " ";
    }
    return found;
  }

  @Test
  public void languagesSwitchMenusTabsTitlesAndTexts() throws Exception {
    fe = Gui.start("1445 Format");
    // The menu command "1" switches to language index 1, the one the Options test selects as row
    // 1.
    Gui.menu(fe, "1");
    assertEquals("Editor de Fórmulas - untitled.ELE", fe.getTitle());
    assertEquals("Ajustes de control", fe.tabs.getTitleAt(1));
    assertEquals("Nombre de cuenta:", control().JlAccountName.getText());
    Properties keys = new Properties();
    keys.load(new InputStreamReader(Lang.class.getResourceAsStream("Lang_en.properties"), StandardCharsets.UTF_8));
    String found = rawKeys(fe.getRootPane(), keys);
    // Tab titles that are still keys are added to found too, so any such title makes the final
    // check fail.
    for (int i = 0; i < fe.tabs.getTabCount(); i++) if (keys.containsKey(fe.tabs.getTitleAt(i))) found += fe.tabs.getTitleAt(i);
    for (int i = 0; i < fe.menuBar.getMenuCount(); i++){
      JMenu m = fe.menuBar.getMenu(i);
      found += rawKeys(m.getPopupMenu(), keys);
      String mnemonics = "";
      // Each item needs a nonzero mnemonic that no earlier item in the same menu uses. Null
      // entries are skipped.
      for (int j = 0; j < m.getItemCount(); j++){
        JMenuItem item = m.getItem(j);
        if (item == null) continue;
        assertTrue(item.getText(), item.getMnemonic() != 0 && mnemonics.indexOf(item.getMnemonic()) == -1);
        mnemonics += (char) item.getMnemonic();
      }
    }
    assertEquals("", found);
    assertEquals("Archivo Editar Herramientas Ayuda", fe.menuBar.getMenu(0).getText() + " " + fe.menuBar.getMenu(1).getText()
        + " " + fe.menuBar.getMenu(2).getText() + " " + fe.menuBar.getMenu(3).getText());
    // The fourth menu's mnemonic is 'Y' in this language and 'H' after menu command "0" switches
    // back.
    assertEquals('Y', fe.menuBar.getMenu(3).getMnemonic());
    Gui.menu(fe, "0");
    assertEquals("Formula Editor - untitled.ELE", fe.getTitle());
    assertEquals("Control Set-up", fe.tabs.getTitleAt(1));
    assertEquals('H', fe.menuBar.getMenu(3).getMnemonic());
  }

  @Test
  public void helpShowsTheHelpPage() throws Exception {
    fe = Gui.start("1445 Format");
    Gui.menu(fe, "FormulaEditorHelp");
    Frame browser = null;
    // If several showing help frames exist, the last one listed is used.
    for (Frame f : Frame.getFrames()) if (f instanceof SimpleBrowser && f.isShowing()) browser = f;
    JEditorPane page = Gui.find(browser, JEditorPane.class, x -> true);
    waitFor("help page shown", () -> page.getText().contains("Formula Editor Help"));
    assertTrue(Gui.find(browser, JTextField.class, x -> true).getText().endsWith("target/Help/FE_Help.html"));
    Gui.answer("OK");
    // A link with no URL and the description "foo:bar" is activated. The answer set above must be
    // used, and the log must show OK in the "Bad URL" dialog.
    Gui.edt(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, null, "foo:bar")));
    assertTrue(Gui.answered() && Gui.log.contains("OK in Bad URL"));
  }

  @Test
  public void aboutShowsVersionModelAndRevision(){
    fe = Gui.start("1445 Format");
    Gui.menu(fe, "AboutFormulaEditor");
    Frame about = null;
    for (Frame f : Frame.getFrames()) if (f instanceof AboutWindow && f.isShowing()) about = f;
    String texts = "";
    // Labels are joined with a trailing "|", so each contains check below matches a whole label's
    // ending.
    for (JLabel l : Gui.findAll(about, JLabel.class)) texts += l.getText() + "|";
    assertEquals("About Formula Editor", about.getTitle());
    assertTrue(texts, texts.contains("Version 1.1 beta|") && texts.contains("LC-200NG|") && texts.contains("95-08909-00, rev. A|")
        && texts.contains("http://www.vendor.example/products/item.html|"));
    // The text NovaURL must not appear in any label.
    assertFalse(texts.contains("NovaURL"));
  }
}
