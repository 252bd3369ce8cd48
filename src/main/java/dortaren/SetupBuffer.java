/*
 * Holds a fixed-size setup image in one heap ByteBuffer and reads and writes it as little-endian
 * bytes, shorts, ints and floats at the buffer's current position. importFile fills the buffer
 * from a file whose length equals SETUPClass.SETUP_FILE_SIZE, dumptoFile writes the whole backing
 * array out, and wasValidImport compares the stored checksum with one computed over the bytes
 * before offset 5024. Every read and write helper advances the shared position, so callers must
 * position or rewind first and then access fields in layout order.
 */
package dortaren;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class SetupBuffer {
private ByteBuffer buf;
/**
 * Set only when a file of exactly the expected length is opened, and cleared only when that read
 * throws.
 */
private boolean  validImportLength = false;

public SetupBuffer() {
    buf = ByteBuffer.allocate(SETUPClass.SETUP_FILE_SIZE);
}


public ByteBuffer getInternalBuffer() {
	return buf;
}


public void importFile(File f) {
	FileInputStream fis = null;
	try {
	    // A null file or any other length leaves both the buffer and the flag untouched.
	    if ((f !=null) && (f.length() == SETUPClass.SETUP_FILE_SIZE)) {
	    	 validImportLength = true;
	    	fis = new FileInputStream(f);
	    	FileChannel fc = fis.getChannel();
	    	fc.read(buf);
	    	
	    	fis.close(); fis = null;
	    	// Rewinding puts the position back at 0, so field readers start at the top of the
	    	// image.
	    	buf.rewind();
	    }
	    
	} catch (Exception ex){
		validImportLength = false;
		try {
			fis.close();
		} catch (Exception ex1) {
		}
	}	
}


public boolean dumptoFile(File f) {
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;
	try {
		buf.rewind();
		fos = new FileOutputStream(f);
		bos = new BufferedOutputStream(fos);
		// Writes from the backing array rather than from the position, so all SETUP_FILE_SIZE
		// bytes go out wherever the last read or write left off.
		bos.write(buf.array(), 0, SETUPClass.SETUP_FILE_SIZE);
		bos.flush();
		bos.close(); fos.close();
		bos = null;
		fos = null;
	} catch (Exception ioe) {
		try {
			bos.close(); fos.close();
		} catch (Exception ioe1) {
		}
		return false;
	}
	return true;
}


public int readCheckSum() {
	// The checksum is a little-endian int at byte offset 5024, directly after the summed region.
	buf.position(5024);
	return readSignedInt();

}

public void writeCheckSum(int theSum) {
	buf.position(5024);
	writeSignedInt(theSum);
}



/**
 * Sums the 5024 bytes before the checksum as 1256 little-endian ints, letting overflow wrap, then
 * negates. For example, words 1 and 2 give -3, so the data words plus the stored checksum add to
 * zero. Leaves the position at 5024.
 */
public int calculateCheckSum() {
	int sum=0;
	int buflen=5024;
	buf.rewind();
	for (int i=0; i<buflen; i+=4) {
		sum+=this.readSignedInt();
	}
	sum = sum * -1;
	return sum;
}


/**
 * Both checksum reads move the position, hence the rewind afterwards. Without a length-valid
 * import this returns false at once.
 */
public boolean wasValidImport() {
	if (validImportLength) {
		int fileSum = this.readCheckSum();
		int calcSum = this.calculateCheckSum();
		buf.rewind();
		if (fileSum == calcSum) {
			return true;
		}
	}
	return false;

}

/**
 * Reads x rows of y shorts in row order, consuming 2*x*y bytes.
 */
public int[][] read2DUnsLEShortArray(int x, int y) {
	int[][] result = new int[x][y];
	for (int i=0; i < x; i++) {
		result[i] = readUnsLEShortArray(y);
	}

	return result;
}

public int[] readUnsLEShortArray(int count) {
	int[] values = new int[count];
	for (int i=0; i < count; i++) {
		values[i] = readUnsLEShort();
	}
	
	return values;
}

/**
 * The low byte comes first. For example, bytes 0x34, 0x12 give 0x1234 = 4660, and the result is
 * always 0..65535.
 */
public int readUnsLEShort() {
	int b0 = buf.get() & 0xFF;
	int b1 = buf.get() & 0xFF;

	return (b1 << 8) | b0;
}

public void write2DUnsLEShortArray(int[][] value) {
	int x=value.length;
	for (int i=0; i < x; i++) {
		this.writeUnsLEShortArray(value[i]);
	}

}

public void writeUnsLEShortArray(int[] value) {
	int x = value.length;
	for (int i=0; i < x; i++) {
		writeUnsLEShort(value[i]);
	}
	
}

/**
 * Only the low 16 bits are stored; any higher bits of value are dropped.
 */
public void writeUnsLEShort(int value) {
	int b2 = (value & 0xFF00) >>> 8;
	int b3 = value & 0x00FF;
	buf.put((byte) b3);
	buf.put((byte) b2);
}

/**
 * Assembles four bytes, low byte first, into the raw IEEE 754 bit pattern.
 */
public float readLEFloat() {
	int accum = 0;
	for ( int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
		accum |= (buf.get() & 0xFF) << shiftBy;
	}
	return Float.intBitsToFloat(accum);
}

public void writeLEFloat(float value) {
	int v =  Float.floatToIntBits(value);
	for ( int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
		buf.put((byte)(v >>> shiftBy));
	}
	
}
public int[] readUnsByteArray(int count) {
	int[] values = new int[count];
	for (int i=0; i<count; i++) {
		values[i] = buf.get() & 0xFF;
	}
	return values;
}


public void writeUnsByteArray(int[] value) {
	int size = value.length;
	for (int i=0; i < size; i++) {
		buf.put((byte) value[i]);
	}

}

/**
 * Reads four bytes, least significant first. The top byte's high bit becomes the sign, so FF FF FF
 * FF reads as -1.
 */
public int readSignedInt() {
	int b0 = buf.get() & 0xFF;
	int b1 = buf.get() & 0xFF;
	int b2 = buf.get() & 0xFF;
	int b3 = buf.get() & 0xFF;
	return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
}

public void writeSignedInt(int value) {
	buf.put((byte) (value & 0x000000FF));
	buf.put((byte) ((value & 0x0000FF00) >>> 8));
	buf.put((byte) ((value & 0x00FF0000) >>> 16));
	buf.put((byte) ((value & 0xFF000000) >>> 24));
}

public int readUnsByte() {
	return buf.get() & 0xFF;
}

/**
 * Only the low 8 bits of v are kept.
 */
public void writeUnsByte(int v) {
	buf.put((byte) v);
}



}  //end class
