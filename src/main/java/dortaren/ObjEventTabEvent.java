/*
 * Places the inherited label, pump label and three menus inside a 160 by 140 box. It keeps the
 * text keys, and applyLanguage turns them into the pump text and the tooltips.
 */
package dortaren;

/**
 * One event box of the Euromapping tab: the three pump menus of
 * ObjGroupTabGroup laid out to fit a 160 x 140 box.
 */
public class ObjEventTabEvent extends ObjGroupTabGroup {

    /**
     * Null until setGroupLabel runs, so setGroupLabel must come before applyLanguage.
     */
    private String pumpKey;
    /**
     * An empty key means no tooltip is set for that label.
     */
    private String titleTipKey = "";
    private String pumpTipKey = "";

    public ObjEventTabEvent() {
        groupLabel.setBounds(8, 6, 143, 18);
        JlPumpNum.setBounds(10, 28, 82, 14);
        // The menus are stacked 30 pixels apart, at y 46, 76 and 106.
        menu0.setBounds(20, 46, 60, 20);
        menu1.setBounds(20, 76, 60, 20);
        menu2.setBounds(20, 106, 60, 20);
    }

    public void setGroupLabel(String nameKey, String pPumpKey, int number) {
        setTitleTextKey(nameKey, number);
        pumpKey = pPumpKey;
    }

    public void setTTKeys(String pTitleTipKey, String pPumpTipKey) {
        titleTipKey = pTitleTipKey;
        pumpTipKey = pPumpTipKey;
    }

    @Override
    public void applyLanguage() {
        super.applyLanguage();
        JlPumpNum.setText(Lang.getString(pumpKey));
        if (!titleTipKey.equals("")) Lang.setTT(groupLabel, titleTipKey);
        if (!pumpTipKey.equals("")) Lang.setTT(JlPumpNum, pumpTipKey);
    }
}
