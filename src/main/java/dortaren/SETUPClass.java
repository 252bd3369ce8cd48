/*
 * Holds a machine setup in memory: one system configuration, MAX_PUMPS (8) pumps and MAX_FORMULAS
 * (50) formulas. It converts the setup to and from a SetupBuffer in one fixed field order.
 * readData, readDataImp and readData1422 consume fields in the same order writeData emits them,
 * and differ only in which system fields they keep and which file format they record. writeData
 * appends a checksum after the data. Text is held as fixed-length int arrays of character codes,
 * pump-set selections as ThreeBits masks, and change detection compares the current serialized
 * state with a snapshot taken by storeBufferAsCurrent.
 */
package dortaren;

import java.nio.ByteBuffer;

import javax.swing.JFileChooser;

public class SETUPClass {

	// *** enums ***
	public enum OP_MODE {
		/**
		 * Ordinals are the opMode codes read by getOpModeText: 0 is STANDARD, 1 is EURO_MAPPING,
		 * and GROUP_OPMODE is shown as STANDARD.
		 */
		STANDARD, EURO_MAPPING
	}

	public enum PI_TYPE {
		/**
		 * Each ordinal is the piType code held in the setup, so the default piType of 1 reads as
		 * ECLIPSE_PI.
		 */
		NON_FLUSH_PI, ECLIPSE_PI, ORION_PI, EIGHT_PUMP
	}

	public enum USER_PRIME {
		DISABLE_PRIME, ENABLE_PRIME, RESTRICT_PRIME
	}

	public enum UNIT_SYSTEM {
		IMPERIAL, METRIC
	}

	public enum TEMPERATURE_VALIDATION {
		DISABLE_TEMP_VALIDATION, ENABLE_TEMP_VALIDATION
	}

	public enum DUAL_CONTROLLER {
		UNCONFIGURED, CONTROLLER_1, CONTROLLER_2
	}

	public enum MACHINE_TYPE {
		COMPASS_PRO, COMAPSS, CLARUS
	}

	// *** classes/subclasses ***
	protected class SysConfigClass {

		/**
		 * Each int field holds one value in the order readData consumes them. No setter
		 * range-checks these values, so the text getters throw ArrayIndexOutOfBoundsException on a
		 * code past the last enum constant.
		 */
		private int opMode = 0;
		private int piType = 1;
		private int userPrime = 0;
		private int unitSystem = 0;
		private int flushTime = 0;
		// lockoutTime not used
		private int cycleTime = 0;
		private int groupInterlock = 0;
		private int machineType = 0;
		private int controllerMode = 0;
		/**
		 * Three runs of masks serialized back to back after the reserved slot:
		 * MAX_EUROMAPPING_SETS (15), then MAX_PADDING_BLOCK (16), then MAX_STANDARD_MAP_SETS (6)
		 * entries.
		 */
		private ThreeBits[] euroMapPumps = null;
		private ThreeBits[] paddingBlock = null;
		private ThreeBits[] standardMapPumps = null;
		private int temperatureValidateOption = 0;
		/**
		 * NAME_SIZE character codes; setAccountName keeps the last slot 0.
		 */
		private int[] accountName = null;
		/**
		 * Records which layout the data was loaded as; readData derives it from opMode, while the
		 * other two readers fix it.
		 */
		private int fileFormat = NEW_VERSION;

		// ----- PUBLIC GETTERS FOR ENUM TEXT -----

		public String getOpModeText() {
			// GROUP_OPMODE (3) has no OP_MODE constant and maps to index 0, STANDARD. A code of 1
			// gives EURO_MAPPING, and any other code past 1 throws ArrayIndexOutOfBoundsException.
			OP_MODE e = OP_MODE.values()[opMode == GROUP_OPMODE ? 0 : opMode];
			return e.toString();
		}

		public String getPiTypeText() {
			PI_TYPE e = PI_TYPE.values()[piType];
			return e.toString();
		}

		public String getUserPrimeText() {
			USER_PRIME e = USER_PRIME.values()[userPrime];
			return e.toString();
		}

		public String getUnitSystemText() {
			UNIT_SYSTEM e = UNIT_SYSTEM.values()[unitSystem];
			return e.toString();
		}

		public String getTemperatureValidateText() {
			TEMPERATURE_VALIDATION e = TEMPERATURE_VALIDATION.values()[temperatureValidateOption];
			return e.toString();
		}

		// ----- CONSTRUCTORS -----

