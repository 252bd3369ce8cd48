/*
 * Displays a pump's name, cost and unit caption in three read-only fields beside a localised
 * label, all in one 22-pixel row. The label's name holds its lookup key. The middle field is a
 * CostField that keeps the unit system used to pick the caption.
 */
package dortaren;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Display the data for a pump
 */
public class PumpField extends JPanel{
  
  JLabel label;
  JTextField[] fields;
  static final int fCount = 3;  
  public PumpField(String labelKey){
    setLayout(null);
    setBackground(null);
    label = new JLabel("-", JLabel.RIGHT); // the initial setup will be part of the Lang selection update
    label.setName(labelKey);
    add(label);
    
    fields = new JTextField[fCount];

    for (int i = 0; i < fCount; i++){
      // showData and setUnitText cast fields[1] to CostField, so the middle slot must stay one.
      if (i == 1) fields[i]= new CostField();
      else fields[i] = new JTextField();
      fields[i].setEditable(false);
      add(fields[i]);
    }
    setupSize();
  }
  
  protected void setupSize(){
    final int labelWidth = 65;
    final int[] fSizes = new int[]{150, 55, 85};
    final int gap = 5;
    label.setBounds(0,0,labelWidth,22);
    int position = labelWidth;
    // fSizes must have fCount entries. For example, the label ends at 65, the fields start at 70,
    // 225 and 285, and the panel width becomes 370.
    for (int i = 0; i < fCount; i++){
      position +=gap;
      fields[i].setBounds(position,0,fSizes[i], 22);
      position += fSizes[i];
    }
    this.setSize(position, 22);
  }
  
  public void showData(SETUPClass.PumpClass p, boolean isMetric){
    fields[0].setText(p.getName());
    ((CostField) fields[1]).setUnitSystem(isMetric);
    ((CostField) fields[1]).setValue(p.getCost());
    setUnitText();
  }
  
  protected void showName(String name){
    fields[0].setText(name);
  }
  
  private void setUnitText(){
    if (((CostField) fields[1]).getIsMetric()) fields[2].setText(Lang.getString("PumPerLiter"));
    else fields[2].setText(Lang.getString("PumPerGal"));
  }
  
  public void applyLanguage(){
    Lang.setText(label, label.getName());
    setUnitText();
  }
}
