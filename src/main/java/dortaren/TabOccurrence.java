/*
 * Occurrence variant of the mapping tab. It binds the six groups to the config's padding block
 * entries and supplies its Occ text keys; its constructor gives the first group a pump tooltip key
 * and an empty common key.
 */
package dortaren;

public class TabOccurrence extends TabEOSuper{

	public TabOccurrence() {
		assignTTtoGrid();
	}	
	
	protected void assignTTtoGrid() {
		eGroup[0].setTTKeys("","TTOccPump");		
	}

	@Override
	protected String getGridItemNameKey() {
		return "OccOccur";
	}

	@Override
	protected String getGridItemPumpKey() {
		return "OccPump";
	}

	@Override
	protected SETUPClass.ThreeBits getThreeBitsFromSys(SETUPClass.SysConfigClass sys, int index) {
		// index is the group's position, 0..5, in eGroup order.
		return sys.getPaddingBlock(index);
	}

	@Override
	protected String getPanelNameKey() {
		return "OccOccurrences";
	}

	@Override
	protected String getPanelTTKey() {
		return "TTOccOccurrences";
	}

	@Override
	protected String getNotesText() {
		return Lang.getString("HintOccur1") +"\n\n"+
		Lang.getString("HintOccur2") +"\n\n"+
		Lang.getString("HintOccur3")+"\n\n"+
		Lang.getString("HintOccur4") +"\n\n"+
		Lang.getString("HintOccur5");
	}

	@Override
	protected String getHintKey() {
		return "OccHints";
	}

	@Override
	protected String getHintsTTKey() {
		return "TTOccHints";
	}
	@Override
	protected int getActiveMatchIndex() {
		return 4;
	}
	
}
