/*
 * Shows one pump's settings as a row: a numbered label, an editable chemical name, a cost per
 * volume and a unit caption. The cost field itself carries the unit system. setUnit passes the
 * system to that field, and applyUnitText reads it back, so the caption always follows the field
 * rather than a separate flag. Name and cost are read and written through the getters and setters,
 * and applyLanguage refreshes both the pump label and the caption.
 */
package dortaren;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ObjPumpTabPump extends JPanel {
    
    private int myPumpIndex;
    
    public ObjPumpTabPump() {
        initComponents();
    }
    
    public void setNumber(int number){
    	this.myPumpIndex = number;
    }
    
    public void setUnit(boolean isMetric){
      ((CostField) JtfCostPerVolume).setUnitSystem(isMetric);
      applyUnitText();
  	}
    
    public void setPumpName (String name) {
    	this.JtfChemicalName.setText(name);
    }
    
    public void setPumpCost (float cost) {
    	((CostField) this.JtfCostPerVolume).setValue(cost);
    }
    
    public String getPumpName () {
    	return this.JtfChemicalName.getText();
    }
    
    public float getPumpCost () {
    	return ((CostField) this.JtfCostPerVolume).getValue();
    }
    
    public void loadPumpData(SETUPClass.PumpClass p, boolean pIsMetric) {
    }
    
    public void storePumpData(SETUPClass.PumpClass p){
    }
    
    protected void applyLanguage(){
      // Uses the number from setNumber, which is 0 until set.
      this.JlPumpLabelDynamic.setText(Lang.getPumpLabel(myPumpIndex));
      this.applyUnitText();
    }
    
    private void applyUnitText(){
      boolean isMetric = ((CostField) JtfCostPerVolume).getIsMetric();
      // Picks the caption key from the field's own unit system: metric gives the per-litre key,
      // otherwise the per-gallon key is used.
      if (isMetric) Lang.setText(this.jlPerLiterOrGallon, "PumPerLiter");
      else Lang.setText(this.jlPerLiterOrGallon, "PumPerGal");
    }

    JLabel JlDash;
    JLabel JlPumpLabelDynamic;
    JLabel JlSpacer;
    JLabel JlSpacer1;
    JTextField JtfChemicalName;
    JTextField JtfCostPerVolume;
    JLabel jlPerLiterOrGallon;

    private void initComponents() {
        JlPumpLabelDynamic = new JLabel();
        JlSpacer = new JLabel();
        JtfChemicalName = new NameField();
        JlDash = new JLabel();
        JtfCostPerVolume = new CostField();
        JlSpacer1 = new JLabel();
        jlPerLiterOrGallon = new JLabel();

        // A null background lets the panel show its parent's background.
        setBackground(null);
        setLayout(null);

        JlPumpLabelDynamic.setHorizontalAlignment(SwingConstants.RIGHT);
        JlPumpLabelDynamic.setText("#");
        add(JlPumpLabelDynamic);
        JlPumpLabelDynamic.setBounds(12, 7, 81, 16);

        JlSpacer.setText("      ");
        add(JlSpacer);
        JlSpacer.setBounds(47, 5, 24, 16);

        JtfChemicalName.setMaximumSize(new Dimension(150, 30));
        JtfChemicalName.setMinimumSize(new Dimension(150, 22));
        JtfChemicalName.setPreferredSize(new Dimension(150, 22));
        add(JtfChemicalName);
        JtfChemicalName.setBounds(104, 4, 185, 22);

        JlDash.setText(" - ");
        add(JlDash);
        JlDash.setBounds(305, 7, 13, 16);

        JtfCostPerVolume.setMaximumSize(new Dimension(80, 30));
        JtfCostPerVolume.setPreferredSize(new Dimension(80, 22));
        add(JtfCostPerVolume);
        JtfCostPerVolume.setBounds(335, 4, 83, 22);

        JlSpacer1.setText(" ");
        add(JlSpacer1);
        JlSpacer1.setBounds(309, 5, 4, 16);

        // Placeholder text that applyUnitText replaces once setUnit or applyLanguage runs.
        jlPerLiterOrGallon.setText("per Gallon");
        add(jlPerLiterOrGallon);
        jlPerLiterOrGallon.setBounds(429, 7, 93, 16);
    }
}