		public SysConfigClass() {
			// Every mask starts with all bits off, so a default object serializes without null
			// entries.
			euroMapPumps = instantiateThreeBitArray(MAX_EUROMAPPING_SETS);
			paddingBlock = instantiateThreeBitArray(MAX_PADDING_BLOCK);
			standardMapPumps = instantiateThreeBitArray(MAX_STANDARD_MAP_SETS);
			accountName = new int[NAME_SIZE];
			setAccountName("EXAMPLECO");
		}

		/**
		 * Deep copy: the mask arrays and the account name get fresh objects, so edits to the copy
		 * do not reach orig.
		 */
		public SysConfigClass(SysConfigClass orig) {
			opMode = orig.opMode;
			piType = orig.piType;
			userPrime = orig.userPrime;
			unitSystem = orig.unitSystem;
			flushTime = orig.flushTime;
			cycleTime = orig.cycleTime;
			groupInterlock = orig.groupInterlock;
			machineType = orig.machineType;
			controllerMode = orig.controllerMode;
			euroMapPumps = duplicateThreeBitsArray(orig.euroMapPumps);
			paddingBlock = duplicateThreeBitsArray(orig.paddingBlock);
			standardMapPumps = duplicateThreeBitsArray(orig.standardMapPumps);
			temperatureValidateOption = orig.temperatureValidateOption;
			accountName = duplicateIntArray(orig.accountName);
			fileFormat = orig.fileFormat;
		}

		// ----- MISC HELPER FUNCTIONS -----

		private ThreeBits[] instantiateThreeBitArray(int size) {
			ThreeBits[] tb = new ThreeBits[size];
			for (int i = 0; i < size; i++) {
				tb[i] = new ThreeBits();
			}
			return tb;
		}

		// ----- GETTERS -----

		public int getOpMode() {
			return opMode;
		}

		public int getPiType() {
			return piType;
		}

		public int getUserPrime() {
			return userPrime;
		}

		public int getUnitSystem() {
			return unitSystem;
		}

		public int getFlushTime() {
			return flushTime;
		}

		public int getCycleTime() {
			return cycleTime;
		}

		/**
		 * Stored as 0 or 1 so it serializes as one value; any other nonzero code reads as false.
		 */
		public boolean getGroupInterlock() {
			return groupInterlock == 1;
		}

		public int getMachineType() {
			return machineType;
		}

		public int getControllerMode() {
			return controllerMode;
		}

		/**
		 * An index outside 0..14 returns null instead of throwing, so callers must check the
		 * result.
		 */
		public ThreeBits getEuroMappingPump(int i) {
			if (i >= 0 && i < MAX_EUROMAPPING_SETS) {
				return euroMapPumps[i];
			}
			return null;
		}

		public ThreeBits getPaddingBlock(int i) {
			if (i >= 0 && i < MAX_PADDING_BLOCK) {
				return paddingBlock[i];
			}
			return null;
		}

		public ThreeBits getGroupPump(int i) {
			if (i >= 0 && i < MAX_STANDARD_MAP_SETS) {
				return standardMapPumps[i];
			}
			return null;
		}
		
		public int getTemperatureValidateOption() {
			return temperatureValidateOption;
		}
		
		/**
		 * Alias of getControllerMode over the same field.
		 */
		public int getDualController(){
			return controllerMode;
		}

		public String getAccountName() {
			return intArrayToString(accountName);
		}

		public int getFileFormat() {
			return fileFormat;
		}

		// ----- SETTERS -----

		public void setOpMode(int value) {
			// invalid value check ?
			opMode = value;
		}

		public void setPiType(int value) {
			// invalid value check ?
			piType = value;
		}

		public void setUserPrime(int value) {
			// invalid value check ?
			userPrime = value;
		}

		public void setUnitSystem(int value) {
			// invalid value check ?
			unitSystem = value;
		}

		public void setFlushTime(int value) {
			// invalid value check ?
			flushTime = value;
		}

		public void setLockoutTime(int value) {
			// not used - leave blank
		}

		public void setCycleTime(int value) {
			// invalid value check ?
			cycleTime = value;
		}

		public void setGroupInterlock(boolean boo) {
			// invalid value check ?
			groupInterlock = (boo) ? 1 : 0;
		}

		public void setMachineType(int value) {
			// invalid value check ?
			machineType = value;
		}

		public void setControllerMode(int value) {
			// invalid value check ?
			controllerMode = value;
		}
		
		public void setTemperatureValidateOption(int value) {
			temperatureValidateOption = value;
		}

