/*
 * Swing panel that edits the system configuration record returned by modelRef.getSysConfig().
 * loadData copies the record into text fields and radio-button groups, and storeData copies the
 * widgets back; both do nothing while modelRef is null. Each radio group has a matching array
 * built in makeButtonArrs, and a setting's stored integer is the position of the selected button
 * in that array, converted by loadButtonData and saveButtonData. Some handlers write to the model
 * immediately instead of waiting for storeData, and unit-system clicks are passed to a UnitChanger
 * supplied through linkToUnitChanger. When the record's file format is OLD_VERSION, three panels
 * are hidden and loadData and storeData skip the mode of operation.
 */
package dortaren;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Configuration tab that fills in the load and store hooks of PanelSuper for the system settings;
 * every hook reads or writes modelRef.getSysConfig().
 */
public class TabControl extends PanelSuper {

    /**
     * Receives unit-system and mode-of-operation changes made on this tab. It stays null until
     * linkToUnitChanger is called, and until then those events only touch this panel or the model.
     */
    private UnitChanger unitChanger;
    /**
     * While true, unitTypeChanged ignores unit button events. It starts true, so nothing is
     * forwarded before the first loadUnitData. It is also set true around the programmatic
     * selection in loadUnitData, so loading a record does not trigger a unit conversion.
     */
    private boolean blockUnitChange = true;

    /**
     * Creates new form TabControl
     */
    public TabControl() {
        // initComponents must run first, because makeButtonArrs puts the button objects it creates
        // into the arrays; if the order were reversed, the arrays would hold nulls and the next
        // loop would fail.
        initComponents();
        makeButtonArrs();
    }

