package dortaren;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class UndoRedoList {
   private static boolean isDirty = false;
	private static SETUPClass modelref;
	private static LinkedList<SETUPClass> u, r;
	
	static {
	   u = new LinkedList<SETUPClass>();
	   r = new LinkedList<SETUPClass>();
	}
	
	public static void init( SETUPClass s ) {
		modelref = s;
	}
	
	public static void linkToModel( SETUPClass s ) {
	   modelref = s;
	}
	
	public static void clear() {
		u = new LinkedList<SETUPClass>();
		r = new LinkedList<SETUPClass>();
	}
	
	public static void reset() {
	   clear();
	   setIsDirty( false );
	}
	
	public static boolean undoValid() {
		return (u.size() != 0);
	}
	
	public static boolean redoValid() {
		return (r.size() != 0);
	}
	
	public static void addToUndo() {
		isDirty = true;
	   if ( u.size() == 10 )
	      u.removeFirst();
	   r.clear();
	   u.add( modelref.getDuplicate() );
	}
	
	public static void setIsDirty( boolean d ) {
	   isDirty = d;
	}
	
	public static boolean getIsDirty() {
	   return isDirty;
	}
	
	public static SETUPClass undo() {
		if ( u.size() == 0 ) {
			return modelref;
		}
		
		try {
   		r.add( modelref.getDuplicate() );
   		modelref = u.removeLast();
   		return modelref;
		} catch ( NoSuchElementException e ) {
		   return modelref;
		}
	}
	
	public static SETUPClass redo() {
		if ( r.size() == 11 )
			r.removeLast();
		
		if ( r.size() == 0 ) {
			return modelref;
		}
		
		try {
   		u.add( modelref.getDuplicate() );
      		modelref = r.removeLast();
      		return modelref;
		} catch ( NoSuchElementException e ) {
		   return modelref;
		}
	}
}
