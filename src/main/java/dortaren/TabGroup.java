/*
 * Group settings panel: an On/Off radio pair for the group interlock flag plus six three-bit
 * selectors bound by index to the config's group pump entries. The constructor builds the
 * absolutely positioned components and then orders them into eGroup, so index i reads
 * sys.getGroupPump(i). loadData copies the flag and pump values from the model and then hides the
 * sixth selector for the old file format. storeData writes the flag back and has each selector
 * store. applyLanguage replaces placeholder texts and tooltips through Lang.
 */
package dortaren;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class TabGroup extends PanelSuper {
	/**
	 * Array order, not creation order (initComponents creates sets 5, 2, 3, 4, 0, 1), fixes the
	 * config index and the title number of each selector.
	 */
	ObjGroupTabGroup[] eGroup;
	private static final int MAX_STANDARD_MAP_SETS = 6;

	private JLabel GroupInterlock;
	private JPanel GroupInterlockGB;
	private JRadioButton OffRB;
	private JRadioButton OnRB;
	private JPanel TTinterlockPanel;
	private ObjGroupTabGroup groupSet0;
	private ObjGroupTabGroup groupSet1;
	private ObjGroupTabGroup groupSet2;
	private ObjGroupTabGroup groupSet3;
	private ObjGroupTabGroup groupSet4;
	private ObjGroupTabGroup groupSet5;
	private JLabel hintsLabel;
	private ButtonGroup interlockButtGroup;
	private JLabel panelTitle;

	public TabGroup() {
		initComponents();
		buildGroupsArray();
	}

	private void buildGroupsArray() {
		eGroup = new ObjGroupTabGroup[MAX_STANDARD_MAP_SETS];

		eGroup[0] = groupSet0;
		eGroup[1] = groupSet1;
		eGroup[2] = groupSet2;
		eGroup[3] = groupSet3;
		eGroup[4] = groupSet4;
		eGroup[5] = groupSet5;

		for (int i = 0; i < MAX_STANDARD_MAP_SETS; i++) {
			// Titles are numbered from 1.
			eGroup[i].setTitleTextKey("WasherSignal", i + 1);
		}
	}

	/**
	 * Only the sixth selector depends on the file format. It is hidden for SETUPClass.OLD_VERSION,
	 * shown otherwise, and shown when no model is attached.
	 */
	private void hideFields() {
		SETUPClass.SysConfigClass sys;
		boolean value = true;
		if (modelRef != null) {
			sys = modelRef.getSysConfig();
			if (sys.getFileFormat() == SETUPClass.OLD_VERSION) {
				value =  false;
			} else {
				value = true;
			}
		}
		eGroup[5].setVisible(value);
	}

	@Override
	public void loadData() {
		if (modelRef != null) {
			SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
			
			// Both buttons share interlockButtGroup, so selecting one clears the other.
			if (sys.getGroupInterlock()) {
				OnRB.setSelected(true);
			} else {
				OffRB.setSelected(true);
			}
			int size = eGroup.length;
			for (int i = 0; i < size; i++) {
				eGroup[i].loadThreeBit(sys.getGroupPump(i));
			}
			// Runs after loading, so visibility matches the format of the configuration just read.
			hideFields();
		}

	}

	@Override
	public void loadCrossTabData() {
		if (modelRef != null) {
			modelRef.getSysConfig();
		}

	}

	@Override
	public void storeData() {
		if (modelRef != null) {
			SETUPClass.SysConfigClass sys = modelRef.getSysConfig();
			// Only OnRB is read, so with neither button selected the interlock is stored as false.
			sys.setGroupInterlock(this.OnRB.isSelected());

		}
		// Outside the null check, so the selectors store even when no model is attached.
		int size = eGroup.length;
		for (int i = 0; i < size; i++) {
			eGroup[i].storeThreeBit();
		}

	}

	@Override
	public void storeCrossTabData() {
		if (modelRef != null) {
			modelRef.getSysConfig();
		}
	}

	@Override
	protected void applyLanguage() {
		Lang.setBorderText(GroupInterlockGB, "GroGroupInterlock");
		Lang.setText(OffRB, "GroOff");
		Lang.setText(OnRB, "GroOn");
		Lang.setText(GroupInterlock, "GroInterlock");
		TTinterlockPanel.setToolTipText(Lang.getString("TTGroGroupInterlock"));
		for (int i = 0; i < MAX_STANDARD_MAP_SETS; i++) {
			// Reaches directly into each selector's JlPumpNum and groupLabel fields, so those must
			// stay visible to this package.
			eGroup[i].JlPumpNum.setToolTipText(Lang.getString("TTGroPump"));
		}
		eGroup[0].groupLabel.setToolTipText(Lang.getString("TTGroGroup1"));
		eGroup[1].groupLabel.setToolTipText(Lang.getString("TTGroGroup2"));
		eGroup[2].groupLabel.setToolTipText(Lang.getString("TTGroGroup3"));
		eGroup[3].groupLabel.setToolTipText(Lang.getString("TTGroGroup4"));
		eGroup[4].groupLabel.setToolTipText(Lang.getString("TTGroGroup5"));
		eGroup[5].groupLabel.setToolTipText(Lang.getString("TTGroGroup6"));
		for (int i = 0; i < MAX_STANDARD_MAP_SETS; i++) {
			eGroup[i].applyLanguage();
		}
		Lang.setTT(hintsLabel, "TTGroHints");
		Lang.setText(hintsLabel, "GroHints");

	}

	private void initComponents() {
		interlockButtGroup = new ButtonGroup();
		panelTitle = new JLabel();
		GroupInterlockGB = new JPanel();
		OffRB = new JRadioButton();
		OnRB = new JRadioButton();
		GroupInterlock = new JLabel();
		TTinterlockPanel = new JPanel();
		hintsLabel = new JLabel();
		groupSet5 = new ObjGroupTabGroup();
		groupSet2 = new ObjGroupTabGroup();
		groupSet3 = new ObjGroupTabGroup();
		groupSet4 = new ObjGroupTabGroup();
		groupSet0 = new ObjGroupTabGroup();
		groupSet1 = new ObjGroupTabGroup();

		setLayout(null);

		panelTitle.setForeground(new Color(0, 70, 213));
		panelTitle.setText("Group Select Mode");
		add(panelTitle);
		panelTitle.setBounds(20, 20, 0, 14);

		GroupInterlockGB.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED), "Group Interlock"));
		GroupInterlockGB.setLayout(null);

		// A null background makes each radio button take its parent panel's background.
		OffRB.setBackground(null);
		interlockButtGroup.add(OffRB);
		OffRB.setText("Off");
		OffRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				OffRBActionPerformed(evt);
			}
		});
		GroupInterlockGB.add(OffRB);
		OffRB.setBounds(27, 22, 70, 23);

		OnRB.setBackground(null);
		interlockButtGroup.add(OnRB);
		OnRB.setText("On");
		GroupInterlockGB.add(OnRB);
		OnRB.setBounds(100, 22, 70, 23);

		GroupInterlock.setHorizontalAlignment(SwingConstants.RIGHT);
		GroupInterlock.setText("(Group Interlock Time = Cycle Time)");
		GroupInterlockGB.add(GroupInterlock);
		GroupInterlock.setBounds(161, 22, 260, 20);

		// A transparent panel over the border's title area, which exists only to carry the
		// interlock tooltip set in applyLanguage.
		TTinterlockPanel.setOpaque(false);
		TTinterlockPanel.setLayout(null);
		GroupInterlockGB.add(TTinterlockPanel);
		TTinterlockPanel.setBounds(4, 1, 141, 18);

		add(GroupInterlockGB);
		GroupInterlockGB.setBounds(183, 50, 0, 0);

		hintsLabel.setForeground(new Color(212, 208, 200));
		hintsLabel.setText("HINTS");
		add(hintsLabel);
		hintsLabel.setBounds(190, 520, 175, 14);

		add(groupSet5);
		// Grid of 210x200 cells at x 60, 300 and 540 and y 60 and 280, with sets 0-2 on the top
		// row and 3-5 below.
		groupSet5.setBounds(540, 280, 210, 200);

		add(groupSet2);
		groupSet2.setBounds(540, 60, 210, 200);

		add(groupSet3);
		groupSet3.setBounds(60, 280, 210, 200);

		add(groupSet4);
		groupSet4.setBounds(300, 280, 210, 200);

		add(groupSet0);
		groupSet0.setBounds(60, 60, 210, 200);

		add(groupSet1);
		groupSet1.setBounds(300, 60, 210, 200);
	}

	private void OffRBActionPerformed(ActionEvent evt) {
	}

}