		public void setAccountName(String s) {
			accountName = stringToIntArray(s, NAME_SIZE);
		}

		/**
		 * Example: opMode 3 (GROUP_OPMODE) selects OLD_VERSION, and any other opMode, such as 0 or
		 * 1, selects NEW_VERSION.
		 */
		public void setFileFormat() { // based on opMode
			if (getOpMode() == GROUP_OPMODE) {
				fileFormat = OLD_VERSION;
			} else {
				fileFormat = NEW_VERSION;
			}
		}

		public void setFileFormat(int value) {
			fileFormat = value;
		}

		// ----- IO FUNCTIONS -----

		private void readData(SetupBuffer buf) {
			// The read order must match writeData exactly; shifting one read misaligns every field
			// after it.
			opMode = buf.readUnsByte();
			piType = buf.readUnsByte();
			userPrime = buf.readUnsByte();
			unitSystem = buf.readUnsByte();
			flushTime = buf.readUnsByte();
			cycleTime = buf.readUnsByte();
			groupInterlock = buf.readUnsByte();
			machineType = buf.readUnsByte();
			controllerMode = buf.readUnsByte();
			// The reserved value after controllerMode is consumed and dropped; writeData puts 0
			// there.
			buf.readUnsByte();
			euroMapPumps = readThreeBitArray(buf, MAX_EUROMAPPING_SETS);
			paddingBlock = readThreeBitArray(buf, MAX_PADDING_BLOCK);
			standardMapPumps = readThreeBitArray(buf, MAX_STANDARD_MAP_SETS);
			temperatureValidateOption = buf.readUnsByte();
			accountName = buf.readUnsByteArray(NAME_SIZE);
			// Must run after opMode is read, because the format is derived from it.
			setFileFormat();
		}

		/**
		 * Reads the same layout as readData. opMode, machineType and controllerMode are consumed,
		 * then forced to 0, and the format is recorded as NEW_VERSION whatever opMode was.
		 */
		private void readDataImp(SetupBuffer buf) {
			opMode = buf.readUnsByte();
			opMode = 0;
			piType = buf.readUnsByte();
			userPrime = buf.readUnsByte();
			unitSystem = buf.readUnsByte();
			flushTime = buf.readUnsByte();
			cycleTime = buf.readUnsByte();
			groupInterlock = buf.readUnsByte();
			machineType = buf.readUnsByte();
			machineType = 0;
			controllerMode = buf.readUnsByte();
			controllerMode = 0;
			buf.readUnsByte();
			euroMapPumps = readThreeBitArray(buf, MAX_EUROMAPPING_SETS);
			paddingBlock = readThreeBitArray(buf, MAX_PADDING_BLOCK);
			standardMapPumps = readThreeBitArray(buf, MAX_STANDARD_MAP_SETS);
			temperatureValidateOption = buf.readUnsByte();
			accountName = buf.readUnsByteArray(NAME_SIZE);
			fileFormat = NEW_VERSION;
		}

		/**
		 * Same layout again: opMode is kept, machineType and controllerMode are forced to 0, and
		 * the format is fixed at OLD_VERSION.
		 */
		private void readData1422(SetupBuffer buf) {
			opMode = buf.readUnsByte();
			piType = buf.readUnsByte();
			userPrime = buf.readUnsByte();
			unitSystem = buf.readUnsByte();
			flushTime = buf.readUnsByte();
			cycleTime = buf.readUnsByte();
			groupInterlock = buf.readUnsByte();
			machineType = buf.readUnsByte();
			machineType = 0;
			controllerMode = buf.readUnsByte();
			controllerMode = 0;
			buf.readUnsByte();
			euroMapPumps = readThreeBitArray(buf, MAX_EUROMAPPING_SETS);
			paddingBlock = readThreeBitArray(buf, MAX_PADDING_BLOCK);
			standardMapPumps = readThreeBitArray(buf, MAX_STANDARD_MAP_SETS);
			temperatureValidateOption = buf.readUnsByte();
			accountName = buf.readUnsByteArray(NAME_SIZE);
			fileFormat = OLD_VERSION;
		}

