package dortaren;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class WeightField extends FieldSuper {
   
   /* Tower stores weights in hectograms, i.e., 0.1 kg.
      
       lb = 0.45 kg. 45 kg = 100 lb. 0.45 kg = 1 lb.
    */
   public static final double HECTO_TO_LB = 0.220462262;
   /**
    * 100 lb times 4.536 rounds to 454 hg; 454 hg times 0.2205 plus 0.5 shows as 100 lb.
    */
   public static final double LB_TO_HECTO = 4.5359237;
   
   public static final double HECTO_TO_KILO = 0.1;
   public static final double KILO_TO_HECTO = 10.0;

   private int maxDigits = 0;
   private boolean isMetric;
   private float origVal = -1.0f;
   
   public void setUnitSystem( boolean pIsMetric ) {
      isMetric = pIsMetric;
   }
   
   public void setValue( int value ) {
      // convert stored Tower units to current display units
      int i;
      if (isMetric) {
         i = (int)( value * HECTO_TO_KILO );
         // Keeps the tenth of a kilogram that the integer display drops, e.g. 455 hg shows 45 kg.
         origVal = (float)( value * HECTO_TO_KILO );
      } else {
         i = (int)( value * HECTO_TO_LB + 0.5 );
      }
      // set the field display to the value just passed in
      if ( i > 999 )
         i = 999;
      // The clamp keeps the text within the three-character limit WeightDoc enforces; longer text
      // would be rejected.
      setText( String.valueOf( i ) );
   }
   
   public int getValue() {
      // convert user value to Tower unit to store
      if ( getText().equals("") )
         return 0;
      try {
         double d = Double.parseDouble( getText() );
         if (isMetric) {
            // An unchanged metric entry restores the saved tenths, so 45 goes back as 455 hg; a
            // new entry like 46 gives 460.
            if (d!=0 && (d == (int)origVal))
               d = origVal;
            return (int)Math.round( d * KILO_TO_HECTO );
         } else {
            return (int)Math.round( d * LB_TO_HECTO );
         }
      } catch (Exception e) {
         return 0;
      }
   }
   
   protected Document createDefaultModel() {
      return new WeightDoc();
   }
   
   class WeightDoc extends PlainDocument {
   
      public void insertString( int offs, String text, AttributeSet attributes )
      	throws BadLocationException {
         if (text == null)
	         return;
	      // Edits are checked against the resulting full text and rejected whole when invalid.
	      StringBuffer comp = new StringBuffer(getText( 0, getLength() ));
	      comp.insert(offs, text);
	      String s = comp.toString();
	      if (validateStr( s ))
	         super.insertString( offs, text, attributes );
      }
      
      public void remove( int offs, int len ) throws BadLocationException {
         StringBuffer t = new StringBuffer(getText( 0, getLength() ));
         String s = t.delete(offs,offs+len).toString();
         if( validateStr( s ))
            super.remove( offs, len );
      }
      
      private boolean validateStr( String s ) {
         if (isMetric)
            return validateMetric( s );
         return validateImperial( s );
      }
      
      /**
       * Accepts empty text or up to three characters parsing as an integer, so no decimal point
       * can be typed. Both unit systems use identical rules.
       */
      private boolean validateMetric( String s ) {
         if (s.equals(""))
            return true; // TODO: maybe set a boolean for empty
         try {
            if ( s.length() > 3 )
               return false;
            int i = Integer.parseInt( s );
            if ( i > 999 ) { // TODO: change to show length message label
               return false;
            }
            return true;
         } catch (Exception e) {
            return false;
         }
      }
      
      private boolean validateImperial( String s ) {
         if (s.equals(""))
            return true; // TODO: maybe set a boolean for empty
         try {
            if ( s.length() > 3 )
               return false;
            int i = Integer.parseInt( s );
            if ( i > 999 ) { // TODO: change to show length message label
               return false;
            }
            return true;
         } catch (Exception e) {
            return false;
         }
      }
   }
}
