/*
 * Adds nothing to JTextField; NameField and SimpleIntField build on it.
 */
package dortaren;

import javax.swing.JTextField;

public class FieldSuper extends JTextField {
}
