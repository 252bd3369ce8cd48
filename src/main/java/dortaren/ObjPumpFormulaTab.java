/*
 * Lays out one row of inputs for a pump: a right-aligned pump label, one delay field and three
 * amount fields, all at fixed pixel positions. Callers reach the inputs through getAmountField and
 * getDelayField, and setIsEnabled turns them on or off together. When applyLanguage runs, the
 * label text comes from the pump index set through setPumpIndex.
 */
package dortaren;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ObjPumpFormulaTab extends JPanel {
  
    SETUPClass.FormulaClass formulaRef;    
    private boolean unitsAreMetric;
    private int myPumpIndex;
    
    public void setPumpIndex(int pumpIndex){
    	myPumpIndex = pumpIndex;
    }
    
    public ObjPumpFormulaTab() {
        initComponents();
    }
    
    public void setIsEnabled(boolean pEnabled){
    	JtQtyA.setEnabled(pEnabled);
    	JtQtyB.setEnabled(pEnabled);
    	JtQtyC.setEnabled(pEnabled);
    	JtfDelay.setEnabled(pEnabled);
    }

    public AmountField getAmountField(int index){
      // Indices 0 to 2 map to the amount columns from left to right; any other index returns null.
      // The casts hold because initComponents creates these fields as AmountField.
      if (index == 0) return (AmountField) JtQtyA;
      else if (index == 1) return (AmountField) JtQtyB;
      else if (index == 2) return (AmountField) JtQtyC;
      return null;
    }
    
    public SimpleIntField getDelayField(){
      return (SimpleIntField)JtfDelay;
    }
    
    protected void applyLanguage(){
      // Uses the index stored by setPumpIndex, which stays 0 until that method is called.
      this.JlPumpLabelDynamic.setText(Lang.getPumpLabel(myPumpIndex));
    }

    JLabel JlPumpLabelDynamic;
    JTextField JtQtyA;
    JTextField JtQtyB;
    JTextField JtQtyC;
    JTextField JtfDelay;

    private void initComponents() {

        JlPumpLabelDynamic = new JLabel();
        JtfDelay = new SimpleIntField(3);
        JtQtyA = new AmountField();
        JtQtyB = new AmountField();
        JtQtyC = new AmountField();
        
        setLayout(null);

        JlPumpLabelDynamic.setHorizontalAlignment(SwingConstants.RIGHT);
        JlPumpLabelDynamic.setText("# "); // NOI18N
        add(JlPumpLabelDynamic);
        JlPumpLabelDynamic.setBounds(0, 5, 50, 17);

        JtfDelay.setMaximumSize(new Dimension(80, 30));
        JtfDelay.setPreferredSize(new Dimension(80, 30));
        
        add(JtfDelay);
        // With a null layout these bounds fix the columns: the delay field at x 60, then the
        // amounts at 170, 270 and 370, each 85 pixels wide.
        JtfDelay.setBounds(60, 3, 85, 22);

        JtQtyA.setMaximumSize(new Dimension(80, 30));
        JtQtyA.setPreferredSize(new Dimension(80, 30));
        add(JtQtyA);
        JtQtyA.setBounds(170, 3, 85, 22);

        JtQtyB.setMaximumSize(new Dimension(80, 30));
        JtQtyB.setPreferredSize(new Dimension(80, 30));
        add(JtQtyB);
        JtQtyB.setBounds(270, 3, 85, 22);

        JtQtyC.setMaximumSize(new Dimension(80, 30));
        JtQtyC.setPreferredSize(new Dimension(80, 30));
        add(JtQtyC);
        JtQtyC.setBounds(370, 3, 85, 22);
    }
}
