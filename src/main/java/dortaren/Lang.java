/*
 * Holds the program's texts, one Properties table per language, loaded as UTF-8 from files beside
 * this class when the class is first used. Lookups go through the current language index, which
 * NovaPrefs sets from the stored preference. Helper setters put a looked-up text straight onto
 * labels, buttons, tooltips or titled borders.
 */
package dortaren;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * The texts of the program, one Lang_<code>.properties file a language
 */
public class Lang {

  /**
   * The position of a code is its language index, the number stored in preferences; langTexts runs
   * parallel to it, so index 0 is en.
   */
  private static final String[] langCodes = {"en", "es"};
  private static final Properties[] langTexts = new Properties[langCodes.length];
  private static int currentLang = 0;

  static {
    for (int i = 0; i < langCodes.length; i++){
      langTexts[i] = new Properties();
      try (Reader r = new InputStreamReader(Lang.class.getResourceAsStream("Lang_" + langCodes[i] + ".properties"),
                                            StandardCharsets.UTF_8)){
        langTexts[i].load(r);
      } catch (IOException e){
        // A read failure stops the class from loading, so no lookup ever runs against a
        // half-filled table.
        throw new UncheckedIOException(e);
      }
    }
  }

  public static String getString(String key){
    return getStringUsingIndex(key, currentLang);
  }

  public static String getStringUsingIndex(String key, int langIndex){
    // A key missing from the table comes back as the key itself, so an untranslated text shows its
    // key and never null.
    return langTexts[langIndex].getProperty(key, key);
  }

  public static void setText(JLabel label, String key){
    label.setText(getString(key));
  }

  public static void setText(AbstractButton button, String key){
    button.setText(getString(key));
  }

  public static void setTT(JComponent c, String key){
    c.setToolTipText(getString(key));
  }

  public static void setBorderText(JComponent panel, String key){
    ((TitledBorder)panel.getBorder()).setTitle(getString(key));
    panel.repaint();
  }

  public static int getLanguageCount(){
    return langCodes.length;
  }

  public static String getLangNameByIndex(int langIndex){
    return getStringUsingIndex("LangName", langIndex);
  }

  public static int getCurrentLangIndex(){
    return currentLang;
  }

  public static void setCurrentLangIndex(int langIndex){
    // No range check: the index must lie below getLanguageCount; texts already on screen stay
    // until they are set again.
    currentLang = langIndex;
  }

  public static String getCurrentLangCode(){
    return langCodes[currentLang];
  }

  public static String getPumpLabel(int pumpIndex){
    // Indices start at 0 but labels at 1: index 0 gives the priPump text, a space, then 1.
    return getString("priPump") + " " + (pumpIndex + 1);
  }

  public static String getPumpDigit(int pumpIndex){
    return Integer.toString(pumpIndex + 1);
  }

  public static String getFormulaDigit(int formulaIndex){
    // Pads to two digits: index 8 gives F09, and index 99 gives F100.
    return String.format("F%02d", formulaIndex + 1);
  }
}
