/*
 * Tests each tab by editing its widgets on the event thread through Gui.edt. Results are checked
 * in the model, on other tabs, or after saveAndReopen, which saves, closes to a blank 1445 setup
 * and opens the file again. The helpers find formula-tab widgets by type and by position in
 * Gui.all's depth-first order, so a layout change can shift which widget an index picks.
 * Validation is triggered by calling focus listeners directly, since no real focus change takes
 * place.
 */
package dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.junit.Test;

/** The tabs: Control Set-up, Pump Set-up, Standard Formulas, Standard, Euromapping, Set-up Summary. */
public class TabJobsTest extends EditorFixture {

  private TabFormula formulas(){
    return fe.tabs.tabFormula;
  }

  private JTable formulaTable(){
    return Gui.find(formulas(), JTable.class, x -> true);
  }

  /**
   * This returns the i-th pump panel in component-tree order.
   */
  private ObjPumpFormulaTab formulaPump(int i){
    return Gui.findAll(formulas(), ObjPumpFormulaTab.class).get(i);
  }

  private JTextField programField(int i){
    List<SimpleIntField> list = new ArrayList<SimpleIntField>();
    // Only fields whose parent is the formula tab itself are kept, which leaves out any
    // SimpleIntField nested deeper.
    for (SimpleIntField f : Gui.findAll(formulas(), SimpleIntField.class)) if (f.getParent() == formulas()) list.add(f);
    return list.get(i);
  }

  private void selectFormula(int row){
    // With toggle and extend both false, changeSelection selects only that row.
    Gui.edt(() -> formulaTable().changeSelection(row, 0, false, false));
  }

  private static void loseFocus(JTextField f){
    Gui.edt(() -> {
      // Each focus listener gets a synthetic FOCUS_LOST event, running the field's validation
      // without moving the focus.
      for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
    });
  }

  private static List<Object> items(JComboBox<?> m){
    List<Object> list = new ArrayList<Object>();
    for (int i = 0; i < m.getItemCount(); i++) list.add(m.getItemAt(i));
    return list;
  }

  @Test
  public void controlSetupValuesSurviveSaveAndOpen(){
    fe = Gui.start("1445 Format");
    TabControl c = control();
    Gui.edt(() -> {
      c.TFAccountName.setText("LAUNDRY CO");
      // doClick fires the action listeners just as a user's click would.
      c.Event.doClick();
      c.Enable.doClick();
      c.OrionIIFlushPI.doClick();
      c.TFSetFlushTime.setText("12");
      c.cycleTimeField1.setText("45");
      c.Enable1.doClick();
      c.Controller2.doClick();
      c.Clarus.doClick();
    });
    // With Event chosen, the Euromapping tab (5) is enabled and the Standard tab (4) is disabled.
    assertTrue(fe.tabs.isEnabledAt(5));
    assertFalse(fe.tabs.isEnabledAt(4));
    saveAndReopen("control");
    SETUPClass.SysConfigClass sys = fe.model.getSysConfig();
    assertEquals("LAUNDRY CO", c.TFAccountName.getText());
    // After the round trip, the clicks above appear in the model as these codes.
    assertEquals(1, sys.getOpMode());
    assertEquals(1, sys.getUserPrime());
    assertEquals(2, sys.getPiType());
    assertEquals("12", c.TFSetFlushTime.getText());
    assertEquals("45", c.cycleTimeField1.getText());
    assertEquals(1, sys.getTemperatureValidateOption());
    assertEquals(2, sys.getControllerMode());
    assertEquals(2, sys.getMachineType());
    assertTrue(c.Event.isSelected() && c.Enable.isSelected() && c.Enable1.isSelected() && c.Controller2.isSelected()
        && c.Clarus.isSelected() && c.OrionIIFlushPI.isSelected());
  }

