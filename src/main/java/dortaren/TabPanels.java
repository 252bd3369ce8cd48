/*
 * Holds the setup editor's pages in a tabbed pane and passes model linking, loading, storing and
 * language changes to each page as a PanelSuper. All pages share one SETUPClass model, which
 * linkToModel hands to every page before tab visibility is adjusted. applyOpModeToTabs removes or
 * re-adds the Euromapping page at index 5, depending on file format and operating mode. Switching
 * tabs moves cross-tab data from the old page to the new one. Selecting the summary page first
 * stores pages 1 to 3, so the summary shows current values.
 */
package dortaren;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPanels extends JTabbedPane implements ChangeListener
{
  TabSetup tabSetup;
  TabControl tabControl;
  TabPump tabPump;
  TabFormula tabFormula;
  TabEvent tabEvent;
  TabGroup tabGroup;
  TabOccurrence tabOccurrence;
  
  /**
   * Index of the page shown before the latest switch; stateChanged uses it to store that page's
   * cross-tab data.
   */
  int oldTab = -1;
  
  public TabPanels()
  {
    tabSetup = new TabSetup();
    tabControl = new TabControl();
    tabPump = new TabPump();
    tabFormula = new TabFormula();
    tabGroup = new TabGroup();
    tabEvent = new TabEvent();
    
    addTab("Set-up Summary",tabSetup);
    addTab("Control Set-up",tabControl);
    addTab("Pump Set-up",tabPump);
    addTab("Standard Formulas",tabFormula);
    addTab("Standard",tabGroup);
    addTab("Euromapping", tabEvent);
    
    // The listener is registered only after the tabs exist, so the selection change caused by the
    // first addTab never reaches stateChanged; oldTab then starts at the selected index, 0.
    addChangeListener(this);
    oldTab = getSelectedIndex();
  }
  //END Constructor
  //---------------------------------------------------------------------------
  
  public void linkToModel(SETUPClass model)
  {
    // When the Euromapping page is removed, the loop reaches only five pages, so tabEvent is
    // linked separately below and holds the model if it is re-added.
    int count = getTabCount();
    UndoRedoList.linkToModel(model);
    for(int i=0; i<count; i++)
    {
      PanelSuper p = (PanelSuper)getComponentAt(i);
      p.linkToModel(model);
    }
    if (count == 5) tabEvent.linkToModel(model);
    
      // This runs last, so pages are added, removed or enabled only after each page present has
      // been given the model.
      applyOpModeToTabs(model);
  }
  
  //---------------------------------------------------------------------------
  public void applyOpModeToTabs(SETUPClass model)
  {
    if(model != null)
    {
      int mode = model.getSysConfig().getOpMode();
    
      ((TabFormula) getPanel(3)).enablePumpsForMode();

      // In the old file format, the Standard group page is always enabled, and the Euromapping
      // page is dropped if present.
      if(model.getSysConfig().getFileFormat() == SETUPClass.OLD_VERSION)
      {
        setEnabledAt(4, true);

        if (getTabCount() == 6)
        {
           setEnabledAt(5, false);
           removeTabAt(5);
        }
      }
      else
      {
        // In newer formats the group page is usable only in mode 0 and Euromapping only in mode 1;
        // for example, mode 1 disables index 4 and enables index 5.
        setEnabledAt(4, mode == 0);
        
        if (getTabCount() == 5) addTab("Euromapping", tabEvent);
        
        setEnabledAt(5, mode == 1);
      }
    }
  }
  //END applyOpModeToTabs
  //---------------------------------------------------------------------------

  public void loadData()
  {
    PanelSuper p = getCurrentPanel();
    if(p != null)
      p.loadData();
  }
  //END loadData()
  //---------------------------------------------------------------------------

  public void loadAllPanels()
  {
    int count = getTabCount();
    for(int i=0; i<count; i++)
    {
      PanelSuper p = (PanelSuper)getComponentAt(i);
      p.loadData();
    }
  }
  //END loadAllPanels
  //---------------------------------------------------------------------------
  
  public void loadUnitData()
  {
     // Only the first four pages (summary, control, pump, formulas) reload unit data.
     for(int i = 0; i < 4; i++)
     {
        PanelSuper p = (PanelSuper)getComponentAt(i);
        p.loadUnitData();
     }
  }
  
  //---------------------------------------------------------------------------
  
  public void storeData()
  {
    PanelSuper p = getCurrentPanel();
    if(p != null)
      p.storeData();
  }
  //END storeData()
  //---------------------------------------------------------------------------

  public void storeAllPanels()
  {
    int count = getTabCount();
    for(int i = 0; i < count; i++)
    {
       PanelSuper p = (PanelSuper)getComponentAt(i);
       p.storeData();
    }
    // After each page has stored its own fields, the page on screen also stores its cross-tab
    // data.
    getCurrentPanel().storeCrossTabData();
  }
  //END storeAllPanels
  //---------------------------------------------------------------------------
  
  public void storeUnitData()
  {
     // Unit data is stored only from the pump page (2) and the formulas page (3).
     for(int i = 2; i < 4; i++)
     {
        PanelSuper p = (PanelSuper)getComponentAt(i);
        p.storeUnitData();
     }
  }
  //END storeUnitData
  //---------------------------------------------------------------------------
  
  protected void applyLanguage()
  {
    int count = getTabCount();
    for(int i=0; i<count; i++)
    {
      PanelSuper p = (PanelSuper)getComponentAt(i);
      p.applyLanguage();
    }

    setTitleAt(0, Lang.getString("SetSetupSummary"));
    setTitleAt(1, Lang.getString("ConControlSetup"));
    setTitleAt(2, Lang.getString("PumPumpSetup"));
    setTitleAt(3, Lang.getString("ForStandardFormulas"));
    setTitleAt(4, Lang.getString("GroGroupSelect"));
    // The Euromapping title and tooltip are set only while that page is present.
    if(count == 6)
      setTitleAt(5, Lang.getString("EveEventSetup"));
    
    setToolTipTextAt(2, Lang.getString("PumNamesCosts"));
    if(count == 6)
      setToolTipTextAt(5, Lang.getString("EveEvents"));
  }
  //END applyLanguage()
  //---------------------------------------------------------------------------

  @Override
  public void stateChanged(ChangeEvent evt) 
  {
    // both tabSetup and the other five tabs are linked to the same object,
    // the SETUPClass object, so tabSetup must refresh its data if, when
    // switching,  tabSetup is now being shown.
    if (getSelectedIndex() == 0) {for(int i = 1; i < 4; i++) getPanel(i).storeData(); tabSetup.loadData(); oldTab = 0;}
    else
    {
      // getPanel returns null when oldTab is outside the current tab count, for example after
      // index 5 was removed, and the check then skips the store.
      PanelSuper p = getPanel(oldTab);
      if(p != null) p.storeCrossTabData();
      p = getCurrentPanel();
      if(p != null)  p.loadCrossTabData();
      oldTab = getSelectedIndex();
    }
  }
  //END stateChanged
  //---------------------------------------------------------------------------
  
  protected PanelSuper getCurrentPanel()
  {
    return (PanelSuper)getComponentAt(getSelectedIndex());
  }
  //END getCurrentPanel()
  //---------------------------------------------------------------------------
  
   protected PanelSuper getPanel(int index)
   {
      // This is the range-checked lookup, unlike getCurrentPanel, which casts the selected
      // component without a check.
      if(index >= 0 && index < getTabCount()) return (PanelSuper)getComponentAt(index);
      else return null;
   }
}
