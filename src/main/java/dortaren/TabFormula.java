/*
 * Provides the formula tab of a settings window, where the user picks one formula from a table of
 * names and edits its pump delays, per-pump amounts, count-pump choice, default weight and six
 * program-list numbers. The panel holds one formula's values at a time: selecting another row
 * first writes the on-screen fields back into the selected formula of modelRef, then loads the
 * newly selected one, with selectedFormula marking which formula the fields belong to. loadData
 * and storeData are the outside entry points, and blockEventUpdate lets the panel change the table
 * row without that store-then-load cycle. Key listeners route Tab through a fixed order, the up
 * and down buttons swap neighbouring formulas, and each program-list field is checked against
 * every formula's stored program numbers when it loses focus.
 */
package dortaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import dortaren.SETUPClass.FormulaClass;
import dortaren.SETUPClass.SysConfigClass;

/**
 * The layout is absolute: initComponents places every widget with fixed pixel bounds, and the
 * arrays built afterwards let the load and store code loop over pumps and amounts by index instead
 * of naming each widget.
 */
public class TabFormula extends dortaren.PanelSuper {



	
	/**
	 * Unit captions above the three amount columns; applyUnitLanguage rewrites them whenever the
	 * unit system changes.
	 */
	private JLabel[]            amtUnit;
	/**
	 * Delay field of each pump row, index-aligned with pump, so delayField[x] always belongs to
	 * pump[x].
	 */
	private SimpleIntField[]    delayField;
	/**
	 * Amount fields indexed [pump][amount column], taken from each pump row's own getAmountField
	 * so a write here lands in the widget shown on that row.
	 */
	private AmountField[][]     amtField;

	/**
	 * Pump rows in screen order; rows 6 and 7 are shown only when the system configuration reports
	 * pi type 3.
	 */
	private ObjPumpFormulaTab[] pump;

	/**
	 * Count-pump radio buttons: index 0 is the default choice and indexes 1 to 8 carry pump
	 * labels, so the selected index is what gets stored as the formula's count pump.
	 */
	private JRadioButton[]      countPumpArr;
	/**
	 * Table row, and also model index, of the formula whose values the fields currently show;
	 * every load and store reads it through getCurrentFormula.
	 */
	private int                 selectedFormula;
	/**
	 * Row recorded by the table's key handling; -1 means no row has been recorded yet, so the next
	 * typed character is treated as the start of a new name.
	 */
	private int                 previouslySelectedFormula = -1;
	/**
	 * While true, the table's selection listener skips tableSelectionChanged, so a row change made
	 * by the code does not store into one formula and load another.
	 */
	private boolean             blockEventUpdate = false;
	/**
	 * Cached from the model by loadUnitSystem and read by applyUnitLanguage, so the unit captions
	 * match the units the fields were told to use.
	 */
	private boolean             unitsAreMetric;

	/**
	 * Text field that serves as the cell editor for the name column; each key release copies its
	 * text into the current formula.
	 */
	private NameField           nf;
	/**
	 * Kept so stopNameEditing can commit an open name edit into the table model before names are
	 * read or moved.
	 */
	private DefaultCellEditor   cellEditor;
	