		/**
		 * Emits fields in the order all three readers consume them. fileFormat is not written; a
		 * reader sets it again when the data is loaded.
		 */
		private void writeData(SetupBuffer buf) {
			buf.writeUnsByte(opMode);
			buf.writeUnsByte(piType);
			buf.writeUnsByte(userPrime);
			buf.writeUnsByte(unitSystem);
			buf.writeUnsByte(flushTime);
			buf.writeUnsByte(cycleTime);
			buf.writeUnsByte(groupInterlock);
			buf.writeUnsByte(machineType);
			buf.writeUnsByte(controllerMode);
			// Fills the reserved slot that the readers skip.
			buf.writeUnsByte(0);
			writeThreeBitArray(buf, euroMapPumps);
			writeThreeBitArray(buf, paddingBlock);
			writeThreeBitArray(buf, standardMapPumps);
			buf.writeUnsByte(temperatureValidateOption);
			buf.writeUnsByteArray(accountName);
		}

		/**
		 * Prints the account name code by code through printIntArrayAsChar.
		 */
		public void print(){
			printIntArrayAsChar(accountName);
		}

	}

	/**
	 * Pump entry: a NAME_SIZE name followed by a cost serialized as a little-endian float.
	 */
	protected class PumpClass {

		private int[] name;
		private float cost = 0;

		private static final int MAX_TUBE_LEN = 9;
		private static final int TUBE_PADDING = 3;

		public PumpClass() {
			name = new int[NAME_SIZE];
			// A blank name becomes NAME_SIZE-1 spaces plus a 0, which getName trims back to an
			// empty string.
			setName("");
		}

		public PumpClass(PumpClass orig) {
			name = duplicateIntArray(orig.name);
			cost = orig.cost;
		}

		public String getName() {
			return intArrayToString(name);
		}

		public float getCost() {
			return cost;
		}

		/**
		 * A pump counts as created once it has a non-blank name or a nonzero cost; a name of only
		 * spaces still counts as blank because getName trims it.
		 */
		public boolean isCreated() {
			if (!getName().equals("")) { // name not blank
				return true;
			} else if (cost != 0) { // cost not 0.00
				return true;
			}
			return false;
		}

		public void setName(String s) {
			name = stringToIntArray(s, NAME_SIZE);
		}

		public void setCost(float v) {
			cost = v;
		}

		/**
		 * Name, then cost; writeData must keep the same order.
		 */
		private void readData(SetupBuffer buf) {
			name = buf.readUnsByteArray(NAME_SIZE);
			cost = buf.readLEFloat();
		}

		private void writeData(SetupBuffer buf) {
			buf.writeUnsByteArray(name);
			buf.writeLEFloat(cost);
		}
		
		public void print(){
			printIntArrayAsChar(name);
		}

	}

	/**
	 * Formula entry: a name, amounts per pump and quantity, per-pump delays, NUM_EPROGS program
	 * values, a default weight and a pump count.
	 */
	protected class FormulaClass {
		private int[] name;
		/**
		 * Indexed [pump][quantity], MAX_PUMPS by MAX_QUANTITIES.
		 */
		private int[][] amount;
		private int[] delay;
		public int[] programList; 
		private int defaultWeight = 0;
		private int countPump = 0;

		public FormulaClass() {
			name = new int[NAME_SIZE];
			setName("");
			amount = new int[MAX_PUMPS][MAX_QUANTITIES];
			delay = new int[MAX_PUMPS];
			programList = new int[NUM_EPROGS];
		}

		/**
		 * Copies each array element by element, so the copy shares no arrays with orig.
		 */
		public FormulaClass(FormulaClass orig) {
			name = duplicateIntArray(orig.name);
			amount = new int[MAX_PUMPS][MAX_QUANTITIES];
			for (int p = 0; p < MAX_PUMPS; p++) {
				for (int q = 0; q < MAX_QUANTITIES; q++) {
					amount[p][q] = orig.amount[p][q];
				}
			}
			delay = duplicateIntArray(orig.delay);
			programList = duplicateIntArray(orig.programList);
			defaultWeight = orig.defaultWeight;
			countPump = orig.countPump;
		}

		public String getName() {
			return intArrayToString(name);
		}

		/**
		 * Returns -1 for an index outside the 8 by 3 grid, for example getAmount(8, 0).
		 */
		public int getAmount(int x, int y) {
			if (isValidAmountIndex(x, y)) {
				return amount[x][y];
			}
			return -1;
		}

		public int getDelay(int x) {
			if (isValidDelayIndex(x)) {
				return delay[x];
			}
			return -1;
		}

		public int getProgramList(int x) {
			if (isValidProgramListIndex(x)) {
				return programList[x];
			}
			return -1;
		}

		public int getDefaultWeight() {
			return defaultWeight;
		}

		public int getCountPump() {
			return countPump;
		}

