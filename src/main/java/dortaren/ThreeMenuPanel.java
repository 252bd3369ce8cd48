package dortaren;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * It is assumed that the JComboBox menus already exist when the argument
 * is used in the protected buildMenuArray method. The menu[] array holds the
 * references for the three menus.
 */
public class ThreeMenuPanel extends JPanel { 
   
   int[] currentValues = { 0, 0, 0 }; // 0 is valid "null" value for all menus
   JComboBox[] menu;
   SETUPClass.ThreeBits bitRef;
   
   private static final int MAX_MENUS = 3;
   
   private static final String[] compList =
   	{ " ", "1", "2", "3", "4", "5", "6", "7", "8" };
   
   protected int myIndex;
   
   protected void buildMenuArray( JComboBox m0, JComboBox m1, JComboBox m2 ) {
      menu = new JComboBox[ MAX_MENUS ];
      menu[0] = m0;
      menu[1] = m1;
      menu[2] = m2;
      /* the action listeners are attached by the program specific tab
         instances and connect to menu0Changed, menu1Changed, etc. */
   }
   
   public void loadThreeBit( SETUPClass.ThreeBits tb ) {
      bitRef = tb;
      // A null argument leaves the previous values and menu contents unchanged.
      if (bitRef != null) {
      	currentValues = bitRef.getOnValues();
      	buildAllMenus();
      }
   }
   
   public void storeThreeBit() {
      if (bitRef != null)
	      bitRef.setOnValues( currentValues[0], currentValues[1], currentValues[2] );
   }
   
   private void buildAllMenus() {
      buildMenu(0);
      buildMenu(1);
      buildMenu(2);
   }
   
   private void buildMenu( int index ) {
      if (index == 0)
         buildMenu( menu[0], currentValues[0], currentValues[1], currentValues[2] );
      else if (index == 1)
      	buildMenu( menu[1], currentValues[1], currentValues[0], currentValues[2] );
      else if (index == 2)
      	buildMenu( menu[2], currentValues[2], currentValues[0], currentValues[1] );
   }
   
   /**
    * Each menu lists a blank plus 1 to 8, minus the values held by the other two menus, so no
    * value can be picked twice.
    */
   private void buildMenu( JComboBox m, int selectIndex,
                           int maskedIndex1, int maskedIndex2 ) {
      DefaultComboBoxModel dcbm = (DefaultComboBoxModel)m.getModel();
      dcbm.removeAllElements();
      dcbm.addElement(" ");
      for (int i=1; i<=8; i++) {
         if ((i != maskedIndex1) && (i != maskedIndex2))
         	dcbm.addElement( String.valueOf(i) );
      }
      // set menu's selected item to the offset index
      int fixedIndex = selectIndex;
      // The selection index drops by one for each masked value below it; e.g. value 5 with others
      // 2 and 7 gives the list " ",1,3,4,5,6,8, so index 4.
      if ((maskedIndex1 !=0) && (maskedIndex1 < selectIndex))
      	--fixedIndex;
      if ((maskedIndex2 !=0) && (maskedIndex2 < selectIndex))
      	--fixedIndex;
      fixedIndex = (fixedIndex >= 0) ? fixedIndex : 0;
      m.setSelectedIndex( fixedIndex );
   }
   
   protected void menu0Changed() {
      currentValues[0] = getMenuValueIndex( menu[0] );
      // Only the other two menus are rebuilt; this menu keeps the user's selection.
      buildMenu(1);
      buildMenu(2);
   }
   
   protected void menu1Changed() {
   	currentValues[1] = getMenuValueIndex( menu[1] );
   	buildMenu(0);
      buildMenu(2);
   }
   
   protected void menu2Changed() {
   	currentValues[2] = getMenuValueIndex( menu[2] );
   	buildMenu(0);
      buildMenu(1);
   }
   
   private int getMenuValueIndex( JComboBox m ) {
      Object obj = m.getSelectedItem();
      if (obj != null) {
      	String s = (String)obj;
      	// Maps the shown text back to 0..8; blank, null or unmatched text yields 0.
      	for (int i=0; i<=8; i++) {
      		if (s.equals(compList[i]))
      			return i;
      	}
      }
      return 0;
   }
}
