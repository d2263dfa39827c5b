package zalrarix;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens web pages in the system's web browser.
 */
public class Browser {

    /**
     * Uses the desktop's browse action where there is one. Elsewhere, as on a Linux desktop
     * without GTK, the page is handed to xdg-open. Any failure reaches the caller as IOException.
     *
     * @param url Address of the page to open.
     * @throws IOException If the page cannot be handed to a browser.
     */
    public static void openURL(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (URISyntaxException ex) {
                throw new IOException(ex);
            }
        } else {
            new ProcessBuilder("xdg-open", url).inheritIO().start();
        }
    }
}
