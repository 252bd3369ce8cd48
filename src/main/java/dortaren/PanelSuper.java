/*
 * Base panel for views that read from and write to a shared SETUPClass model. linkToModel stores
 * the model and then calls loadData; the hooks do nothing in this class.
 */
package dortaren;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelSuper extends JPanel{
  
  SETUPClass modelRef;
    
  public PanelSuper(){
  }
  
  public void setSuperBackGround(Color color){
    this.setBackground(color);
    int count = this.getComponentCount();
    for (int i = 0; i < count; i++){
      // Only direct children that are JComponents are recoloured; components nested deeper keep
      // their own background.
      if (this.getComponent(i) instanceof JComponent) this.getComponent(i).setBackground(color);
    }
  }
  
  public void linkToModel(SETUPClass model){
    modelRef = model;
    loadData();
  }
  
  public void loadData(){
  }
  
  public void loadUnitData(){
  }
  
  public void loadCrossTabData(){
  }
  
  public void storeData(){
  }
  
  public void storeUnitData(){
  }
  
  public void storeCrossTabData(){
  }
  
  protected void applyLanguage(){
  }
}
