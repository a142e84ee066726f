import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the system's browser.
 */
public class BrowserControl {

	/**
	 * Uses java.awt.Desktop where it can browse, else the platform's own opener. A failure is
	 * printed, not thrown.
	 */
	public static void displayURL(String url) {
		try {
			if (Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
			String os = System.getProperty("os.name").toLowerCase();
			if (os.startsWith("windows")) {
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
			} else if (os.startsWith("mac")) {
				Runtime.getRuntime().exec(new String[] { "open", url });
			} else {
				Runtime.getRuntime().exec(new String[] { "xdg-open", url });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
