/*
 * Keeps the editor's settings in the user Preferences node of this package. The constructor
 * applies the stored language and editor position at once. Setters write each value as it changes,
 * and store flushes them. The background choice is a flag plus a colour, and refreshBgColor turns
 * the pair into the colour handed to the editor.
 */
package dortaren;

import java.awt.Color;
import java.awt.Window;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JColorChooser;

/**
 * The preferences of the editor, kept from one run to the next
 */
public class NovaPrefs {

  /**
   * One node for the whole package, so every instance reads and writes the same values.
   */
  private Preferences prefs = Preferences.userNodeForPackage(NovaPrefs.class);
  private FormulaEditor editor;

  public NovaPrefs(FormulaEditor pEditor){
    editor = pEditor;
    // Index 0, English, when no language has been stored yet.
    Lang.setCurrentLangIndex(prefs.getInt("language", 0));
    editor.setLocation(prefs.getInt("editorX", 0), prefs.getInt("editorY", 0));
  }

  public void setLangByIndex(int langIndex){
    prefs.putInt("language", langIndex);
    Lang.setCurrentLangIndex(langIndex);
    // Relabels the editor so the new language shows at once.
    editor.applyLanguage();
  }

  public boolean getDefaultIsMetric(){
    return prefs.getBoolean("defaultIsMetric", false);
  }

  public void setDefaultIsMetric(boolean isMetric){
    prefs.putBoolean("defaultIsMetric", isMetric);
  }

  public boolean getUseDefaultBG(){
    return prefs.getBoolean("useDefaultBG", true);
  }

  public void setUseDefaultBG(boolean useDefault){
    prefs.putBoolean("useDefaultBG", useDefault);
    refreshBgColor();
  }

  public Color getCustomBGColor(){
    // The colour is kept as a packed ARGB int; white when none is stored.
    return new Color(prefs.getInt("customBGColor", Color.WHITE.getRGB()));
  }

  public void setCustomBGColor(Color c){
    if (c == null) return;
    prefs.putInt("customBGColor", c.getRGB());
    // Picking a colour also turns off the default background, and through setUseDefaultBG repaints
    // with it.
    setUseDefaultBG(false);
  }

  public void refreshBgColor(){
    // A null colour tells the editor to use its default background.
    editor.setBackgroundPrefs(getUseDefaultBG() ? null : getCustomBGColor());
  }

  public Color showBGColorDialog(){
    return showBGColorDialog(getCustomBGColor());
  }

  public Color showBGColorDialog(Color c){
    // Returns null when the user cancels; setCustomBGColor ignores null, so a cancel changes
    // nothing.
    return JColorChooser.showDialog(editor, Lang.getString("BackgroundColor"), c);
  }

  public String getLastFolder(){
    return prefs.get("lastFolder", "");
  }

  public void setLastFolder(String path){
    prefs.put("lastFolder", path);
  }

  public void setEditorLocation(int x, int y){
    prefs.putInt("editorX", x);
    prefs.putInt("editorY", y);
  }

  public void setPrefWindowLocation(int x, int y){
    prefs.putInt("prefWindowX", x);
    prefs.putInt("prefWindowY", y);
  }

  public void applyPrefWindLocation(Window w){
    w.setLocation(prefs.getInt("prefWindowX", 100), prefs.getInt("prefWindowY", 100));
  }

  public void store(){
    try {
      // A failure to write is ignored, and no error reaches the caller.
      prefs.flush();
    } catch (BackingStoreException ignored){}
  }
}
