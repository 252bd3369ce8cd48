/*
 * Limits a text field to a fixed number of plain digits, checking each insertion against the whole
 * text it would produce.
 */
package dortaren;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class SimpleIntField extends FieldSuper {

    static final String validChars = "0123456789";
    /**
     * The most characters the text may hold, digits only.
     */
    private int maxDigits;

    public SimpleIntField(int pMaxDigits) {
        maxDigits = pMaxDigits;
    }

    public void setValue(int v) {
        setText(String.valueOf(v));
    }

    public int getValue() {
        // An empty field reads as 0.
        if (getText().equals("")) {
            return 0;
        }
        return Integer.parseInt(getText());
    }

    protected Document createDefaultModel() {
        return new IntDoc();
    }

    class IntDoc extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                return;
            }

            // Builds the text as it would be after the insertion, so the whole result is checked:
            // with maxDigits 3 and text 12, inserting 34 gives 1234, which is refused.
            StringBuffer comp = new StringBuffer(getText(0, getLength()));
            comp.insert(offs, str);
            String s = comp.toString();

            // Check to see if the proposed string is valid.  If so, add it,
            // ignore it if not.
            if (validateStr(s)) {
                super.insertString(offs, str, a);
            }
        }

        private boolean validateStr(String s) {
            if (s.length() > maxDigits) {
                return false;
            }
            for (int i = 0; i < s.length(); i++) {
                // Any sign, space or decimal point fails, so only non-negative whole numbers can
                // be typed.
                if (validChars.indexOf(s.charAt(i)) == -1) {
                    return false;
                }
            }
            return true;
        }
    }
}