		/**
		 * Checks the fields in turn and stops at the first set one. countPump is not checked, so a
		 * formula whose only nonzero field is countPump reports as empty.
		 */
		public boolean isCreated() {
			if (!getName().equals("")) {
				return true;
			}

			// if the values in the arrays are not equal to 0, ie, been set
			for (int x = 0; x < MAX_PUMPS; x++) {
				for (int y = 0; y < MAX_QUANTITIES; y++) {
					if (amount[x][y] != 0) {
						return true;
					}
				}
			}
			for (int i = 0; i < MAX_PUMPS; i++) {
				if (delay[i] != 0) {
					return true;
				}
			}
			if (defaultWeight != 0) {
				return true;
			}
			for (int i = 0; i < NUM_EPROGS; i++) {
				if (programList[i] != 0) {
					return true;
				}
			}
			return false; // new formula is empty
		}

		public void setName(String ps) {
			String s = ps;
			// A name that starts with a dash plus the text Lang.getString returns for
			// DefaultFormulaName, and ends with a dash, is stored blank, so such labels read back
			// as empty.
			if (s.startsWith("-" + Lang.getString("DefaultFormulaName")) && s.endsWith("-")) {
				s = "";
			}
			name = stringToIntArray(s, NAME_SIZE);
		}

		/**
		 * Writes to out-of-range indices are silently ignored; the same holds for setDelay and
		 * setProgramList.
		 */
		public void setAmount(int v, int x, int y) {
			if (isValidAmountIndex(x, y)) {
				amount[x][y] = v;
			}
		}

		public void setDelay(int v, int x) {
			if (isValidDelayIndex(x)) {
				delay[x] = v;
			}
		}

		public void setDefaultWeight(int v) {
			defaultWeight = v;
		}

		/**
		 * Accepts 0 through MAX_PUMPS (8) inclusive; any other value is ignored and the old count
		 * kept. readData does not apply this check.
		 */
		public void setCountPump(int v) {
			if (v >= 0 && v <= MAX_PUMPS) {
				countPump = v;
			}
		}

		public void setProgramList(int v, int x) {
			if (isValidProgramListIndex(x)) {
				programList[x] = v;
			}
		}

		private boolean isValidAmountIndex(int x, int y) {
			return (x >= 0 && x < MAX_PUMPS && y >= 0 && y < MAX_QUANTITIES);
		}

		private boolean isValidDelayIndex(int x) {
			return (x >= 0 && x < MAX_PUMPS);
		}

		private boolean isValidProgramListIndex(int x) {
			return (x >= 0 && x < NUM_EPROGS);
		}

		/**
		 * Layout: name, amount rows pump by pump, delays, program list, default weight, pump
		 * count, then a reserved value that is dropped here and written as 0.
		 */
		private void readData(SetupBuffer buf) {
			name = buf.readUnsByteArray(NAME_SIZE);
			amount = buf.read2DUnsLEShortArray(MAX_PUMPS, MAX_QUANTITIES);
			delay = buf.readUnsLEShortArray(MAX_PUMPS);
			programList = buf.readUnsLEShortArray(NUM_EPROGS);
			defaultWeight = buf.readUnsLEShort();
			countPump = buf.readUnsByte();
			buf.readUnsByte();
		}

		private void writeData(SetupBuffer buf) {
			buf.writeUnsByteArray(name);
			buf.write2DUnsLEShortArray(amount);
			buf.writeUnsLEShortArray(delay);
			buf.writeUnsLEShortArray(programList);
			buf.writeUnsLEShort(defaultWeight); 
			buf.writeUnsByte(countPump);
			buf.writeUnsByte(0);
		}
		
		/**
		 * Prints the name, then the delays, as characters.
		 */
		public void print(){
			printIntArrayAsChar(name);
			printIntArrayAsChar(delay);
		}
	}

	// **************** 3BITS CLASS ********************

	protected class ThreeBits {
		/**
		 * Eight flags, one per bit of a single serialized value; bit[k] maps to bit k of that
		 * value.
		 */
		private final int MAX_SIZE = 8;
		private boolean[] bit = new boolean[MAX_SIZE];

		public ThreeBits() {
		}

		public ThreeBits(ThreeBits orig) {
			for (int i = 0; i < MAX_SIZE; i++) {
				bit[i] = orig.bit[i];
			}
		}

		public void readData(SetupBuffer buf) {
			int d = buf.readUnsByte();
			int t;
			for (int i = 0; i < MAX_SIZE; i++) {
				// Shifting left by 24+i moves bit 7-i into the sign position, and >>> 31 isolates
				// it. Example: d = 5 (binary 101) sets bit[0] and bit[2] only. Bits above the low
				// eight are shifted out and ignored.
				t = (d << (24 + i)) >>> 31;
				bit[7 - i] = t == 1;
			}
		}

