/*
 * Shows a modal choice between the "1445" and "1422" import options or cancelling, and records the
 * choice as an int for the caller. The constructor builds the components, applies localized text
 * and shows the dialog. When modal is true, it returns only after a button or the window close box
 * disposes the dialog. The caller then reads getReturnVal.
 */
package dortaren;

public class ImportSetupDlg extends javax.swing.JDialog {

    /**
     * Closing the window with the close box sets nothing, so the default 0 is read as cancel.
     */
    private int returnVal; //1 = import, 2 = keep as 1422, 0 = cancel

    /**
     * Creates new form ImportSetupDlg
     */
    public ImportSetupDlg(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // A null argument centers the dialog on the screen rather than over the parent frame.
        setLocationRelativeTo(null);
        // Runs after initComponents, because it replaces the placeholder texts set there with the
        // strings for the current language.
        applyLanguage();
        // With modal true this call blocks until one of the handlers disposes the dialog. With
        // modal false it returns at once, and returnVal is still 0.
        setVisible(true);
    }

    /**
     * The keys are looked up through Lang. The title is set last, replacing the "File Format"
     * default.
     */
    private void applyLanguage() {
        Lang.setText(ConfirmL1, "ConfirmControlRev1");
        Lang.setText(ConfirmL2, "ConfirmControlRev2");
        Lang.setText(ImportSetupSel, "ImportSetupSel");
        Lang.setText(Import1445, "Import1445");
        Lang.setText(Import1422, "Import1422");
        Lang.setText(CancelImport, "CancelImport");
        setTitle(Lang.getString("ImportOpenTitle"));
    }

    /**
     * Meaningful only after the dialog has closed: 1 for the "1445" import, 2 for keeping "1422",
     * and 0 for cancel or the close box.
     */
    public int getReturnVal() {
        return returnVal;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Three buttons and three labels; only the buttons have listeners, and each one routes to
        // a handler that sets returnVal.
        Import1445 = new javax.swing.JButton();
        Import1422 = new javax.swing.JButton();
        CancelImport = new javax.swing.JButton();
        ImportSetupSel = new javax.swing.JLabel();
        ConfirmL1 = new javax.swing.JLabel();
        ConfirmL2 = new javax.swing.JLabel();

        // Dispose rather than hide, so closing releases the window and, for a modal dialog,
        // unblocks the constructor.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("File Format");

        // Placeholder button texts; applyLanguage overwrites them before the dialog is shown.
        Import1445.setText("jImportTo1445Button");
        Import1445.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonImport(evt);
            }
        });

        Import1422.setText("jKeepAs1422Button");
        Import1422.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonKeepAs1422(evt);
            }
        });

        CancelImport.setText("jCancelImport");
        CancelImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelImport(evt);
            }
        });

        ImportSetupSel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        ImportSetupSel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        ImportSetupSel.setText("Import Setup Select");
        ImportSetupSel.setToolTipText("");

        ConfirmL1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        ConfirmL1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        ConfirmL1.setText("ConfirmL1");
        ConfirmL1.setToolTipText("");

        ConfirmL2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        ConfirmL2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        ConfirmL2.setText("ConfirmL2");
        ConfirmL2.setToolTipText("");
        ConfirmL2.setAlignmentY(0.0F);
        ConfirmL2.setAutoscrolls(true);

        // GroupLayout places the two confirm labels at the top, then the heading, then the three
        // stacked buttons.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons share a centered column with 70-pixel minimum side gaps that can stretch, so
        // they stay centered when the dialog widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ConfirmL1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(70, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(Import1445, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(Import1422, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(CancelImport))
                .addContainerGap(70, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(ImportSetupSel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ConfirmL2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Fixed heights and gaps give the stacked order: confirm lines, a 49-pixel gap, the
        // heading, then the three buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(ConfirmL1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ConfirmL2, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(49, 49, 49)
                .addComponent(ImportSetupSel, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(Import1445, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(Import1422, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(CancelImport, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        // Sets a fixed accessible name key; applyLanguage changes only the visible title.
        getAccessibleContext().setAccessibleName("FileFormatTitle");
        getAccessibleContext().setAccessibleDescription("");

        // Sizes the dialog to its preferred layout before the constructor centers it, so centering
        // uses the final size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each handler sets its code before dispose, so the value is in place when the blocked
     * constructor returns.
     */
    private void jButtonImport(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonImport
        returnVal = 1;
        this.dispose();
    }//GEN-LAST:event_jButtonImport

    /**
     * Code 2 stands for keeping the "1422" option.
     */
    private void jButtonKeepAs1422(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonKeepAs1422
        returnVal = 2;
        this.dispose();
    }//GEN-LAST:event_jButtonKeepAs1422

    /**
     * Sets 0 explicitly, the same value the close box leaves by default.
     */
    private void jButtonCancelImport(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelImport
        returnVal = 0;
        this.dispose();
    }//GEN-LAST:event_jButtonCancelImport

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Switches to Nimbus if it is installed; otherwise the default look stays and the loop
            // does nothing.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is logged and the dialog is still shown with the current
            // look.
            java.util.logging.Logger.getLogger(ImportSetupDlg.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ImportSetupDlg.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ImportSetupDlg.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ImportSetupDlg.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The constructor shows the dialog and blocks until it closes, so the following
                // lines run only after the user's choice.
                ImportSetupDlg dialog = new ImportSetupDlg(new javax.swing.JFrame(), true);
                // The listener is attached after the dialog has already closed.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                // Ends the standalone run once the dialog has closed.
                System.exit(0);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton CancelImport;
    /**
     * The two confirm labels hold the localized lines set from the ConfirmControlRev1 and
     * ConfirmControlRev2 keys.
     */
    private javax.swing.JLabel ConfirmL1;
    private javax.swing.JLabel ConfirmL2;
    private javax.swing.JButton Import1422;
    private javax.swing.JButton Import1445;
    private javax.swing.JLabel ImportSetupSel;
    // End of variables declaration//GEN-END:variables
}