  @Test
  public void aCycleTimeOutside30To99IsAnError(){
    fe = Gui.start("1445 Format");
    TabControl c = control();
    Gui.edt(() -> c.cycleTimeField1.setText("10"));
    // 10 is below 30. "OK" closes the Invalid Value message, and the field resets to 0.
    Gui.answer("OK");
    loseFocus(c.cycleTimeField1);
    assertTrue(Gui.log.contains("OK in Invalid Value"));
    assertEquals("0", c.cycleTimeField1.getText());
    // No answer is queued for the empty text or for 99, so neither may raise a dialog.
    Gui.edt(() -> c.cycleTimeField1.setText(""));
    loseFocus(c.cycleTimeField1);
    Gui.edt(() -> c.cycleTimeField1.setText("99"));
    loseFocus(c.cycleTimeField1);
    // Showing tab 0 brings the summary up to date with the cycle time just accepted.
    Gui.edt(() -> fe.tabs.setSelectedIndex(0));
    assertEquals("99 Minutes", fe.tabs.tabSetup.cycleFLD.field.getText());
  }

  @Test
  public void metricConvertsTheAmountsAndZeroesThePumpCosts(){
    fe = Gui.start("1445 Format");
    TabControl c = control();
    Gui.edt(() -> {
      fe.tabs.tabPump.pumpComp[0].JtfCostPerVolume.setText("2.50");
      formulaPump(0).JtQtyA.setText("10.00");
      // Switching to metric converts formula amounts (10.00 becomes 295.7, a factor of 29.57) but
      // resets pump costs to 0.00.
      c.Metric.doClick();
    });
    assertEquals("0.00", fe.tabs.tabPump.pumpComp[0].JtfCostPerVolume.getText());
    assertEquals("295.7", formulaPump(0).JtQtyA.getText());
    assertEquals("per Liter", fe.tabs.tabPump.pumpComp[0].jlPerLiterOrGallon.getText());
    assertTrue(fe.model.getIsMetric());
    // Switching back to SAE restores the amount exactly as typed.
    Gui.edt(c.SAE::doClick);
    assertEquals("10.00", formulaPump(0).JtQtyA.getText());
  }

  @Test
  public void nonFlushTurnsTheFlushTimeOff(){
    fe = Gui.start("1445 Format");
    TabControl c = control();
    Gui.edt(() -> {
      c.TFSetFlushTime.setText("30");
      // Choosing Non-Flush sets the flush time to 0 and disables the field until a flush type is
      // chosen again.
      c.NonFlush.doClick();
    });
    assertEquals("0", c.TFSetFlushTime.getText());
    assertFalse(c.TFSetFlushTime.isEnabled());
    Gui.edt(c.EclipseFlushPI::doClick);
    assertTrue(c.TFSetFlushTime.isEnabled());
    Gui.edt(c.NonFlush::doClick);
    // "No" answers the Save Changes prompt raised by Open. A file with PI type 1 must select
    // Eclipse and re-enable the flush time.
    Gui.answer("No");
    open(setupFile("ECLIPSE.ELE", s -> s.getSysConfig().setPiType(1)));
    assertTrue(c.EclipseFlushPI.isSelected() && c.TFSetFlushTime.isEnabled());
  }

  @Test
  public void pumpNamesAndCostsSurviveSaveAndOpen(){
    fe = Gui.start("1445 Format");
    ObjPumpTabPump[] pumps = fe.tabs.tabPump.pumpComp;
    Gui.edt(() -> {
      for (int i = 0; i < 6; i++){
        pumps[i].JtfChemicalName.setText("Chemical " + (i + 1));
        pumps[i].JtfCostPerVolume.setText((i + 1) + ".25");
      }
    });
    // A name with non-ASCII letters checks that the file round trip keeps the characters.
    Gui.edt(() -> pumps[0].JtfChemicalName.setText("Café ÄÖÜ-é"));
    saveAndReopen("pumps");
    assertEquals("Café ÄÖÜ-é", pumps[0].getPumpName());
    for (int i = 1; i < 6; i++){
      assertEquals("Chemical " + (i + 1), pumps[i].getPumpName());
      assertEquals((i + 1) + ".25", pumps[i].JtfCostPerVolume.getText());
    }
    // The pump label comes from its index plus one.
    assertEquals("Pump 6", pumps[5].JlPumpLabelDynamic.getText());
  }

