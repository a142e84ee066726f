/*
 * Logs on, leaves an uncommitted insert, then exits twice while System.exit is trapped: once from
 * the exit action, answering Yes to the commit question, and once by closing the main window.
 * Reading the row on a new connection shows the commit was made.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.WindowEvent;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

/** Exit from the File menu and from the window's close box. */
public class ExitTest {

	@AfterClass
	public static void untrapExit() {
		System.setSecurityManager(null);
	}


	@Test
	public void exitAsksToCommitThenEndsTheProgram() throws Exception {
		App.startAndLogon();
		List<Integer> exits = App.trapExit();
		App.runSql("insert into dept values (90, 'KEPT', 'HERE')");
		App.later(() -> JdbcKit.menu.exitAction.actionPerformed(null));
		assertEquals(Constant.MESSAGE_WHEN_CLOSE, App.answer("Yes"));
		// The exit action asks for status 0, and the close box asks for status 1.
		App.waitUntil("the exit", () -> exits.size() == 1);
		assertEquals(0, (int) exits.get(0));

		App.later(() -> JdbcKit.frame.dispatchEvent(new WindowEvent(JdbcKit.frame, WindowEvent.WINDOW_CLOSING)));
		App.waitUntil("the exit", () -> exits.size() == 2);
		assertEquals(1, (int) exits.get(1));

		assertEquals("KEPT", App.query("select dname from dept where deptno = 90"));
	}
}
