/*
 * Lets a file chooser list folders and names ending in upper-case .ELE; the match is
 * case-sensitive.
 */
package dortaren;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .ELE setup files
 */
public class SUPFileFilter extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith(".ELE");
    }

    public String getDescription() {
        return Lang.getString("SetupFiles");
    }
}
