/*
 * Runs Help > Update against a local HTTP server and checks how PacProxySelector evaluates PAC
 * rules. start launches the application and closes its logon dialog. It then copies the
 * update-server folder from basedir/stubs into the working directory and serves it with python3's
 * http.server on port 80; stop ends that process. The first test runs in order: check, download, a
 * rewritten version and file list, a PAC file that returns DIRECT, and a stopped server, each step
 * starting from the window state left by the one before. The second test builds a selector from a
 * script string and compares the proxy lists it returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Proxy;
import java.net.URI;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import util.PacProxySelector;

/** Help > Update against the stand-in update server, and the PAC proxy rules. */
public class UpdaterTest {
	/**
	 * The HTTP server process, shared by start, the first test and stop.
	 */
	static Process server;

	@BeforeClass
	public static void start() throws Exception {
		App.start();
		App.edt(() -> JdbcKit.loginDialog.dispose());
		// waitFor makes sure the copy has finished before the server starts serving the folder.
		new ProcessBuilder("cp", "-r", System.getProperty("basedir") + "/stubs/update-server", ".").inheritIO()
				.start().waitFor();
		// The server is not waited for; the first check keeps retrying until it answers.
		server = new ProcessBuilder("python3", "-m", "http.server", "80", "--directory", "update-server")
				.inheritIO().start();
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	@Test
	public void checksDownloadsAndReportsAStoppedServer() throws Exception {
		// The first item of the Help menu opens the update window, which is shared on JdbcKit.
		App.later(() -> JdbcKit.menu.helpMenu.getItem(0).doClick());
		UpdaterWindow w = JdbcKit.updaterWindow;
		App.waitUntil("the update window", () -> w.isShowing());
		JTextArea area = App.find(w, JTextArea.class, a -> true);
		// The host field holding the default update host is pointed at localhost, where the local
		// server listens.
		App.edt(() -> App.find(w, JSizedField.class, f -> f.getText().equals("www.updates.example")).setText("localhost"));
		// Each attempt clicks check again, so the loop also covers the time the server takes to
		// start.
		App.waitUntil("the server", () -> {
			App.button(w, Constant.LABEL_CHECK_VERSION).doClick();
			return area.getText().contains(Constant.MESSAGE_CAN_UPDATE);
		});
		assertTrue(area.getText().contains(Constant.LABEL_NEW_VERSION + " : 1.9.9"));

		// The download lands under basedir/target, and its content must equal the served file.
		File notes = new File(System.getProperty("basedir") + "/target/JdbcKit-1.9.9-notes.txt");
		App.edt(() -> App.button(w, Constant.LABEL_START_UPDATE).doClick());
		App.waitUntil("the download", () -> area.getText().contains(Constant.MESSAGE_UPDATE_COMPLETED));
		assertEquals(new String(Files.readAllBytes(Paths.get(System.getProperty("basedir"),
				"stubs/update-server/update/JdbcKit-1.9.9-notes.txt"))), new String(Files.readAllBytes(notes.toPath())));
		notes.delete();

		// A two-digit part is newer, and a listed file may lie in folders that do not exist yet.
		Files.write(Paths.get("update-server/update/version.txt"), "1.10\n".getBytes());
		Files.write(Paths.get("update-server/update/updlst.txt"), "3\n/nested/dir/a.txt\n".getBytes());
		Files.createDirectories(Paths.get("update-server/update/nested/dir"));
		Files.write(Paths.get("update-server/update/nested/dir/a.txt"), "abc".getBytes());
		App.edt(() -> {
			area.setText("");
			// The check button is enabled again, because doClick on a disabled button has no
			// effect.
			App.button(w, Constant.LABEL_CHECK_VERSION).setEnabled(true);
			App.button(w, Constant.LABEL_CHECK_VERSION).doClick();
			App.button(w, Constant.LABEL_START_UPDATE).doClick();
		});
		App.waitUntil("the download", () -> area.getText().contains(Constant.MESSAGE_UPDATE_COMPLETED));
		// The listed path /nested/dir/a.txt is written below target, with its missing folders
		// created.
		File nested = new File(System.getProperty("basedir") + "/target/nested/dir/a.txt");
		assertEquals("abc", new String(Files.readAllBytes(nested.toPath())));
		// Deletes the file and then each parent folder up to target, leaving target in place.
		for (File f = nested; !f.getName().equals("target"); f = f.getParentFile()) {
			f.delete();
		}

		File pac = new File("direct.pac");
		Files.write(pac.toPath(), "function FindProxyForURL(url, host) { return 'DIRECT'; }".getBytes());
		App.edt(() -> {
			area.setText("");
			// Turns on PAC use and points the first text field found at the script file that
			// answers DIRECT for every URL.
			App.find(w, JCheckBox.class, c -> c.getText().equals(Constant.LABEL_USE_PAC)).setSelected(true);
			App.find(w, JSizedField.class, f -> true).setText(pac.getAbsolutePath());
			App.button(w, Constant.LABEL_CHECK_VERSION).setEnabled(true);
			App.button(w, Constant.LABEL_CHECK_VERSION).doClick();
		});
		// The window text is the failure message, so a failed run shows what the check reported.
		assertTrue(area.getText(), area.getText().contains(Constant.MESSAGE_CAN_UPDATE));

		server.destroy();
		// waitFor ensures the port is closed before the next check, which must then end with the
		// connect-failure message.
		server.waitFor();
		App.edt(() -> App.button(w, Constant.LABEL_CHECK_VERSION).doClick());
		assertTrue(area.getText().endsWith(Constant.MESSAGE_CONNECT_FAIL + "\n"));
		App.edt(() -> w.dispose());
	}

	@Test
	public void pacScriptNamesTheProxiesInOrder() throws Exception {
		PacProxySelector pac = new PacProxySelector(new StringReader(
				"function FindProxyForURL(url, host) {\n"
				+ " if (isPlainHostName(host) || dnsDomainIs(host, '.intra.example')) return 'DIRECT';\n"
				+ " if (isInNet(host, '10.1.0.0', '255.255.0.0')) return 'SOCKS 127.0.0.1:1080';\n"
				+ " if (shExpMatch(url, 'http://*.example/*') && dnsDomainLevels(host) == 2) return 'PROXY 127.0.0.1:3128; DIRECT';\n"
				+ " return localHostOrDomainIs(host, 'www.other.example') ? 'DIRECT' : 'PROXY 127.0.0.2:8080';\n"
				+ "}"));
		// "updates" has no dot, so isPlainHostName sends it DIRECT.
		assertEquals("[DIRECT]", pac.select(new URI("http://updates/x")).toString());
		// The host ends in .intra.example, so dnsDomainIs matches and the result is DIRECT.
		assertEquals("[DIRECT]", pac.select(new URI("http://db.intra.example/")).toString());
		assertEquals("[SOCKS @ /127.0.0.1:1080]", pac.select(new URI("http://10.1.2.3/")).toString());
		assertEquals("[HTTP @ /127.0.0.1:3128, DIRECT]", pac.select(new URI("http://www.updates.example/v")).toString());
		assertEquals("[DIRECT]", pac.select(new URI("http://www/")).toString());
		assertEquals(Proxy.Type.HTTP, pac.select(new URI("http://a.b.other.example/")).get(0).type());
		assertFalse(pac.select(new URI("http://10.2.0.1/")).get(0).type() == Proxy.Type.SOCKS);
	}
}
