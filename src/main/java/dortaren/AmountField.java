/*
 * Edits an amount stored as an integer count of tenths, shown either in metric units or in fluid
 * ounces depending on the flag from setUnitSystem. setValue turns the stored integer into text,
 * snapping ounces to a 0.05 step, and getValue turns the text back into the integer. The inner
 * AmountDoc vets every insert or delete against the current unit's range and decimal places.
 * setUnitSystem should be called before setValue, since the conversions and the validation all
 * read the same flag.
 */
package dortaren;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class AmountField extends FieldSuper {

    public static final float ML_TO_OUNCES = 0.03381402F;
    public static final float OUNCES_TO_ML = 29.57353F;
    public static final float LB_TO_HG = 4.5359235F;
    public static final float HG_TO_LB = 0.22046226F;

    private static final int MAX_METRIC = 2999;
    private static final float MAX_SAE = 99.95F;

    private boolean isMetric;
    /**
     * Ounce value last produced by setValue before the 99.95 cap, or -1 before any imperial
     * setValue; getValue uses it to recognise text the user left unchanged.
     */
    private float origVal = -1F;

    public void setUnitSystem(boolean pIsMetric) {
        isMetric = pIsMetric;
    }

    public void setValue(int v) {

        NumberFormat df = NumberFormat.getNumberInstance(Locale.ENGLISH);
        // the document validator rejects grouping separators
        df.setGroupingUsed(false);
        
        if (isMetric) {
            df.setMaximumFractionDigits(1);

            // The integer holds tenths, so 125 becomes 12.5; a whole result such as 120 formats as
            // "12" and gets ".0" appended.
            float vTemp = v / 10.0F;
            String s = df.format(vTemp);
            if (s.indexOf(".") == -1) {
                s += ".0";
            }
            setText(s);
        } else {
            df.setMaximumFractionDigits(2);

            // calc1 is the amount in ounces and calc2 the same amount in hundredths; calc4 is the
            // hundredths left over beyond the last whole tenth.
            float calc1 = (v * ML_TO_OUNCES) / 10.0F;
            float calc2 = 100F * calc1;

            // find out how far it is into the .x10 place
            double calc3 = (Math.floor(calc1 * 10F)) * 10.0D;
            double calc4 = calc2 - calc3;

            // round/trunc up  
            double val;
            // Snaps to a 0.05 step: more than 7 leftover hundredths rounds up to the next tenth,
            // more than 3 gives the half step, and anything else rounds down. For v = 400: calc1 =
            // 1.35256, calc2 = 135.256, calc3 = 130, calc4 = 5.256, so val = 1.3 + 0.05 = 1.35.
            // For v = 500, calc4 = 9.07 and val = 1.7.
            if (calc4 > 7D) {
                val = Math.ceil(calc2 / 10F) / 10D;
            } else if (calc4 > 3D) {
                val = Math.floor(calc2 / 10F) / 10D + 0.05D;
            } else {
                val = Math.floor(calc2 / 10F) / 10D;
            }

            origVal = (float) val;
            // Capped so the text stays within the MAX_SAE limit that validateImperial enforces.
            if (val > 99.95D) {
                val = MAX_SAE;
            }
            String s = df.format(val);
            if (s.indexOf(".") == -1) {
                s += ".00";
            }
            setText(s);
        }
    }

    /**
     * Empty or unparseable text yields 0.
     */
    public int getValue() {
        if (getText().equals("")) {
            return 0;
        }

        try {

            if (isMetric) {
                // Truncates toward zero after scaling, so "12.5" gives 125.
                float v = Float.parseFloat(getText()) * 10F;
                return (int) v;

            } else {
                float v = Float.parseFloat(getText());
                // When nonzero text still equals origVal to the hundredth, the stored origVal is
                // used in place of the parsed text.
                if ((v != 0F) && (v * 100F == Math.round(origVal * 100F))) {  // if did NOT change user's input..
                    v = origVal;
                }
                // Converts ounces back to tenths, e.g. 1.35 × 29.57353 × 10 = 399.24, rounded to
                // 399.
                return Math.round(((v / 100F) * OUNCES_TO_ML) * 100F * 10F);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    protected Document createDefaultModel() {
        return new AmountDoc();
    }

    class AmountDoc extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                return;
            }

            // Builds the text as it would read after the insert and validates that whole string,
            // so a rejected insert is silently dropped.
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
            // Same check for deletions: removing the point from "2000.5" would leave 20005, over
            // MAX_METRIC, so that delete is ignored.
            String s = t.delete(offs, offs + len).toString();

            if (validateStr(s)) {
                super.remove(offs, len);
            }

        }

        private boolean validateStr(String s) {

            if (isMetric) {
                return validateMetric(s);
            } else {
                return validateImperial(s);
            }
        }

        private boolean validateMetric(String s) {

            // Empty text is allowed so the field can be cleared. Text that does not parse, such as
            // "." or "-", is rejected, and the negated comparisons also reject NaN. A trailing
            // point as in "12." parses and is accepted, and at most one digit may follow the
            // point.
            if (s.equals("")) {
                return true;
            }
            try {
                float f = Float.parseFloat(s);
                if (!(f >= 0) || !(f <= MAX_METRIC)) {
                    return false;
                }
                int decPos = s.indexOf(".");
                if (decPos == -1) {
                    return true;
                }
                if (s.length() - decPos > 2) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Same rules as validateMetric but up to MAX_SAE and with at most two digits after the
         * point, e.g. "99.95" passes and "1.234" fails.
         */
        private boolean validateImperial(String s) {

            if (s.equals("")) {
                return true;
            }
            try {
                float f = Float.parseFloat(s);

                if (!(f >= 0) || !(f <= MAX_SAE)) {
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
