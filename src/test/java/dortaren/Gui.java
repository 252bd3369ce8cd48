/*
 * Runs one daemon thread for the whole JVM, started on first use of the class. It takes queued
 * steps one at a time and polls the open windows for a dialog the step fits. The remaining methods
 * call into Swing through invokeAndWait and search component trees. Tests and the answering thread
 * share steps, current and log. Answers must be queued before the call that opens the dialog,
 * because menu does not return while a modal dialog raised by the click is open.
 */
package dortaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows in a test. A background thread answers the modal
 * dialogs in the order they are queued: a String clicks the button of that text,
 * a File is chosen in a file chooser (CANCEL cancels it), a Color is picked in a
 * colour chooser, a Consumer is handed the dialog.
 */
class Gui {

  /**
   * CANCEL is matched by identity, so any other empty File would be selected instead of
   * cancelling.
   */
  static final File CANCEL = new File("");
  /**
   * The list is synchronized because the answering thread appends to it while tests read it.
   */
  static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
  private static final LinkedBlockingQueue<Object> steps = new LinkedBlockingQueue<Object>();
  /**
   * current holds the step being worked on, so answered() still counts a step that has left the
   * queue but is not yet done.
   */
  private static volatile Object current;

  static {
    Thread t = new Thread(Gui::answerDialogs, "dialog answers");
    t.setDaemon(true);
    t.start();
  }

  static void answer(Object... s){
    steps.addAll(Arrays.asList(s));
  }

  static void reset(){
    steps.clear();
    log.clear();
  }

  /** Every queued answer was given. */
  static boolean answered() throws InterruptedException {
    // This waits at most 40 × 50 ms = 2 s for the queue to drain. A "missed" entry means some step
    // found no fitting dialog within its 20 seconds.
    for (int i = 0; i < 40 && !(steps.isEmpty() && current == null); i++) Thread.sleep(50);
    return steps.isEmpty() && current == null && log.stream().noneMatch(s -> s.startsWith("missed"));
  }

  private static void answerDialogs(){
    while (true){
      try {
        current = steps.take();
        long end = System.currentTimeMillis() + 20000;
        Dialog done = null;
        while (done == null && System.currentTimeMillis() < end){
          Window[] windows = Window.getWindows();
          // The scan runs from the end of the window list and stops at the first showing dialog
          // the step acts on.
          for (int i = windows.length - 1; i >= 0 && done == null; i--){
            if (windows[i] instanceof Dialog && windows[i].isShowing() && act((Dialog) windows[i], current)) done = (Dialog) windows[i];
          }
          Thread.sleep(50);
        }
        log.add(done == null ? "missed " + current : current + " in " + done.getTitle());
        // The entry is also printed, which is how a parent test reads the answers given in a
        // Launcher process.
        System.out.println(log.get(log.size() - 1));
        // The dialog gets up to 10 × 50 ms to close, so the next step is not applied to a dialog
        // that is still closing.
        for (int i = 0; i < 10 && done != null && done.isShowing(); i++) Thread.sleep(50);
        current = null;
      } catch (InterruptedException e){
        // Interrupting the thread is the only way the loop ends.
        return;
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean act(Dialog d, Object step){
    if (step instanceof String){
      // Only a showing, enabled button whose text equals the step counts. The click runs later on
      // the event thread, so act reports only that the button was found.
      AbstractButton b = find(d, AbstractButton.class, x -> step.equals(x.getText()) && x.isShowing() && x.isEnabled());
      if (b != null) SwingUtilities.invokeLater(b::doClick);
      return b != null;
    } else if (step instanceof File){
      JFileChooser fc = find(d, JFileChooser.class, x -> true);
      if (fc != null) SwingUtilities.invokeLater(() -> {
        if (step == CANCEL) fc.cancelSelection();
        else { fc.setSelectedFile((File) step); fc.approveSelection(); }
      });
      return fc != null;
    } else if (step instanceof Color){
      JColorChooser cc = find(d, JColorChooser.class, x -> true);
      if (cc != null) SwingUtilities.invokeLater(() -> cc.setColor((Color) step));
      // The colour counts as given only if the same dialog also has an OK button to click.
      return cc != null && act(d, "OK");
    }
    // Any other step is taken as a Consumer<Dialog>, and the first showing dialog found is handed
    // to it.
    SwingUtilities.invokeLater(() -> ((Consumer<Dialog>) step).accept(d));
    return true;
  }

  /** Starts the program as its main does, with the format dialog answered. */
  static FormulaEditor start(String formatButton){
    answer(formatButton);
    FormulaEditor.main(new String[0]);
    // jarPath is set after main returns. Summary writes its page under this folder.
    FormulaEditor.jarPath = new File("target").getAbsolutePath();   // the folder of target/dortaren.jar
    return editor();
  }

  static FormulaEditor editor(){
    Frame[] frames = Frame.getFrames();
    // This returns the last showing FormulaEditor in the frame list, or null if none is showing.
    for (int i = frames.length - 1; i >= 0; i--){
      if (frames[i] instanceof FormulaEditor && frames[i].isShowing()) return (FormulaEditor) frames[i];
    }
    return null;
  }

  /** Picks a menu item (or submenu entry) by its name, on the event thread. */
  static void menu(FormulaEditor fe, String name){
    // Items are matched by component name, not by visible text, so the same names work in every
    // language.
    edt(() -> {
      for (int i = 0; i < fe.menuBar.getMenuCount(); i++){
        JMenuItem item = findItem(fe.menuBar.getMenu(i), name);
        if (item != null){
          // doClick runs inside invokeAndWait, so menu returns only after the action, and any
          // modal dialog it raised, has finished.
          item.doClick(0);
          return;
        }
      }
      throw new AssertionError("no menu item " + name);
    });
  }

  private static JMenuItem findItem(JMenu m, String name){
    for (int i = 0; i < m.getItemCount(); i++){
      JMenuItem item = m.getItem(i);
      if (item != null && name.equals(item.getName())) return item;
      // The search goes depth-first into submenus, so a name in an earlier submenu wins over a
      // later top-level item.
      JMenuItem sub = item instanceof JMenu ? findItem((JMenu) item, name) : null;
      if (sub != null) return sub;
    }
    return null;
  }

  static void edt(Runnable r){
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (InvocationTargetException e){
      // The cause is unwrapped so the test reports the exception thrown on the event thread.
      throw new AssertionError(e.getCause());
    } catch (InterruptedException e){
      throw new AssertionError(e);
    }
  }

  static <T> T find(Container root, Class<T> type, Predicate<T> p){
    for (T c : findAll(root, type)){
      if (p.test(c)) return c;
    }
    return null;
  }

  static <T> List<T> findAll(Container root, Class<T> type){
    List<T> list = new ArrayList<T>();
    for (Component c : all(root)){
      if (type.isInstance(c)) list.add(type.cast(c));
    }
    return list;
  }

  static List<Component> all(Container root){
    List<Component> list = new ArrayList<Component>();
    list.add(root);
    for (Component c : root.getComponents()){
      // The root comes first, and each container's descendants follow it in order. Tests that pick
      // widgets by index rely on this order.
      if (c instanceof Container) list.addAll(all((Container) c));
      else list.add(c);
    }
    return list;
  }

  static void closeAll(){
    edt(() -> {
      // Every window is disposed, hidden ones included, so the next test's editor() finds only its
      // own frame.
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
