/*
 * Limits a text field to 15 characters by giving it a document that refuses any insertion that
 * would go past that count.
 */
package dortaren;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A name of up to 15 characters: 16 bytes in the setup file, the last one 0.
 */
public class NameField extends FieldSuper {

    static final int MAX_CHARS = 15;

    protected Document createDefaultModel() {
        return new NameDoc();
    }

    class NameDoc extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                return;
            }
            // An insertion that would exceed the limit is dropped whole, not cut: with 13
            // characters present, pasting 3 adds nothing.
            if (getLength() + str.length() <= MAX_CHARS) {
                super.insertString(offs, str, a);
            }
        }
    }
}
