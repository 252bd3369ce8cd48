/*
 * Runs the main window of a formula-editing application and routes every menu command to the file
 * manager, the tab panels, the undo engine and the preferences. Startup works out the application
 * folder, builds preferences first and then the file manager and model, then the menus and tabs,
 * and only then shows the frame. The current model is shared by the tabs and the file manager; any
 * command that would replace it first asks `okToLoseCurrentFile`, which compares a checksum
 * against the last stored state. Menu items carry their untranslated key as their component name,
 * and both command dispatch and language refresh depend on those names.
 */
package dortaren;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class FormulaEditor extends JFrame implements ActionListener, MenuListener, UnitChanger {

  /**
   * Filesystem path of the folder holding the application, computed once by `buildJarPath` at the
   * start of `main`; it is read when locating help files and is passed to the summary generator.
   */
  protected static String jarPath;

  /**
   * Works from the URL path of this class file. It drops the first five characters and then either
   * the 13 characters just before "!" or the last 19 characters, which is the length of
   * "FormulaEditor.class". It then decodes only "%20" to spaces. On Windows it also drops the
   * leading character and turns "/" into "\", since the regex replacement "\\" yields a single
   * backslash.
   */
  private static void buildJarPath(){
    String s = FormulaEditor.class.getResource("FormulaEditor.class").getFile();
    if (s.contains("!") && s.substring(5,s.indexOf("!")).length() > 12){
      s = s.substring(5,s.indexOf("!") - 13);
    }else{
      s = s.substring(5, s.length() - 19);
    }
    s = s.replaceAll("%20", " ");
    if (System.getProperty("file.separator").equals("\\")){
      s = s.substring(1,s.length());
      s = s.replaceAll("/","\\" + System.getProperty("file.separator"));
    }
    jarPath = s;
  }
  /**
   * Falls back to the current working directory when the computed path does not exist, so callers
   * always get a folder to work from.
   */
  protected static File getFolderContainingApp(){
    File f = new File(jarPath);
    if (!f.exists()){
      f = new File("").getAbsoluteFile();
    }
    return f;
  }

  /**
   * Set from the first command-line argument; the constructor opens that file instead of a new
   * blank one.
   */
  private static String doubleClickFilePath;
  protected SETUPClass model;
  protected FileManager fileManager ;
  protected JMenuBar menuBar;
  protected TabPanels tabs;
  protected NovaPrefs prefs;
  /**
   * The last text field that received keyboard focus. It is kept so that Cut, Copy and Paste from
   * the menu act on it even after focus has moved to the menu. It stays null until some text field
   * has focus.
   */
  private JTextField tf;
  private ButtonGroup unitMenuGroup;
  private ButtonGroup langMenuGroup;
  private AboutWindow aboutWindow;

  /**
   * The look-and-feel failure is swallowed, so the default look is used when the system one cannot
   * be set.
   */
  public static void main(String[] args) {
    buildJarPath();
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ignored){}
    if (args != null && args.length > 0){
      doubleClickFilePath = args[0];
    }
    new FormulaEditor();
  }

  /**
   * Minimum and initial frame size, enforced by the resize listener in the constructor.
   */
  private int windowWidth = 836;
  private int windowHeight = 675;

  public FormulaEditor(){

    // Track the focused text field so cut/copy/paste can act on it
    final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Only JTextField owners update `tf`; focus moving to other components leaves the previous
    // field in place.
    focusManager.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if ("focusOwner".equals(prop)) {
          if (e.getNewValue() instanceof JTextField) {
            tf = (JTextField) e.getNewValue();
          }
        }
      }
    });

    addComponentListener(new ComponentAdapter() {
      public void componentMoved(ComponentEvent evt) {
        int nx = evt.getComponent().getX();
        int ny = evt.getComponent().getY();
        // This listener is added before `prefs` is created, hence the null check for moves during
        // construction.
        if (prefs != null) prefs.setEditorLocation(nx,ny);
      }
    });

    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        JFrame tmp = (JFrame) e.getSource();
        // If either side is below the minimum, both sides are reset. For example, 1000x600 becomes
        // 836x675, so the width shrinks too.
        if (tmp.getWidth() < windowWidth || tmp.getHeight() < windowHeight) {
          tmp.setSize(windowWidth, windowHeight);
        }
      }
    });

    setIconImage(new ImageIcon(getClass().getResource("icons/novaspiral.JPG")).getImage());
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);  //Force this: but listen for close action below
    setSize(windowWidth, windowHeight);
    setResizable(true);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Close requests pass through the same unsaved-changes prompt as Exit; the window stays
        // open when the user cancels.
        if (!okToLoseCurrentFile()) return;
        shutDownApp();
      }
    });

    // Create a Prefs object -- do this early on in the program
    prefs = new NovaPrefs(this);

    // Create a FileManage and setup up a model
    fileManager = new FileManager(prefs.getLastFolder());
    // A file that fails to open at startup ends the application rather than falling back to a
    // blank model.
    if (doubleClickFilePath != null) {
      SETUPClass newModel = fileManager.openFile(doubleClickFilePath);
      if (newModel != null){
        model = newModel;
      }else{
        System.exit(0);
      }
    } else {
      model = fileManager.newFile(prefs.getDefaultIsMetric());
    }

    // Build menu system
    menuBar = buildMenuBar();
    setJMenuBar(menuBar);

    // Set up undo/redo
    UndoEngine.init();

    // Display tab panels
    tabs = new TabPanels();
    ((TabControl)tabs.getPanel(1)).linkToUnitChanger(this);
    // The tabs must be linked to the model before `loadAllPanels` fills them from it.
    tabs.linkToModel(model);
    tabs.loadAllPanels();

    tabs.applyLanguage();
    applyOpModeToTabs();
    add(tabs);

    // If the app was opened with a file, store its state as the current one
    if (doubleClickFilePath != null) {
      // Storing the panels and marking the buffer as current sets the checksum baseline, so a
      // just-opened file counts as unchanged in `okToLoseCurrentFile`.
      tabs.storeAllPanels();
      model.storeBufferAsCurrent();
    }

    // Set a long tooltip dismiss delay
    ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

    // Refresh background color
    prefs.refreshBgColor();

    // Set title
    setWindowTitle();

    setVisible(true);
  }
  /**
   * Builds the File, Edit, Tools and Help menus in that order. `menuSelected` and
   * `applyMenuLanguage` reach the Customize submenu as item 2 of menu 2 and Languages as item 1 of
   * Customize, so reordering here breaks those lookups.
   */
  private JMenuBar buildMenuBar() {
    JMenuBar bar = new JMenuBar();

    // Build File Menu
    JMenu menu = newMenu("File");
    menu.addMenuListener(this);
    bar.add(menu);

    menu.add(newMenuItem("new16","New", KeyEvent.VK_N,InputEvent.CTRL_MASK));
    menu.add(newMenuItem("open16","Open", KeyEvent.VK_O,InputEvent.CTRL_MASK));
    menu.add(newMenuItem(null,"Close", KeyEvent.VK_W,InputEvent.CTRL_MASK));
    //
    menu.addSeparator();
    menu.add(newMenuItem("save16","Save",KeyEvent.VK_S,InputEvent.CTRL_MASK));
    menu.add(newMenuItem(null,"SaveAs",KeyEvent.VK_S,InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
    //
    menu.addSeparator();
    menu.add(newMenuItem("print16","Summary",KeyEvent.VK_P,InputEvent.CTRL_MASK));
    //
    menu.addSeparator();
    menu.add(newMenuItem("exit16","Exit",KeyEvent.VK_F4,InputEvent.ALT_MASK));

    // Build Edit Menu
    menu = newMenu("Edit");
    menu.addMenuListener(this);
    bar.add(menu);
    menu.add(newMenuItem("cut16","Cut",KeyEvent.VK_X,InputEvent.CTRL_MASK));
    menu.add(newMenuItem("copy16","Copy",KeyEvent.VK_C,InputEvent.CTRL_MASK));
    menu.add(newMenuItem("paste16","Paste",KeyEvent.VK_V,InputEvent.CTRL_MASK));


    // Build Tools Menu
    menu = newMenu("Tools");
    bar.add(menu);
    menu.add(newMenuItem("options16","Options",KeyEvent.VK_F7,InputEvent.CTRL_MASK));
    menu.addSeparator();
      // The Customize submenu is nested under Tools and holds BackgroundColor and Languages; only
      // Languages listens for selection, so its radio state can be refreshed.
      JMenu subMenu = newMenu("Customize");
      menu.add(subMenu);
        subMenu.add(newMenuItem(null,"BackgroundColor",0,0));
        JMenu langMenu = newMenu("Languages");
        langMenu.addMenuListener(this);
        subMenu.add(langMenu);
          buildLangMenu(langMenu);


    // Build Help Menu
    menu = newMenu("Help");
    bar.add(menu);
    menu.add(newMenuItem("help16","FormulaEditorHelp",KeyEvent.VK_F1,0));
    menu.addSeparator();
    menu.add(newMenuItem("about16","AboutFormulaEditor",0,0));

    // Apply Mnemonics and send back
    MenuMnemonicOnTheFly.setMnemonics(bar);
    return bar;
  }
  /**
   * The untranslated key is stored as the component name so the label can be retranslated later.
   */
  private JMenu newMenu(String menuKey){
    String s = Lang.getString(menuKey);
    JMenu m = new JMenu(s);
    m.setName(menuKey);
    return m;
  }
  private JMenuItem newMenuItem(String iconStr
                               ,String menuKey
                               ,int hotKeyChar
                               ,int hotKeyModifier)  {
    String menuStr = Lang.getString(menuKey);
    Icon menuIcon = null;
    if (iconStr != null) {
      menuIcon = new ImageIcon(getClass().getResource("icons/" + iconStr + ".png"));
    }
    JMenuItem m = new JMenuItem(menuStr,menuIcon);
    // A key code of 0 means no accelerator.
    if (hotKeyChar != 0) {
      if (System.getProperty("os.name").startsWith("Mac OS")) {
        // On macOS the modifier becomes Meta, and only the Shift bit of the requested modifier is
        // kept. For example, SaveAs Ctrl+Shift+S becomes Meta+Shift+S, and Exit Alt+F4 becomes
        // Meta+F4.
        m.setAccelerator(KeyStroke.getKeyStroke(hotKeyChar,InputEvent.META_MASK | (hotKeyModifier & InputEvent.SHIFT_MASK)));
      } else {
        m.setAccelerator(KeyStroke.getKeyStroke(hotKeyChar,hotKeyModifier));
      }
    }
    m.setName(menuKey);
    m.addActionListener(this);
    return m;
  }
  /**
   * Each radio item is named with its language index as a string; the final branch of
   * `actionPerformed` parses that name back into the index.
   */
  private void buildLangMenu(JMenu m) {
    langMenuGroup = new ButtonGroup();
    JRadioButtonMenuItem item;
    int size = Lang.getLanguageCount();
    for (int i = 0; i < size; i++){
      item = new JRadioButtonMenuItem(Lang.getLangNameByIndex(i));
      item.setName(String.valueOf(i));
      item.addActionListener(this);
      m.add(item);
      langMenuGroup.add(item);
    }
  }
  private void storeLastIOFolder(){
    prefs.setLastFolder(fileManager.getLastFolderPath());
  }
  /**
   * Dispatches on the component name, so every source must be a JMenuItem built by `newMenuItem`
   * or `buildLangMenu`. Names that match no command fall through to the language branch.
   */
  public void actionPerformed(ActionEvent e) {
    JMenuItem source = (JMenuItem)(e.getSource());
    String s = source.getName();
    if (s.equals("New")) { //////////////////////////////////////////// New
      if (!okToLoseCurrentFile()) return;
      loadModel(fileManager.newFile(prefs.getDefaultIsMetric()));
    } else if (s.equals("Open")) { //////////////////////////////////////////// Open
      if (!okToLoseCurrentFile()) return;
      SETUPClass newModel = fileManager.openFile();
      if (newModel != null){
        loadModel(newModel);
        // After a successful open, the folder is remembered and the loaded state becomes the
        // baseline for change detection.
        storeLastIOFolder();
        tabs.storeAllPanels();
        model.storeBufferAsCurrent();
      }
    } else if (s.equals("Save")) { //////////////////////////////////////////// Save
      // Storing first pulls in any value still being edited in a field that has not lost focus, so
      // it is included in what gets saved.
      tabs.storeAllPanels(); // Force a store of present panel
      // The undo history and title are reset only when the save reports success.
      if (fileManager.saveFile(model)){
        UndoEngine.reset();
        setWindowTitle();
        storeLastIOFolder();
      }
    } else if (s.equals("SaveAs")) { //////////////////////////////////////////// SaveAs
      tabs.storeAllPanels(); // Force a store of present panel
      if (fileManager.saveAsFile(model)){
        UndoEngine.reset();
        setWindowTitle();
        storeLastIOFolder();
      }
    } else if (s.equals("Close")) { //////////////////////////////////////////// Close
      if (!okToLoseCurrentFile()) return;
      // Just assign a new (blank) model if they opt for close instead of save
      loadModel(fileManager.newFile(prefs.getDefaultIsMetric()));
    } else if (s.equals("Exit")) { //////////////////////////////////////////// Exit
      if (!okToLoseCurrentFile()) return;
      shutDownApp();
    } else if (s.equals("Print")) { //////////////////////////////////////////// Print (not used)
    } else if (s.equals("Summary")) { //////////////////////////////////////////// Summary
      tabs.storeAllPanels();  // Force a store of present panel
      new HtmlMaker(model,fileManager.getCleanFileName(),jarPath,fileManager.getFileSaveDate());
    } else if (s.equals("Undo")) { //////////////////////////////////////////// Undo
      UndoEngine.applyUndo();
    } else if (s.equals("Redo")) { //////////////////////////////////////////// Redo
      UndoEngine.applyRedo();
    } else if (s.equals("Cut")) { //////////////////////////////////////////// Cut
      if (tf != null) tf.cut();
    } else if (s.equals("Copy")) { //////////////////////////////////////////// Copy
      if (tf != null) tf.copy();
    } else if (s.equals("Paste")) { //////////////////////////////////////////// Paste
      if (tf != null) tf.paste();
    } else if (s.equals("FormulaEditorHelp")) { //////////////////////////////////////////// FormulaEditorHelp
      File fold = getFolderContainingApp();
      if (fold.exists()) {
        File helpFold = new File(fold,"Help");
        if (helpFold.exists()) {
          // English maps to the base help file; another code such as "de" tries FE_Help_de.html
          // and falls back to FE_Help.html when that file is missing.
          String langCode = "_" + Lang.getCurrentLangCode();
          if (langCode.equals("_en")) langCode = "";
          File f = new File(helpFold,"FE_Help" + langCode + ".html");
          if (!f.exists()) f = new File(helpFold,"FE_Help.html");
          new BrowserLaunch(f.getAbsolutePath());
        }
      }
    } else if (s.equals("AboutFormulaEditor")) { //////////////////////////////////////////// AboutFormulaEditor
      // Keeps a single About window. The listener clears the reference once that window is closed,
      // so the next request creates a fresh one.
      if (aboutWindow == null){
        aboutWindow = new AboutWindow();
        aboutWindow.addWindowListener(new WindowAdapter() {
          public void windowClosed(WindowEvent winEvt) {
            aboutWindow = null;
          }
        });
      }else{
        aboutWindow.setVisible(true);
      }
    } else if (s.equals("BackgroundColor")) { //////////////////////////////////////////// BackgroundColor
      Color c = prefs.showBGColorDialog();
      prefs.setCustomBGColor(c);
    } else if (s.equals("Options")) { //////////////////////////////////////////// Options
      new PreferencesWindow(null,true,prefs,true);
    } else {  //////////////////////////////////////////// Probably Languages
      try {
        // Non-numeric names throw and are ignored, and out-of-range indexes are skipped.
        int i = Integer.parseInt(s);
        if (i >= 0 && i < Lang.getLanguageCount()) {
          prefs.setLangByIndex(i);
        }
      } catch (NumberFormatException ignored) {
      }
    }
  }
  /**
   * When the Languages menu opens, the radio item for the current language is selected if it is
   * not already, so the menu reflects language changes made elsewhere. `getSelectedObjects`
   * returns null for an unselected item.
   */
  public void menuSelected(MenuEvent e) {
    JMenuItem source = (JMenuItem)(e.getSource());
    String s = source.getName();
    if (s.equals("File")) {
    } else if (s.equals("Edit")) {
    } else if (s.equals("Languages")) { // Update states
      int sel = Lang.getCurrentLangIndex();
      JMenu m = (JMenu)menuBar.getMenu(2).getItem(2);
      JMenu langMenu = (JMenu)m.getItem(1);
      JRadioButtonMenuItem item = (JRadioButtonMenuItem)langMenu.getItem(sel);
      Object[] t = item.getSelectedObjects();
      if (t == null) item.setSelected(true);
    }else if (s.equals("UnitsofMeasure")){
      int sel = (model.getIsMetric()) ? 0:1;
      JMenu m = (JMenu)menuBar.getMenu(2).getItem(2);
      JMenu unitsMenu = (JMenu)m.getItem(2);
      JRadioButtonMenuItem item = (JRadioButtonMenuItem)unitsMenu.getItem(sel);
      Object[] t = item.getSelectedObjects();
      if (t == null) item.setSelected(true);
    }
  }
  public void menuDeselected(MenuEvent e) {}
  public void menuCanceled(MenuEvent e) {}
  /**
   * Returns true when the current file may be replaced or discarded. The panels are stored first,
   * then the checksum is compared. If there are changes, Yes saves and proceeds, No proceeds
   * without saving, and Cancel or closing the dialog returns false.
   */
  private boolean okToLoseCurrentFile() {

    // includes a store if user doesn't blur the edit field by moving to a different field
    tabs.storeAllPanels();

    if (model.currentCheckSumIsSameAsStored()) return true;

    // Calculated changed since last store
    boolean okIsSet = false;
    boolean okValue = false;
    do {
      int choice = showSaveOption();
      if (choice == JOptionPane.YES_OPTION) {
        if (fileManager.saveFile(model)){
          okValue = true;
          okIsSet = true;
          setWindowTitle();
        }else{
          // A failed save, such as a cancelled file dialog, shows the prompt again instead of
          // proceeding.
          okIsSet = false;  // Save did not succeed, ask again
        }
      } else if (choice == JOptionPane.NO_OPTION) {
        okValue = true;
        okIsSet = true;
      } else if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION) {
        okValue = false;
        okIsSet = true;    // User doesn't want to continue
      }
    }while(!okIsSet);
    return okValue;
  }
  /**
   * A null model leaves the current one in place. The table selection is cleared both before and
   * after the model swap, and the undo history is reset because it refers to the previous model.
   */
  private void loadModel(SETUPClass newModel) {
    if (newModel == null) return;
    ((TabFormula)tabs.getPanel(3)).resetTableSelection();   // Drop the current selected row in the table
    // Relinking and reloading the tabs makes every panel show the new model before the title and
    // tab selection are updated.
    model = newModel;
    tabs.linkToModel(model);
    tabs.loadAllPanels();
    tabs.applyLanguage();
    prefs.refreshBgColor();
    UndoEngine.reset();
    setWindowTitle();
    tabs.setSelectedIndex(0);
    ((TabFormula)tabs.getPanel(3)).resetTableSelection();
  }
  public int showSaveOption() {
    //Custom button text
    Object[] opts = {Lang.getString("diaYes"), Lang.getString("diaNo"), Lang.getString("diaCancel")};
    // Returns the index of the pressed button (0 for Yes, 1 for No, 2 for Cancel), which matches
    // the JOptionPane YES, NO and CANCEL constants that `okToLoseCurrentFile` checks. Closing the
    // dialog returns CLOSED_OPTION.
    return JOptionPane.showOptionDialog(null
                                         ,Lang.getString("promptLikeToSaveMsg")
                                           + "\n\"" + fileManager.getFileName() + "\""
                                         ,Lang.getString("promptLikeToSaveTitle")
                                         ,JOptionPane.YES_NO_CANCEL_OPTION
                                         ,JOptionPane.QUESTION_MESSAGE
                                         ,null
                                         ,opts, opts[0]);
  }
  private void showAllErrorDialogs(){
    showSaveOption();
    TabControl.showCycleTimeError(null);
    FileManager.showAllErrorDialogs();
  }
  /**
   * Order matters: the panels' unit fields are stored before the flag changes, pump costs are
   * zeroed, and the panels are then reloaded in the new units.
   */
  public void changeModelUnitsToMetric(boolean isMetric){
    tabs.storeUnitData();
    model.zeroOutPumpCosts();
    model.setIsMetric(isMetric);
    tabs.loadUnitData();
  }
  public void applyOpModeToTabs(){
    if (tabs != null) tabs.applyOpModeToTabs(model);
  }
  /**
   * Applies the color to every tab panel; it does nothing until the tabs exist.
   */
  public void setBackgroundPrefs(Color c) {
    if (tabs != null) {
      int tabCount = tabs.getTabCount();
      for (int i = 0 ; i < tabCount; i++){
        tabs.getPanel(i).setSuperBackGround(c);
      }
    }
  }
  /**
   * Null checks let preferences call this before the tabs or menu bar have been built.
   */
  protected void applyLanguage(){
    if (tabs != null) tabs.applyLanguage();
    if (menuBar != null) applyMenuLanguage();
    setWindowTitle();
  }
  private void applyMenuLanguage() {

    JMenu m = null;

    // Set top level and next level english ids to language
    int menuCount = menuBar.getMenuCount();
    // Retranslates each top-level menu and its direct items using their stored key names.
    // Separators come back as null from `getItem` and are skipped.
    for (int i = 0; i < menuCount; i++){
      m = menuBar.getMenu(i);
      Lang.setText(m, m.getName());
      int itemCount = m.getItemCount();
      for (int j = 0; j < itemCount; j++){
        JMenuItem item = m.getItem(j);
        if (item != null && item.getName() != null) Lang.setText(item,item.getName());
      }
    }

    // Set the items of the Customize submenu to language
    m = (JMenu)menuBar.getMenu(2).getItem(2);    // Customize
    for (int i = 0; i < 2; i++){
      JMenuItem item = m.getItem(i);
      Lang.setText(item,item.getName());
    }

    // Mnemonics are reapplied because the translated labels have changed.
    MenuMnemonicOnTheFly.setMnemonics(menuBar);

  }
  private void setWindowTitle(){
    if (fileManager != null) setTitle(Lang.getString("FormulaEditor") + " - " + fileManager.getFileName());
  }
  /**
   * Preferences are stored before the process exits, so the window location and other settings
   * persist.
   */
  private void shutDownApp(){
    prefs.store();
    System.exit(0);
  }

}
