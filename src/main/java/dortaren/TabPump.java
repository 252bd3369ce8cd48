/*
 * Edits the name and cost of each pump as one generated row per pump, arranged on an absolutely
 * positioned panel. loadData copies each pump's name, cost, metric flag and index from the linked
 * model into its row, and storeData writes name and cost back. Both do nothing until a model
 * reference is set. loadCrossTabData shows rows 6 and 7 only for pi type 3, so a mode change made
 * on another page appears when this page is shown. The unit methods delegate to full load and
 * store.
 */
package dortaren;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TabPump extends PanelSuper
{
   /**
    * Rows indexed by pump number; these are filled after initComponents so that loops can address
    * the generated fields by index.
    */
   ObjPumpTabPump[] pumpComp;
   
   public TabPump()
   {
      initComponents();
      buildPumpArray();
   }

   private void buildPumpArray()
   {
     // The array is sized by MAX_PUMPS and filled with the eight generated rows in pump order.
     pumpComp = new ObjPumpTabPump[SETUPClass.MAX_PUMPS];
     pumpComp[0] = pumpComp0;
     pumpComp[1] = pumpComp1;
     pumpComp[2] = pumpComp2;
     pumpComp[3] = pumpComp3;
     pumpComp[4] = pumpComp4;
     pumpComp[5] = pumpComp5;
     pumpComp[6] = pumpComp6;
     pumpComp[7] = pumpComp7;
  }

  /*
   * Load data presently in the model into the display fields
   */
  @Override
  public void loadData() 
  {
    // Without a linked model, the rows keep whatever they already show.
    if(modelRef != null)
    {
      for(int i = 0; i < SETUPClass.MAX_PUMPS; i++)
      {
        SETUPClass.PumpClass p = modelRef.getPump(i);
        // Each row receives the metric flag and its zero-based pump index with its name and cost,
        // so a unit change is picked up simply by reloading.
        pumpComp[i].setUnit(modelRef.getIsMetric());
        pumpComp[i].setNumber(i);
        pumpComp[i].setPumpName(p.getName());
        pumpComp[i].setPumpCost(p.getCost());   
      }
    }
  }

  //---------------------------------------------------------------------------

   @Override
   public void loadUnitData()
   {
      // A unit change needs the same full reload, since loadData already passes the metric flag to
      // every row.
      loadData();
   }

   //---------------------------------------------------------------------------
   
   @Override
   public void loadCrossTabData()
  {
    if(modelRef != null)
    {
      SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
      // Rows 6 and 7 appear only when the pi type is 3, and other types show six rows; the summary
      // page applies the same rule to its pump list.
      boolean useExtra = sys.getPiType() == 3;
      pumpComp[6].setVisible(useExtra);
      pumpComp[7].setVisible(useExtra);
    }
  }
  //END loadCrossTabData
  //---------------------------------------------------------------------------
   
/*
* Stores data currently presesnt in the various fields in to the model.  This
* method assumes that the data in the model is linked to the data in the 
* working setup.  So if the data is changed here it will change in the model
* too.
*/
@Override
public void storeData()
{
  if(modelRef != null)
  {
    // Every row is written back, hidden rows 6 and 7 included, so whatever they hold reaches the
    // model even while hidden.
    for(int i = 0; i < SETUPClass.MAX_PUMPS; i++)
    {
      SETUPClass.PumpClass p = modelRef.getPump(i);
      p.setName(pumpComp[i].getPumpName());
      p.setCost(pumpComp[i].getPumpCost());   
    }
  }
}

   //---------------------------------------------------------------------------

   @Override
   public void storeUnitData()
   {
      // Cost and name are stored together, so storing unit data is the same as a full store.
      storeData();
   }

   //---------------------------------------------------------------------------

   @Override
   protected void applyLanguage()
   {
      Lang.setText(titleLabel,  "PumNamesCosts");
      Lang.setText(chemicalLabel,"PumChemical");
      Lang.setText(costPerLabel,"PumCostPerVol");
      Lang.setText(maxCharLabel,"PumUpTo15");
      
      // This loops over the array length, so every row, shown or hidden, gets translated text.
      for(int i=0; i<pumpComp.length; i++)
      {
         pumpComp[i].applyLanguage();
      }
      
      Lang.setTT(chemicalLabel,  "TTPumChemicalName");
      Lang.setTT(costPerLabel,"TTPumCostPerVol");
   }

   //---------------------------------------------------------------------------

   @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
private void initComponents() {
      titleLabel = new JLabel();
      pumpPanel = new JPanel();
      pumpComp0 = new ObjPumpTabPump();
      pumpComp1 = new ObjPumpTabPump();
      pumpComp2 = new ObjPumpTabPump();
      pumpComp3 = new ObjPumpTabPump();
      pumpComp4 = new ObjPumpTabPump();
      pumpComp5 = new ObjPumpTabPump();
      pumpComp6 = new ObjPumpTabPump();
      pumpComp7 = new ObjPumpTabPump();
      chemicalLabel = new JLabel();
      costPerLabel = new JLabel();
      maxCharLabel = new JLabel();

      // With a null layout, every component is placed only by the absolute bounds set below.
      setLayout(null);

      titleLabel.setForeground(new Color(0, 70, 213));
      titleLabel.setText("Pump Names and Costs");
      add(titleLabel);
      titleLabel.setBounds(20, 20, 337, 16);

      pumpPanel.setBorder(BorderFactory.createTitledBorder(""));
      pumpPanel.setLayout(null);

      pumpPanel.add(pumpComp0);
      // Rows sit 40 pixels apart from y 68, so row k is at 68 + 40k; row 7 spans 348 to 378 inside
      // the 400-pixel-high panel.
      pumpComp0.setBounds(11, 68, 520, 30);
      pumpPanel.add(pumpComp1);
      pumpComp1.setBounds(11, 108, 520, 30);
      pumpPanel.add(pumpComp2);
      pumpComp2.setBounds(11, 148, 520, 30);
      pumpPanel.add(pumpComp3);
      pumpComp3.setBounds(11, 188, 520, 30);
      pumpPanel.add(pumpComp4);
      pumpComp4.setBounds(11, 228, 520, 30);
      pumpPanel.add(pumpComp5);
      pumpComp5.setBounds(11, 268, 520, 30);
      pumpPanel.add(pumpComp6);
      pumpComp6.setBounds(11, 308, 520, 30);
      pumpPanel.add(pumpComp7);
      pumpComp7.setBounds(11, 348, 520, 30);

      chemicalLabel.setForeground(new Color(0, 70, 213));
      chemicalLabel.setHorizontalAlignment(SwingConstants.CENTER);
      chemicalLabel.setText("Chemical Name");
      pumpPanel.add(chemicalLabel);
      // The column headings line up over the row fields, with the name heading starting at x 112
      // and the cost heading at x 290.
      chemicalLabel.setBounds(112, 20, 176, 17);

      costPerLabel.setForeground(new Color(0, 70, 213));
      costPerLabel.setHorizontalAlignment(SwingConstants.CENTER);
      costPerLabel.setText("Cost - Per - Volume");
      pumpPanel.add(costPerLabel);
      costPerLabel.setBounds(290, 20, 197, 16);

      maxCharLabel.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
      maxCharLabel.setHorizontalAlignment(SwingConstants.CENTER);
      maxCharLabel.setText("(up to 15 characters)");
      pumpPanel.add(maxCharLabel);
      maxCharLabel.setBounds(113, 42, 174, 14);

      add(pumpPanel);
      // The panel sits 110 pixels in and 60 down, below the title label placed at y 20.
      pumpPanel.setBounds(110, 60, 570, 400);
   }//GEN-END:initComponents

   /**
    * These fields are assigned by initComponents, and the eight pump rows are also reached through
    * the pumpComp array.
    */
   private JLabel chemicalLabel;
   private JLabel costPerLabel;
   private JPanel pumpPanel;
   private JLabel maxCharLabel;
   private ObjPumpTabPump pumpComp0;
   private ObjPumpTabPump pumpComp1;
   private ObjPumpTabPump pumpComp2;
   private ObjPumpTabPump pumpComp3;
   private ObjPumpTabPump pumpComp4;
   private ObjPumpTabPump pumpComp5;
   private ObjPumpTabPump pumpComp6;
   private ObjPumpTabPump pumpComp7;
   private JLabel titleLabel;
// </editor-fold>
}
