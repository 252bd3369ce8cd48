/*
 * Tracks the one setup file being edited and holds an operating-system lock on it while it is
 * open, so another process cannot lock it at the same time. Opening imports the file into a
 * SetupBuffer, locks it and builds a SETUPClass, asking which reader to use when the file is in
 * the old format. Saving serialises through a temporary file that is then moved over the target.
 * The lock fields theFileLock, theRAF and theFC are shared by these paths: a write releases the
 * lock first and re-takes it only after succeeding, and a failed open re-locks the previously
 * current file.
 */
package dortaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileManager {

    /**
     * The file being edited, or null for an unsaved new setup; the name getters fall back to
     * "untitled" names when it is null.
     */
    protected File theFile;
    /**
     * Folder the choosers start in; null until a non-empty path is given or a file is opened or
     * saved.
     */
    protected File lastFolder;
    /**
     * Characters validFileName rejects anywhere in the base name.
     */
    protected static final String inValidChars = "/\\:*?\"<>|";
    private FileLock theFileLock;
    FileChannel theFC;
    RandomAccessFile theRAF;

    /**
     * An empty path leaves lastFolder null, so getLastFolderPath returns "".
     */
    public FileManager(String lastFolderPath) {
        // set last folder
        if (!lastFolderPath.equals("")) {
            lastFolder = new File(lastFolderPath);
        }
    }

    /**
     * Frees the lock, then closes the RandomAccessFile and channel that secureFileLock kept open;
     * I/O errors here are ignored.
     */
    private void releaseFileLock() {
        if (theFileLock == null) {
            return;
        }
        try {
            theFileLock.release();
            theRAF.close();
            theFC.close();
            theRAF = null;
            theFC = null;
        } catch (IOException e) {
        }
    }

    /**
     * Opens the file read-write when it is writable and read-only otherwise, then tries to lock
     * its whole range without blocking. A read-only channel can only take a shared lock, so the
     * lock is shared exactly when the file is not writable. Returns null when the file cannot be
     * opened or when tryLock returns null because another process holds a lock. On success the
     * file and channel are kept in theRAF and theFC for releaseFileLock, and the caller stores the
     * returned lock.
     */
    private FileLock secureFileLock(File f) {
        if (f == null) {
            return null;
        }
        boolean writable = f.canWrite();
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(f, writable ? "rw" : "r");
        } catch (FileNotFoundException e) {
            return null;
        }

        FileChannel fc = raf.getChannel();

        try {
            FileLock fl = fc.tryLock(0L, Long.MAX_VALUE, !writable);
            if (fl == null) {
                raf.close();
                return null;
            } else {
                theRAF = raf;
                theFC = fc;
                return fl;
            }
        } catch (IOException e) {
            try {
                raf.close();
            } catch (IOException e1) {
            }
        }
        return null;

    }

    public String getLastFolderPath() {
        if (lastFolder == null) {
            return "";
        }
        return lastFolder.getAbsolutePath();
    }

    public String getFileName() {
        if (theFile == null) {
            return "untitled.ELE";
        }
        return theFile.getName();
    }

    /**
     * Drops the last four characters, the extension, e.g. "plan.ELE" gives "plan".
     */
    public String getCleanFileName() {
        if (theFile == null) {
            return "untitled";
        }
        return theFile.getName().substring(0, theFile.getName().length() - 4);
    }

    /**
     * Drops the current file and its lock, then asks through ImportSetupDlg which format the new
     * setup uses. Choice 0 keeps the defaults, 1 selects the new file format, and 2 selects the
     * old format with group operating mode; storeBufferAsCurrent runs after that choice is
     * applied.
     */
    public SETUPClass newFile(boolean defaultIsMetric) {
        theFile = null;
        releaseFileLock();

        SETUPClass setup = new SETUPClass();
        setup.setIsMetric(defaultIsMetric);

        ImportSetupDlg p = new ImportSetupDlg(null, true);
        if (p.getReturnVal() == 0) {
            // opt 0, just leave defaults
        } else if (p.getReturnVal() == 2) {
            setup.getSysConfig().setFileFormat(SETUPClass.OLD_VERSION);
            setup.getSysConfig().setOpMode(SETUPClass.GROUP_OPMODE);
        } else if (p.getReturnVal() == 1) {
            setup.getSysConfig().setFileFormat(SETUPClass.NEW_VERSION);
        }
        setup.storeBufferAsCurrent();
        return setup;
    }

    /**
     * Releases the held lock first, so reopening the current file does not collide with the lock
     * this manager already holds.
     */
    private SETUPClass openThisFile(File f) {
        if (f != null) {
            releaseFileLock();
            SetupBuffer buf = new SetupBuffer();
            buf.importFile(f);
            if (buf.wasValidImport()) {
                // The file is locked only after a valid import; a null lock means another holder
                // has it, which is reported as already open.
                FileLock fl = secureFileLock(f);
                if (fl != null) {
                    SETUPClass setup = new SETUPClass();
                    setup.readData(buf);

                    if (setup.getSysConfig().getFileFormat() == SETUPClass.OLD_VERSION) {

                        // choose format dialog
                        ImportSetupDlg p = new ImportSetupDlg(null, true);
                        // Choice 0 cancels the open. The new file's lock is placed in theFileLock
                        // only so that releaseFileLock frees it together with the channel
                        // secureFileLock stored, and then the previous file is locked again.
                        // Choices 1 and 2 re-import the file and read it with readDataImp or
                        // readData1422.
                        if (p.getReturnVal() == 0) {
                            theFileLock = fl;
                            releaseFileLock();
                            theFileLock = secureFileLock(theFile);
                            return null;
                        } else if (p.getReturnVal() == 1) {
                            buf.importFile(f);
                            if (buf.wasValidImport()) {
                                setup.readDataImp(buf);
                            } else {
                                showFileIsInvalid(f.getName());
                            }
                        } else if (p.getReturnVal() == 2) {
                            buf.importFile(f);
                            if (buf.wasValidImport()) {
                                setup.readData1422(buf);
                            } else {
                                showFileIsInvalid(f.getName());
                            }
                        }
                    }

                    // Only a successful open changes theFile, its lock and lastFolder.
                    theFile = f;
                    theFileLock = fl;
                    lastFolder = theFile.getParentFile();
                    return setup;
                } else {
                    showFileAlreadyOpen(f.getName());
                }
            } else {
                showFileIsInvalid(f.getName());
            }
            // Reached after an invalid import or a lock failure; theFile is still the previous
            // file, so its lock is restored, or stays absent when theFile is null.
            theFileLock = secureFileLock(theFile);
        }
        return null;
    }

    public SETUPClass openFile(String filePath) {
        return openThisFile(new File(filePath));
    }

    public SETUPClass openFile() {
        JFileChooser chooser = new JFileChooser();
        setCurrentFolderOnChooser(chooser);
        chooser.setFileFilter(new SUPFileFilter());

        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return openThisFile(chooser.getSelectedFile());
        }
        return null;
    }

    /**
     * A current file whose name fails validFileName goes to Save As, with the bad-name alert shown
     * first. The lock is released before the write replaces the file on disk, and re-taken only
     * after the write succeeds.
     */
    public boolean saveFile(SETUPClass setup) {
        if (setup == null) {
            return false;
        }
        if (theFile != null) {
            if (!validFileName(theFile.getName())) {
                return saveAsFile(setup, 1);
            }
            releaseFileLock();
            boolean success = writeModelToFile(setup, theFile);
            if (success) {
                theFileLock = secureFileLock(theFile);
                return true;
            } else {
                showDidntSaveMessage();
                return false;
            }
        } else {
            return saveAsFile(setup);
        }
    }

    public boolean saveAsFile(SETUPClass setup) {
        return saveAsFile(setup, 0);
    }

    /**
     * showProb picks an alert shown as the chooser is built: 1 for a bad name, 2 for read-only,
     * and any other value shows none. On success the chosen file becomes the current file, its
     * folder becomes lastFolder, and the file is locked.
     */
    public boolean saveAsFile(SETUPClass setup, int showProb) {
        if (setup == null) {
            return false;
        }
        JFileChooser chooser = new SafeFileChooser(showProb);
        setCurrentFolderOnChooser(chooser);
        chooser.setFileFilter(new SUPFileFilter());

        int returnVal = chooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File tmpFile = getExtensionFixedFileFromChooser(chooser);
            releaseFileLock();
            boolean success = writeModelToFile(setup, tmpFile);
            if (success) {
                theFile = tmpFile;
                lastFolder = theFile.getParentFile();
                theFileLock = secureFileLock(tmpFile);
                return true;
            } else {
                showDidntSaveMessage();
                return false;
            }
        }
        return false;
    }

    /**
     * Serialises the setup into "<path>.tmp" beside the target. The target is replaced only if the
     * temporary file has exactly SETUP_FILE_SIZE bytes and the target is absent or writable.
     * storeBufferAsCurrent runs only after the move succeeds; every failure path deletes the
     * temporary file and returns false.
     */
    private boolean writeModelToFile(SETUPClass setup, File writeFile) {
        SetupBuffer buf = new SetupBuffer();
        setup.writeData(buf);
        File tmpFile = new File(writeFile.getPath() + ".tmp");
        boolean success = buf.dumptoFile(tmpFile);
        if (success) {
            if (tmpFile.length() == SETUPClass.SETUP_FILE_SIZE && (!writeFile.exists() || writeFile.canWrite())) {
                try {
                    Files.move(tmpFile.toPath(), writeFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    setup.storeBufferAsCurrent();
                    return true;
                } catch (IOException e) {
                }
            }
        }
        tmpFile.delete();
        return false;
    }

    /**
     * Creates "pseudoFolder" inside lastFolder if it is missing, points the chooser at it and
     * steps up to its parent, so the chooser opens on lastFolder itself. A folder created here is
     * deleted again, and one that already existed is left alone.
     */
    private void setCurrentFolderOnChooser(JFileChooser fc) {
        File pseudo = new File(lastFolder, "pseudoFolder");
        boolean wasThere = pseudo.exists();
        if (!wasThere) {
            pseudo.mkdir();
        }
        fc.setCurrentDirectory(pseudo);
        fc.changeToParentDirectory();
        if (!wasThere) {
            pseudo.delete();
        }
    }

    @SuppressWarnings("serial")
    private class SafeFileChooser extends JFileChooser implements ActionListener {

        JButton newFolderButt;

        /**
         * showProblem uses the same codes as saveAsFile: 1 shows the bad-name alert and 2 the
         * read-only alert, before the dialog appears.
         */
        public SafeFileChooser(int showProblem) {
            Component b = findComponent(this, null);
            if (b != null) {
                if (b instanceof JButton) {
                    ((JButton) b).addActionListener(this);
                    ((JButton) b).setEnabled(true);
                }
            }
            if (showProblem == 1) {
                showBadNameMessage();
            } else if (showProblem == 2) {
                showReadOnlyMessage();
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(newFolderButt)) {
                File fold = this.getCurrentDirectory();
                new File(fold, "New Folder");
                rescanCurrentDirectory();
            }
        }

        /**
         * Keeps the chooser open when the typed name fails validFileName. In a save dialog whose
         * target already exists once ".ELE" is added, it asks first and approves only on OK;
         * Cancel or closing the prompt leaves the chooser open.
         */
        @Override
        public void approveSelection() {
            File testFile = this.getSelectedFile();
            if (!FileManager.this.validFileName(testFile.getName())) {
                showBadNameMessage();
                return;
            }

            File tempFile = FileManager.this.getExtensionFixedFileFromChooser(this);

            if (tempFile.exists() && getDialogType() == JFileChooser.SAVE_DIALOG) {
                int result = showOverwritePrompt(getTopLevelAncestor(), tempFile.getName());
                switch (result) {
                    case JOptionPane.OK_OPTION:
                        super.approveSelection();
                        return;
                    default:
                        return;
                }
            }
            super.approveSelection();
        }
    }

    /**
     * The extension check is case-sensitive: "plan" becomes "plan.ELE" and "plan.ele" becomes
     * "plan.ele.ELE", while "plan.ELE" is kept.
     */
    private File getExtensionFixedFileFromChooser(JFileChooser chooser) {
        File f = chooser.getSelectedFile();
        String s = f.getAbsolutePath();
        if (!s.endsWith(".ELE")) {
            s += ".ELE";
        }
        return new File(s);
    }

    /**
     * Modal error alert with a single localized OK button.
     */
    private static void showSimpleAlert(String msg, String title) {
        Object[] opts = {Lang.getString("diaOK")};
        JOptionPane.showOptionDialog(null, msg, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                null, opts, opts[0]);
    }

    private static void showDidntSaveMessage() {
        showSimpleAlert(Lang.getString("promptFullOrReadOnlyMsg"), Lang.getString("promptDidNotSaveTitle"));
    }

    private static void showReadOnlyMessage() {
        showSimpleAlert(Lang.getString("promptReadOnlyMsg"), Lang.getString("promptDidNotSaveTitle"));
    }

    private static void showBadNameMessage() {
        showSimpleAlert(Lang.getString("promptNameInvalidMsg"), Lang.getString("promptNameInvalidTitle"));
    }

    private static void showFileAlreadyOpen(String filename) {
        showSimpleAlert(Lang.getString("promptAlreadyOpenMsg") + "\n\"" + filename + "\"", Lang.getString("promptAlreadyOpenTitle"));
    }

    private static void showFileIsInvalid(String filename) {
        showSimpleAlert(Lang.getString("promptFileInvalidMsg") + "\n\"" + filename + "\"", Lang.getString("promptFileInvalidTitle"));
    }

    private static int showOverwritePrompt(Component c, String filename) {
        Object[] opts = {Lang.getString("diaOK"), Lang.getString("diaCancel")};
        return JOptionPane.showOptionDialog(c,
                Lang.getString("promptOverwriteMsg") + "\n\"" + filename + "\"",
                Lang.getString("promptOverwriteTitle"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opts, opts[0]);
    }

    /**
     * Shows every alert once, one after another, using the literal name "filename".
     */
    public static void showAllErrorDialogs() {
        showDidntSaveMessage();
        showBadNameMessage();
        showReadOnlyMessage();
        showFileAlreadyOpen("filename");
        showFileIsInvalid("filename");
        showOverwritePrompt(null, "filename");
    }

    /**
     * A trailing ".ELE" is ignored, and the remaining base name may have at most 20 characters and
     * none from inValidChars. For example, "Setup A.ELE" passes, while "a/b" or a 21-character
     * base fails; an empty base passes.
     */
    protected boolean validFileName(String pName) {
        String name = pName;
        if (name.endsWith(".ELE")) {
            name = name.substring(0, name.length() - 4);
        }
        int len = name.length();
        if (len <= 20) {
            char[] chrName = name.toCharArray();
            for (int i = 0; i < chrName.length; i++) {
                if (FileManager.inValidChars.contains(Character.toString(chrName[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the modification time in milliseconds from File.lastModified, or -1 when there is no
     * current file.
     */
    public Long getFileSaveDate() {
        if (theFile != null) {
            return theFile.lastModified();
        }
        return -1L;
    }

    /**
     * Searches the children of comp depth-first, returning the first non-null result found below
     * it.
     */
    public static Component findComponent(Component comp, @SuppressWarnings("rawtypes") Class c) {
        if (comp instanceof Container) {
            Component comps[] = ((Container) comp).getComponents();
            for (int i = 0; i < comps.length; i++) {
                Component tmp = findComponent(comps[i], c);
                if (tmp != null) {
                    return tmp;
                }
            }
        }
        return null;
    }
}
