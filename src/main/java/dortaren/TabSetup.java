package dortaren;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is the tab panel that appears in the Controller Setup Editor
 * and is a general introduction, summary, and set-up screen that displays
 * some of the information that was set in previous panels.
 * 
 * The TabSetup class creates a tab pane that is composed of three group
 * boxes - one to display controller settings, one for pump settings,
 * and the last is for the formulas in effect.  Most of the components
 * that make up this tab are setup in the instantiateComponents method.
 * Those items are the LabeledFields and any JPanels that will group
 * other fields together.
 */
public class TabSetup extends PanelSuper
{
   // --Groups-- //
   /** Contains controller settings */
   JPanel controllerGB;

   /** Contains pump data (names, costs) */
    JPanel pumpGB;
    
   /** Contains the formulas that are selected and active */
   JPanel formulasGB;
   
   
   // --Pairs-- //
   /** Contains the account name */
   LabeledField   accountFLD;
   
   /** Shows the selected operating mode (group or event) */
   LabeledField   modeFLD;
   
   /** Shows the user prime (enabled, disabled, or limited) */
   LabeledField   userPrimeFLD;
   
   /** Shows the Pi/Flush configuration (eclipse, orion, non-flush) */
   LabeledField configFLD;
   
   /** Shows the flush time in seconds  */
   LabeledField   flushFLD;
   
   /** Shows the cycle time in minutes  */
   LabeledField   cycleFLD;
   
   /** Shows the selected units (metric or imperial) */
   LabeledField   unitsFLD;
   
   /** Shows the event number that will trigger a filter service */
   LabeledField   triggerFLD;
   
   
   // --Other-- //
   /** Array of displays for each of the pumps.  8 by default. */
   PumpField[]   pumpsFLD;
   
   /** Array of displays for each of the formulas.  50 by default.  */
   LabeledField[]   formulasFLD;
   
   /** Transparent Panel that is used to produces tool tips */
   JPanel TTControllerPanel;
    JPanel TTPumpPanel;
    JPanel TTFormulaPanel;
    
   /** The width of the text labels used on some of the fields */
   protected static final int CLABELWIDTH = 110;
   /** The width of the text fields */
   protected static final int CFIELDWIDTH = 120;
   /** The gap between *most* items */
   protected static final int CGAP        = 20;
   
   
      //---------------------------------------------------------------------------
   
   public TabSetup()
   {
      // Null layout: every child is placed by sizeComponents and positionComponents.
      setLayout(null);
      instantiateComponents();
      linkComponents();
      sizeComponents();
      // Positioning reads the widths of the first pump and formula fields, so it must run after
      // the fields are built and sized.
      positionComponents();
   }


   //---------------------------------------------------------------------------


   @Override
  public void loadData() 
  {
     if(modelRef != null)
     {
        SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
        
        accountFLD.setText(sys.getAccountName());
        flushFLD.setText(getFlushTimeText(sys.getFlushTime()));
        cycleFLD.setText(getCycleTimeText(sys.getCycleTime()));

        // Language-dependent text lives in a separate method so applyLanguage can refresh it
        // without reloading the rest.
        loadTranslatableData();
        fillInPumpNames();
        fillInFormulaNames();
        hideFields();
     }
  }
  
  /**
   * The mode field is visible unless the file is the old format; with no model it stays visible.
   */
  private void hideFields()
  {
    boolean value = true;
    if(modelRef != null)
    {
      SETUPClass.SysConfigClass sys = modelRef.getSysConfig();

      if(sys.getFileFormat() == SETUPClass.OLD_VERSION){ value = false; }
      else{ value = true;}
    }
    
    // the mode is not shown for file format 1442
    modeFLD.setVisible(value);  
  }
  
  @Override
  public void loadUnitData()
  {
    // Unit text comes from loadTranslatableData, so a unit change needs the full reload.
    loadData();
  }

  //---------------------------------------------------------------------------

   /** Stores Field settings in the main setup object */
   @Override
   public void storeData()
  {
  }


   //---------------------------------------------------------------------------

   @Override
   public void storeUnitData(){}
   
   //---------------------------------------------------------------------------
  
