/*
 * Lets a widget export a state snapshot and later restore from it.
 */
package dortaren;

public interface iUndoable {
   
   public void applyUndoData( Object data );
   
   public Object getUndoData(); 
}