	/**
	 * Flag set to 1 by a program-list check when the entered number is already in use;
	 * tableSelectionChanged clears it and refuses to load another formula while it is set.
	 */
	int duplicateProgram = 0;

    
    private static final int MAX_PUMPS = 8;
    private static final int MAX_AMTS  = 3;
	/**
	 * The construction order matters: the arrays need the widgets from initComponents, finishTable
	 * and setPumpLabelKeys index the pump array, and linkFocusTrackingEvents attaches to the delay
	 * and amount arrays.
	 */
	public TabFormula() {
		selectedFormula = 0;
		initComponents();

		buildComponentArrays();
		finishTable();
		setPumpLabelKeys();
		// Selects row 0 programmatically; the selection listener reacts to this with
		// blockEventUpdate still false.
		formulaTable.changeSelection(selectedFormula,0,false,false);
		// Cleared after the initial selection so the first character typed into the table clears
		// the name editor instead of being treated as a continuation.
		previouslySelectedFormula = -1;

		linkFocusTrackingEvents();

		jLabel2.setVisible(false);

		// Assumes the panel's border is the TitledBorder set in initComponents; the title gets the
		// same blue as the heading labels.
		TitledBorder border = (TitledBorder)defaultLoadPanel.getBorder();
		border.setTitleColor(new Color(0,70,213));
	}
	/**
	 * Gathers the generated widget fields into arrays; must run after initComponents, since every
	 * entry here would otherwise be null.
	 */
	private void buildComponentArrays() {
		
		// Nine buttons, one more than MAX_PUMPS, because index 0 is the default choice ahead of
		// the eight pumps.
		countPumpArr = new JRadioButton[] {
			countPumpButton0,countPumpButton1,countPumpButton2,countPumpButton3,
			countPumpButton4,countPumpButton5,countPumpButton6,countPumpButton7,
			countPumpButton8
			};

		amtUnit = new JLabel[MAX_AMTS];
		amtUnit[0] = AmtUnitLabel0;
		amtUnit[1] = AmtUnitLabel1;
		amtUnit[2] = AmtUnitLabel2;
		
		pump = new ObjPumpFormulaTab[MAX_PUMPS];
		
		pump[0] = pumpComp0;
		pump[1] = pumpComp1;
		pump[2] = pumpComp2;
		pump[3] = pumpComp3;
		pump[4] = pumpComp4;
		pump[5] = pumpComp5;
		pump[6] = pumpComp6;
		pump[7] = pumpComp7;
		
		delayField = new SimpleIntField[MAX_PUMPS];
		amtField = new AmountField[MAX_PUMPS][MAX_AMTS];		
		
		
		// Pulls each row's delay field and its three amount fields, so later loops can address
		// them as delayField[x] and amtField[x][y].
		for (int x=0; x<MAX_PUMPS; ++x) {
			ObjPumpFormulaTab p = pump[x];

			delayField[x] = p.getDelayField();
			for (int y=0; y<MAX_AMTS; ++y) {
				amtField[x][y] = p.getAmountField(y);
			}
		}
	}
	/**
	 * Wires up the keyboard and selection behaviour: Tab handling for the table, the weight field
	 * and the last pump fields, the name editor, and the row selection listener.
	 */
	private void finishTable() {
		
		// Keeping the move buttons out of focus means a click leaves focus in the table and the
		// current row stays active.
		upButton.setFocusable(false);
		downButton.setFocusable(false);
		
		// Focus traversal keys are turned off on the table so Tab reaches the key listener below
		// instead of being used by the focus manager.
		formulaTable.setFocusTraversalKeysEnabled(false);
		formulaTable.addKeyListener(new KeyAdapter(){
			// On a Tab press, records the row that was selected before the key is handled, so
			// keyTyped can restore it.
			public void keyPressed(KeyEvent e) {
				if(e.getKeyChar() == '\t')
					previouslySelectedFormula = selectedFormula;
			}
			// A typed character on a row that differs from the recorded one clears the name editor
			// first and records the row, so typing on a newly reached row starts the name from
			// empty; a Tab instead resets the selection to the recorded row and moves focus to the
			// weight field, undoing any row change the Tab caused.
			public void keyTyped(KeyEvent e) {
				if((previouslySelectedFormula != selectedFormula) && 
					        (e.getKeyChar() != '\t')) {
					nf.setText("");
					previouslySelectedFormula = selectedFormula;
				}
				if(e.getKeyChar() == '\t'){
					formulaTable.getSelectionModel().setSelectionInterval(previouslySelectedFormula, previouslySelectedFormula);
				    weightField.requestFocus();
				}	
			}			
		});
		
		// Tab from the weight field goes straight to the first pump's delay field.
		weightField.setFocusTraversalKeysEnabled(false); 
		weightField.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if(e.getKeyChar() == '\t'){
					pump[0].JtfDelay.requestFocus();
				}	
			}
		});
	
		// Pump row 5 is the last visible row unless pi type is 3, so its third amount field
		// decides where Tab goes next.
		pump[5].JtQtyC.setFocusTraversalKeysEnabled(false); 
		pump[5].JtQtyC.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if(e.getKeyChar() == '\t'){
					
					// Without the extra pumps, Tab wraps back to the formula table and reselects
					// the current row, recording it so the next typed key does not clear the name.
					if (modelRef!=null && modelRef.getSysConfig().getPiType() != 3) {
						formulaTable.requestFocus();
						previouslySelectedFormula = selectedFormula;
						formulaTable.getSelectionModel().setSelectionInterval(selectedFormula, selectedFormula);
						return;
					}
					// With pi type 3 the field's traversal keys are turned back on; from then on
					// Tab on this field goes through normal focus traversal and no longer reaches
					// this listener.
					pump[5].JtQtyC.setFocusTraversalKeysEnabled(true);
				}	
			}
		});	
		
		// The third amount field of the last pump row always wraps Tab back to the formula table
		// on the current row.
		pump[7].JtQtyC.setFocusTraversalKeysEnabled(false); 
		pump[7].JtQtyC.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if(e.getKeyChar() == '\t'){
					formulaTable.requestFocus();
					previouslySelectedFormula = selectedFormula;
					formulaTable.getSelectionModel().setSelectionInterval(selectedFormula, selectedFormula);
				}	
			}
		});		
		
		
		nf = new NameField();	
		nf.setFocusTraversalKeysEnabled(false);
		// Every key release copies the editor text into the current formula, so the model's name
		// is up to date before the edit is committed to the table.
		nf.addKeyListener( new KeyAdapter() {
			public void keyReleased(KeyEvent evt){
				saveRuntimeFormulaName();
			}
			public void keyTyped(KeyEvent e) {}
		});
		
		// Installed as the default editor for Object cells, so it edits the name column, the only
		// column the table model marks editable.
		cellEditor = new DefaultCellEditor(nf);
		formulaTable.setDefaultEditor(Object.class,cellEditor);

		ListSelectionModel rowSM = formulaTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				// Ignores intermediate events while the selection is still being adjusted, so one
				// user click causes one store and load.
				if (e.getValueIsAdjusting())return;
				ListSelectionModel rowSM = (ListSelectionModel)e.getSource();


				// With single selection the minimum index is the one selected row, or -1 when
				// nothing is selected.
				int tableIndex = rowSM.getMinSelectionIndex();
				if (!blockEventUpdate) tableSelectionChanged(tableIndex);
				// Focus moves to the name editor even when the update is blocked, so a row changed
				// by the code still leaves typing aimed at the name.
				nf.requestFocus();	
			}
		});

		// Single selection is what makes getSelectedRow and getMinSelectionIndex name the same row
		// elsewhere in this class.
		formulaTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Radio buttons are kept out of focus so keyboard traversal stays on the editable fields.
		for (int i=0; i<9 ; ++i) {
			countPumpArr[i].setFocusable(false);
		}		
		
		// Turning off traversal keys keeps Tab from moving focus out of the program-list fields
		// through the focus manager.
		programListField0.setFocusTraversalKeysEnabled(false);
		programListField1.setFocusTraversalKeysEnabled(false);
		programListField2.setFocusTraversalKeysEnabled(false);
		programListField3.setFocusTraversalKeysEnabled(false);
		programListField4.setFocusTraversalKeysEnabled(false);
		programListField5.setFocusTraversalKeysEnabled(false);
		
		
	}
	/**
	 * Gives each pump row its position from 0 to 7 so it can identify itself, for example when
	 * applying its pump label.
	 */
	private void setPumpLabelKeys() {
		for (int i=0; i<MAX_PUMPS; ++i) {
			pump[i].setPumpIndex(i);
		}
	}
	/**
	 * Returns the panel to row 0; the selection change goes through the listener unblocked, so the
	 * old formula's fields are stored and formula 0's values are loaded before selectedFormula is
	 * set to 0 again.
	 */
	public void resetTableSelection() {
		previouslySelectedFormula = -1;
		// Focus restoration on the next show goes to the table, and tracking stays off until the
		// panel is shown.
		lastFocusedComp = formulaTable;
		trackFocusOn = false;
		formulaTable.getSelectionModel()
		    .setSelectionInterval(0, 0);
		selectedFormula = 0;
	}
	/**
	 * Enables every pump row and every count-pump button; isOn is fixed to true, so no mode ever
	 * disables them here.
	 */
	public void enablePumpsForMode() {

		boolean isOn = true;
		for (int i=0; i<pump.length; ++i) {
			pump[i].setIsEnabled(isOn);
		}
		for (int i=0; i<countPumpArr.length; ++i) {
			countPumpArr[i].setEnabled(isOn);
		}
	}
	/**
	 * Writes the name editor's text into the formula at selectedFormula; nothing happens when
	 * there is no model or the index is out of range.
	 */
	public void saveRuntimeFormulaName() {
		FormulaClass f = getCurrentFormula();
		if (f != null)
			f.setName(nf.getText());	
	}	
	/**
	 * Valid formula indexes run from 0 to MAX_FORMULAS - 1; -1, for example, is rejected.
	 */
	private boolean formulaIndexIsValid(int i) {
		return (i >= 0 && i < SETUPClass.MAX_FORMULAS);
	}
	/**
	 * Moves the table row to selectedFormula while blockEventUpdate is set, so the listener
	 * neither stores nor reloads data; an out-of-range index leaves the table untouched.
	 */
	private void setTableSelection() {
		if (formulaIndexIsValid(selectedFormula)) {
			blockEventUpdate = true;
			formulaTable.getSelectionModel().setSelectionInterval(selectedFormula, selectedFormula);
			blockEventUpdate = false;
		}		
	}
	/**
	 * Returns null when no model is attached or selectedFormula is out of range, and every caller
	 * skips its work in that case.
	 */
	private FormulaClass getCurrentFormula() {
		if (formulaIndexIsValid(selectedFormula) && modelRef != null) {
			return modelRef.getFormula(selectedFormula);
		}
		return null;		
	}

	/**
	 * Units are applied before any values, so the weight and amount fields already use the right
	 * unit system when loadPumpData fills them; the table selection is set last with events
	 * blocked, so loading never triggers a store.
	 */
	public void loadData(){
		loadUnitSystem();
		loadCountPumpData();
		loadFormulaNames();
		loadPumpData();
		loadCrossTabData();
		setTableSelection();
	}
	/**
	 * Reloads only the unit system and the pump values, for a change of units without touching
	 * names or selection.
	 */
	public void loadUnitData () {
		loadUnitSystem();
		loadPumpData();
	}
	/**
	 * Shows pump rows 6 and 7 and their count-pump buttons 7 and 8 only when pi type equals 3, and
	 * hides them otherwise.
	 */
	public void loadCrossTabData() {
		if (modelRef != null) {
			SysConfigClass sys = modelRef.getSysConfig();
			boolean useExtra = (sys.getPiType()==3);
			pump[6].setVisible(useExtra);
			pump[7].setVisible(useExtra);
			
			countPumpArr[7].setVisible(useExtra);
			countPumpArr[8].setVisible(useExtra);	
		}
	}
	/**
	 * Selects the radio button whose index equals the stored count pump; because the buttons share
	 * a ButtonGroup, a stored value with no matching button (such as -1) leaves whichever button
	 * was already selected.
	 */
	public void loadCountPumpData(){
		int enable = modelRef.getFormula(selectedFormula).getCountPump();
		for (int i=0;i<countPumpArr.length;i++)
			if (i==enable) countPumpArr[i].setSelected(true);
	}
	/**
	 * Pushes the model's metric flag into the weight field and all 24 amount fields, then updates
	 * the unit captions to match.
	 */
	private void loadUnitSystem() {
		
		if (modelRef != null) {
			unitsAreMetric = modelRef.getIsMetric();
			((WeightField)weightField).setUnitSystem(unitsAreMetric);
			for (int x=0; x<MAX_PUMPS; ++x) {
				for (int y=0; y<MAX_AMTS; ++y) {
					amtField[x][y].setUnitSystem(unitsAreMetric);
				}		
			}
			applyUnitLanguage();			
		}
	}
	/**
	 * Fills the name column for every formula; an empty stored name is shown as a numbered
	 * default, e.g. index 4 becomes "-" + the localized default name + " 05-" and index 11 becomes
	 * "... 12-", the zero pad applying only to indexes below 9.
	 */
	private void loadFormulaNames() {
		if (modelRef!=null) {
			for (int i=0; i<SETUPClass.MAX_FORMULAS; ++i) {
				String fname = modelRef.getFormulaName(i);
				if (fname.equals("")) {
					fname =	"-"+Lang.getString("DefaultFormulaName")+" "+
						((i<9)?"0":"")+Integer.toString(i+1)+"-";
				}
				// Column 1 holds the names; column 0 keeps the fixed formula labels built in
				// initComponents.
				formulaTable.getModel().setValueAt(fname,i,1);
			}
		}
	}
	/**
	 * Copies the current formula into the fields: count pump, default weight, each pump's delay
	 * and three amounts, and the six program-list numbers; with no current formula the fields keep
	 * what they show.
	 */
	private void loadPumpData(){

		FormulaClass f = getCurrentFormula();
		if (f!=null) {
			this.loadCountPumpData();
			((WeightField)weightField).setValue(f.getDefaultWeight());
			// Re-enables all pump rows and count buttons before filling them.
			enablePumpsForMode();
			for (int x=0;x<MAX_PUMPS;++x){
				// Delays are written as plain text, while amounts use setValue so the amount
				// fields can apply their unit system.
				delayField[x].setText(String.valueOf(f.getDelay(x)));
				for (int y=0;y<MAX_AMTS;++y){
					amtField[x][y].setValue(f.getAmount(x,y)); 	
				}
			}
			((SimpleIntField)programListField0).setValue(f.getProgramList(0));
			((SimpleIntField)programListField1).setValue(f.getProgramList(1));
			((SimpleIntField)programListField2).setValue(f.getProgramList(2));
			((SimpleIntField)programListField3).setValue(f.getProgramList(3));
			((SimpleIntField)programListField4).setValue(f.getProgramList(4));
			((SimpleIntField)programListField5).setValue(f.getProgramList(5));
		}
	}
	/**
	 * Public store entry point; it writes the displayed formula and then every name in the table.
	 */
	public void storeData() {
		storePumpData();
	}
	/**
	 * Stores the same data as storeData.
	 */
	public void storeUnitData() {
		storeData();
	}
	/**
	 * Mirror of loadPumpData: reads every field back into the current formula, then copies all
	 * names from the table into the model.
	 */
	private void storePumpData() {
		
		FormulaClass f = getCurrentFormula();
		if (f!=null) {
			// saveButtonData returns the selected button index, so 0 stores the default choice and
			// 1 to 8 a pump; -1 is stored when no button is selected.
			f.setCountPump(saveButtonData(countPumpArr));
			f.setDefaultWeight(((WeightField)weightField).getValue());
			for ( int x=0; x<MAX_PUMPS; x++ ) {
				f.setDelay(delayField[x].getValue(),x);
				for ( int y=0; y<MAX_AMTS; y++ ) {
					f.setAmount(amtField[x][y].getValue(),x,y);
				}			
			}
			f.setProgramList(((SimpleIntField)programListField0).getValue(),0);
			f.setProgramList(((SimpleIntField)programListField1).getValue(),1);
			f.setProgramList(((SimpleIntField)programListField2).getValue(),2);
			f.setProgramList(((SimpleIntField)programListField3).getValue(),3);
			f.setProgramList(((SimpleIntField)programListField4).getValue(),4);
			f.setProgramList(((SimpleIntField)programListField5).getValue(),5);
		}
		// Runs even when there is no current formula, so names are still written back whenever a
		// model exists.
		storeAllFormulaNames();		
	}
	private void storeAllFormulaNames() {
		// An open cell edit is committed first; otherwise the table would still hold the old text
		// for the row being edited.
		stopNameEditing();
		if (modelRef!=null) {
			FormulaClass f = null;
			for (int i=0; i<SETUPClass.MAX_FORMULAS; ++i) {
				f = modelRef.getFormula(i); 
				// Every name cell is read as a String, and the loop writes all MAX_FORMULAS rows,
				// so the table needs at least that many rows.
				String s = (String)formulaTable.getModel().getValueAt(i,1);
				f.setName(s);
			}
		}
	}
	/**
	 * Returns the index of the first selected button, or -1 when none is selected or the array is
	 * empty.
	 */
	public int saveButtonData(JRadioButton[] buttons){		
		for(int i = 0; i < buttons.length; i++)
			if(buttons[i].isSelected()) return i;
		return -1;
	}
	
	/**
	 * Relabels every caption and tooltip from the language tables, then reloads the formula names
	 * so the default names shown for empty slots are rebuilt in the new language.
	 */
	protected void applyLanguage() {
		Lang.setText(JlFormulaSettings,	"ForFormulaSettings");
		Lang.setText(JlFormulas,		"ForFormulas");
		Lang.setText(upTo15Label,			"ForUpTo15");
		Lang.setBorderText(defaultLoadPanel,		"ForDefaultLoad");
		Lang.setText(perFormulaLabel,			"ForPerFormula");		
		Lang.setText(delayLabel,		"ForDelay");
		Lang.setText(secondsLabel,			"ForSeconds");		
		Lang.setText(amountALabel,		"ForAmountA");		
		Lang.setText(amountBLabel,		"ForAmountB");		
		Lang.setText(amountCLabel,		"ForAmountC");		
		Lang.setText(programListLabel, 	"ForProgramList");		
		Lang.setText(programListLabel1,	"ForProgramListDescription1");
		Lang.setText(programListLabel2,	"ForProgramListDescription2");
		// Each pump row relabels its own widgets.
		for (int i=0;i<MAX_PUMPS;i++) pump[i].applyLanguage();
		applyUnitLanguage();
		Lang.setText(upButton,			"ForMoveUp");
		Lang.setText(downButton,		"ForMoveDown");
		Lang.setText(countPumpLabel,	"ForCountPump");
		Lang.setText(countPumpButton0,	"ForDefault");
		Lang.setBorderText(countPumpPanel,"ForOverrides");
		// Button i shows pump label i - 1, so button 1 shows the first pump label and button 8 the
		// eighth; button 0 keeps its default-choice text.
		for (int i=1; i<9; ++i) {
			countPumpArr[i].setText( Lang.getPumpLabel( (i-1) ) );
		}
		
		applyFCharacter();
		// Must follow the label updates, since default names are built from the language's default
		// formula name.
		loadFormulaNames();
		
		Lang.setTT(JlFormulaSettings,	"TTForFormulaSettings");
		Lang.setTT(JlFormulas,			"TTForFormulas");
		Lang.setTT(delayLabel,			"TTForDelay");
		Lang.setTT(amountALabel,		"TTForAmountA");
		Lang.setTT(amountBLabel,		"TTForAmountB");
		Lang.setTT(amountCLabel,		"TTForAmountC");
		Lang.setTT(countPumpLabel,		"TTForCountPump");		
		// The tooltip is set on the transparent panel placed over the default-load area, not on
		// the bordered panel itself.
		TTdefaultLoadPanel.setToolTipText(Lang.getString("TTForDefaultLoad"));		
	}
	/**
	 * Metric shows the kilos caption for weight and the mil caption on all three amount columns;
	 * otherwise pounds and ounces.
	 */
	private void applyUnitLanguage() {
		if (unitsAreMetric) {
			Lang.setText(weightUnitLabel,	"ForKilos");
			for (int i=0; i<MAX_AMTS; ++i)
				Lang.setText(amtUnit[i], "ForMil");
		} else {
			Lang.setText(weightUnitLabel,	"ForPounds");
			for (int i=0; i<MAX_AMTS; ++i)
				Lang.setText(amtUnit[i], "ForOunces");
		}		
	}
	private void applyFCharacter() {
	
		
	}
	
	/**
	 * Called from the selection listener for a user row change: the outgoing formula is stored
	 * first, while selectedFormula still points at it, and only then does selectedFormula move to
	 * newIndex and the new formula load.
	 */
	private void tableSelectionChanged(int newIndex){

		storePumpData();
		// While a duplicate program number is flagged, the flag is cleared and the panel stays on
		// the current formula without loading another one.
		if (duplicateProgram == 1)
		{
			duplicateProgram = 0; 
			return;
		}
		previouslySelectedFormula = selectedFormula;
		selectedFormula = newIndex;
		loadPumpData();
		// The formula number shown is one-based, e.g. row 0 displays 1.
		formulaNumber.setText(Integer.toString(selectedFormula+1));
		enableUpDownButtons();
	}
