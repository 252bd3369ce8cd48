package dortaren;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Give each menu and menu item a mnemonic taken from its current text,
 * a letter or digit not already taken by another entry of the same menu.
 */
public class MenuMnemonicOnTheFly {

  public static void setMnemonics(JMenuBar bar){
    JMenuItem[] menus = new JMenuItem[bar.getMenuCount()];
    for (int i = 0; i < menus.length; i++){
      menus[i] = bar.getMenu(i);
    }
    setMnemonics(menus);
  }

  private static void setMnemonics(JMenuItem[] items){
    String taken = "";
    for (JMenuItem item : items){
      if (item == null) continue;   // separator
      item.setMnemonic(0);
      String text = item.getText().toUpperCase();
      for (int i = 0; i < text.length(); i++){
        char c = text.charAt(i);
        if (((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) && taken.indexOf(c) == -1){
          taken += c;
          item.setMnemonic(c);
          break;
        }
      }
      if (item instanceof JMenu){
        JMenu menu = (JMenu)item;
        JMenuItem[] subItems = new JMenuItem[menu.getItemCount()];
        for (int i = 0; i < subItems.length; i++){
          subItems[i] = menu.getItem(i);
        }
        setMnemonics(subItems);
      }
    }
  }
}
