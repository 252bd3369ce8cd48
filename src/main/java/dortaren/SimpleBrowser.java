/*
 * Shows a window with an address field above a scrolling, read-only HTML pane, and loads the home
 * location during construction. Pressing Enter in the field, or activating a link in the pane,
 * routes the location through loadPage, which updates the pane and then the field. A failed load
 * shows an error dialog instead.
 */
package dortaren;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class SimpleBrowser extends JFrame {
    private JTextField addressField;
    private JEditorPane contentsPane;

    public SimpleBrowser(String home) {
        super("Help Browser");

        Container c = this.getContentPane();

        addressField = new JTextField(home);
        addressField.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    loadPage(e.getActionCommand());
                }
            });
        c.add(addressField, BorderLayout.NORTH);

        contentsPane = new JEditorPane();
        contentsPane.setEditable(false);
        contentsPane.addHyperlinkListener(
            new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if ( e.getEventType() ==
                            HyperlinkEvent.EventType.ACTIVATED )
                        loadPage(e.getURL() == null ? e.getDescription() : e.getURL().toString());
                }
            });
        JScrollPane sp = new JScrollPane(contentsPane);
        c.add(sp, BorderLayout.CENTER);

        loadPage(home);
        setSize(800, 800);
        this.setVisible(true);
    }

    private void loadPage(String location) {
        try {
            contentsPane.setPage(location);
            // Runs only after setPage succeeds, so the field never shows a location that failed to
            // load.
            addressField.setText(location);
        } catch(IOException ioe) {
            JOptionPane.showMessageDialog
                            (this, "Error retrieving specified URL",
                             "Bad URL", JOptionPane.ERROR_MESSAGE);
        }
    }
}
