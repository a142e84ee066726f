/*
 * After one logon, checks three things. Running explain twice on a statement appends a second plan
 * instead of replacing the first, and clear empties the text. Every item of the DB info submenu
 * opens a window titled from TITLE_ADVANCED_WINDOW with at least one row and a black status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/** The explain plan window and the DB info windows. */
public class ExplainAndDbInfoTest {

	@BeforeClass
	public static void start() throws Exception {
		App.startAndLogon();
	}

	@Test
	public void explainAppendsThePlanAndClears() throws Exception {
		App.edt(() -> JdbcKit.menu.explainAction.actionPerformed(null));
		MyInternalFrame mf = (MyInternalFrame) DesktopManage.frames.get(DesktopManage.frames.size() - 1);
		App.edt(() -> {
			mf.setSql("select ename from emp where empno = 7839;");
			App.button(mf.getContentPane(), Constant.LABEL_EXE_SQL).doClick();
			App.button(mf.getContentPane(), Constant.LABEL_EXE_SQL).doClick();
		});
		String plan = mf.panelExplain.logArea.getText();
		assertTrue(plan, plan.contains("FROM \"SCOTT\".\"EMP\""));
		// Two different positions of WHERE show that the plan text is there twice after the two
		// clicks.
		assertTrue(plan.indexOf("WHERE") != plan.lastIndexOf("WHERE"));
		App.edt(() -> mf.panelExplain.clearBtn.doClick());
		assertEquals("", mf.panelExplain.logArea.getText());
	}

	@Test
	public void eachDbInfoWindowShowsItsRows() throws Exception {
		App.runSql("insert into dept values (80, 'LOCKED', 'HERE')");
		JMenu dbInfo = (JMenu) JdbcKit.menu.toolMenu.getItem(0);
		for (int i = 0; i < dbInfo.getItemCount(); i++) {
			// item copies i because the lambda needs an effectively final value.
			int item = i;
			App.edt(() -> dbInfo.getItem(item).doClick());
			MyInternalFrame mf = (MyInternalFrame) DesktopManage.frames.get(DesktopManage.frames.size() - 1);
			assertEquals(Constant.TITLE_ADVANCED_WINDOW[i], mf.getTitle());
			App.waitUntil(mf.getTitle(), () -> mf.panel_data.statusbar.getText().contains("rows"));
			assertTrue(mf.getTitle(), mf.panel_data.rownum > 0);
			assertEquals(Color.black, mf.panel_data.statusbar.getForeground());
		}
	}
}
