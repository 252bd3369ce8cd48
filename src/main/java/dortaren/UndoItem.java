/*
 * Pairs an undoable widget with a saved snapshot and replays that snapshot into the widget,
 * skipping when either is null.
 */
package dortaren;

public class UndoItem {
   
   protected iUndoable theWidget;
   protected Object theData;
   
   public UndoItem( iUndoable widget, Object data ) {
      theWidget = widget;
      theData = data;
   }
   
   public void sendDataToWidget() {
      if (theWidget != null) {
         if (theData != null)
            theWidget.applyUndoData( theData );
      }
   }
}
