/*
 * Keeps whole-model snapshots for undo and redo: addToUndo stores a duplicate of the current model
 * and empties redo, while undo and redo swap the current model with the newest snapshot of the
 * opposite list. addToUndo dereferences the model set through init or linkToModel, so one of those
 * must run first, and callers should adopt the model returned by undo and redo.
 */
package dortaren;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class UndoRedoList {
   private static boolean isDirty = false;
	private static SETUPClass modelref;
	private static LinkedList<SETUPClass> undoList, redoList;
	
	static {
	   undoList = new LinkedList<SETUPClass>();
	   redoList = new LinkedList<SETUPClass>();
	}
	
	public static void init( SETUPClass s ) {
		modelref = s;
	}
	
	public static void linkToModel( SETUPClass s ) {
	   modelref = s;
	}
	
	public static void clear() {
		undoList = new LinkedList<SETUPClass>();
		redoList = new LinkedList<SETUPClass>();
	}
	
	public static void reset() {
	   clear();
	   setIsDirty( false );
	}
	
	public static boolean undoValid() {
		return (undoList.size() != 0);
	}
	
	public static boolean redoValid() {
		return (redoList.size() != 0);
	}
	
	public static void addToUndo() {
		isDirty = true;
	   // Caps undo history at ten snapshots: with ten stored, the next add drops the oldest.
	   if ( undoList.size() == 10 )
	      undoList.removeFirst();
	   redoList.clear();
	   undoList.add( modelref.getDuplicate() );
	}
	
	public static void setIsDirty( boolean d ) {
	   isDirty = d;
	}
	
	public static boolean getIsDirty() {
	   return isDirty;
	}
	
	public static SETUPClass undo() {
		if ( undoList.size() == 0 ) {
			return modelref;
		}
		
		try {
   		// Saves the current model to redo before replacing it, so redo can return to it.
   		redoList.add( modelref.getDuplicate() );
   		modelref = undoList.removeLast();
   		return modelref;
		} catch ( NoSuchElementException e ) {
		   return modelref;
		}
	}
	
	public static SETUPClass redo() {
		if ( redoList.size() == 11 )
			redoList.removeLast();
		
		if ( redoList.size() == 0 ) {
			return modelref;
		}
		
		try {
   		undoList.add( modelref.getDuplicate() );
      		modelref = redoList.removeLast();
      		return modelref;
		} catch ( NoSuchElementException e ) {
		   return modelref;
		}
	}
}