		public void writeData(SetupBuffer buf) {
			int d = 0;
			int t;
			for (int i = 0; i < MAX_SIZE; i++) {
				// Inverse of readData: bit[k] goes to bit k, so reading back the written value
				// restores the same flags.
				t = (bit[7 - i]) ? 1 : 0;
				t = t << (7 - i);
				d |= t;
			}
			buf.writeUnsByte(d);
		}

		// return a array with values that are ON
		public int[] getOnValues() {
			// Returns the 1-based positions of the first three set flags in ascending order,
			// padded with 0; set flags after the third are not reported. Example: with bits 1 and
			// 4 set, the result is {2, 5, 0}.
			int[] a = new int[] { 0, 0, 0 };
			int current = 0; // array index
			for (int i = 0; i < MAX_SIZE; i++) {
				if (bit[i] && current < 3) { // valued true and array size not
												// filled yet
					a[current] = i + 1;
					current++;
				}
			} 
			return a;
		}

		public void setOnValues(int v0, int v1, int v2) {
			// Clearing first makes this a replacement. Arguments are 1-based, so a 0 becomes -1
			// and validIndex drops it, which lets {2, 5, 0} from getOnValues round-trip.
			setAllOff();
			setUsed(v0-1);
			setUsed(v1-1);
			setUsed(v2-1);
		}

		private boolean validIndex(int i) {
			return i >= 0 && i < MAX_SIZE;
		}

		public void setUsed(int i) {
			if (validIndex(i)) {
				bit[i] = true;
			}
		}

		public void setUnused(int i) {
			if (validIndex(i)) {
				bit[i] = false;
			}
		}

		public void setAllOff() {
			for (int i = 0; i < MAX_SIZE; i++) {
				bit[i] = false;
			}
		}

		public String[] getUnused() {

			return new String[] { "a", "b" };
		}

		public String[] getUnusedWith(int i) {
			return new String[] { "c", "d" };
		}

	}

	/**
	 * Deep copies a mask array, one new ThreeBits per element; tba and its elements must be
	 * non-null.
	 */
	private ThreeBits[] duplicateThreeBitsArray(ThreeBits[] tba) {
		int size = tba.length;
		ThreeBits[] t = new ThreeBits[size];
		for (int i = 0; i < size; i++) {
			t[i] = new ThreeBits(tba[i]);
		}
		return t;
	}

	private int[] duplicateIntArray(int[] ia) {
		int size = ia.length;
		int[] t = new int[size];
		for (int i = 0; i < size; i++) {
			t[i] = ia[i];
		}
		return t;
	}

	/**
	 * Builds count fresh masks, each consuming one value from buf in order.
	 */
	private ThreeBits[] readThreeBitArray(SetupBuffer buf, int count) {
		ThreeBits[] tb = new ThreeBits[count];
		for (int i = 0; i < count; i++) {
			tb[i] = new ThreeBits();
			tb[i].readData(buf);
		}
		return tb;
	}

	private void writeThreeBitArray(SetupBuffer buf, ThreeBits[] tb) {
		int size = tb.length;
		for (int i = 0; i < size; i++) {
			tb[i].writeData(buf);
		}
	}

	/**
	 * Stops at the first 0 code, then trims. Example: the codes for "AB", then spaces, then 0 give
	 * "AB". Leading spaces are trimmed too, so they do not round-trip.
	 */
	private String intArrayToString(int[] a) {
		StringBuffer s = new StringBuffer();
		int size = a.length;
		for (int i = 0; i < size && a[i] != 0; i++) {
			s.append((char) a[i]);
		}
		return s.toString().trim();
	}

	private int[] stringToIntArray(String s, int arraySize) {

		// right pad with spaces
		for (int i = s.length(); i < arraySize - 1; i++) {
			s += " ";
		}

		int[] a = new int[arraySize];
		int size = Math.min(s.length(), arraySize - 1); // leaves the last element 0
		for (int i = 0; i < size; i++) {
			// Only the low 8 bits are kept, so a character above 255 is stored as a different
			// code.
			a[i] = s.charAt(i) & 0xFF;
		}

		return a;

	}

	// **************** CONSTANTS ********************

