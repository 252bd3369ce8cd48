/*
 * Edits a non-negative decimal amount below 10000 with at most two decimal places. setValue shows
 * values with exactly two decimals and getValue reads them back as a float. The inner CostDoc
 * checks each insert or delete against the whole resulting text; the unit flag is only stored and
 * returned.
 */
package dortaren;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CostField extends FieldSuper {
        
    private CostDoc docRef;

    static final String validChars = "0123456789";
    private boolean isMetric;

    public void setUnitSystem(boolean pIsMetric) {
        isMetric = pIsMetric;
    }

    public boolean getIsMetric() {
        return isMetric;
    }

    /**
     * Always two decimals and no grouping, e.g. 5 gives "5.00" and 3.456 gives "3.46", matching
     * CostDoc's two-decimal rule.
     */
    public void setValue(float v) {
        NumberFormat df = NumberFormat.getNumberInstance(Locale.ENGLISH);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);

        String s = df.format(v);
        setText(s);
    }

    /**
     * Empty or unparseable text yields 0.
     */
    public float getValue() {
        if (getText().equals("")) {
            return 0F;
        }
        try {
            return Float.parseFloat(this.getText());
        } catch (Exception e) {
            return 0F;
        }
    }

    protected Document createDefaultModel() {
        return new CostDoc();
    }

    class CostDoc extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                return;
            }

            // Validates the text as it would read after the insert; a failing insert is dropped
            // without notice.
            StringBuffer comp = new StringBuffer(getText(0, getLength()));
            comp.insert(offs, str);
            String s = comp.toString();

            // Check to see if the proposed string is valid.  If so, add it,
            // ignore it if not.
            if (validateStr(s)) {
                super.insertString(offs, str, a);
            }

        }

        public void remove(int offs, int len) throws BadLocationException {
            // assumes the intent is delete
            StringBuffer t = new StringBuffer(getText(0, getLength()));
            // Applies the same rule to deletions, so the text stays valid after every edit.
            String s = t.delete(offs, offs + len).toString();

            if (validateStr(s)) {
                super.remove(offs, len);
            }

        }

        /**
         * Empty text is allowed. Otherwise the string must parse to a value from 0 up to but not
         * including 10000, with at most two characters after the point, so "9999.99" passes while
         * "10000" and "1.234" fail.
         */
        private boolean validateStr(String s) {
            if (s.equals("")) {
                return true;
            }
            try {
                float f = Float.parseFloat(s);

                if (!(f >= 0) || !(f < 10000)) {
                    return false;
                }

                int decPos = s.indexOf(".");
                if (decPos == -1) {
                    return true;
                }

                if (s.length() - decPos > 3) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