   @Override
   protected void applyLanguage()
   {
      Lang.setBorderText(controllerGB, "SetControllerSettings");
      Lang.setText(accountFLD.theLabel, "SetAccount");
      Lang.setText(modeFLD.theLabel, "SetMode");
      Lang.setText(userPrimeFLD.theLabel, "SetUserPrime");
      Lang.setText(configFLD.theLabel, "SetConfigureFlush");
      Lang.setText(flushFLD.theLabel, "SetFlushTime");
      Lang.setText(triggerFLD.theLabel, "SetAFSTrigger");
      Lang.setText(cycleFLD.theLabel, "SetCycleTime");
      Lang.setText(unitsFLD.theLabel, "SetUnits");

      // Re-renders mode, prime, flush, cycle and units in the new language; expects modelRef to be
      // set.
      loadTranslatableData();
        
      Lang.setBorderText(pumpGB, "SetPumpSettings");
      
      for(int i=0; i<SETUPClass.MAX_PUMPS; i++)
         pumpsFLD[i].applyLanguage();
      // Pump names are refilled because uncreated pumps show a translated placeholder.
      fillInPumpNames();  
         
      Lang.setBorderText(formulasGB, "SetFormulas");

      for(int i=0; i<SETUPClass.MAX_FORMULAS; i++)
      {
         formulasFLD[i].theLabel.setText(Lang.getFormulaDigit(i));
      }
      // Created formulas with empty names display the digit label just changed, so names are
      // refilled afterwards.
      fillInFormulaNames();
      
      accountFLD.setTTtext("TTSetAccount");
      modeFLD.setTTtext("TTSetMode");
      userPrimeFLD.setTTtext("TTSetUserPrime");
      configFLD.setTTtext("TTSetConfigure");
      flushFLD.setTTtext("TTSetFlush");
      cycleFLD.setTTtext("TTSetCycle");
      triggerFLD.setTTtext("TTSetAFS");
      unitsFLD.setTTtext("TTSetUnits");
      
      TTControllerPanel.setToolTipText(Lang.getString("TTSetController"));
      TTPumpPanel.setToolTipText(Lang.getString("TTSetPump"));
      TTFormulaPanel.setToolTipText(Lang.getString("TTSetFormulas"));
      repaint();
   }

   //---------------------------------------------------------------------------

   private void loadTranslatableData()
   {
      if(modelRef != null)
       {
          SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
         
          if(sys.getOpMode() == SETUPClass.GROUP_OPMODE){modeFLD.setText(getOpModeText(0));} // mode 3 is shown as mode 0
          else {
             modeFLD.setText(getOpModeText(sys.getOpMode()));
          }
          
          userPrimeFLD.setText(getUserPrimeText(sys.getUserPrime()));
          configFLD.setText(getPiTypeText(sys.getPiType()));
          flushFLD.setText(getFlushTimeText(sys.getFlushTime()));
          cycleFLD.setText(getCycleTimeText(sys.getCycleTime()));
          unitsFLD.setText(getUnitsText(modelRef.getIsMetric()));
       }
   }
   
   //---------------------------------------------------------------------------

   private void fillInPumpNames()
   {
      // Eight slots by default; without pi type 3 only the first six are refreshed, 8 - 2 = 6.
      int pumpCount = SETUPClass.MAX_PUMPS;
      if(modelRef != null)
      {
         SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
         
         boolean useExtra = sys.getPiType() == 3;
         
        // Rows 6 and 7 are hidden and skipped below, so they keep their previous text until pi
        // type 3 returns.
        pumpsFLD[6].setVisible(useExtra); 
        pumpsFLD[7].setVisible(useExtra); 
        
        if(!useExtra) pumpCount -= 2;
      }
     // Expects modelRef to be set; only the visibility step above checks it.
     boolean isMetric = modelRef.getIsMetric();
     
     for(int i=0; i<pumpCount; i++)
     {
       pumpsFLD[i].showData(modelRef.getPump(i), isMetric);
       
       // An uncreated pump shows the SetPumpCharacter string, a literal "0" and i+1, so index 2
       // gives prefix + "03"; the zero is fixed, so a tenth pump would read "010".
       if(!modelRef.getPump(i).isCreated())
          pumpsFLD[i].showName(Lang.getString("SetPumpCharacter")+"0"+Integer.toString(i+1));
     }
  }
   
  private void fillInFormulaNames()
  {
    // Expects modelRef to be set; every formula is read from it.
    for(int i=0; i<SETUPClass.MAX_FORMULAS; i++)
    {
      SETUPClass.FormulaClass f = modelRef.getFormula(i);
      
      String name = f.getName();
      
      // A created formula with an empty name shows its digit label; an uncreated formula shows
      // whatever name it holds.
      if(f.isCreated() && name.equals(""))
        name = Lang.getFormulaDigit(i);
        
      formulasFLD[i].setText(name);
    }
  }