	// constants used for primitive arrays
	public static final int MAX_EUROMAPPING_SETS = 15;
	public static final int MAX_PADDING_BLOCK = 16;
	public static final int MAX_STANDARD_MAP_SETS = 6;
	public static final int MAX_PUMPS = 8;
	public static final int MAX_FORMULAS = 50;
	public static final int MAX_QUANTITIES = 3;
	private static final int NAME_SIZE = 16;

	// unknown constants
	public static final int NUM_EPROGS = 6;
	public static final int OLD_VERSION = 1442;
	public static final int NEW_VERSION = 1445;
	public static final int GROUP_OPMODE = 3;
	public static final int SETUP_FILE_SIZE = 5028;

	// **************** CLASS VARIABLES ********************

	private SysConfigClass sysConfig;
	private PumpClass[] pump;
	private FormulaClass[] formula;
	/**
	 * Set by the last read, or from the default state after construction; updateStoredCheckSum can
	 * replace it.
	 */
	private int storedCheckSum; // original check sum
	/**
	 * Baseline for currentCheckSumIsSameAsStored; it is null until storeBufferAsCurrent runs.
	 */
	private SetupBuffer storedBuffer;//original stored buffer

	// **************** CONSTRUCTORS ********************

	public SETUPClass() {
		sysConfig = new SysConfigClass();
		pump = new PumpClass[MAX_PUMPS];
		for (int i = 0; i < MAX_PUMPS; i++) {
			pump[i] = new PumpClass();
		}
		formula = new FormulaClass[MAX_FORMULAS];
		for (int i = 0; i < MAX_FORMULAS; i++) {
			formula[i] = new FormulaClass();
		}
		
		// Serializes the fresh defaults so the stored checksum matches an unmodified object.
		storedCheckSum = generateCurrentCheckSum();
	}

	public void storeBufferAsCurrent(){
		storedBuffer = new SetupBuffer();
		// Serializes the whole current state, checksum included, into a fresh buffer kept as the
		// comparison baseline.
		writeData(storedBuffer);
	}
	
	public int generateCurrentCheckSum(){
		// Each call costs a full serialization of config, pumps and formulas into a throwaway
		// buffer.
		SetupBuffer buf = new SetupBuffer();
		writeData(buf);
		return buf.readCheckSum();
	} 
	public int getStoredCheckSum(){
		return storedCheckSum;
	}
	public void updateStoredCheckSum(int newSum){
		storedCheckSum = newSum;
	}
	
	/**
	 * Compares the full serialized contents rather than the checksum values: both buffers are
	 * rewound, and ByteBuffer.compareTo returns 0 only when their remaining contents match.
	 * storeBufferAsCurrent must run first; otherwise storedBuffer is null and this throws
	 * NullPointerException.
	 */
	public boolean currentCheckSumIsSameAsStored(){ 
		SetupBuffer buf = new SetupBuffer();
		writeData(buf);
		ByteBuffer newBuf = buf.getInternalBuffer();
		ByteBuffer stoBuf = storedBuffer.getInternalBuffer();
		newBuf.rewind();
		stoBuf.rewind();
		int result = newBuf.compareTo(stoBuf);
		if(result == 0){
			return true; 
		} else return false; 
	}
	
	/**
	 * Deep copy of the config, pumps and formulas with the same stored checksum. storedBuffer is
	 * not copied, so the copy needs storeBufferAsCurrent before currentCheckSumIsSameAsStored.
	 */
	public SETUPClass(SETUPClass orig) {
		sysConfig = new SysConfigClass(orig.sysConfig);
		pump = new PumpClass[MAX_PUMPS];
		for (int i = 0; i < MAX_PUMPS; i++) {
			pump[i] = new PumpClass(orig.pump[i]);
		}
		formula = new FormulaClass[MAX_FORMULAS];
		for (int i = 0; i < MAX_FORMULAS; i++) {
			formula[i] = new FormulaClass(orig.formula[i]);
		}
		storedCheckSum = orig.storedCheckSum;
	}
	
	public SETUPClass getDuplicate(){
		return new SETUPClass(this);
	}

	// **************** GETTERS ********************

	public SysConfigClass getSysConfig() {
		return sysConfig;
	}

	public PumpClass getPump(int i) {
		// An index outside 0..MAX_PUMPS-1 returns null instead of throwing.
		if (i >= 0 && i < pump.length) {
			return pump[i];
		}
		return null;
	}

	public FormulaClass getFormula(int i) {
		if (i >= 0 && i < formula.length) {
			return formula[i];
		}
		return null;
	}

	// **************** IO FUNCTIONS ********************