  @Test
  public void fieldsRefuseWhatTheFileCannotHold() throws BadLocationException {
    fe = Gui.start("1445 Format");
    // The last of these fields is the formula table's cell editor, reached through the table's
    // default editor.
    JTextField[] names = {control().TFAccountName, fe.tabs.tabPump.pumpComp[0].JtfChemicalName,
        (JTextField) ((DefaultCellEditor) formulaTable().getDefaultEditor(Object.class)).getComponent()};
    for (JTextField name : names){
      name.setText("ABCDEFGHIJKLMNO");
      // A 16th character inserted after 15 is refused, so the text stays 15 characters long.
      name.getDocument().insertString(15, "P", null);
      assertEquals("ABCDEFGHIJKLMNO", name.getText());
    }
    JTextField[] numbers = {control().TFSetFlushTime, control().cycleTimeField1, formulaPump(0).JtfDelay, programField(5)};
    String[] kept = {"12", "12", "123", "123"};
    for (int i = 0; i < numbers.length; i++){
      numbers[i].setText("");
      // Each character is inserted at the end in turn, and the letter is refused. Flush and cycle
      // time keep two digits ("12"), while delay and program keep three ("123").
      for (String typed : new String[] {"1", "x", "2", "3", "4"}) numbers[i].getDocument().insertString(numbers[i].getText().length(), typed, null);
      assertEquals(kept[i], numbers[i].getText());
    }
  }

