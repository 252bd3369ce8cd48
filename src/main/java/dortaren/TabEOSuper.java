/*
 * Base panel that lays out six three-bit selector widgets at fixed pixel positions and binds each
 * to a per-index value in the system configuration. Subclasses choose the config block, label keys
 * and hint keys. The constructor builds the components and then fills eGroup in the order
 * pre-wash, main wash, final rinse and three spares, so group i always maps to config index i.
 * loadData pulls each group's ThreeBits from the model, storeData asks each group to store, and
 * applyLanguage refreshes texts and tooltips through Lang. Subclass constructors run afterwards,
 * so eGroup is already filled when they set tooltip keys.
 */
package dortaren;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public abstract class TabEOSuper extends PanelSuper{
	/**
	 * Package-visible so subclasses can configure single groups; its order fixes the index passed
	 * to getThreeBitsFromSys.
	 */
	ObjEventTabEvent[] eGroup;
	
	private static final int MAX_STANDARD_MAP_SETS = 6;

	private JLabel JlEventsStatic;
	private ObjEventTabEvent finalRinse;
	private JLabel finalRinseLabel;
	private JLabel hintsLabel;
	private ObjEventTabEvent mainWash;
	private JLabel mainWashLabel;
	private ObjEventTabEvent preWash;
	private JLabel preWashLabel;
	private ObjEventTabEvent spare1;
	private JLabel spare1Label;
	private ObjEventTabEvent spare2;
	private JLabel spare2Label;
	private ObjEventTabEvent spare3;
	private JLabel spareLabel;
	
	
	public TabEOSuper() {
		initComponents();
		// Must follow initComponents, because it stores the widgets created there, which are null
		// before that.
		buildGroupsArray();
	}
	
	private void buildGroupsArray() {
		eGroup=new ObjEventTabEvent[MAX_STANDARD_MAP_SETS];

		eGroup[0] = preWash;
		eGroup[1] = mainWash;
		eGroup[2] = finalRinse;
		eGroup[3] = spare1;
		eGroup[4] = spare2;
		eGroup[5] = spare3;
		String nameKey= getGridItemNameKey();
		String pumpKey=getGridItemPumpKey();
		for (int i=0; i < MAX_STANDARD_MAP_SETS; i++) {
			// Labels are numbered from 1, while array and config indices start at 0.
			eGroup[i].setGroupLabel(nameKey, pumpKey, i+1);
			
		}
	}
	
	@Override
	public void loadData() {
		// Without a model nothing is loaded, and the groups keep their previous values.
		if (modelRef != null) {
			SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
			int size= eGroup.length;
			for (int i=0; i < size; i++) {
					eGroup[i].loadThreeBit(getThreeBitsFromSys(sys, i));
			}
		}
		
	}
	
	@Override
	public void loadCrossTabData() {
		
	}
	
	@Override
	public void storeData() {
		// Unlike loadData, this has no model check.
		int size= eGroup.length;
		for (int i=0; i < size; i++) {
			eGroup[i].storeThreeBit();
		}

	}
	@Override
	protected void applyLanguage() {
		Lang.setText(JlEventsStatic, getPanelNameKey());
		Lang.setText(preWashLabel, "EvePreWash");
		Lang.setText(mainWashLabel, "EveMainWash");
		Lang.setText(finalRinseLabel, "EveFinalRinse");
		// spareLabel heads spare1, while spare1Label and spare2Label head spare2 and spare3,
		// matching the bounds set in initComponents.
		Lang.setText(spareLabel, "EveSpare");
		Lang.setText(spare1Label, "EveSpare");
		Lang.setText(spare2Label, "EveSpare");
		Lang.setTT(JlEventsStatic,getPanelTTKey());
		for (int i=0; i <MAX_STANDARD_MAP_SETS; i++){
			eGroup[i].applyLanguage();
		}		
		Lang.setText(hintsLabel, getHintKey());
		hintsLabel.setToolTipText(Lang.getString(getHintsTTKey()));
		
	}
	
	protected abstract String getGridItemNameKey();
	protected abstract String getGridItemPumpKey();
	/**
	 * index runs 0..5 in eGroup order.
	 */
	protected abstract SETUPClass.ThreeBits getThreeBitsFromSys(SETUPClass.SysConfigClass sys, int index);
	protected abstract String getPanelNameKey();
	protected abstract String getPanelTTKey();
	protected abstract String getNotesText();
	protected abstract int getActiveMatchIndex();

	protected abstract String getHintKey();

	protected abstract String getHintsTTKey();

    private void initComponents() {
    	hintsLabel = new JLabel();
    	JlEventsStatic = new JLabel();
    	preWashLabel = new JLabel();
    	mainWashLabel = new JLabel();
    	spareLabel = new JLabel();
    	finalRinseLabel = new JLabel();
    	preWash = new ObjEventTabEvent();
    	mainWash = new ObjEventTabEvent();
    	spare1 = new ObjEventTabEvent();
    	finalRinse = new ObjEventTabEvent();
    	spare1Label = new JLabel();
    	spare2Label = new JLabel();
    	spare2 = new ObjEventTabEvent();
    	spare3 = new ObjEventTabEvent();

    	// Absolute layout: two rows of three 160x140 widgets at x 100, 320 and 540, with the
    	// labels 30 pixels above each.
    	setLayout(null);

    	hintsLabel.setForeground(new Color(0, 70, 213));
    	// These placeholder texts are replaced by applyLanguage.
    	hintsLabel.setText("HINTS");
    	add(hintsLabel);
    	hintsLabel.setBounds(40, 500, 138, 14);

    	JlEventsStatic.setForeground(new Color(0, 70, 213));
    	JlEventsStatic.setText("Euro Mapping");
    	JlEventsStatic.setMaximumSize(new Dimension(69, 14));
    	JlEventsStatic.setMinimumSize(new Dimension(69, 14));
    	add(JlEventsStatic);
    	JlEventsStatic.setBounds(20, 20, 183, 14);

    	preWashLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	preWashLabel.setText("PreWash");
    	preWashLabel.setName("");
    	add(preWashLabel);
    	preWashLabel.setBounds(100, 60, 150, 20);

    	mainWashLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	mainWashLabel.setText("MainWash");
    	add(mainWashLabel);
    	mainWashLabel.setBounds(320, 60, 150, 20);

    	spareLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	spareLabel.setText("Spare");
    	add(spareLabel);
    	spareLabel.setBounds(100, 290, 150, 20);

    	finalRinseLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	finalRinseLabel.setText("Final Rinse");
    	add(finalRinseLabel);
    	finalRinseLabel.setBounds(540, 60, 150, 20);

    	add(preWash);
    	preWash.setBounds(100, 90, 160, 140);

    	add(mainWash);
    	mainWash.setBounds(320, 90, 160, 140);

    	add(spare1);
    	spare1.setBounds(100, 320, 160, 140);

    	add(finalRinse);
    	finalRinse.setBounds(540, 90, 160, 140);

    	spare1Label.setHorizontalAlignment(SwingConstants.CENTER);
    	spare1Label.setText("Spare");
    	add(spare1Label);
    	spare1Label.setBounds(320, 290, 150, 20);

    	spare2Label.setHorizontalAlignment(SwingConstants.CENTER);
    	spare2Label.setText("Spare");
    	add(spare2Label);
    	spare2Label.setBounds(540, 290, 150, 20);

    	add(spare2);
    	spare2.setBounds(320, 320, 160, 140);

    	add(spare3);
    	spare3.setBounds(540, 320, 160, 140);
    }
	
	
}