	public void readData(SetupBuffer buf) { // reads from buffer
		// Order matters: config, then MAX_PUMPS pumps, then MAX_FORMULAS formulas, then the
		// checksum, matching writeData.
		sysConfig.readData(buf);
		for (int i = 0; i < MAX_PUMPS; i++) {
			pump[i].readData(buf);
		}
		for (int i = 0; i < MAX_FORMULAS; i++) {
			formula[i].readData(buf);
		}
		storedCheckSum = buf.readCheckSum();
	}

	public void readDataImp(SetupBuffer buf) {
		// Same sequence as readData; only the config step differs.
		sysConfig.readDataImp(buf);
		for (int i = 0; i < MAX_PUMPS; i++) {
			pump[i].readData(buf);
		}
		for (int i = 0; i < MAX_FORMULAS; i++) {
			formula[i].readData(buf);
		}
		storedCheckSum = buf.readCheckSum();
	}

	public void readData1422(SetupBuffer buf) {
		// Same sequence again, with the config step fixing the format to OLD_VERSION.
		sysConfig.readData1422(buf);
		for (int i = 0; i < MAX_PUMPS; i++) {
			pump[i].readData(buf);
		}
		for (int i = 0; i < MAX_FORMULAS; i++) {
			formula[i].readData(buf);
		}
		storedCheckSum = buf.readCheckSum();
	}

	public void writeData(SetupBuffer buf) { // writes data to buffer
		sysConfig.writeData(buf);
		for (int i = 0; i < MAX_PUMPS; i++) {
			pump[i].writeData(buf);
		}
		for (int i = 0; i < MAX_FORMULAS; i++) {
			formula[i].writeData(buf);
		}
		
		//calculate check sum and write to end of buffer
		int theSum = buf.calculateCheckSum();
		buf.writeCheckSum(theSum);
	}

	// **************** HELPER FUNCTIONS THAT TRANSLATE DATA ****************

	public String getFormulaName(int i) {
		// No bounds check here, unlike getFormula; an index outside 0..49 throws
		// ArrayIndexOutOfBoundsException.
		return formula[i].getName();
	}

	public String getPumpName(int i) {
		return pump[i].getName();
	}

	public boolean getIsMetric() {
		// Unit code 1 is metric, matching the ordinal of UNIT_SYSTEM.METRIC; any other code reads
		// as imperial.
		return sysConfig.getUnitSystem() == 1;
	}

	public void setIsMetric(boolean v) {
		sysConfig.setUnitSystem(v ? 1 : 0);
	}

	/**
	 * Swaps two formulas with each other based off the index's given
	 * @param idx1 index of formula that will swap with formula at idx2
	 * @param idx2 index of formula that will swap with formula at idx1
	 */
	public void swapFormulas(int idx1, int idx2){
		// Swaps references only, so formula objects move between slots intact; indices are not
		// checked.
		FormulaClass temp = formula[idx1];
		formula[idx1] = formula[idx2];
		formula[idx2] = temp;
	}
	
	
	public void zeroOutPumpCosts() {
		for (int i = 0; i < MAX_PUMPS; i++) {
			// Names are left untouched, so a named pump still reports isCreated after this.
			pump[i].setCost(0.0f);
		}
	}

	// **************** TESTING/EXTERNAL REQUIREMENTS ****************

	public void print() {
		// Prints the account name, then every pump, then every formula, in serialization order.
		sysConfig.print();
		for(int i=0;i<MAX_PUMPS;i++){
			pump[i].print();
		}
		for(int i=0;i<MAX_FORMULAS;i++){
			formula[i].print();
		}
	}
	
	public void printIntArrayAsChar(int[] a) {
		int aLength = a.length;
		for (int i = 0; i < aLength; i++) {
			// Each code is cast to char, so the pad spaces and trailing 0 are printed too.
			System.out.print((char) a[i]);
		}
		System.out.print("\n");
	}

	public static void main(String[] args) {
		// Runs both dialog tests on a default-constructed setup.
		SETUPClass setup = new SETUPClass();
		setup.testReadFile();
		setup.testWriteFile();
	}

	public void testReadFile() {

		JFileChooser chooser = new JFileChooser();
		int returnVal = chooser.showOpenDialog(null);
		// Blocks until the dialog closes; only APPROVE_OPTION goes on to print the in-memory
		// setup.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			chooser.getSelectedFile();
			print();
		}
	}

	public void testWriteFile() {

		JFileChooser chooser = new JFileChooser();
		int returnVal = chooser.showSaveDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			chooser.getSelectedFile();
		}

	}

}
