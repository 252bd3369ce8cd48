/*
 * Builds a fixed-size, absolutely positioned panel with a title label, a caption and three stacked
 * combo boxes, each offering the choices 1 to 6. The three boxes are passed to the inherited
 * buildMenuArray. Each box's selection event goes to the matching inherited no-argument change
 * handler, so the reaction to a choice lives in the parent class. The title is localised in two
 * steps: setTitleTextKey stores a lookup key and a number, and applyLanguage later turns them into
 * text.
 */
package dortaren;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class ObjGroupTabGroup extends ThreeMenuPanel {

    JLabel JlPumpNum;
    JLabel groupLabel;
    JComboBox menu0;
    JComboBox menu1;
    JComboBox menu2;
    JMenuItem jMenuItem1;
    
    
    public ObjGroupTabGroup() {
        initComponents();
        // initComponents must run first so that the three combo boxes exist when they are passed
        // on.
        buildMenuArray(menu0, menu1, menu2); //goes in three menu parent
    }
    
    public void setTitleTextKey(String key, int index){
      // myIndex is inherited; applyLanguage appends it to the translated title.
      this.myIndex = index;
      // The label's component name holds the lookup key so that applyLanguage can read it back.
      // Call this before applyLanguage, because until then the name is unset.
      this.groupLabel.setName(key);
    }
    
    public void applyLanguage(){
      // For key "K" and index 2, the title reads as the translation of "K" followed by " 2".
      this.groupLabel.setText(Lang.getString(groupLabel.getName()) + " " + this.myIndex);
      this.JlPumpNum.setText(Lang.getString("GroPump"));
    }
    
    private void initComponents() {
        jMenuItem1 = new JMenuItem();
        groupLabel = new JLabel();
        JlPumpNum = new JLabel();
        menu0 = new JComboBox();
        menu1 = new JComboBox();
        menu2 = new JComboBox();

        jMenuItem1.setText("jMenuItem1");

        setBorder(BorderFactory.createBevelBorder(0));
        setMaximumSize(new Dimension(180, 200));
        setPreferredSize(new Dimension(180, 200));

        setLayout(null);

        groupLabel.setFont(new Font("Lucida Grande", 1, 13));
        groupLabel.setHorizontalAlignment(SwingConstants.LEFT);
        groupLabel.setText("Washer Signal");
        add(groupLabel);
        groupLabel.setBounds(8, 10, 143, 18);

        JlPumpNum.setHorizontalAlignment(SwingConstants.CENTER);
        JlPumpNum.setText("Pump #");
        add(JlPumpNum);
        JlPumpNum.setBounds(10, 70, 82, 14);

        // Seven visible rows are more than the six items, so the whole list shows without
        // scrolling.
        menu0.setMaximumRowCount(7);
        menu0.setModel(new DefaultComboBoxModel<String>(new String[]{"1", "2", "3", "4", "5", "6"}));
        menu0.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The event object is dropped; only the no-argument handler in the parent class
                // sees the change.
                menu0Changed(evt);
            }
        });
        add(menu0);
        menu0.setBounds(20, 90, 60, 20);

        menu1.setMaximumRowCount(7);
        menu1.setModel(new DefaultComboBoxModel<String>(new String[]{"1", "2", "3", "4", "5", "6"}));
        menu1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                menu1Changed(evt);
            }
        });
        add(menu1);
        menu1.setBounds(20, 120, 60, 20);

        menu2.setMaximumRowCount(7);
        menu2.setModel(new DefaultComboBoxModel<String>(new String[]{"1", "2", "3", "4", "5", "6"}));
        menu2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                menu2Changed(evt);
            }
        });
        add(menu2);
        menu2.setBounds(20, 150, 60, 20);
    }

    private void menu0Changed(ActionEvent evt) {
        menu0Changed();
    }

    private void menu1Changed(ActionEvent evt) {
        menu1Changed();
    }

    private void menu2Changed(ActionEvent evt) {
        menu2Changed();
    }
    
}