    /**
     * Shows the mode, dual-controller and machine-type panels unless a model is attached and its
     * file format is OLD_VERSION. With no model, all three panels stay visible.
     */
    private void hideFields() {
        boolean value = true;
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            if (sys.getFileFormat() == SETUPClass.OLD_VERSION) {
                value = false;
            } else {
                value = true;
            }
        }
        // The three panels are toggled together, so their visibility always follows the same flag.
        JpModeOfOperation.setVisible(value);
        JpDualController.setVisible(value);
        JpMachineType.setVisible(value);

    }

    private void limitText() {

    }

    /**
     * Setting the background to null makes each button inherit its parent's background in Swing,
     * so the buttons blend into the titled panels. Every element must be non-null.
     */
    public void makeButtonBgNull(JRadioButton[] t) {
        for (JRadioButton b : t) {
            b.setBackground(null);
        }
    }

    /**
     * The order inside each array defines the integer codes kept in the configuration. For
     * example, userPrimeArr maps Disable to 0, Enable to 1 and Restricted to 2. Reordering an
     * array silently changes what stored values mean.
     */
    public void makeButtonArrs() {
        modeOfOpArr = new JRadioButton[] {Standard, Event};
        makeButtonBgNull(modeOfOpArr);

        userPrimeArr = new JRadioButton[] {Disable, Enable, Restricted};
        makeButtonBgNull(userPrimeArr);

        // SAE is index 0 and Metric is index 1. unitTypeChanged depends on Metric being 1 to
        // decide the metric flag.
        unitsArr = new JRadioButton[] {SAE, Metric};
        makeButtonBgNull(unitsArr);

        // NonFlush must stay at index 0, because loadData enables the flush-time field only when
        // the stored type is not 0.
        configureFlushArr = new JRadioButton[] {NonFlush, EclipseFlushPI, OrionIIFlushPI};
        makeButtonBgNull(configureFlushArr);

        tempValidationArr = new JRadioButton[] {Disable1, Enable1};
        makeButtonBgNull(tempValidationArr);

        // Off is 0, Controller1 is 1 and Controller2 is 2. Controller1 is preselected in
        // initComponents, so it stays selected if the loaded value matches no index.
        dualControllerArr = new JRadioButton[] {Off, Controller1, Controller2};
        makeButtonBgNull(dualControllerArr);

        machineTypeArr = new JRadioButton[] {CompassPro, Compass, Clarus};
        makeButtonBgNull(machineTypeArr);
    }

    /**
     * Stores the receiver for unit and mode changes. Call it before the user can click the unit
     * buttons, or those clicks are not forwarded.
     */
    public void linkToUnitChanger(UnitChanger uc) {
        unitChanger = uc;
    }

    @Override
    public void loadData() {
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            ((SimpleIntField) TFSetFlushTime).setValue(sys.getFlushTime());
            TFAccountName.setText(sys.getAccountName());

            // Sets the mode of operation (new format only) and the cycle time. The cycle time is
            // set again further down from the same record, so both calls show the same value.
            loadCrossTabData();
            // A stored value outside 0..2 selects nothing, and the previous selection in the group
            // is kept.
            loadButtonData(userPrimeArr, sys.getUserPrime());

            // Unit buttons go through loadUnitData so the blockUnitChange guard is applied.
            loadUnitData();
            loadButtonData(configureFlushArr, sys.getPiType());
            // Mirrors the flush-type handlers. Type 0 (non-flush) disables the flush-time field,
            // and any other stored type, such as 2, enables it.
            TFSetFlushTime.setEnabled(sys.getPiType() != 0);
            loadButtonData(tempValidationArr, sys.getTemperatureValidateOption());

            ((SimpleIntField) cycleTimeField).setValue(sys.getCycleTime());
            // Buttons in this and the next group are loaded even when hideFields is about to hide
            // their panels.
            loadButtonData(dualControllerArr, sys.getControllerMode());
            loadButtonData(machineTypeArr, sys.getMachineType());
            hideFields();
        }
    }

    @Override
    public void loadUnitData() {
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            blockUnitChange = true;
            loadButtonData(unitsArr, sys.getUnitSystem());
            blockUnitChange = false;
        }
    }

    @Override
    public void loadCrossTabData() {
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            if (sys.getFileFormat() != SETUPClass.OLD_VERSION) {
                loadButtonData(modeOfOpArr, sys.getOpMode());
            }
            ((SimpleIntField) cycleTimeField).setValue(sys.getCycleTime());
        }
    }

    /**
     * Selects the button whose array index equals enable; the ButtonGroup then clears the others.
     * Example: enable = 2 on userPrimeArr selects Restricted. With a negative value or one equal
     * to or above the array length, no button is touched, so the current selection stays.
     */
    public void loadButtonData(JRadioButton j[], int enable) {
        for (int i = 0; i < j.length; i++) {
            if (i == enable) {
                j[i].setSelected(true);
            }
        }
    }

    @Override
    public void storeData() {
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            sys.setAccountName(TFAccountName.getText());
            sys.setFlushTime(((SimpleIntField) TFSetFlushTime).getValue());

            // OLD_VERSION records never receive a mode of operation or the cross-tab values from
            // storeData; those fields keep whatever the record already held.
            if (sys.getFileFormat() != SETUPClass.OLD_VERSION) {
                sys.setOpMode(this.saveButtonData(modeOfOpArr));
                this.storeCrossTabData();
            }

            // When no button in a group is selected, saveButtonData returns -1 and that value is
            // written as is.
            sys.setUserPrime(this.saveButtonData(userPrimeArr));
            //unit stored elsewhere
            sys.setPiType(this.saveButtonData(configureFlushArr));
            sys.setTemperatureValidateOption(this.saveButtonData(tempValidationArr));
            sys.setCycleTime(((SimpleIntField) cycleTimeField).getValue());
            sys.setControllerMode(this.saveButtonData(dualControllerArr));
            sys.setMachineType(this.saveButtonData(machineTypeArr));

        }
    }

    @Override
    public void storeUnitData() {
        //storing done elsewhere
    }

    @Override
    public void storeCrossTabData() {
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            if (sys.getFileFormat() != SETUPClass.OLD_VERSION) {
                sys.setOpMode(this.saveButtonData(modeOfOpArr));
            }
            sys.setPiType(this.saveButtonData(configureFlushArr));
            sys.setCycleTime(((SimpleIntField) cycleTimeField).getValue());
        }
    }

    @Override
    protected void applyLanguage() {
        Lang.setBorderText(JpAccount, "ConAccount");
        Lang.setText(JlAccountName, "ConAccountName");
        Lang.setText(JlUpTo15Characters, "ConUpTo15");

        Lang.setBorderText(JpModeOfOperation, "ConModeofOperation");
        Lang.setText(Standard_old, "ConStandard");
        Lang.setText(Event, "ConEvent");
        Lang.setText(Occurrence, "ConOccurrence");
        Lang.setText(Relay, "ConRelay");
        Lang.setText(Standard, "ConGroup");

        Lang.setBorderText(JpUserPrime, "ConUserPrime");
        Lang.setText(Disable, "ConDisabled");
        Lang.setText(Enable, "ConEnabled");
        Lang.setText(Restricted, "ConLimited");

        Lang.setBorderText(JpUnits, "ConUnits");
        Lang.setText(Metric, "ConMetric");
        Lang.setText(JlMilliKilo, "ConMilKilo");
        Lang.setText(SAE, "ConSAEImperial");
        Lang.setText(JlOzLb, "ConOZPounds");

        Lang.setBorderText(JpConfigureFlush, "ConConfigureFlush");
        Lang.setText(NonFlush, "ConNonFlush");
        Lang.setText(EclipseFlushPI, "ConEclipseFlush");
        Lang.setText(OrionIIFlushPI, "ConOrion");

        Lang.setBorderText(JpSetFlushTime, "ConSetFlushTime");
        Lang.setText(JlNotReq, "ConIfEnabled");
        Lang.setText(JlSetFlushFor, "ConSetFlushFor");
        Lang.setText(JlSeconds, "ConSeconds");
        Lang.setText(JlZero999, "Con099Seconds");

        // The cycle-time captions go to cycleTimeGB1, the group that actually holds the shared
        // cycle-time field.
        Lang.setBorderText(cycleTimeGB1, "ConSetCycleTime1");
        Lang.setText(cycleTimeLabel1, "ConSetCycleTime2");
        Lang.setText(cycleTimeMinMaxLabel1, "Con30To99Minutes");
        Lang.setText(cycleTimeMinutesLabel1, "ConMinutes");

        Lang.setBorderText(JpTempValidation, "ConTemperatureValidation");
        Lang.setText(Disable1, "ConDisabled1");
        Lang.setText(Enable1, "ConEnabled1");

        Lang.setText(Controller1, "ConController1");
        Lang.setText(Controller2, "ConController2");
        Lang.setText(Off, "ConOff");

        Lang.setBorderText(JpDualController, "ConDualController");
        Lang.setBorderText(JpMachineType, "ConMachineType");

        //tool tips
        TTAccountPanel.setToolTipText(Lang.getString("TTConAccount"));
        TTModePanel.setToolTipText(Lang.getString("TTConModeOfOperation"));
        TTPrimePanel.setToolTipText(Lang.getString("TTConUserPrime"));
        TTUnitsPanel.setToolTipText(Lang.getString("TTConUnits"));

        TTConfigurePanel.setToolTipText(Lang.getString("TTConConfigureFlush"));
        NonFlush.setToolTipText(Lang.getString("TTConNonFlush"));
        EclipseFlushPI.setToolTipText(Lang.getString("TTConEclipse"));
        OrionIIFlushPI.setToolTipText(Lang.getString("TTConOrion"));

        TTFlushPanel.setToolTipText(Lang.getString("TTConFlushTime"));

        TTCyclePanel.setToolTipText(Lang.getString("TTConCycleTime"));

        TTAFSPanel.setToolTipText(Lang.getString("TTConAFSTrigger"));

        TTTempValidation.setToolTipText(Lang.getString("TTConTemperatureValidation"));

        //the first entry is the localized "off" label, the rest are numbers
        int selIndex = CbAFSTrigger.getSelectedIndex();
        CbAFSTrigger.removeItemAt(0);        
        CbAFSTrigger.insertItemAt(Lang.getString("ConOff"), 0);  
        if (selIndex == 0){
            CbAFSTrigger.setSelectedIndex(0);
        }
    }

    /**
     * Returns the index of the first selected button, or -1 when none is selected. It is the
     * inverse of loadButtonData: for example, Enable1 selected in tempValidationArr returns 1.
     */
    public int saveButtonData(JRadioButton j[]) {
        for (int i = 0; i < j.length; i++) {
            if (j[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Each ButtonGroup makes its radio buttons mutually exclusive. The arrays from
        // makeButtonArrs only decide how a selection maps to an integer.
        BgModeOfOperation = new javax.swing.ButtonGroup();
        BgUserPrime = new javax.swing.ButtonGroup();
        BgUnits = new javax.swing.ButtonGroup();
        BgConfigureFlush = new javax.swing.ButtonGroup();
        BgSetFilterTime = new javax.swing.ButtonGroup();
        BgSetAFSTrigger = new javax.swing.ButtonGroup();
        BgTempValidation = new javax.swing.ButtonGroup();
        BgDualController = new javax.swing.ButtonGroup();
        BgMachineType = new javax.swing.ButtonGroup();
        JpAccount = new javax.swing.JPanel();
        // NameField instance held in a JTextField-typed field. The "up to 15 characters" label is
        // only a caption here.
        TFAccountName = new NameField();
        JlAccountName = new javax.swing.JLabel();
        JlUpTo15Characters = new javax.swing.JLabel();
        TTAccountPanel = new javax.swing.JPanel();
        JpSetFlushTime = new javax.swing.JPanel();
        JlNotReq = new javax.swing.JLabel();
        JlZero999 = new javax.swing.JLabel();
        // SimpleIntField instances are stored as JTextField, so the rest of the class casts them
        // back to read and write integer values.
        TFSetFlushTime = new SimpleIntField(2);
        JlSetFlushFor = new javax.swing.JLabel();
        JlSeconds = new javax.swing.JLabel();
        TTFlushPanel = new javax.swing.JPanel();
        JpUnits = new javax.swing.JPanel();
        Metric = new javax.swing.JRadioButton();
        SAE = new javax.swing.JRadioButton();
        JlMilliKilo = new javax.swing.JLabel();
        JlOzLb = new javax.swing.JLabel();
        TTUnitsPanel = new javax.swing.JPanel();
        JpUserPrime = new javax.swing.JPanel();
        Disable = new javax.swing.JRadioButton();
        Enable = new javax.swing.JRadioButton();
        Restricted = new javax.swing.JRadioButton();
        TTPrimePanel = new javax.swing.JPanel();
        JpModeOfOperation = new javax.swing.JPanel();
        Standard_old = new javax.swing.JRadioButton();
        Event = new javax.swing.JRadioButton();
        Occurrence = new javax.swing.JRadioButton();
        Relay = new javax.swing.JRadioButton();
        Standard = new javax.swing.JRadioButton();
        TTModePanel = new javax.swing.JPanel();
        JpConfigureFlush = new javax.swing.JPanel();
        NonFlush = new javax.swing.JRadioButton();
        EclipseFlushPI = new javax.swing.JRadioButton();
        OrionIIFlushPI = new javax.swing.JRadioButton();
        TTConfigurePanel = new javax.swing.JPanel();
        cycleTimeGB = new javax.swing.JPanel();
        cycleTimeLabel = new javax.swing.JLabel();
        cycleTimeField = new SimpleIntField(2);
        cycleTimeMinutesLabel = new javax.swing.JLabel();
        cycleTimeMinMaxLabel = new javax.swing.JLabel();
        TTCyclePanel = new javax.swing.JPanel();
        JpSetAFSTrigger = new javax.swing.JPanel();
        CbAFSTrigger = new javax.swing.JComboBox<>();
        JlChooseTriggerNumber = new javax.swing.JLabel();
        TTAFSPanel = new javax.swing.JPanel();
        JpTempValidation = new javax.swing.JPanel();
        Disable1 = new javax.swing.JRadioButton();
        Enable1 = new javax.swing.JRadioButton();
        TTTempValidation = new javax.swing.JPanel();
        JpDualController = new javax.swing.JPanel();
        Controller1 = new javax.swing.JRadioButton();
        Off = new javax.swing.JRadioButton();
        Controller2 = new javax.swing.JRadioButton();
        TTDualController = new javax.swing.JPanel();
        cycleTimeGB1 = new javax.swing.JPanel();
        cycleTimeMinMaxLabel1 = new javax.swing.JLabel();
        // cycleTimeField1 is the same object as cycleTimeField, not a second field. Setup that
        // refers to either name applies to one component, which therefore carries the focus
        // listener as well as the action and key listeners added below.
        cycleTimeField1 = cycleTimeField;
        cycleTimeLabel1 = new javax.swing.JLabel();
        cycleTimeMinutesLabel1 = new javax.swing.JLabel();
        TTCyclePanel1 = new javax.swing.JPanel();
        JpMachineType = new javax.swing.JPanel();
        CompassPro = new javax.swing.JRadioButton();
        Compass = new javax.swing.JRadioButton();
        Clarus = new javax.swing.JRadioButton();
        TTMachineType = new javax.swing.JPanel();

        // Absolute positioning: every component is placed by its setBounds call in its parent's
        // coordinates. Moving or resizing anything means editing those numbers, and a panel
        // without bounds would not be visible.
        setLayout(null);

        JpAccount.setBorder(javax.swing.BorderFactory.createTitledBorder("Account"));
        JpAccount.setLayout(null);

        // Every key release, including arrow and shift keys, records an undo step and writes the
        // account name to the model at once, without waiting for storeData.
        TFAccountName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TFAccountNameKeyReleased(evt);
            }
        });
        JpAccount.add(TFAccountName);
        // setBounds comes after add here and throughout. With a null layout, the order of these
        // two calls does not matter.
        TFAccountName.setBounds(134, 37, 159, 20);

        JlAccountName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        JlAccountName.setText("Account Name:");
        JpAccount.add(JlAccountName);
        JlAccountName.setBounds(16, 40, 105, 14);

        JlUpTo15Characters.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        JlUpTo15Characters.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        JlUpTo15Characters.setText("(up to 15 characters) ");
        JpAccount.add(JlUpTo15Characters);
        JlUpTo15Characters.setBounds(109, 69, 210, 13);

        TTAccountPanel.setOpaque(false);
        TTAccountPanel.setLayout(null);
        JpAccount.add(TTAccountPanel);
        TTAccountPanel.setBounds(2, 1, 82, 18);

        add(JpAccount);
        JpAccount.setBounds(20, 10, 333, 105);

        JpSetFlushTime.setBorder(javax.swing.BorderFactory.createTitledBorder("Set Flush Time"));
        JpSetFlushTime.setLayout(null);

        JlNotReq.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        JlNotReq.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        JlNotReq.setText("(if enabled) ");
        JpSetFlushTime.add(JlNotReq);
        JlNotReq.setBounds(10, 20, 126, 13);

        JlZero999.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        JlZero999.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        JlZero999.setText("0 = off, 99 Seconds Max.");
        JpSetFlushTime.add(JlZero999);
        JlZero999.setBounds(90, 60, 239, 17);

        // Starts at "0" until loadData puts in the stored flush time.
        TFSetFlushTime.setText("0");
        TFSetFlushTime.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TFSetFlushTimeKeyReleased(evt);
            }
        });
        JpSetFlushTime.add(TFSetFlushTime);
        TFSetFlushTime.setBounds(180, 30, 66, 20);

        JlSetFlushFor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        JlSetFlushFor.setText("Set Flush For");
        JpSetFlushTime.add(JlSetFlushFor);
        JlSetFlushFor.setBounds(20, 30, 148, 14);

        JlSeconds.setText("Seconds");
        JpSetFlushTime.add(JlSeconds);
        JlSeconds.setBounds(250, 30, 110, 14);

        TTFlushPanel.setOpaque(false);
        TTFlushPanel.setLayout(null);
        JpSetFlushTime.add(TTFlushPanel);
        TTFlushPanel.setBounds(4, 0, 128, 18);

        add(JpSetFlushTime);
        JpSetFlushTime.setBounds(370, 130, 394, 80);

        JpUnits.setBorder(javax.swing.BorderFactory.createTitledBorder("Units"));
        JpUnits.setLayout(null);

        // Both unit buttons share one handler, which reads the selected index instead of using the
        // event source.
        BgUnits.add(Metric);
        Metric.setText("Metric");
        Metric.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitTypeChanged(evt);
            }
        });
        JpUnits.add(Metric);
        Metric.setBounds(20, 30, 124, 23);

        BgUnits.add(SAE);
        SAE.setText("SAE / Imperial");
        SAE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitTypeChanged(evt);
            }
        });
        JpUnits.add(SAE);
        SAE.setBounds(20, 90, 131, 23);

        JlMilliKilo.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        JlMilliKilo.setText("(Milliliters/Kilo) ");
        JpUnits.add(JlMilliKilo);
        JlMilliKilo.setBounds(40, 50, 107, 13);

        JlOzLb.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        JlOzLb.setText("(Ounces/Pounds) ");
        JpUnits.add(JlOzLb);
        JlOzLb.setBounds(40, 110, 112, 13);

        TTUnitsPanel.setOpaque(false);
        TTUnitsPanel.setLayout(null);
        JpUnits.add(TTUnitsPanel);
        TTUnitsPanel.setBounds(4, 1, 72, 18);

        add(JpUnits);
        JpUnits.setBounds(190, 220, 165, 200);

        JpUserPrime.setBorder(javax.swing.BorderFactory.createTitledBorder("User Prime"));
        JpUserPrime.setLayout(null);

        BgUserPrime.add(Disable);
        Disable.setText("Disable");
        JpUserPrime.add(Disable);
        Disable.setBounds(20, 40, 101, 23);

        BgUserPrime.add(Enable);
        Enable.setText("Enable");
        JpUserPrime.add(Enable);
        Enable.setBounds(20, 70, 101, 23);

        BgUserPrime.add(Restricted);
        Restricted.setText("Restricted");
        JpUserPrime.add(Restricted);
        Restricted.setBounds(20, 100, 105, 23);

        TTPrimePanel.setOpaque(false);
        TTPrimePanel.setLayout(null);
        JpUserPrime.add(TTPrimePanel);
        TTPrimePanel.setBounds(5, 0, 96, 18);

        add(JpUserPrime);
        JpUserPrime.setBounds(20, 220, 140, 200);

        JpModeOfOperation.setBorder(javax.swing.BorderFactory.createTitledBorder("Mode of Operation"));
        JpModeOfOperation.setToolTipText("");
        JpModeOfOperation.setLayout(null);

        // Every mode button, including the zero-width ones, shares OpModeChanged. Only Standard
        // and Event are in modeOfOpArr, so only those two map to stored values.
        BgModeOfOperation.add(Standard_old);
        Standard_old.setText("Standard");
        Standard_old.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpModeChanged(evt);
            }
        });
        JpModeOfOperation.add(Standard_old);
        Standard_old.setBounds(180, 80, 0, 23);

        BgModeOfOperation.add(Event);
        Event.setText("Euro Mapping");
        Event.setToolTipText("");
        Event.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpModeChanged(evt);
            }
        });
        JpModeOfOperation.add(Event);
        Event.setBounds(160, 30, 160, 20);

        BgModeOfOperation.add(Occurrence);
        Occurrence.setText("Occurrence");
        Occurrence.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpModeChanged(evt);
            }
        });
        JpModeOfOperation.add(Occurrence);
        Occurrence.setBounds(50, 90, 0, 20);

        BgModeOfOperation.add(Relay);
        Relay.setText("Relay");
        Relay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpModeChanged(evt);
            }
        });
        JpModeOfOperation.add(Relay);
        Relay.setBounds(90, 90, 0, 20);

        BgModeOfOperation.add(Standard);
        Standard.setText("Standard");
        Standard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpModeChanged(evt);
            }
        });
        JpModeOfOperation.add(Standard);
        Standard.setBounds(50, 30, 110, 23);

        TTModePanel.setOpaque(false);
        TTModePanel.setLayout(new java.awt.BorderLayout());
        JpModeOfOperation.add(TTModePanel);
        TTModePanel.setBounds(5, 1, 150, 18);

        add(JpModeOfOperation);
        JpModeOfOperation.setBounds(20, 130, 333, 80);

        JpConfigureFlush.setBorder(javax.swing.BorderFactory.createTitledBorder("Configure Flush"));
        JpConfigureFlush.setToolTipText("");
        JpConfigureFlush.setLayout(null);

        BgConfigureFlush.add(NonFlush);
        NonFlush.setText("Non-Flush");
        NonFlush.setToolTipText("");
        // Each flush-type button has its own handler; together they keep TFSetFlushTime enabled
        // only for the flush types.
        NonFlush.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NonFlushActionPerformed(evt);
            }
        });
        JpConfigureFlush.add(NonFlush);
        NonFlush.setBounds(20, 30, 169, 23);

        BgConfigureFlush.add(EclipseFlushPI);
        EclipseFlushPI.setText("Eclipse Flush P.I.");
        EclipseFlushPI.setToolTipText("");
        EclipseFlushPI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                EclipseFlushPIActionPerformed(evt);
            }
        });
        JpConfigureFlush.add(EclipseFlushPI);
        EclipseFlushPI.setBounds(20, 60, 170, 23);

        BgConfigureFlush.add(OrionIIFlushPI);
        OrionIIFlushPI.setText("Orion II Flush P.I.");
        OrionIIFlushPI.setToolTipText("");
        OrionIIFlushPI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OrionIIFlushPIActionPerformed(evt);
            }
        });
        JpConfigureFlush.add(OrionIIFlushPI);
        OrionIIFlushPI.setBounds(210, 29, 169, 23);

        TTConfigurePanel.setOpaque(false);
        TTConfigurePanel.setLayout(null);

        cycleTimeGB.setBorder(javax.swing.BorderFactory.createTitledBorder("Set Cycle Time"));
        cycleTimeGB.setLayout(null);

        cycleTimeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        cycleTimeLabel.setText("Set Cycle Time");
        cycleTimeGB.add(cycleTimeLabel);
        cycleTimeLabel.setBounds(20, 30, 140, 14);

        cycleTimeField.setText("0");
        // The cycle-time range is checked only when the field loses focus, not on every keystroke.
        cycleTimeField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cycleTimeFieldFocusLost(evt);
            }
        });
        // Adding this component to cycleTimeGB1 further down removes it from this panel, because a
        // Swing component has only one parent. The final location comes from the bounds set there.
        cycleTimeGB.add(cycleTimeField);
        cycleTimeField.setBounds(180, 30, 66, 20);

        cycleTimeMinutesLabel.setText("Minutes");
        cycleTimeGB.add(cycleTimeMinutesLabel);
        cycleTimeMinutesLabel.setBounds(250, 30, 108, 14);

        cycleTimeMinMaxLabel.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cycleTimeMinMaxLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cycleTimeMinMaxLabel.setText("cycleTimeMinMaxLabel");
        cycleTimeGB.add(cycleTimeMinMaxLabel);
        cycleTimeMinMaxLabel.setBounds(90, 60, 239, 17);

        TTCyclePanel.setOpaque(false);
        TTCyclePanel.setLayout(null);
        cycleTimeGB.add(TTCyclePanel);
        TTCyclePanel.setBounds(3, 0, 129, 18);

        // cycleTimeGB sits inside the 18-pixel-high tool-tip panel at y = 210, so its contents
        // fall outside that panel's visible area.
        TTConfigurePanel.add(cycleTimeGB);
        cycleTimeGB.setBounds(0, 210, 394, 90);

        JpConfigureFlush.add(TTConfigurePanel);
        TTConfigurePanel.setBounds(4, 0, 137, 18);

        add(JpConfigureFlush);
        JpConfigureFlush.setBounds(370, 10, 394, 105);

        JpSetAFSTrigger.setBorder(javax.swing.BorderFactory.createTitledBorder("Set AFS Trigger"));
        JpSetAFSTrigger.setToolTipText("");
        JpSetAFSTrigger.setLayout(null);

        // Entry 0 is the "off" choice and entries 1 to 6 are trigger numbers; applyLanguage swaps
        // entry 0 for the localized word.
        CbAFSTrigger.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "OFF", "1", "2", "3", "4", "5", "6" }));
        CbAFSTrigger.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CbAFSTriggerActionPerformed(evt);
            }
        });
        JpSetAFSTrigger.add(CbAFSTrigger);
        CbAFSTrigger.setBounds(261, 27, 98, 25);

        JlChooseTriggerNumber.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        JlChooseTriggerNumber.setText("Choose Trigger Number");
        JpSetAFSTrigger.add(JlChooseTriggerNumber);
        JlChooseTriggerNumber.setBounds(12, 31, 239, 14);

        TTAFSPanel.setOpaque(false);
        TTAFSPanel.setLayout(null);
        JpSetAFSTrigger.add(TTAFSPanel);
        TTAFSPanel.setBounds(5, 1, 147, 18);

        add(JpSetAFSTrigger);
        JpSetAFSTrigger.setBounds(376, 427, 0, 0);

        JpTempValidation.setBorder(javax.swing.BorderFactory.createTitledBorder("Temperature Validation"));
        JpTempValidation.setLayout(null);

        BgTempValidation.add(Disable1);
        Disable1.setText("Disable");
        Disable1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                Disable1PropertyChange(evt);
            }
        });
        JpTempValidation.add(Disable1);
        Disable1.setBounds(20, 20, 101, 23);

        BgTempValidation.add(Enable1);
        Enable1.setText("Enable");
        JpTempValidation.add(Enable1);
        Enable1.setBounds(20, 50, 101, 23);

        TTTempValidation.setName(""); // NOI18N
        TTTempValidation.setOpaque(false);
        TTTempValidation.setLayout(new java.awt.BorderLayout());
        JpTempValidation.add(TTTempValidation);
        TTTempValidation.setBounds(5, 0, 140, 18);

        add(JpTempValidation);
        JpTempValidation.setBounds(370, 330, 160, 90);

        JpDualController.setBorder(javax.swing.BorderFactory.createTitledBorder("Dual Controller"));
        JpDualController.setLayout(null);

        BgDualController.add(Controller1);
        // Default selection before any record is loaded, kept when the loaded controller mode
        // matches no button.
        Controller1.setSelected(true);
        Controller1.setText("Controller 1");
        Controller1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                Controller1PropertyChange(evt);
            }
        });
        JpDualController.add(Controller1);
        Controller1.setBounds(20, 20, 120, 23);

        BgDualController.add(Off);
        Off.setText("Off");
        Off.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OffActionPerformed(evt);
            }
        });
        JpDualController.add(Off);
        Off.setBounds(140, 20, 80, 20);

        BgDualController.add(Controller2);
        Controller2.setText("Controller 2");
        Controller2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Controller2ActionPerformed(evt);
            }
        });
        JpDualController.add(Controller2);
        Controller2.setBounds(20, 50, 150, 23);

        TTDualController.setOpaque(false);
        TTDualController.setLayout(new java.awt.BorderLayout());
        JpDualController.add(TTDualController);
        TTDualController.setBounds(0, 0, 110, 20);

        add(JpDualController);
        JpDualController.setBounds(540, 330, 230, 90);

        // The border title is replaced in applyLanguage by the ConSetCycleTime1 string.
        cycleTimeGB1.setBorder(javax.swing.BorderFactory.createTitledBorder("Set Flush Time"));
        cycleTimeGB1.setLayout(null);

        cycleTimeMinMaxLabel1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cycleTimeMinMaxLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cycleTimeMinMaxLabel1.setText("cycleTimeMinMaxLabel");
        cycleTimeGB1.add(cycleTimeMinMaxLabel1);
        cycleTimeMinMaxLabel1.setBounds(90, 60, 239, 17);

        cycleTimeField1.setText("0");
        cycleTimeField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cycleTimeField1ActionPerformed(evt);
            }
        });
        cycleTimeField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                cycleTimeField1KeyReleased(evt);
            }
        });
        // Last parent of the shared cycle-time field, so the field appears inside this group at
        // the bounds on the next line.
        cycleTimeGB1.add(cycleTimeField1);
        cycleTimeField1.setBounds(180, 30, 66, 20);

        cycleTimeLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        cycleTimeLabel1.setText("Set Cycle Time");
        cycleTimeGB1.add(cycleTimeLabel1);
        cycleTimeLabel1.setBounds(20, 30, 148, 14);

        cycleTimeMinutesLabel1.setText("Minutes");
        cycleTimeGB1.add(cycleTimeMinutesLabel1);
        cycleTimeMinutesLabel1.setBounds(250, 30, 110, 14);

        TTCyclePanel1.setOpaque(false);
        TTCyclePanel1.setLayout(null);
        cycleTimeGB1.add(TTCyclePanel1);
        TTCyclePanel1.setBounds(4, 0, 128, 18);

        add(cycleTimeGB1);
        cycleTimeGB1.setBounds(370, 230, 394, 80);

        JpMachineType.setBorder(javax.swing.BorderFactory.createTitledBorder("User Prime"));
        JpMachineType.setLayout(null);

        BgMachineType.add(CompassPro);
        CompassPro.setText("Compass Pro");
        JpMachineType.add(CompassPro);
        CompassPro.setBounds(20, 40, 130, 23);

        BgMachineType.add(Compass);
        Compass.setText("Compass");
        JpMachineType.add(Compass);
        Compass.setBounds(150, 40, 120, 23);

        BgMachineType.add(Clarus);
        Clarus.setText("Clarus");
        JpMachineType.add(Clarus);
        Clarus.setBounds(270, 40, 130, 23);

        TTMachineType.setOpaque(false);
        TTMachineType.setLayout(null);
        JpMachineType.add(TTMachineType);
        TTMachineType.setBounds(5, 0, 96, 18);
        TTMachineType.getAccessibleContext().setAccessibleName("Machine Type");

        add(JpMachineType);
        JpMachineType.setBounds(190, 440, 410, 90);
        JpMachineType.getAccessibleContext().setAccessibleName("Machine Type");
    }

    private void CbAFSTriggerActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TFSetFlushTimeKeyReleased(java.awt.event.KeyEvent evt) {

    }

    private void TFAccountNameKeyReleased(java.awt.event.KeyEvent evt) {
        // The undo step is recorded before the model changes, so undoing returns to the name as it
        // was before this key. This path writes to modelRef without checking for null.
        UndoRedoList.addToUndo();
        modelRef.getSysConfig().setAccountName(TFAccountName.getText());
    }

    private void unitTypeChanged(java.awt.event.ActionEvent evt) {
        // Does nothing without a model, while blockUnitChange is set, or with no unitChanger
        // linked. The new unit system is never written here; storing it is left to unitChanger.
        if (modelRef != null) {
            if (blockUnitChange == false) {
                // Metric is index 1 in unitsArr. Clicking Metric gives 1, so isMetric is true;
                // clicking SAE gives 0, so it is false.
                boolean isMetric = saveButtonData(unitsArr) == 1;
                if (unitChanger != null) {
                    unitChanger.changeModelUnitsToMetric(isMetric);
                }
            }
        }
    }

    private void OpModeChanged(java.awt.event.ActionEvent evt) {
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            // The mode is written straight to the model before applyOpModeToTabs runs, so the
            // other tabs see the new value right away rather than after storeData.
            sys.setOpMode(saveButtonData(modeOfOpArr));
            if (unitChanger != null) {
                unitChanger.applyOpModeToTabs();
            }
        }
    }

    private void NonFlushActionPerformed(java.awt.event.ActionEvent evt) {
        // The field is disabled even without a model. With a model, both the stored and the
        // displayed flush time become 0; for example, a stored 45 is cleared to 0.
        TFSetFlushTime.setEnabled(false);
        if (modelRef != null) {
            SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
            sys.setFlushTime(0);
            ((SimpleIntField) TFSetFlushTime).setValue(0);
        }
    }

    private void EclipseFlushPIActionPerformed(java.awt.event.ActionEvent evt) {
        // Re-enables the field without restoring any flush time that NonFlush cleared, so the
        // field shows 0 until the user types a value.
        TFSetFlushTime.setEnabled(true);
    }

    private void OrionIIFlushPIActionPerformed(java.awt.event.ActionEvent evt) {
        TFSetFlushTime.setEnabled(true);
    }

    private void cycleTimeFieldFocusLost(java.awt.event.FocusEvent evt) {
        // 0 and any value from 30 to 99 inclusive are accepted. For example, 25 or 100 brings this
        // tab to the front, shows the error dialog, and resets both the record and the field to 0.
        int check = ((SimpleIntField) cycleTimeField).getValue();
        if (check != 0) {
            if (check < 30 || check > 99) {
                // Assumes the panel's direct parent is a JTabbedPane; any other parent causes a
                // ClassCastException here.
                JTabbedPane tabPanels = (JTabbedPane) getParent();
                // Selecting this tab first makes the dialog appear over the tab that holds the bad
                // value.
                tabPanels.setSelectedComponent(this);
                showCycleTimeError(this.getParent());
                modelRef.getSysConfig().setCycleTime(0);
                ((SimpleIntField) cycleTimeField).setValue(0);
            }
        }
    }

    private void Disable1PropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    private void Controller1PropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    private void OffActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void Controller2ActionPerformed(java.awt.event.ActionEvent evt) {
    }

