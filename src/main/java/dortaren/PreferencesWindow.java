/*
 * Shows a dialog for choosing the language, default units and background colour, filled from a
 * NovaPrefs object and written back to it only on Save. The constructor builds the widgets,
 * replaces the placeholder language list with the names Lang provides, selects the current
 * language and sets the radio buttons from the stored preferences. Choosing a language row
 * relabels every widget in that language through index-based lookups, so the choice is previewed
 * inside the dialog only. Save passes the language index, unit choice and colour choice to the
 * preferences and closes the dialog; Cancel and the window's close button discard them.
 */
package dortaren;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 *
 * display and change preferences
 */
public class PreferencesWindow extends JDialog implements ActionListener {

    /**
     * Holds the source of the stored settings and the target of Save. The move listener and the
     * colour editor check it for null.
     */
    private NovaPrefs refPref;
    /** Creates new form PreferencesWindow */
    public PreferencesWindow(Frame parent, boolean modal, NovaPrefs pPrefs, boolean showCancel) {
        super(parent, modal);
        initComponents();
        this.setTitle(Lang.getString("Options"));
        this.refPref = pPrefs;
        // When showCancel is false, Save and the window's own close control are the only ways to
        // leave the dialog.
        cancelButt.setVisible(showCancel);
        // Must be set before buildProperTable, which selects this row in the table.
        currentSelection =  Lang.getCurrentLangIndex();
        buildProperTable();
        if (refPref.getDefaultIsMetric())  metricRB.setSelected(true);
        else saeRB.setSelected(true);
        
        
        // setup the color part
        ((Swatch)defaultSwatch).setColor(null);
        ((Swatch)customSwatch).setColor(refPref.getCustomBGColor());
        if (refPref.getUseDefaultBG())  defaultColorRB.setSelected(true);
        else customColorRB.setSelected(true);
        
        // Each new position of the dialog is recorded in the preferences as it moves.
        this.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentMoved(ComponentEvent evt) {
            int nx = evt.getComponent().getX();
            int ny = evt.getComponent().getY();
            if (refPref != null){
              refPref.setPrefWindowLocation(nx, ny);
            }
          }
        });
        
        // Runs after the table is built and currentSelection is set, so every widget is relabelled
        // in the selected language and the title set above is replaced.
        applySelectedLanguage();
        this.setSize(340,525);
        this.refPref.applyPrefWindLocation(this);
        // For a modal dialog, setVisible(true) blocks until the dialog closes, so the constructor
        // returns only after Save, Cancel or the close control.
        this.setVisible(true);
    }

    // panel that displays a background color
    private class Swatch extends JPanel{
      
      private Color myColor;
      
      public void setColor(Color color){
        this.myColor = color;
        this.repaint();
      }
      
      public Color getColor(){
        return this.myColor;
      }
     
      /**
       * Fills with the colour only when one is set, then draws a one-pixel black outline. Width
       * and height are reduced by one because drawRect covers one pixel more than its given size.
       */
      public void paintComponent(Graphics g){
          if (myColor != null){
            g.setColor(myColor);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
          }
          g.setColor(Color.BLACK);
          g.drawRect(0, 0, this.getWidth()-1,this.getHeight()-1);
      }
    }
    
    
    

    private ButtonGroup colorGroup;
    private JPanel colorPanel;
    private JButton editColorButt;
    private JRadioButton defaultColorRB;
    private JRadioButton customColorRB;
    private JPanel defaultSwatch;
    private JPanel customSwatch;
    private JButton cancelButt;
    private JButton saveButt;
    private JScrollPane langScrollPane;
    private JTable langTable;
    private JPanel langPanel;
    private JRadioButton metricRB;
    private JRadioButton saeRB;
    private ButtonGroup unitGroup;
    private JPanel unitPanel;
    
    private int currentSelection;

    
    private void initComponents(){
      unitGroup = new ButtonGroup();
      colorGroup = new ButtonGroup();
      langPanel = new JPanel();
      langScrollPane = new JScrollPane();
      langTable = new JTable();
      colorPanel = new JPanel();
      editColorButt = new JButton();
      defaultColorRB = new JRadioButton();
      customColorRB = new JRadioButton();
      defaultSwatch = new Swatch();
      customSwatch = new Swatch();
      unitPanel = new JPanel();
      saeRB = new JRadioButton();
      metricRB = new JRadioButton();
      cancelButt = new JButton();
      saveButt = new JButton();
      
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setResizable(false);
      getContentPane().setLayout(null);

      langPanel.setBorder(BorderFactory.createTitledBorder("Language"));
      langPanel.setLayout(null);

      // Placeholder rows; buildProperTable replaces this model with the names Lang reports.
      langTable.setModel(new DefaultTableModel(
        new Object [][] {
            {"english"},
            {"spanish"},
            {"german"},
            {"mandarin"},
            {"french"},
            {"italian"},
            {"portuguese"}
         },
        new String [] {
          ""
        }
      ) {
        Class[] types = new Class [] {
         String.class
        };
        boolean[] canEdit = new boolean [] {
          false
        };

        public Class getColumnClass(int columnIndex) {
         return types [columnIndex];
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
         return canEdit [columnIndex];
        }
       });
       langTable.setColumnSelectionAllowed(false);
       langScrollPane.setViewportView(langTable);
       // Single selection keeps the minimum selection index equal to the one chosen row, which the
       // listener reads.
       langTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

       langPanel.add(langScrollPane);
       langScrollPane.setBounds(65, 29, 166, 127);

       getContentPane().add(langPanel);
       langPanel.setBounds(21, 19, 298, 177);

       colorPanel.setBorder(BorderFactory.createTitledBorder("Background Color"));
       colorPanel.setLayout(null);

       editColorButt.setText("edit");
       editColorButt.addActionListener(this);
       colorPanel.add(editColorButt);
       editColorButt.setBounds(202, 64, 75, 29);

       colorGroup.add(defaultColorRB);
       defaultColorRB.setText("default");
       colorPanel.add(defaultColorRB);
       defaultColorRB.setBounds(27, 31, 114, 22);

       colorGroup.add(customColorRB);
       customColorRB.setText("custom");
       colorPanel.add(customColorRB);
       customColorRB.setBounds(27, 64, 117, 22);

       defaultSwatch.setBackground(new Color(51, 102, 255));

       defaultSwatch.setLayout(null);
       colorPanel.add(defaultSwatch);
       defaultSwatch.setBounds(148, 32, 30, 20);

       customSwatch.setBackground(new Color(51, 102, 255));
       customSwatch.setLayout(null);
       colorPanel.add(customSwatch);
       customSwatch.setBounds(148, 68, 30, 20);
       getContentPane().add(colorPanel);
       colorPanel.setBounds(21, 325, 298, 111);

       unitPanel.setBorder(BorderFactory.createTitledBorder("Default Units"));
       unitPanel.setLayout(null);

       unitGroup.add(saeRB);
       saeRB.setText("S.A.E.");
       unitPanel.add(saeRB);
       saeRB.setBounds(108, 25, 150, 22);

       unitGroup.add(metricRB);
       metricRB.setText("Metric");
       unitPanel.add(metricRB);
       metricRB.setBounds(108, 56, 145, 22);

       getContentPane().add(unitPanel);
       unitPanel.setBounds(21, 211, 298, 96);

       cancelButt.setText("Cancel");
       cancelButt.addActionListener(this);
       getContentPane().add(cancelButt);
       cancelButt.setBounds(150, 445, 75, 29);

       saveButt.setText("Save");
       saveButt.addActionListener(this);
       getContentPane().add(saveButt);
       saveButt.setBounds(238, 445, 81, 29);

       // pack sizes the dialog here, but the constructor later sets a fixed size of 340 by 525.
       pack();

    }

    public void actionPerformed(ActionEvent evt) {
      // Dispatches by comparing the event source with each button; events from any other source
      // are ignored.
      if (evt.getSource() == editColorButt) editColorButtActionPerformed(evt);
      else if (evt.getSource() == cancelButt) cancelButtActionPerformed(evt);
      else if (evt.getSource() == saveButt) saveButtActionPerformed(evt);
    }
    
    private void buildProperTable(){
      final int size = Lang.getLanguageCount();
      // There is one row per language in a single column, so row index i is also the language
      // index i used by Lang.
      final Object[][] strs = new String[size][1];
      for (int i = 0; i<size; i++){
        strs[i][0] = Lang.getLangNameByIndex(i);
      }
      langTable.setModel(new DefaultTableModel(
        strs, new String[] { "" }));
      // The selection is made before the listener is added, so this initial choice does not
      // trigger tableSelectionChanged.
      langTable.changeSelection(currentSelection, 0, false, false);
      
      //add the listener
      ListSelectionModel rowSM = langTable.getSelectionModel();
      rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          //Ignore extra messages.
          if (e.getValueIsAdjusting()) return;

          ListSelectionModel rowSM = (ListSelectionModel)e.getSource();
          int tableIndex = rowSM.getMinSelectionIndex();
          // The minimum index is -1 when nothing is selected, and that case is ignored.
          if (tableIndex >= 0) tableSelectionChanged(tableIndex);

        }
 
      });
      
    }
    
    private void tableSelectionChanged(int newIndex){
      this.currentSelection = newIndex;
      applySelectedLanguage();
    }
    
    private void applySelectedLanguage(){
      //apply new language
      this.setTitle(Lang.getStringUsingIndex("Options", currentSelection));
      applySelBorderLang(langPanel, "Languages");
      applySelBorderLang(unitPanel, "UnitsofMeasure");
      saeRB.setText(Lang.getStringUsingIndex("SAEImperial", currentSelection));
      metricRB.setText(Lang.getStringUsingIndex("Metric", currentSelection));
      applySelBorderLang(colorPanel, "BackgroundColor");
      defaultColorRB.setText(Lang.getStringUsingIndex("OptStandard", currentSelection));
      customColorRB.setText(Lang.getStringUsingIndex("OptCustomize", currentSelection));
      editColorButt.setText(Lang.getStringUsingIndex("Edit", currentSelection));
      cancelButt.setText(Lang.getStringUsingIndex("Close", currentSelection));
      saveButt.setText(Lang.getStringUsingIndex("Save", currentSelection));
    }
    
    private void applySelBorderLang(JPanel panel, String key){
      // Every panel passed in must have a TitledBorder, as set in initComponents, or the cast
      // fails. The repaint is needed because changing the title alone does not redraw the panel.
      TitledBorder t = (TitledBorder)panel.getBorder();
      t.setTitle(Lang.getStringUsingIndex(key, currentSelection));
      panel.repaint();
    }

    private void cancelButtActionPerformed(ActionEvent evt) {                                           
      // Closes without writing anything, which drops the choices made in the dialog.
      this.dispose();
    }                                          

    private void saveButtActionPerformed(ActionEvent evt) {                                         
        //get language
        this.refPref.setLangByIndex(currentSelection);
        //get units
        this.refPref.setDefaultIsMetric(metricRB.isSelected());
        if (defaultColorRB.isSelected()) this.refPref.setUseDefaultBG(true);
        else this.refPref.setCustomBGColor(((Swatch)customSwatch).getColor());
        this.dispose();
    }                                        

    private void editColorButtActionPerformed(ActionEvent evt) {                                              
      if (refPref != null){
        // A null result leaves the custom swatch as it was. The new colour reaches the preferences
        // only when Save is pressed with the custom option selected.
        Color color = refPref.showBGColorDialog(((Swatch)customSwatch).getColor());
        if (color != null){
          ((Swatch)customSwatch).setColor(color);
        }
      }
    }                                             
                    
    
}
