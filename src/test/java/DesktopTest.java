/*
 * Drives JdbcKit's desktop through its menus and dialogs after one logon shared by all four tests,
 * and checks what each action changes on screen and in the working folder's files. Configuration
 * is checked in runtime.ini and in its effect on an open SQL window, the tree and a query's row
 * limit. Window arrangement is checked by positions and sizes. The memo pad is checked by
 * JdbcKit-Memo.txt, including when that path is a folder, and the about dialog by
 * browser-opened.txt and the SQL trace window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Configuration, the window menu and list, the memo pad and the about dialog. */
public class DesktopTest {

	@BeforeClass
	public static void start() throws Exception {
		// Every test shares this session and its windows, so state left by one test carries into
		// whichever test JUnit runs next.
		App.startAndLogon();
	}

	@Test
	public void configurationIsKeptAndApplied() throws Exception {
		MyInternalFrame open = App.runSql("select 1 from dual");
		ConfigDialog c = JdbcKit.configDialog;
		// Item 4 of the tool menu opens the configuration dialog. It is clicked through later
		// because the dialog is modal and would block invokeAndWait.
		App.later(() -> JdbcKit.menu.toolMenu.getItem(4).doClick());
		App.waitUntil("the configuration", () -> c.isShowing());
		App.edt(() -> {
			c.bufferList.setSelectedItem("200");
			c.okButton.doClick();
		});
		assertTrue(!c.isShowing() && ConfigDialog.getConfig().getBufferSize() == 200);
		assertTrue(new String(Files.readAllBytes(Paths.get("runtime.ini"))).contains("bufferSize=200"));

		App.later(() -> JdbcKit.menu.toolMenu.getItem(4).doClick());
		App.waitUntil("the configuration", () -> c.isShowing());
		App.edt(() -> {
			c.fontList.setSelectedValue("Monospaced", true);
			c.sizeList.setSelectedItem("20");
			c.boldCheck.setSelected(true);
			c.objTypeSwitch[7].setSelected(true);
			c.sqlHisList.setSelectedItem("20");
			c.dirXRb.setSelected(true);
			c.bufferList.setSelectedItem("100");
		});
		// The preview font follows the lists as soon as they change, before OK is pressed.
		assertEquals(new Font("Monospaced", Font.BOLD, 20), c.previewArea.getFont());
		App.edt(() -> c.okButton.doClick());

		String ini = new String(Files.readAllBytes(Paths.get("runtime.ini")));
		assertTrue(ini, ini.contains("editorFontSize=20") && ini.contains("bufferSize=100")
				&& ini.contains("sqlHisSize=20") && ini.contains("directionX=true") && ini.contains("showIgnore=5,\n"));
		assertEquals(new Font("Monospaced", Font.BOLD, 20), open.ep.getFont());
		App.select("TRIGGER", "EMP_UPPER");
		assertEquals("EMP_UPPER", JdbcKit.objectTree.getTree().getSelectionPath().getLastPathComponent().toString());
		// With bufferSize 100, a query of 150 rows keeps only 100 rows. directionX=true then lays
		// those rows across, so the table ends with 100 columns.
		MyInternalFrame query = App.runSql("select x from system_range(1, 150)");
		assertEquals(100, query.panel_data.rownum);
		App.waitUntil("the rows across", () -> query.panel_data.table.getColumnCount() == 100);
	}