private void cycleTimeField1KeyReleased(java.awt.event.KeyEvent evt) {
}

private void cycleTimeField1ActionPerformed(java.awt.event.ActionEvent evt) {
}

//JRadioButton group fields   
    JRadioButton modeOfOpArr[];

    /**
     * Each of these arrays is filled once by makeButtonArrs and indexed by loadButtonData and
     * saveButtonData; its order is the stored encoding.
     */
    JRadioButton userPrimeArr[];

    JRadioButton unitsArr[];

    JRadioButton configureFlushArr[];

    JRadioButton tempValidationArr[];

    JRadioButton dualControllerArr[];

    JRadioButton machineTypeArr[];

    /**
     * Shows a modal error dialog with a single localized OK button, centred on c, and returns once
     * the user closes it. It changes no values; the caller does the reset.
     */
    public static void showCycleTimeError(Component c) {
        Object[] opts = {Lang.getString("diaOK")};
        JOptionPane.showOptionDialog(c,
                Lang.getString("prompt30To99Msg"),
                Lang.getString("prompt30To99Title"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null, opts, opts[0]);
    }

    javax.swing.JRadioButton Clarus;
    javax.swing.ButtonGroup BgConfigureFlush;
    javax.swing.JComboBox<String> CbAFSTrigger;
    javax.swing.ButtonGroup BgDualController;
    javax.swing.ButtonGroup BgMachineType;
    javax.swing.ButtonGroup BgModeOfOperation;
    javax.swing.ButtonGroup BgSetAFSTrigger;
    javax.swing.ButtonGroup BgSetFilterTime;
    javax.swing.ButtonGroup BgTempValidation;
    javax.swing.ButtonGroup BgUnits;
    javax.swing.ButtonGroup BgUserPrime;
    javax.swing.JRadioButton Compass;
    javax.swing.JRadioButton CompassPro;
    javax.swing.JRadioButton Controller1;
    javax.swing.JRadioButton Controller2;
    javax.swing.JRadioButton Disable;
    javax.swing.JRadioButton Disable1;
    javax.swing.JRadioButton EclipseFlushPI;
    javax.swing.JRadioButton Enable;
    javax.swing.JRadioButton Enable1;
    javax.swing.JRadioButton Event;
    javax.swing.JLabel JlAccountName;
    javax.swing.JLabel JlChooseTriggerNumber;
    javax.swing.JLabel JlMilliKilo;
    javax.swing.JLabel JlNotReq;
    javax.swing.JLabel JlOzLb;
    javax.swing.JLabel JlSeconds;
    javax.swing.JLabel JlSetFlushFor;
    javax.swing.JLabel JlUpTo15Characters;
    javax.swing.JLabel JlZero999;
    javax.swing.JPanel JpAccount;
    javax.swing.JPanel JpConfigureFlush;
    javax.swing.JPanel JpDualController;
    javax.swing.JPanel JpMachineType;
    javax.swing.JPanel JpModeOfOperation;
    javax.swing.JPanel JpSetAFSTrigger;
    javax.swing.JPanel JpSetFlushTime;
    javax.swing.JPanel JpTempValidation;
    javax.swing.JPanel JpUnits;
    javax.swing.JPanel JpUserPrime;
    javax.swing.JRadioButton Metric;
    javax.swing.JRadioButton NonFlush;
    javax.swing.JRadioButton Occurrence;
    javax.swing.JRadioButton Off;
    javax.swing.JRadioButton OrionIIFlushPI;
    javax.swing.JRadioButton Relay;
    javax.swing.JRadioButton Restricted;
    javax.swing.JRadioButton SAE;
    javax.swing.JRadioButton Standard;
    javax.swing.JRadioButton Standard_old;
    /**
     * Holds a NameField created in initComponents.
     */
    javax.swing.JTextField TFAccountName;
    /**
     * Holds a SimpleIntField, so getValue and setValue are reached through casts.
     */
    javax.swing.JTextField TFSetFlushTime;
    javax.swing.JPanel TTAFSPanel;
    javax.swing.JPanel TTAccountPanel;
    javax.swing.JPanel TTConfigurePanel;
    javax.swing.JPanel TTCyclePanel;
    javax.swing.JPanel TTCyclePanel1;
    javax.swing.JPanel TTDualController;
    javax.swing.JPanel TTMachineType;
    javax.swing.JPanel TTModePanel;
    javax.swing.JPanel TTPrimePanel;
    javax.swing.JPanel TTTempValidation;
    javax.swing.JPanel TTUnitsPanel;
    javax.swing.JPanel TTFlushPanel;
    /**
     * Holds a SimpleIntField shared with cycleTimeField1; it is read with a cast in load, store
     * and the focus check.
     */
    javax.swing.JTextField cycleTimeField;
    /**
     * Refers to the same component as cycleTimeField.
     */
    javax.swing.JTextField cycleTimeField1;
    javax.swing.JPanel cycleTimeGB;
    javax.swing.JPanel cycleTimeGB1;
    javax.swing.JLabel cycleTimeLabel;
    javax.swing.JLabel cycleTimeLabel1;
    javax.swing.JLabel cycleTimeMinMaxLabel;
    javax.swing.JLabel cycleTimeMinMaxLabel1;
    javax.swing.JLabel cycleTimeMinutesLabel;
    javax.swing.JLabel cycleTimeMinutesLabel1;
}
