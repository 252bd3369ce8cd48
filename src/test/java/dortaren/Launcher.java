package dortaren;

import java.util.Arrays;

/**
 * Runs the program in a process of its own, for the tests of the command line,
 * of a second running copy and of Exit.
 * Arguments: the file to open (or ""), "exit" or "stay", then the dialog answers.
 */
public class Launcher {

  public static void main(String[] args){
    Gui.answer((Object[]) Arrays.copyOfRange(args, 2, args.length));
    FormulaEditor.main(args[0].isEmpty() ? new String[0] : new String[] {args[0]});
    FormulaEditor fe = Gui.editor();
    System.out.println("started " + Lang.getCurrentLangCode() + " " + fe.fileManager.getFileName());
    if (args[1].equals("exit")){
      Gui.menu(fe, "1");   // Tools > Customize > Languages > Español
      Gui.edt(() -> fe.tabs.tabControl.TFAccountName.setText("CHANGED"));
      Gui.menu(fe, "Exit");
    }
  }
}