  private String getOpModeText(int indexMode)
  {
     // Only modes 0 and 1 have text; any other value shows the untranslated "opMode ?".
     switch(indexMode)
     {
        case 0:{return Lang.getString("ConGroup");}
        case 1:{return Lang.getString("ConEvent");}
     }
     return "opMode ?";
  }

   //---------------------------------------------------------------------------

   private String getUserPrimeText(int index)
   {
      // Values outside 0-3 show the untranslated "user prime ?".
      switch(index)
      {
         case 0: {return Lang.getString("ConDisabled");}
         case 1: {return Lang.getString("ConEnabled");}
         case 2: {return Lang.getString("ConLimited");}
         case 3: {return Lang.getString("ConGroup");}
      }
      return "user prime ?";
   }

   //---------------------------------------------------------------------------

   private String getPiTypeText(int index)
   {
      // Values outside 0-3 show the untranslated "pi type ?"; type 3 is also the one that shows
      // pumps 6 and 7.
      switch(index)
      {
         case 0: {return Lang.getString("ConNonFlush");}
         case 1: {return Lang.getString("ConEclipseFlush");}
         case 2: {return Lang.getString("ConOrion");}
         case 3: {return Lang.getString("Con8Pump");}
      }
      return "pi type ?";
  }
  
  //---------------------------------------------------------------------------
   
  private String getAFSText(int index)
  {
    if(index == 0)
      return Lang.getString("ConOff");
    else
      return Integer.toString(index);
  }
   
  private String getUnitsText(boolean isMetric)
  {
    if(isMetric) 
      return Lang.getString("ConMetric");
    else
      return Lang.getString("ConSAEImperial");
  }
   
   //--------------------------------------------------------------------------- 
   
   private String getFlushTimeText(int flushTime)
   { 
      // For example, 30 becomes "30 " followed by the ConSeconds text.
      return Integer.toString(flushTime) + " "+Lang.getString("ConSeconds");
   }
   
   //---------------------------------------------------------------------------
   
   private String getCycleTimeText(int cycleTime)
   { 
      // For example, 5 becomes "5 " followed by the ConMinutes text.
      return Integer.toString(cycleTime) + " "+Lang.getString("ConMinutes");
   }
   
   //---------------------------------------------------------------------------
      
   /** This method instantiates all of the components that make up this class */
   protected void instantiateComponents()
   {
      controllerGB = newGroupBox("Controller Settings");
      accountFLD =   new LabeledField("Account");
      modeFLD =      new LabeledField("Mode");
      userPrimeFLD = new LabeledField("User Prime");
      configFLD =    new LabeledField("Configure Flush");
      flushFLD =     new LabeledField("Flush Time");
      cycleFLD =     new LabeledField("Cycle Time");
      triggerFLD =   new LabeledField("AFS Trigger");
      unitsFLD =     new LabeledField("Units");
      
      // Transparent overlay at the top-left of the box, over the border caption area, carrying the
      // group tooltip set in applyLanguage.
      TTControllerPanel = new JPanel();
      TTControllerPanel.setOpaque(false);
      TTControllerPanel.setLayout(null);
      controllerGB.add(TTControllerPanel);
      TTControllerPanel.setBounds(4,1,100, 18);


      pumpGB = newGroupBox("Pump Settings");
      pumpsFLD = new PumpField[SETUPClass.MAX_PUMPS];
      for(int i=0; i<SETUPClass.MAX_PUMPS; i++)
         pumpsFLD[i] =new PumpField("SetPump"+(i+1));
      TTPumpPanel = new JPanel();
      TTPumpPanel.setOpaque(false);
      TTPumpPanel.setLayout(null);
      pumpGB.add(TTPumpPanel);
      TTPumpPanel.setBounds(4,1,100,18);

      formulasGB = newGroupBox("Formulas");
      formulasFLD = new LabeledField[SETUPClass.MAX_FORMULAS];
      for(int i=0;i<SETUPClass.MAX_FORMULAS; i++)
      {
         // "f" is a placeholder label; applyLanguage replaces it with the formula digit.
         formulasFLD[i] = new LabeledField("f");
      }
      TTFormulaPanel = new JPanel();
      TTFormulaPanel.setOpaque(false);
      TTFormulaPanel.setLayout(null);
      formulasGB.add(TTFormulaPanel);
      TTFormulaPanel.setBounds(4,1,100,18);
  
   }
   
   
   //---------------------------------------------------------------------------
   
