package dortaren;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Show a page (a file path or an http address) in the desktop's browser,
 * or in SimpleBrowser where the desktop offers none.
 */
public class BrowserLaunch {

    public BrowserLaunch(String location) {
        URI uri = location.startsWith("http") ? URI.create(location) : new File(location).toURI();
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(uri);
                return;
            }
        } catch (IOException e) {
        }
        new SimpleBrowser(uri.toString());
    }
}