	@Test
	public void windowMenuAndListArrangeActivateAndClose() throws Exception {
		App.edt(() -> {
			// Closing index 0 over and over empties the list, since each close shifts the rest
			// down. This leaves the arrangement checks a known set of two windows.
			while (!DesktopManage.frames.isEmpty()) {
				DesktopManage.closeWindow(0);
			}
		});
		MyInternalFrame first = App.runSql("select 1 from dual");
		MyInternalFrame second = App.runSql("select 2 from dual");
		WindowMenu menu = JdbcKit.menu.windowMenu;
		// Items 0 to 2 arrange the windows, and the expected places follow from the desktop size:
		// for a desktop 800 high, item 1 puts the second window at (0, 400).
		App.edt(() -> menu.getItem(0).doClick());
		assertEquals(new Point(20, 20), second.getLocation());
		assertEquals(JdbcKit.desktop.getWidth() * 3 / 4, second.getWidth());
		App.edt(() -> menu.getItem(1).doClick());
		assertEquals(new Point(0, JdbcKit.desktop.getHeight() / 2), second.getLocation());
		App.edt(() -> menu.getItem(2).doClick());
		assertEquals(new Point(JdbcKit.desktop.getWidth() / 2, 0), second.getLocation());

		App.edt(() -> menu.getItem(4).doClick());
		assertTrue(first.isSelected());
		App.edt(() -> JdbcKit.windowsPanel.setSelectedIndex(1));
		assertTrue(second.isSelected());
		App.edt(() -> DesktopManage.closeWindow(0));
		assertTrue(first.isClosed());
		assertEquals(1, JdbcKit.windowsPanel.model.getSize());
		assertEquals(5, menu.getItemCount());
	}

	@Test
	public void memoPadIsKeptInItsFile() throws Exception {
		App.edt(() -> JdbcKit.menu.getMemoPadSW().doClick());
		assertTrue(JdbcKit.memoPadWindow.isShowing());
		App.edt(() -> {
			MemoPadWindow.memoArea.setText("old note");
			App.button(JdbcKit.memoPadWindow, Constant.LABEL_CLEAR).doClick();
			assertEquals("", MemoPadWindow.memoArea.getText());
			MemoPadWindow.memoArea.setText("call the DBA");
			App.button(JdbcKit.memoPadWindow, Constant.LABEL_CLOSE + " <Ctrl+Enter>").doClick();
		});
		assertTrue(!JdbcKit.memoPadWindow.isShowing() && !JdbcKit.menu.getMemoPadSW().isSelected());
		assertEquals("call the DBA", new String(Files.readAllBytes(Paths.get("JdbcKit-Memo.txt"))));

		// Replacing the memo file with a folder makes the write on close fail, which must show a
		// message naming the file. The folder is removed afterwards.
		File memo = new File("JdbcKit-Memo.txt");
		memo.delete();
		memo.mkdir();
		App.edt(() -> JdbcKit.menu.getMemoPadSW().doClick());
		App.later(() -> App.button(JdbcKit.memoPadWindow, Constant.LABEL_CLOSE + " <Ctrl+Enter>").doClick());
		assertTrue(App.answer("OK").contains("JdbcKit-Memo.txt"));
		memo.delete();
	}

	@Test
	public void aboutOpensLinksAndTheSqlTrace() throws Exception {
		App.later(() -> JdbcKit.menu.helpMenu.getItem(1).doClick());
		App.waitUntil("the about dialog", () -> JdbcKit.aboutDialog.isShowing());
		HyperlinkLabel link = App.find(JdbcKit.aboutDialog, HyperlinkLabel.class, l -> true);
		// Following the link is checked only by browser-opened.txt appearing with the URL and a
		// newline.
		App.edt(() -> link.fireHyperlinkUpdate(new HyperlinkEvent(link, HyperlinkEvent.EventType.ACTIVATED, null)));
		App.waitUntil("the browser", () -> new File("browser-opened.txt").exists());
		assertEquals("http://tips.example/Swing.html\n", new String(Files.readAllBytes(Paths.get("browser-opened.txt"))));

		JLabel copyright = App.find(JdbcKit.aboutDialog, JLabel.class, l -> l.getText().startsWith("Copyright"));
		App.edt(() -> copyright.dispatchEvent(new MouseEvent(copyright, MouseEvent.MOUSE_RELEASED, 0,
				InputEvent.BUTTON1_MASK, 1, 1, 2, false, MouseEvent.BUTTON1)));
		App.waitUntil("the SQL trace", () -> JdbcKit.debugWindow.isShowing());
		App.edt(() -> JdbcKit.aboutDialog.dispose());
		App.runSql("select 42 from dual");
		assertTrue(DebugWindow.logArea.getText().contains("select 42 from dual"));
	}
}