   /**
    * This method adds the componenets to their proper places/parents
    */
   protected void linkComponents()
   {
      add(controllerGB);
      controllerGB.add(accountFLD);
      controllerGB.add(modeFLD);
      controllerGB.add(userPrimeFLD);
      controllerGB.add(configFLD);
      controllerGB.add(flushFLD);
      controllerGB.add(cycleFLD);
      controllerGB.add(unitsFLD);

      add(pumpGB);
      for(int i=0; i<SETUPClass.MAX_PUMPS; i++)
         pumpGB.add(pumpsFLD[i]);

      add(formulasGB);
      for(int i=0; i<SETUPClass.MAX_FORMULAS; i++)
      {
         formulasGB.add(formulasFLD[i]);
      }
   }
      
   //---------------------------------------------------------------------------

    /**
    * This method determines the sizes of all of the components that we 
    * want to call non-default sizes.
    */
   protected void sizeComponents()
   {
       int GBleft = 10;
      // Group boxes stack without gaps: controller from y 0 to 125, pumps from 125 to 270,
      // formulas from 270 to 590.
      controllerGB.setBounds(        GBleft,    0, 805, 125);
      accountFLD.setupSize(          CLABELWIDTH, CFIELDWIDTH);
      modeFLD.setupSize(             CLABELWIDTH, CFIELDWIDTH);
      userPrimeFLD.setupSize(        CLABELWIDTH, CFIELDWIDTH);
      configFLD.setupSize(           CLABELWIDTH, CFIELDWIDTH);
      flushFLD.setupSize(            CLABELWIDTH, CFIELDWIDTH);
      cycleFLD.setupSize(            CLABELWIDTH, CFIELDWIDTH);
      unitsFLD.setupSize(       CLABELWIDTH, CFIELDWIDTH);

      pumpGB.setBounds(GBleft,   125, 805, 145);
      formulasGB.setBounds(GBleft, 270, 805, 320);
      for(int i=0; i<SETUPClass.MAX_FORMULAS; i++)
         formulasFLD[i].setupSize(28, 120);
   }
   //---------------------------------------------------------------------------

   /**
    * This method determines the position of all of our components
    */
   protected void positionComponents()
   {
      // CONTROLLER SETTINGS - arranged in three columns at the top
      //  of the tab
      int aLeft = 20;   // x -corrd of all controller settings
      int aTop = 20;    // y -coord of top of first item in controller settings
      int spaceH = 250;// the horizontal space between one column (of 3) and another (on the same row)
      int spaceV = 35;     // the vertical or row spacing of the items in the three columns

      // Controller grid: columns at x 20, 270 and 520; rows at y 20, 55 and 90.
      accountFLD.setLocation(   aLeft          , aTop          ); // col 1
      modeFLD.setLocation(      aLeft          , aTop+spaceV  );
      userPrimeFLD.setLocation( aLeft          , aTop+spaceV*2 );

      configFLD.setLocation(    aLeft+spaceH   , aTop          ); // col 2
      flushFLD.setLocation(     aLeft+spaceH   , aTop+spaceV  );
      
      cycleFLD.setLocation(     aLeft+spaceH*2 , aTop          ); // col 3
      unitsFLD.setLocation(aLeft+spaceH*2, aTop + spaceV);
      
      // PUMPS - 8 pumps are arranged in 2 columns of 4 rows
      for (int x = 0; x < 2; x++)
      {
        // The second column starts 30 pixels past the width of pump 0, so all PumpFields must
        // share that width.
        int left = x == 0 ? 0 : pumpsFLD[0].getWidth() + 30;
        for (int y = 0; y < 4; y++)
        {
          // x * 8 / 2 + y equals x * 4 + y: column 0 holds pumps 0-3 and column 1 holds pumps 4-7,
          // with rows at y 20, 50, 80 and 110.
          pumpsFLD[(x * 8 / 2) + y].setLocation(left + 20, y * 30 + 20);
        }
      }
      
      // FORMULAS - 50 formulas are arranged 5 columns X 10 rows
      int w = formulasFLD[0].getWidth() + 5;

      for(int x=0; x<5; x++)
      {
        int left = x * w;
        for(int y=0; y<10; y++)
          formulasFLD[(x*10)+y].setLocation(left + 20, y * 30 + 20);
      }
   }

    /**
    * Creates a new group box with a titled border
    * @param title of the box
    * @return JPanel with the titled border and no layout manager
    */
   protected JPanel newGroupBox(String title)
   {
      JPanel p = new JPanel();
      TitledBorder tempTitling = BorderFactory.createTitledBorder(title);
      p.setBorder(tempTitling);
      // Null layout, so callers give every child explicit bounds.
      p.setLayout(null);
      return p;
   }

} // <~> end class TabSetup
