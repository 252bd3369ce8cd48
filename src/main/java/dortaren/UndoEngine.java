package dortaren;

import java.util.ArrayList;

/* uses a list, and keeps track of states of all the iUndoable widgets
   that have been edited */

public class UndoEngine {
   
   private static PopRangeList<UndoItem> items;
   private static int position;
   private static boolean blockEditing;
   
   /**
    * Must run before any other call, since items stays null until then.
    */
   public static void init() {
      items = new PopRangeList<UndoItem>();
      reset();
   }
   
   public static void reset() {
      items.clear();
      position = 0;
      blockEditing = false;
   }
   
   public static void setBlocking( boolean toBlock ) {
      blockEditing = toBlock;
   }
   
   public static void addUndoState( iUndoable widget ) {
      if (!blockEditing) {
         if (widget != null) {
            Object data = widget.getUndoData();
            if (data != null) {
            	// A new edit after undoing drops every state from position on, so redo is lost.
            	if ( !atEndOfList() ) {
            		items.popAfter( position );
            	}
            	items.add( new UndoItem( widget, data ) );
               position++;
            }
         }
      }
   }
   
   public static boolean hasUndo() {
      // allow previous, with "hook" to restore most recent edit
      return (position > 0); 
   }
   
   public static boolean hasRedo() {
      // allow next if a state stands after the one undo restored
      return (position < items.size() - 1);
   }
   
   private static boolean atEndOfList() {
   	return (items.size() == position);
   }
   
   public static void applyUndo() {
   	if (hasUndo()) {
   		// e.g. two edits give items A,B with position 2; undo appends the current state C, applies
   		// B and sets position 1, so hasRedo sees 1 < 2 and redo applies C.
   		if (atEndOfList()) {
   			// save a copy to allow "un-un-doing" a change
   			iUndoable widget = items.get( position-1 ).theWidget;
   			items.add( new UndoItem( widget, widget.getUndoData() ) );
   		}
   		items.get( position-1 ).sendDataToWidget();
   		--position;
   	}
   }
   
   public static void applyRedo() {
   	if (hasRedo()) {
   		items.get( position+1 ).sendDataToWidget();
   		++position;
   	}
   }
   
   private static void printState() {
   }
   
   static class PopRangeList<T> extends ArrayList<T> {
      public void popAfter( int startIndex ) {
         super.removeRange( startIndex, size() );
      }
   }
}
