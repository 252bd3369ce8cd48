/*
 * Event variant of the mapping tab. It binds the six groups to the Euro mapping pump entries and
 * supplies its Eve text keys; its constructor then gives tooltip keys to the first group only.
 */
package dortaren;

public class TabEvent extends TabEOSuper{
	public TabEvent(){
		assignTTtoGrid();
	}

	@Override
	protected String getGridItemNameKey() {
		return "EveEvent";
	}

	@Override
	protected String getGridItemPumpKey() {
		return "EvePump";
	}

	@Override
	protected SETUPClass.ThreeBits getThreeBitsFromSys(SETUPClass.SysConfigClass sys, int index) {
		// index is the group's position, 0..5, in the base class's eGroup.
		return sys.getEuroMappingPump(index);
	}

	@Override
	protected String getPanelNameKey() {
		return "EveEvents";
	}

	@Override
	protected String getPanelTTKey() {
		return "TTEveEvents";
	}

	@Override
	protected String getNotesText() {
		return Lang.getString("HintEvent1") +"\n\n"+
		Lang.getString("HintEvent2") +"\n\n"+
		Lang.getString("HintEvent3")+"\n\n"+
		Lang.getString("HintEvent4") +"\n\n"+
		Lang.getString("HintEvent5");
	}

	@Override
	protected String getHintsTTKey() {
		return "TTEveHints";
	}
	protected void assignTTtoGrid() {
		// Only the pre-wash group gets tooltip keys.
		eGroup[0].setTTKeys("TTEveCommon", "TTEvePump");
	}

	@Override
	protected int getActiveMatchIndex() {
		return 2;
	}

	@Override
	protected String getHintKey() {
		return "EveHints";
	}

	

}
