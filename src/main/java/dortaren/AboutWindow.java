/*
 * Shows a fixed-size About window whose labels sit at absolute pixel positions and are then
 * relabelled from the Lang string table. The constructor runs initComponents first, because
 * applyLanguage writes into the labels it creates. Only then does it make the frame visible, so
 * the fixed texts set in initComponents are replaced before the window appears. The single button
 * is routed through actionPerformed to open the localized website address, the same one the bottom
 * label shows.
 */
package dortaren;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class AboutWindow extends JFrame implements ActionListener {
    private JLabel EditorLabel;
    private JLabel ModelLabel;
    private JLabel VersionLabel;
    private JButton gotoWebButton;
    private JLabel httpLabel;
    private JLabel numberLabel;
    private JLabel revLabel;

    public AboutWindow() {
        initComponents();
        // Runs after initComponents, so this fixed size replaces whatever its pack call computed;
        // centring follows so it uses the final size.
        setSize(413, 260);
        setLocationRelativeTo(null);
        applyLanguage();
        setVisible(true);
    }

    private void applyLanguage() {
        setTitle(Lang.getString("AboutFormulaEditor"));
        Lang.setText(EditorLabel, "FormulaEditor");
        Lang.setText(ModelLabel, "ControllerModels");
        Lang.setText(gotoWebButton, "GotoWebsite");
        VersionLabel.setText(Lang.getString("Version") + " " + Lang.getString("VersionNumber"));
        numberLabel.setText(Lang.getString("ModelNumber"));

        // A non-empty revision number gets a trailing comma and space so it reads as a prefix;
        // when it is empty the label starts with the rev text itself. For example, number N and
        // letter A give "N, " + rev text + " A".
        String rn = Lang.getString("RevisionNumber");
        if (!rn.equals("")) {
            rn = rn + ", ";
        }

        revLabel.setText(rn + Lang.getString("rev") + " " + Lang.getString("RevisionLetter"));
        httpLabel.setText(Lang.getString("NovaURL"));
    }

    private void initComponents() {
        numberLabel = new JLabel();
        ModelLabel = new JLabel();
        gotoWebButton = new JButton();
        httpLabel = new JLabel();
        EditorLabel = new JLabel();
        VersionLabel = new JLabel();
        revLabel = new JLabel();
        // Closing disposes only this frame, and the null layout means each setBounds call below
        // alone fixes a component's position and size.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(null);

        numberLabel.setFont(new Font("Lucida Grande", 0, 14));
        numberLabel.setText("LC-200NG");
        getContentPane().add(numberLabel);
        numberLabel.setBounds(233, 100, 190, 27);

        ModelLabel.setFont(new Font("Lucida Grande", 0, 14));
        ModelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ModelLabel.setText("Controller Model(s)");
        getContentPane().add(ModelLabel);
        ModelLabel.setBounds(0, 100, 200, 27);

        gotoWebButton.setText("Goto Website");
        gotoWebButton.addActionListener(this);
        getContentPane().add(gotoWebButton);
        gotoWebButton.setBounds(100, 170, 210, 23);

        httpLabel.setFont(new Font("Lucida Grande", 0, 12));
        httpLabel.setHorizontalAlignment(SwingConstants.CENTER);
        httpLabel.setText("http://www.vendor.example/products/item.html");
        getContentPane().add(httpLabel);
        httpLabel.setBounds(0, 200, 414, 21);

        EditorLabel.setFont(new Font("Lucida Grande", 0, 14));
        EditorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        EditorLabel.setText("Formula Editor");
        getContentPane().add(EditorLabel);
        EditorLabel.setBounds(0, 70, 200, 27);

        VersionLabel.setFont(new Font("Lucida Grande", 0, 14));
        VersionLabel.setText("Version 1.1 beta");
        getContentPane().add(VersionLabel);
        VersionLabel.setBounds(230, 70, 190, 27);

        revLabel.setHorizontalAlignment(SwingConstants.CENTER);
        revLabel.setText("95-08909-00, rev. A");
        getContentPane().add(revLabel);
        revLabel.setBounds(89, 141, 229, 14);

        pack();
    }

    /**
     * The frame registers itself as the button's listener, and the source check lets only events
     * from gotoWebButton open the site.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == gotoWebButton) {
            clickedGotoWebsite(evt);
        }
    }

    private void clickedGotoWebsite(ActionEvent evt) {
        // Uses the same Lang key as httpLabel, so the page opened matches the address shown.
        new BrowserLaunch(Lang.getString("NovaURL"));
    }
}