/**
 * Builds every widget and places it by pixel coordinates; the panel uses no layout manager, so
 * moving a widget means changing its bounds here.
 */
private void initComponents() {
        pumpOverRide = new javax.swing.ButtonGroup();
        JlFormulaSettings = new javax.swing.JLabel();
        JlFormulas = new javax.swing.JLabel();
        amountALabel = new javax.swing.JLabel();
        AmtUnitLabel0 = new javax.swing.JLabel();
        delayLabel = new javax.swing.JLabel();
        upTo15Label = new javax.swing.JLabel();
        amountBLabel = new javax.swing.JLabel();
        AmtUnitLabel1 = new javax.swing.JLabel();
        amountCLabel = new javax.swing.JLabel();
        AmtUnitLabel2 = new javax.swing.JLabel();
        secondsLabel = new javax.swing.JLabel();
        formulaScrollPane = new javax.swing.JScrollPane();
        formulaTable = new javax.swing.JTable();
        JpWeight1 = new javax.swing.JPanel();
        pumpComp0 = new dortaren.ObjPumpFormulaTab();
        pumpComp1 = new dortaren.ObjPumpFormulaTab();
        pumpComp2 = new dortaren.ObjPumpFormulaTab();
        pumpComp3 = new dortaren.ObjPumpFormulaTab();
        pumpComp4 = new dortaren.ObjPumpFormulaTab();
        pumpComp5 = new dortaren.ObjPumpFormulaTab();
        pumpComp6 = new dortaren.ObjPumpFormulaTab();
        pumpComp7 = new dortaren.ObjPumpFormulaTab();
        defaultLoadPanel = new javax.swing.JPanel();
        weightField = new WeightField();
        jLabel2 = new javax.swing.JLabel();
        weightUnitLabel = new javax.swing.JLabel();
        perFormulaLabel = new javax.swing.JLabel();
        downButton = new javax.swing.JButton();
        upButton = new javax.swing.JButton();
        countPumpButton0 = new javax.swing.JRadioButton();
        countPumpPanel = new javax.swing.JPanel();
        countPumpButton1 = new javax.swing.JRadioButton();
        countPumpButton2 = new javax.swing.JRadioButton();
        countPumpButton3 = new javax.swing.JRadioButton();
        countPumpButton4 = new javax.swing.JRadioButton();
        countPumpButton5 = new javax.swing.JRadioButton();
        countPumpButton6 = new javax.swing.JRadioButton();
        countPumpButton7 = new javax.swing.JRadioButton();
        countPumpButton8 = new javax.swing.JRadioButton();
        countPumpLabel = new javax.swing.JLabel();
        programListLabel = new javax.swing.JLabel();
        programListField0 = new SimpleIntField(3);
        programListField1 = new SimpleIntField(3);
        programListField2 = new SimpleIntField(3);
        programListField3 = new SimpleIntField(3);
        programListField4 = new SimpleIntField(3);
        programListField5 = new SimpleIntField(3);
        formulaLabel = new javax.swing.JLabel();
        formulaNumber = new javax.swing.JLabel();
        TTdefaultLoadPanel = new javax.swing.JPanel();
        programListLabel1 = new javax.swing.JLabel();
        programListLabel2 = new javax.swing.JLabel();

        // Showing the panel restores focus to the last tracked field and starts tracking; hiding
        // it stops tracking.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                TabFormulaHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                TabFormulaShown(evt);
            }
        });
        setLayout(null);

        JlFormulaSettings.setForeground(new java.awt.Color(0, 70, 213));
        JlFormulaSettings.setText("Formula Settings");
        add(JlFormulaSettings);
        JlFormulaSettings.setBounds(20, 20, 183, 14);

        JlFormulas.setForeground(new java.awt.Color(0, 70, 213));
        JlFormulas.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        JlFormulas.setText("Formulas");
        add(JlFormulas);
        JlFormulas.setBounds(30, 70, 203, 14);

        amountALabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        amountALabel.setText("Qty A");
        add(amountALabel);
        amountALabel.setBounds(390, 120, 104, 14);

        AmtUnitLabel0.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        AmtUnitLabel0.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        AmtUnitLabel0.setText("(ounces)");
        add(AmtUnitLabel0);
        AmtUnitLabel0.setBounds(390, 140, 104, 17);

        delayLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        delayLabel.setText("Delay");
        add(delayLabel);
        delayLabel.setBounds(290, 120, 104, 14);

        upTo15Label.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        upTo15Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        upTo15Label.setText("(up to 15 characters for name)");
        add(upTo15Label);
        upTo15Label.setBounds(30, 90, 220, 14);

        amountBLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        amountBLabel.setText("Qty B");
        add(amountBLabel);
        amountBLabel.setBounds(500, 120, 104, 14);

        AmtUnitLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        AmtUnitLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        AmtUnitLabel1.setText("(ounces)");
        add(AmtUnitLabel1);
        AmtUnitLabel1.setBounds(500, 140, 104, 14);

        amountCLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        amountCLabel.setText("Qty C");
        add(amountCLabel);
        amountCLabel.setBounds(600, 120, 104, 14);

        AmtUnitLabel2.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        AmtUnitLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        AmtUnitLabel2.setText("(ounces)");
        add(AmtUnitLabel2);
        AmtUnitLabel2.setBounds(600, 140, 104, 14);

        secondsLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        secondsLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        secondsLabel.setText("(seconds)");
        add(secondsLabel);
        secondsLabel.setBounds(290, 140, 104, 14);

        // Fifty rows, each with a fixed label and a placeholder name that loadFormulaNames
        // replaces once a model is attached.
        formulaTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {" F01", "-NAME 01-"},
                {" F02", "-NAME 02-"},
                {" F03", "-NAME 03-"},
                {" F04", "-NAME 04-"},
                {" F05", "-NAME 05-"},
                {" F06", "-NAME 06-"},
                {" F07", "-NAME 07-"},
                {" F08", "-NAME 08-"},
                {" F09", "-NAME 09-"},
                {" F10", "-NAME 10-"},
                {" F11", "-NAME 11-"},
                {" F12", "-NAME 12-"},
                {" F13", "-NAME 13-"},
                {" F14", "-NAME 14-"},
                {" F15", "-NAME 15-"},
                {" F16", "-NAME 16-"},
                {" F17", "-NAME 17-"},
                {" F18", "-NAME 18-"},
                {" F19", "-NAME 19-"},
                {" F20", "-NAME 20-"},
                {" F21", "-NAME 21-"},
                {" F22", "-NAME 22-"},
                {" F23", "-NAME 23-"},
                {" F24", "-NAME 24-"},
                {" F25", "-NAME 25-"},
                {" F26", "-NAME 26-"},
                {" F27", "-NAME 27-"},
                {" F28", "-NAME 28-"},
                {" F29", "-NAME 29-"},
                {" F30", "-NAME 30-"},
                {" F31", "-NAME 31-"},
                {" F32", "-NAME 32-"},
                {" F33", "-NAME 33-"},
                {" F34", "-NAME 34-"},
                {" F35", "-NAME 35-"},
                {" F36", "-NAME 36-"},
                {" F37", "-NAME 37-"},
                {" F38", "-NAME 38-"},
                {" F39", "-NAME 39-"},
                {" F40", "-NAME 40-"},
                {" F41", "-NAME 41-"},
                {" F42", "-NAME 42-"},
                {" F43", "-NAME 43-"},
                {" F44", "-NAME 44-"},
                {" F45", "-NAME 45-"},
                {" F46", "-NAME 46-"},
                {" F47", "-NAME 47-"},
                {" F48", "-NAME 48-"},
                {" F49", "-NAME 49-"},
                {" F50", "-NAME 50-"}
            },
            new String [] {
                "", ""
            }
        ) {
            // Only the name column is editable; the label column is read-only.
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        formulaTable.setRowHeight(19);
        formulaTable.setSelectionBackground(new java.awt.Color(0, 0, 255));
        formulaTable.setShowHorizontalLines(false);
        formulaTable.getTableHeader().setReorderingAllowed(false);
        formulaScrollPane.setViewportView(formulaTable);
        formulaTable.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        formulaTable.getColumnModel().getColumn(0).setResizable(false);
        // A tiny preferred width keeps the label column narrow and leaves the space to the name
        // column.
        formulaTable.getColumnModel().getColumn(0).setPreferredWidth(3);

        add(formulaScrollPane);
        formulaScrollPane.setBounds(30, 110, 200, 389);

        JpWeight1.setBorder(javax.swing.BorderFactory.createTitledBorder("Default Load"));
        JpWeight1.setLayout(null);
        add(JpWeight1);
        JpWeight1.setBounds(460, 17, 0, 56);
        add(pumpComp0);
        pumpComp0.setBounds(240, 180, 460, 29);
        add(pumpComp1);
        pumpComp1.setBounds(240, 220, 460, 29);
        add(pumpComp2);
        pumpComp2.setBounds(240, 260, 460, 29);
        add(pumpComp3);
        pumpComp3.setBounds(240, 300, 460, 29);
        add(pumpComp4);
        pumpComp4.setBounds(240, 340, 460, 29);
        add(pumpComp5);
        pumpComp5.setBounds(240, 380, 460, 29);
        add(pumpComp6);
        pumpComp6.setBounds(240, 420, 460, 29);
        add(pumpComp7);
        pumpComp7.setBounds(240, 460, 460, 36);

        defaultLoadPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        defaultLoadPanel.setDoubleBuffered(false);
        defaultLoadPanel.setEnabled(false);
        defaultLoadPanel.setLayout(null);

        weightField.setEnabled(false);
        weightField.setMaximumSize(new java.awt.Dimension(80, 22));
        weightField.setMinimumSize(new java.awt.Dimension(80, 22));
        weightField.setOpaque(false);
        weightField.setPreferredSize(new java.awt.Dimension(80, 22));
        defaultLoadPanel.add(weightField);
        weightField.setBounds(116, 44, 10, 10);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        defaultLoadPanel.add(jLabel2);
        jLabel2.setBounds(7, 47, 95, 0);
        defaultLoadPanel.add(weightUnitLabel);
        weightUnitLabel.setBounds(0, 30, 65, 14);

        perFormulaLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        defaultLoadPanel.add(perFormulaLabel);
        perFormulaLabel.setBounds(17, 22, 161, 0);

        add(defaultLoadPanel);
        defaultLoadPanel.setBounds(420, 20, 0, 10);

        downButton.setText("Move Formula Down");
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downButtClicked(evt);
            }
        });
        add(downButton);
        downButton.setBounds(30, 550, 200, 28);

        upButton.setText("Move Formula Up");
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upButtClicked(evt);
            }
        });
        add(upButton);
        upButton.setBounds(30, 510, 200, 28);

        // All nine count-pump buttons join one ButtonGroup, so selecting one deselects the others.
        pumpOverRide.add(countPumpButton0);
        countPumpButton0.setText("default");
        add(countPumpButton0);
        countPumpButton0.setBounds(720, 132, 107, 23);

        // Buttons 1 to 8 live inside this bordered panel, while button 0 sits outside it above the
        // panel.
        countPumpPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Over-rides"));
        countPumpPanel.setLayout(null);

        pumpOverRide.add(countPumpButton1);
        countPumpButton1.setText("Pump 1");
        countPumpButton1.setOpaque(false);
        countPumpPanel.add(countPumpButton1);
        countPumpButton1.setBounds(10, 23, 80, 23);

        pumpOverRide.add(countPumpButton2);
        countPumpButton2.setText("Pump 2");
        countPumpButton2.setOpaque(false);
        countPumpPanel.add(countPumpButton2);
        countPumpButton2.setBounds(10, 63, 80, 23);

        pumpOverRide.add(countPumpButton3);
        countPumpButton3.setText("Pump 3");
        countPumpButton3.setOpaque(false);
        countPumpPanel.add(countPumpButton3);
        countPumpButton3.setBounds(10, 103, 80, 23);

        pumpOverRide.add(countPumpButton4);
        countPumpButton4.setText("Pump 4");
        countPumpButton4.setOpaque(false);
        countPumpPanel.add(countPumpButton4);
        countPumpButton4.setBounds(10, 143, 80, 23);

        pumpOverRide.add(countPumpButton5);
        countPumpButton5.setText("Pump 5");
        countPumpButton5.setOpaque(false);
        countPumpPanel.add(countPumpButton5);
        countPumpButton5.setBounds(10, 183, 80, 23);

        pumpOverRide.add(countPumpButton6);
        countPumpButton6.setText("Pump 6");
        countPumpButton6.setOpaque(false);
        countPumpPanel.add(countPumpButton6);
        countPumpButton6.setBounds(10, 223, 80, 23);

        pumpOverRide.add(countPumpButton7);
        countPumpButton7.setText("Pump 7");
        countPumpButton7.setOpaque(false);
        countPumpPanel.add(countPumpButton7);
        countPumpButton7.setBounds(10, 263, 80, 23);

        pumpOverRide.add(countPumpButton8);
        countPumpButton8.setText("Pump 8");
        countPumpButton8.setOpaque(false);
        countPumpPanel.add(countPumpButton8);
        countPumpButton8.setBounds(10, 303, 80, 23);

        add(countPumpPanel);
        countPumpPanel.setBounds(710, 160, 104, 340);

        countPumpLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        countPumpLabel.setText("Count Pump");
        add(countPumpLabel);
        countPumpLabel.setBounds(693, 110, 134, 14);

        programListLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        programListLabel.setText("Electrolux washer program allocation");
        add(programListLabel);
        programListLabel.setBounds(350, 500, 290, 20);

        programListField0.setMaximumSize(new java.awt.Dimension(80, 22));
        programListField0.setMinimumSize(new java.awt.Dimension(80, 22));
        programListField0.setPreferredSize(new java.awt.Dimension(80, 22));
        programListField0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programListField0ActionPerformed(evt);
            }
        });
        programListField0.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                programListField0FocusLost(evt);
            }
        });

        add(programListField0);
        programListField0.setBounds(350, 530, 40, 22);

        programListField1.setMaximumSize(new java.awt.Dimension(80, 22));
        programListField1.setMinimumSize(new java.awt.Dimension(80, 22));
        programListField1.setPreferredSize(new java.awt.Dimension(80, 22));
        programListField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programListField1ActionPerformed(evt);
            }
        });
        programListField1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                programListField1FocusLost(evt);
            }
        });

        add(programListField1);
        programListField1.setBounds(400, 530, 40, 22);

        programListField2.setMaximumSize(new java.awt.Dimension(80, 22));
        programListField2.setMinimumSize(new java.awt.Dimension(80, 22));
        programListField2.setPreferredSize(new java.awt.Dimension(80, 22));
        programListField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programListField2ActionPerformed(evt);
            }
        });
        programListField2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                programListField2FocusLost(evt);
            }
        });

        add(programListField2);
        programListField2.setBounds(450, 530, 40, 22);

        programListField3.setMaximumSize(new java.awt.Dimension(80, 22));
        programListField3.setMinimumSize(new java.awt.Dimension(80, 22));
        programListField3.setPreferredSize(new java.awt.Dimension(80, 22));
        programListField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programListField3ActionPerformed(evt);
            }
        });
        programListField3.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                programListField3FocusLost(evt);
            }
        });

        add(programListField3);
        programListField3.setBounds(500, 530, 40, 22);

        programListField4.setMaximumSize(new java.awt.Dimension(80, 22));
        programListField4.setMinimumSize(new java.awt.Dimension(80, 22));
        programListField4.setPreferredSize(new java.awt.Dimension(80, 22));
        programListField4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programListField4ActionPerformed(evt);
            }
        });
        programListField4.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                programListField4FocusLost(evt);
            }
        });

        add(programListField4);
        programListField4.setBounds(550, 530, 40, 22);

        programListField5.setMaximumSize(new java.awt.Dimension(80, 22));
        programListField5.setMinimumSize(new java.awt.Dimension(80, 22));
        programListField5.setPreferredSize(new java.awt.Dimension(80, 22));
        programListField5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programListField5ActionPerformed(evt);
            }
        });
        programListField5.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                programListField5FocusLost(evt);
            }
        });

        add(programListField5);
        programListField5.setBounds(600, 530, 40, 22);

        formulaLabel.setFont(new java.awt.Font("Tahoma", 1, 14));
        formulaLabel.setForeground(new java.awt.Color(0, 70, 213));
        formulaLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        formulaLabel.setText("Formula");
        add(formulaLabel);
        formulaLabel.setBounds(410, 50, 90, 17);

        formulaNumber.setFont(new java.awt.Font("Tahoma", 1, 14));
        formulaNumber.setForeground(new java.awt.Color(0, 70, 213));
        formulaNumber.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        formulaNumber.setText("01");
        add(formulaNumber);
        formulaNumber.setBounds(510, 50, 30, 17);

        TTdefaultLoadPanel.setEnabled(false);
        TTdefaultLoadPanel.setOpaque(false);
        TTdefaultLoadPanel.setLayout(null);
        add(TTdefaultLoadPanel);
        TTdefaultLoadPanel.setBounds(720, 30, 116, 18);

        programListLabel1.setFont(new java.awt.Font("Tahoma", 0, 10));
        programListLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        programListLabel1.setText("WARNING: Failure to allocate programs to the washer will ");
        add(programListLabel1);
        programListLabel1.setBounds(330, 560, 340, 10);

        programListLabel2.setFont(new java.awt.Font("Tahoma", 0, 10));
        programListLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        programListLabel2.setText("result in a communication error and the pumps will not run.");
        add(programListLabel2);
        programListLabel2.setBounds(340, 570, 330, 10);

    }
  	
	/**
	 * Enables moving up unless the first row is selected and moving down unless row 49, the last
	 * of the fifty rows, is selected; with no selection (row -1) both buttons are disabled.
	 */
	private void enableUpDownButtons(){
		int sel = formulaTable.getSelectedRow();
			if ((sel >= 0)&&(sel <=49)) {
				if (sel == 0){
					upButton.setEnabled(false);
					downButton.setEnabled(true);
				}else if (sel==49){
					upButton.setEnabled(true);
					downButton.setEnabled(false);
				}else{
					upButton.setEnabled(true);
					downButton.setEnabled(true);
				}
			}else{
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}
	}
	
	/**
	 * Move Down handler.
	 */
	private void downButtClicked(java.awt.event.ActionEvent evt) {
		moveFormula(false);
	}
	/**
	 * Move Up handler.
	 */
	private void upButtClicked(java.awt.event.ActionEvent evt) {
		moveFormula(true);

	}
	/**
	 * Swaps the selected formula with its neighbour: the names in the table, the formulas in the
	 * model and the selection all move together, so the fields still show the same formula now
	 * sitting on its new row. The button enabling keeps the neighbour index inside 0 to 49.
	 */
	private void moveFormula(boolean moveUp) {
		// Commits an open name edit so the swap moves the edited text and not stale text.
		stopNameEditing();	
		int startIndex = formulaTable.getSelectedRow();
		// For example, moving up from row 3 gives endIndex 2, and moving down from row 3 gives 4.
		int endIndex = startIndex+(moveUp?-1:1);

		TableModel tm = formulaTable.getModel();
		String tempStr = (String)tm.getValueAt(endIndex, 1);
		tm.setValueAt(tm.getValueAt(startIndex, 1),endIndex,1);
		tm.setValueAt(tempStr, startIndex, 1);
		
		// selectedFormula is updated before the blocked selection change, so no store or load runs
		// against either formula during the move.
		selectedFormula = endIndex;
		setTableSelection();
		
		formulaNumber.setText(Integer.toString(selectedFormula+1));
		// The model swap happens after the table swap so the table and the model list formulas in
		// the same order once the method returns.
		modelRef.swapFormulas(startIndex,endIndex);
		
		enableUpDownButtons();		
	}
	/**
	 * Commits any name still being edited in the table cell into the table model; does nothing
	 * before finishTable has created the editor.
	 */
	private void stopNameEditing(){
		if(cellEditor != null) cellEditor.stopCellEditing();
	}

	/**
	 * One shared focus adapter records which tracked field last gained focus while the panel is
	 * visible, so showing the panel again can return focus there.
	 */
	private void linkFocusTrackingEvents() {
		FocusAdapter adapt = new FocusAdapter(){
			public void focusGained(FocusEvent evt){
				Object obj = evt.getSource();
				if (trackFocusOn) {			
					if (obj instanceof Component)
						lastFocusedComp = (Component)obj;
				}
			}
		};
		// Only the table, the weight field and the pump delay and amount fields are tracked.
		formulaTable.addFocusListener(adapt);
		weightField.addFocusListener(adapt);
		for (int i=0; i<MAX_PUMPS; ++i) {
			delayField[i].addFocusListener(adapt);
			for (int j=0; j<MAX_AMTS; ++j) {
				amtField[i][j].addFocusListener(adapt);	
			}
		}
		// Before any tracking the restore target is the table, and tracking starts only when the
		// panel is shown.
		lastFocusedComp = formulaTable;
		trackFocusOn = false;
	}
	/**
	 * Field to refocus when the panel is shown again; set only by the shared focus adapter or by
	 * resetTableSelection.
	 */
	Component lastFocusedComp;
	/**
	 * Read by the shared focus adapter; TabFormulaShown turns it on and TabFormulaHidden and
	 * resetTableSelection turn it off.
	 */
	boolean trackFocusOn;
	private void TabFormulaShown(java.awt.event.ComponentEvent evt) {
		if (lastFocusedComp != null) lastFocusedComp.requestFocus();
		trackFocusOn = true;
	}
	private void TabFormulaHidden(java.awt.event.ComponentEvent evt) {
		trackFocusOn = false;		
	}

	
	private void programListField0ActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void programListField1ActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void programListField2ActionPerformed(java.awt.event.ActionEvent evt) {

	}
	private void programListField3ActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void programListField4ActionPerformed(java.awt.event.ActionEvent evt) {

	}
	private void programListField5ActionPerformed(java.awt.event.ActionEvent evt) {

	}
	
    /**
     * Rejects a program number that is already in use: a positive value is compared with every
     * program-list entry stored in the model for every formula, skipping only this field's own
     * slot 0 of the current formula. Values of 0 or less are not checked.
     */
    private void programListField0FocusLost(java.awt.event.FocusEvent evt) {
    	
    	int pg = 0;
    	int check = ((SimpleIntField)programListField0).getValue();
    	
    	if(check>0)
    	{
        	// The comparison uses the values stored in the model, not the other on-screen fields,
        	// so values typed into this formula's other fields count only after they are stored.
        	for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
        	{
        		FormulaClass f = modelRef.getFormula(i);
        		for(int j = 0; j < SETUPClass.NUM_EPROGS; j++)
        		{
        			if(j == 0 && i == selectedFormula)
        			{
        				duplicateProgram = 0;
        			}
        			else
        			{
        			 pg = f.getProgramList(j);

					// A match sets the flag and pushes both loop counters to their limits, so both
					// loops end and the flag stays 1; every non-match resets it to 0.
					if (check == pg)
					{
						duplicateProgram = 1;
						i = SETUPClass.MAX_FORMULAS;
						j = SETUPClass.NUM_EPROGS;
					}
        			else
	            	{
	            		duplicateProgram = 0;
	            	}	
        		}
        		}
        	}
		}
    	// On a duplicate the flag is cleared, this tab is brought to the front, an error dialog is
    	// shown, and the field gets back the value stored in the model and keeps focus.
    	if(duplicateProgram == 1)
    	{
    		duplicateProgram = 0;
			// The parent must be a JTabbedPane; any other parent would fail with a
			// ClassCastException here.
			JTabbedPane tabPanels = (JTabbedPane)getParent();
			tabPanels.setSelectedComponent(this);
			showProgramListError(getParent());
			FormulaClass f = modelRef.getFormula(selectedFormula);
			
			pg = f.getProgramList(0);
			programListField0.setText(String.valueOf(pg));
			programListField0.requestFocus();
			
			// Reselects the current formula's row, so the table selection matches the formula the
			// fields belong to.
			formulaTable.changeSelection(selectedFormula, 0, false, false);
    	}

    }
    
    
    /**
     * Same duplicate check as for program-list field 0, but for field 1, skipping slot 1 of the
     * current formula and restoring slot 1 on a duplicate.
     */
    private void programListField1FocusLost(java.awt.event.FocusEvent evt) {
    	
    	int pg = 0;
    	int check = ((SimpleIntField)programListField1).getValue();
    	
    	if(check>0)
    	{
        	for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
        	{
        		FormulaClass f = modelRef.getFormula(i);
        		for(int j = 0; j < SETUPClass.NUM_EPROGS; j++)
        		{
        			if(j == 1 && i == selectedFormula)
        			{
        				duplicateProgram = 0;
        			}
        			else
        			{
        			 pg = f.getProgramList(j);

					if (check == pg)
					{
						duplicateProgram = 1;
						i = SETUPClass.MAX_FORMULAS;
						j = SETUPClass.NUM_EPROGS;
					}
        			else
	            	{
	            		duplicateProgram = 0;
	            	}	
        		}
        		}
        	}
		}
    	if(duplicateProgram == 1)
    	{
    		duplicateProgram = 0;
			JTabbedPane tabPanels = (JTabbedPane)getParent();
			tabPanels.setSelectedComponent(this);
			showProgramListError(getParent());
			FormulaClass f = modelRef.getFormula(selectedFormula);
			
			pg = f.getProgramList(1);
			programListField1.setText(String.valueOf(pg));
			programListField1.requestFocus();
			
			formulaTable.changeSelection(selectedFormula, 0, false, false);
    	}

    }
    
    /**
     * Same duplicate check for field 2, skipping and restoring slot 2 of the current formula.
     */
    private void programListField2FocusLost(java.awt.event.FocusEvent evt) {
    	
    	int pg = 0;
    	int check = ((SimpleIntField)programListField2).getValue();
    	
    	if(check>0)
    	{
        	for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
        	{
        		FormulaClass f = modelRef.getFormula(i);
        		for(int j = 0; j < SETUPClass.NUM_EPROGS; j++)
        		{
        			if(j == 2 && i == selectedFormula)
        			{
        				duplicateProgram = 0;
        			}
        			else
        			{
        			 pg = f.getProgramList(j);

					if (check == pg)
					{
						duplicateProgram = 1;
						i = SETUPClass.MAX_FORMULAS;
						j = SETUPClass.NUM_EPROGS;
					}
        			else
	            	{
	            		duplicateProgram = 0;
	            	}	
        		}
        		}
        	}
		}
    	if(duplicateProgram == 1)
    	{
    		duplicateProgram = 0;
			JTabbedPane tabPanels = (JTabbedPane)getParent();
			tabPanels.setSelectedComponent(this);
			showProgramListError(getParent());
			FormulaClass f = modelRef.getFormula(selectedFormula);
			
			pg = f.getProgramList(2);
			programListField2.setText(String.valueOf(pg));
			programListField2.requestFocus();
			
			formulaTable.changeSelection(selectedFormula, 0, false, false);
    	}
    }
    
    /**
     * Same duplicate check for field 3, skipping and restoring slot 3 of the current formula.
     */
    private void programListField3FocusLost(java.awt.event.FocusEvent evt) {
    	
    	int pg = 0;
    	int check = ((SimpleIntField)programListField3).getValue();
    	
    	if(check>0)
    	{
        	for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
        	{
        		FormulaClass f = modelRef.getFormula(i);
        		for(int j = 0; j < SETUPClass.NUM_EPROGS; j++)
        		{
        			if(j == 3 && i == selectedFormula)
        			{
        				duplicateProgram = 0;
        			}
        			else
        			{
        			 pg = f.getProgramList(j);

					if (check == pg)
					{
						duplicateProgram = 1;
						i = SETUPClass.MAX_FORMULAS;
						j = SETUPClass.NUM_EPROGS;
					}
        			else
	            	{
	            		duplicateProgram = 0;
	            	}	
        		}
        		}
        	}
		}
    	if(duplicateProgram == 1)
    	{
    		duplicateProgram = 0;
			JTabbedPane tabPanels = (JTabbedPane)getParent();
			tabPanels.setSelectedComponent(this);
			showProgramListError(getParent());
			FormulaClass f = modelRef.getFormula(selectedFormula);
			
			pg = f.getProgramList(3);
			programListField3.setText(String.valueOf(pg));
			programListField3.requestFocus();
			
			formulaTable.changeSelection(selectedFormula, 0, false, false);
    	}
    }
    
    /**
     * Same duplicate check for field 4, skipping and restoring slot 4 of the current formula.
     */
    private void programListField4FocusLost(java.awt.event.FocusEvent evt) {
    	
    	int pg = 0;
    	int check = ((SimpleIntField)programListField4).getValue();
    	
    	if(check>0)
    	{
        	for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
        	{
        		FormulaClass f = modelRef.getFormula(i);
        		for(int j = 0; j < SETUPClass.NUM_EPROGS; j++)
        		{
        			if(j == 4 && i == selectedFormula)
        			{
        				duplicateProgram = 0;
        			}
        			else
        			{
        			 pg = f.getProgramList(j);

					if (check == pg)
					{
						duplicateProgram = 1;
						i = SETUPClass.MAX_FORMULAS;
						j = SETUPClass.NUM_EPROGS;
					}
        			else
	            	{
	            		duplicateProgram = 0;
	            	}	
        		}
        		}
        	}
		}
    	if(duplicateProgram == 1)
    	{
    		duplicateProgram = 0;
			JTabbedPane tabPanels = (JTabbedPane)getParent();
			tabPanels.setSelectedComponent(this);
			showProgramListError(getParent());
			FormulaClass f = modelRef.getFormula(selectedFormula);
			
			pg = f.getProgramList(4);
			programListField4.setText(String.valueOf(pg));
			programListField4.requestFocus();
			
			formulaTable.changeSelection(selectedFormula, 0, false, false);
    	}

    }
    
    /**
     * Same duplicate check for field 5, skipping and restoring slot 5 of the current formula.
     */
    private void programListField5FocusLost(java.awt.event.FocusEvent evt) {
    	
    	int pg = 0;
    	int check = ((SimpleIntField)programListField5).getValue();
    	
    	if(check>0)
    	{
        	for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
        	{
        		FormulaClass f = modelRef.getFormula(i);
        		for(int j = 0; j < SETUPClass.NUM_EPROGS; j++)
        		{
        			if(j == 5 && i == selectedFormula)
        			{
        				duplicateProgram = 0;
        			}
        			else
        			{
        			 pg = f.getProgramList(j);

					if (check == pg)
					{
						duplicateProgram = 1;
						i = SETUPClass.MAX_FORMULAS;
						j = SETUPClass.NUM_EPROGS;
					}
        			else
	            	{
	            		duplicateProgram = 0;
	            	}	
        		}
        		}
        	}
		}
    	if(duplicateProgram == 1)
    	{
    		duplicateProgram = 0;
			JTabbedPane tabPanels = (JTabbedPane)getParent();
			tabPanels.setSelectedComponent(this);
			showProgramListError(getParent());
			FormulaClass f = modelRef.getFormula(selectedFormula);
			
			pg = f.getProgramList(5);
			programListField5.setText(String.valueOf(pg));
			programListField5.requestFocus();
			
			formulaTable.changeSelection(selectedFormula, 0, false, false);
    	}

    }    
	
	/**
	 * Shows a modal error dialog over c with a single localized OK button, and blocks until the
	 * user closes it.
	 */
	public static void showProgramListError(Component c) {
		Object[] opts = {Lang.getString("diaOK")};
		JOptionPane.showOptionDialog(
			c,
			Lang.getString("promptPgListInvalidMsg"),
			Lang.getString("prompt30To99Title"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.ERROR_MESSAGE,
			null,
			opts,
			opts[0]
			);
	}
	
	
	


	
    private javax.swing.JLabel AmtUnitLabel0;
    private javax.swing.JLabel AmtUnitLabel1;
    private javax.swing.JLabel AmtUnitLabel2;
    private javax.swing.JLabel JlFormulaSettings;
    private javax.swing.JLabel JlFormulas;
    private javax.swing.JPanel JpWeight1;
    private javax.swing.JPanel TTdefaultLoadPanel;
    private javax.swing.JLabel amountALabel;
    private javax.swing.JLabel amountBLabel;
    private javax.swing.JLabel amountCLabel;
    private javax.swing.JLabel countPumpLabel;
    private javax.swing.JPanel countPumpPanel;
    private javax.swing.JLabel delayLabel;
    private javax.swing.JButton downButton;
    private javax.swing.JLabel formulaLabel;
    private javax.swing.JLabel formulaNumber;
    private javax.swing.JTable formulaTable;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel upTo15Label;
    private javax.swing.JLabel perFormulaLabel;
    private javax.swing.JLabel secondsLabel;
    private javax.swing.JPanel defaultLoadPanel;
    private javax.swing.JRadioButton countPumpButton0;
    private javax.swing.JRadioButton countPumpButton1;
    private javax.swing.JRadioButton countPumpButton2;
    private javax.swing.JRadioButton countPumpButton3;
    private javax.swing.JRadioButton countPumpButton4;
    private javax.swing.JRadioButton countPumpButton5;
    private javax.swing.JRadioButton countPumpButton6;
    private javax.swing.JRadioButton countPumpButton7;
    private javax.swing.JRadioButton countPumpButton8;
    private javax.swing.JScrollPane formulaScrollPane;

    /**
     * Declared as plain text fields but created as SimpleIntField, so the load, store and check
     * code casts them to read and write numbers.
     */
    private javax.swing.JTextField programListField0;
    private javax.swing.JTextField programListField1;
    private javax.swing.JTextField programListField2;
    private javax.swing.JTextField programListField3;
    private javax.swing.JTextField programListField4;
    private javax.swing.JTextField programListField5;
    private javax.swing.JLabel programListLabel;
    private javax.swing.JLabel programListLabel1;
    private javax.swing.JLabel programListLabel2;
    
    private dortaren.ObjPumpFormulaTab pumpComp0;
    private dortaren.ObjPumpFormulaTab pumpComp1;
    private dortaren.ObjPumpFormulaTab pumpComp2;
    private dortaren.ObjPumpFormulaTab pumpComp3;
    private dortaren.ObjPumpFormulaTab pumpComp4;
    private dortaren.ObjPumpFormulaTab pumpComp5;
    private dortaren.ObjPumpFormulaTab pumpComp6;
    private dortaren.ObjPumpFormulaTab pumpComp7;
    /**
     * Groups the nine count-pump radio buttons so only one can be selected.
     */
    private javax.swing.ButtonGroup pumpOverRide;
    private javax.swing.JButton upButton;
    private javax.swing.JTextField weightField;
    private javax.swing.JLabel weightUnitLabel;
}
