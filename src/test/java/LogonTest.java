/*
 * Drives the logon flow through the Swing components, and the tests must run in order:
 * NAME_ASCENDING runs a_ to f_ alphabetically, and each test starts from the state the one before
 * it left. That means logged off at first, logged on after c, the history row removed in d, and
 * browsing SYS after e. The App helper fills and submits the logon dialog, waits for conditions
 * and returns values computed by edt. Actions that open a dialog go through later, and answer then
 * replies to that dialog. Assertions read the static components held on JdbcKit, the connection
 * from SessionManage and tns-history.xml in the working directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, log on, the logon history, browsing another user and disconnecting. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogonTest {

	/**
	 * Runs once and only starts the application, so a_ and b_ see it with no connection.
	 */
	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	@Test
	public void a_startShowsMainWindowAndLogonDialog() throws Exception {
		assertTrue(App.edt(() -> JdbcKit.frame.isShowing()));
		assertEquals("No Connect.", JdbcKit.statusbar.getText());
		// With no connection the object tree holds no rows at all.
		assertEquals(0, (int) App.edt(() -> JdbcKit.objectTree.getTree().getRowCount()));
		assertEquals(4, JdbcKit.menu.getMenuCount());
	}

	@Test
	public void b_emptyHostOrWrongPasswordKeepsTheDialog() throws Exception {
		// An empty host must not connect: the dialog stays open and SessionManage still has no
		// connection.
		App.logon("scott", "tiger", "");
		assertTrue(App.edt(() -> JdbcKit.loginDialog.isShowing()));
		assertNull(SessionManage.getDbConnect());

		App.logon("scott", "wrong", App.HOST);
		// The predicate accepts any match, so this takes the first StatusBar inside the logon
		// dialog.
		StatusBar status = App.find(JdbcKit.loginDialog, StatusBar.class, s -> true);
		// The error text arrives after the failed attempt, so the test waits for it before
		// checking its colour.
		App.waitUntil("the error", () -> status.getText().length() > 0);
		assertEquals(Color.red, status.getForeground());
		assertTrue(JdbcKit.loginDialog.isShowing());
		assertNull(SessionManage.getDbConnect());
	}

	@Test
	public void c_logonShowsTheUsersObjectsAndKeepsTheEntry() throws Exception {
		App.logon("scott", "tiger", App.HOST);
		App.waitUntil("the logon", () -> !JdbcKit.loginDialog.isShowing());
		// The status bar and the user list both show the logon user in upper case.
		assertEquals("SCOTT", JdbcKit.statusbar.getText());
		assertEquals("SCOTT", users().getSelectedUser());
		// Nodes are expanded first so that names below the type nodes, such as EMP, are part of
		// the text that treeText reads.
		App.edt(() -> JdbcKit.objectTree.expandAll());
		assertTrue(App.treeText().contains("EMP"));
		String history = new String(Files.readAllBytes(Paths.get("tns-history.xml")));
		assertTrue(history.contains("SCOTT"));
		// The saved entry holds the user but not the plain text TIGER, even though d_ reads TIGER
		// back into the form from this entry.
		assertFalse(history.contains("TIGER"));
	}

	@Test
	public void d_historyRowFillsTheFormAndXDeletesIt() throws Exception {
		App.later(() -> DesktopManage.showLoginDialog());
		App.waitUntil("the logon dialog", () -> JdbcKit.loginDialog.isShowing());
		JTable table = App.find(JdbcKit.loginDialog, JTable.class, t -> true);
		// The selection and the password field are cleared first, so the value checked next can
		// only come from selecting row 0.
		App.edt(() -> {
			table.clearSelection();
			JdbcKit.loginDialog.loginItemField[1].setText("");
			table.setRowSelectionInterval(0, 0);
		});
		assertEquals("TIGER", JdbcKit.loginDialog.loginItemField[1].getText());
		assertEquals(App.HOST, JdbcKit.loginDialog.loginItemField[2].getText());

		// Column 4 of the history table is the delete cell; press, release and click are
		// dispatched 5 pixels inside it, as one left click.
		App.later(() -> {
			Rectangle x = table.getCellRect(0, 4, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				table.dispatchEvent(new MouseEvent(table, id, 0, MouseEvent.BUTTON1_DOWN_MASK,
						x.x + 5, x.y + 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		// Yes confirms the delete; the row leaves the table and the entry leaves the file.
		App.answer("Yes");
		App.waitUntil("the row deleted", () -> table.getRowCount() == 0);
		assertFalse(new String(Files.readAllBytes(Paths.get("tns-history.xml"))).contains("SCOTT"));
		App.edt(() -> JdbcKit.loginDialog.dispose());
	}

	@Test
	public void e_browsingAnotherUserShowsItsObjects() throws Exception {
		App.edt(() -> {
			// Choosing SYS in the user list switches the browsed schema while the session stays
			// SCOTT, shown as SCOTT(SYS).
			users().setSelectedItem("SYS");
			JdbcKit.objectTree.expandAll();
		});
		assertEquals("SCOTT(SYS)", JdbcKit.statusbar.getText());
		assertTrue(App.treeText().contains("SYS.ALL_USERS"));
		// The tree now lists SYS objects and no longer holds SCOTT's view EMP_DEPT.
		assertFalse(App.treeText().contains("EMP_DEPT"));
	}

	@Test
	public void f_disconnectAsksToCommitAndEmptiesTheTree() throws Exception {
		// The insert is left uncommitted so that disconnecting has to ask about it.
		MyInternalFrame mf = App.runSql("insert into dept values (50, 'TEST', 'NOWHERE')");
		assertTrue(mf.panel_data.statusbar.getText().contains("1 rows."));
		App.later(() -> JdbcKit.menu.disconnectAction.actionPerformed(null));
		// answer returns the dialog's message; No turns down the commit.
		assertEquals(Constant.MESSAGE_WHEN_CLOSE, App.answer("No"));
		App.waitUntil("the disconnect", () -> "No Connect.".equals(JdbcKit.statusbar.getText()));
		assertEquals(0, (int) App.edt(() -> JdbcKit.objectTree.getTree().getRowCount()));
		assertNull(SessionManage.getDbConnect());

		App.later(() -> DesktopManage.showLoginDialog());
		App.waitUntil("the logon dialog", () -> JdbcKit.loginDialog.isShowing());
		// After logging on again, the same window runs the query and finds no row 50, which shows
		// the insert was not committed.
		App.logon("scott", "tiger", App.HOST);
		App.waitUntil("the logon", () -> "SCOTT".equals(JdbcKit.statusbar.getText()));
		App.run(mf, "select * from dept where deptno = 50");
		assertEquals(0, mf.panel_data.rownum);
	}

	/**
	 * Takes the first UserList in the main window's content pane.
	 */
	private static UserList users() {
		return App.find(JdbcKit.frame.getContentPane(), UserList.class, u -> true);
	}
}
