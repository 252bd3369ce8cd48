/*
 * Shows a right-aligned label beside a read-only text field, placed by hand; setupSize must be
 * called, because the null layout gives the children no size otherwise.
 */
package dortaren;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Display a label and a value that cannot be edited
 */
public class LabeledField extends JPanel{

  public JLabel theLabel;
  JTextField field;

  public LabeledField(String labelText){
    setLayout(null);
    setBackground(null);
    theLabel = new JLabel(labelText, JLabel.RIGHT);
    add(theLabel);
    field = new JTextField();
    field.setEditable(false);
    add(field);
  }

  public void setText(String s){
    field.setText(s);
  }

  public void setupSize(int labelWidth, int fieldWidth){
    final int gap = 5;
    theLabel.setBounds(0, 0, labelWidth, 22);
    // With labelWidth 100 and fieldWidth 60, the field spans x 105 to 165 and the panel becomes
    // 165 by 22.
    field.setBounds(labelWidth + gap, 0, fieldWidth, 22);
    this.setSize(labelWidth + gap + fieldWidth, 22);
  }

  public void setTTtext(String key){
    Lang.setTT(theLabel, key);
    Lang.setTT(field, key);
  }
}