  @Test
  public void formulaValuesSurviveSaveAndOpen(){
    fe = Gui.start("1445 Format");
    selectFormula(1);
    Gui.edt(() -> {
      formulaTable().getModel().setValueAt("Towels", 1, 1);
      formulaPump(0).JtfDelay.setText("5");
      formulaPump(2).JtQtyB.setText("12.50");
      Gui.find(formulas(), JRadioButton.class, x -> "Pump 3".equals(x.getText())).doClick();
      programField(0).setText("7");
    });
    // Moving off row 1 before saving puts formula 1's panel edits into the model.
    selectFormula(0);
    saveAndReopen("formulas");
    selectFormula(1);
    assertEquals("Towels", formulaTable().getValueAt(1, 1));
    // A formula without a name shows a placeholder in the table, while the model keeps an empty
    // name.
    assertEquals("-NAME 03-", formulaTable().getValueAt(2, 1));
    assertEquals("5", formulaPump(0).JtfDelay.getText());
    // "12.50" comes back as "12.5".
    assertEquals("12.5", formulaPump(2).JtQtyB.getText());
    assertTrue(Gui.find(formulas(), JRadioButton.class, x -> "Pump 3".equals(x.getText())).isSelected());
    assertEquals("7", programField(0).getText());
    assertEquals("", fe.model.getFormulaName(2));
    Gui.edt(() -> {
      JTable t = formulaTable();
      KeyboardFocusManager keys = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      // A Tab key press and the typed event are sent straight to the table, and the selected row
      // must stay 1.
      keys.redispatchEvent(t, new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
      keys.redispatchEvent(t, new KeyEvent(t, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\t'));
    });
    assertEquals(1, formulaTable().getSelectedRow());
    // Default weights come back as stored, 453 in a metric file and 100 in an imperial one, with
    // no conversion on open.
    open(setupFile("METRIC.ELE", s -> {
      s.setIsMetric(true);
      s.getFormula(0).setDefaultWeight(453);
    }));
    selectFormula(1);
    assertEquals(453, fe.model.getFormula(0).getDefaultWeight());
    open(setupFile("POUNDS.ELE", s -> s.getFormula(0).setDefaultWeight(100)));
    selectFormula(1);
    assertEquals(100, fe.model.getFormula(0).getDefaultWeight());
  }

  @Test
  public void ounceAmountsComeBackAsTypedToTheNearestFiveHundredths(){
    fe = Gui.start("1445 Format");
    String[] typed = {"0.05", "0.10", "0.15", "0.20", "1.75", "12.5", "0.18"};
    String[] shown = {"0.05", "0.1", "0.15", "0.2", "1.75", "12.5", "0.2"};
    Gui.edt(() -> {
      // i / 3 and i % 3 spread the seven values over pumps 0 to 2 and their amount fields 0 to 2,
      // so i = 6 lands in pump 2, field 0.
      for (int i = 0; i < typed.length; i++) formulaPump(i / 3).getAmountField(i % 3).setText(typed[i]);
    });
    selectFormula(1);
    // Leaving row 0 and coming back reloads the amounts from the model. They are rounded to the
    // nearest 0.05 with trailing zeros dropped, so 0.18 becomes 0.2 and 0.10 becomes 0.1.
    selectFormula(0);
    for (int i = 0; i < typed.length; i++) assertEquals(typed[i], shown[i], formulaPump(i / 3).getAmountField(i % 3).getText());
  }

  @Test
  public void formulasMoveUpAndDown(){
    fe = Gui.start("1445 Format");
    JTable table = formulaTable();
    selectFormula(1);
    Gui.edt(() -> {
      table.getModel().setValueAt("Second", 1, 1);
      formulaPump(0).JtfDelay.setText("9");
    });
    // Move Up swaps formulas 0 and 1 and moves the selection with them.
    Gui.edt(() -> Gui.find(formulas(), JButton.class, x -> "Move Formula Up".equals(x.getText())).doClick());
    assertEquals("Second", table.getValueAt(0, 1));
    assertEquals(0, table.getSelectedRow());
    // storeAllPanels writes the panels into the model, which shows that both the name and the pump
    // delay moved.
    Gui.edt(() -> fe.tabs.storeAllPanels());
    assertEquals("Second", fe.model.getFormulaName(0));
    assertEquals(9, fe.model.getFormula(0).getDelay(0));
    Gui.edt(() -> Gui.find(formulas(), JButton.class, x -> "Move Formula Down".equals(x.getText())).doClick());
    assertEquals("Second", table.getValueAt(1, 1));
  }

  @Test
  public void aProgramUsedByAnotherFormulaIsRefused(){
    fe = Gui.start("1445 Format");
    // 7 is set while row 0 is selected. The same 7 on row 1 is then refused and reset to 0.
    Gui.edt(() -> programField(3).setText("7"));
    selectFormula(1);
    Gui.edt(() -> programField(0).setText("7"));
    Gui.answer("OK");
    loseFocus(programField(0));
    assertTrue(Gui.log.contains("OK in Invalid Value"));
    assertEquals("0", programField(0).getText());
    // An empty program and an unused program (8) are accepted with no dialog, since no answer is
    // queued.
    Gui.edt(() -> programField(0).setText(""));
    loseFocus(programField(0));
    Gui.edt(() -> programField(0).setText("8"));
    loseFocus(programField(0));
    assertEquals("8", programField(0).getText());
  }

  @Test
  public void standardMenusLeaveOutThePumpsPickedAndSurvive(){
    fe = Gui.start("1445 Format");
    ObjGroupTabGroup box = fe.tabs.tabGroup.eGroup[2];
    Gui.edt(() -> {
      box.menu0.setSelectedItem("3");
      box.menu1.setSelectedItem("5");
    });
    // Each menu keeps its own pick but leaves out the pumps picked in the other menus of the same
    // box.
    assertFalse(items(box.menu1).contains("3"));
    assertFalse(items(box.menu2).contains("3") || items(box.menu2).contains("5"));
    assertTrue(items(box.menu0).contains("3") && !items(box.menu0).contains("5"));
    saveAndReopen("standard");
    assertEquals("3", box.menu0.getSelectedItem());
    assertEquals("5", box.menu1.getSelectedItem());
    // An unused menu shows a single space.
    assertEquals(" ", box.menu2.getSelectedItem());
    // The label numbers boxes from 1, so box index 2 reads "Washer Signal 3".
    assertEquals("Washer Signal 3", box.groupLabel.getText());
    assertEquals(Lang.getString("TTGroPump"), fe.tabs.tabGroup.eGroup[5].JlPumpNum.getToolTipText());
  }

  @Test
  public void euromappingMenusLeaveOutThePumpsPickedAndSurvive(){
    fe = Gui.start("1445 Format");
    // Choosing Event makes the Euromapping tab usable.
    Gui.edt(control().Event::doClick);
    ObjEventTabEvent box = fe.tabs.tabEvent.eGroup[5];
    Gui.edt(() -> {
      box.menu1.setSelectedItem("8");
      box.menu0.setSelectedItem("1");
    });
    assertFalse(items(box.menu0).contains("8") || items(box.menu1).contains("1"));
    assertFalse(items(box.menu2).contains("8") || items(box.menu2).contains("1"));
    for (JComboBox<?> m : new JComboBox<?>[] {box.menu0, box.menu1, box.menu2}){
      // Every menu must lie fully inside its box.
      assertTrue(m.getY() + m.getHeight() <= box.getHeight() && m.getX() + m.getWidth() <= box.getWidth());
    }
    saveAndReopen("euro");
    assertEquals("1", box.menu0.getSelectedItem());
    assertEquals("8", box.menu1.getSelectedItem());
    assertEquals("Event 6", box.groupLabel.getText());
    assertEquals("Pump #", box.JlPumpNum.getText());
    assertTrue(fe.tabs.isEnabledAt(5));
  }

  @Test
  public void theEuromappingTabEditsTheFileOpenedAfterA1422Setup(){
    File f = setupFile("EURO.ELE", s -> {
      s.getSysConfig().setOpMode(1);
      s.getSysConfig().getEuroMappingPump(0).setOnValues(2, 4, 0);
      s.getSysConfig().getEuroMappingPump(2).setOnValues(1, 0, 0);
    });
    fe = Gui.start("1422 Format");
    // The colour is picked in the BackgroundColor chooser. Menu "1" then switches to Spanish
    // before the file is opened.
    Gui.answer(Color.WHITE);
    Gui.menu(fe, "BackgroundColor");
    Gui.menu(fe, "1");
    open(f);
    TabEvent euro = fe.tabs.tabEvent;
    assertEquals("2", euro.eGroup[0].menu0.getSelectedItem());
    assertEquals("4", euro.eGroup[0].menu1.getSelectedItem());
    assertEquals("1", euro.eGroup[2].menu0.getSelectedItem());
    assertEquals("Eventos de Euro Mapping", fe.tabs.getToolTipTextAt(5));
    assertEquals("Evento 1", euro.eGroup[0].groupLabel.getText());
    assertEquals(Color.WHITE, euro.getBackground());
    Gui.edt(() -> euro.eGroup[1].menu0.setSelectedItem("5"));
    Gui.menu(fe, "Save");
    // Save writes the new pick back into the opened file, at pump index 1.
    assertEquals(5, readSetup(f).getSysConfig().getEuroMappingPump(1).getOnValues()[0]);
  }

  @Test
  public void theSummaryTabShowsWhatTheOtherTabsHold(){
    fe = Gui.start("1445 Format");
    TabControl c = control();
    Gui.edt(() -> {
      // The edits are made with tab 1 selected. Switching to tab 0 then rebuilds the summary from
      // them.
      fe.tabs.setSelectedIndex(1);
      c.TFAccountName.setText("ACME");
      c.Restricted.doClick();
      c.NonFlush.doClick();
      c.cycleTimeField1.setText("45");
      fe.tabs.tabPump.pumpComp[3].JtfChemicalName.setText("Softener");
      fe.tabs.tabPump.pumpComp[3].JtfCostPerVolume.setText("4.10");
      formulaTable().getModel().setValueAt("Sheets", 4, 1);
      fe.tabs.setSelectedIndex(0);
    });
    TabSetup s = fe.tabs.tabSetup;
    assertEquals("ACME", s.accountFLD.field.getText());
    assertEquals("Standard", s.modeFLD.field.getText());
    assertEquals("Restricted", s.userPrimeFLD.field.getText());
    assertEquals("Non-Flush", s.configFLD.field.getText());
    assertEquals("0 Seconds", s.flushFLD.field.getText());
    assertEquals("45 Minutes", s.cycleFLD.field.getText());
    assertEquals("SAE / Imperial", s.unitsFLD.field.getText());
    assertEquals("Softener", s.pumpsFLD[3].fields[0].getText());
    assertEquals("4.10", s.pumpsFLD[3].fields[1].getText());
    // A pump with no name shows its default, P01 for the first one.
    assertEquals("P01", s.pumpsFLD[0].fields[0].getText());
    assertEquals("Sheets", s.formulasFLD[4].field.getText());
    assertEquals("F05", s.formulasFLD[4].theLabel.getText());
    assertEquals("Cycle Time", s.cycleFLD.theLabel.getText());
    assertEquals("Pump 4", ((JLabel) s.pumpsFLD[3].label).getText());
  }
}
