/*
 * Checks the object tree of a logged-on session. It covers the toolbar buttons (refresh, expand,
 * collapse and find), the property window of each object type, and the query-data menu item. The
 * tree is read once after logon into a static field, and its state is read through App.edt.
 * toolbarButton finds a button by its tooltip in the ObjectTreeToolBar. openProperties and the
 * query-data test select a node with App.select, click a menu item and take the newest frame from
 * DesktopManage.frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** The object tree: its toolbar, the property window and query data. */
public class TreeTest {
	/**
	 * Set once in start and shared by every test.
	 */
	static JTree tree;

	@BeforeClass
	public static void start() throws Exception {
		App.startAndLogon();
		tree = JdbcKit.objectTree.getTree();
	}

	@Test
	public void toolbarRefreshesExpandsCollapsesAndFinds() throws Exception {
		App.runSql("create table new_table (id number(4))");
		// Refresh reloads the tree so that the table just created appears.
		toolbarButton(Constant.LABEL_REFRESH).doClick();
		App.edt(() -> toolbarButton(Constant.LABEL_EXPAND).doClick());
		int expanded = App.edt(() -> tree.getRowCount());
		assertTrue(App.treeText().contains("NEW_TABLE"));
		App.edt(() -> toolbarButton(Constant.LABEL_COLLAPSE).doClick());
		// Collapsing leaves 9 visible rows, fewer than the expanded count read just before.
		assertEquals(9, (int) App.edt(() -> tree.getRowCount()));
		assertTrue(expanded > 9);

		App.edt(() -> toolbarButton(Constant.LABEL_FIND).doClick());
		FindWindow find = JdbcKit.findWindow;
		App.edt(() -> {
			find.keyField.setText("emp");
			find.findBtn.doClick();
		});
		// The first search for emp selects TABLE/EMP; the next click goes on from the current
		// match to VIEW/EMP_DEPT.
		assertEquals("[Root, TABLE, EMP]", selected());
		App.edt(() -> find.findBtn.doClick());
		assertEquals("[Root, VIEW, EMP_DEPT]", selected());

		App.edt(() -> find.keyField.setText(""));
		// An empty key shows a message dialog, so the click goes through later and answer closes
		// it with OK.
		App.later(() -> find.findBtn.doClick());
		assertEquals("please input the search Key!", App.answer("OK"));
		// The selection stays on the previous match after the refused search.
		assertEquals("[Root, VIEW, EMP_DEPT]", selected());
		App.edt(() -> find.dispose());
	}

	@Test
	public void propertiesShowATabForEachQueryOfTheType() throws Exception {
		MyInternalFrame table = openProperties("TABLE", "EMP");
		JTabbedPane tabs = App.find(table.getContentPane(), JTabbedPane.class, t -> true);
		assertEquals("[General, Details, Columns, Primary key, Indexes]", titles(tabs));
		// The column and primary-key grids fill after the window opens, so the test waits for 6
		// and 1 rows.
		App.waitUntil("the columns", () -> grid(tabs.getComponentAt(2)).getRowCount() == 6);
		App.waitUntil("the primary key", () -> grid(tabs.getComponentAt(3)).getRowCount() == 1);
		// Column 2 of the primary-key grid holds the column name.
		assertEquals("EMPNO", grid(tabs.getComponentAt(3)).getValueAt(0, 2));

		MyInternalFrame view = openProperties("VIEW", "EMP_DEPT");
		JTabbedPane viewTabs = App.find(view.getContentPane(), JTabbedPane.class, t -> true);
		assertEquals("[General, Details, Columns, Create SQL]", titles(viewTabs));
		JTextArea create = App.find(view.getContentPane(), JTextArea.class, t -> true);
		// The view's create statement names its base table with quoted owner and name, in a text
		// area that cannot be edited.
		assertTrue(create.getText().contains("\"SCOTT\".\"DEPT\""));
		assertTrue(!create.isEditable());
	}

	@Test
	public void queryDataRunsTheTablesQueryInASqlWindow() throws Exception {
		App.select("SYNONYM", "EMPLOYEES");
		App.edt(() -> JdbcKit.objectTree.queryDataMI.doClick());
		MyInternalFrame mf = (MyInternalFrame) DesktopManage.frames.get(DesktopManage.frames.size() - 1);
		// Query data on the synonym builds a select with alias t on the owner-qualified name and
		// runs it.
		assertEquals("select t.* from scott.employees t", mf.getSql());
		App.waitUntil("the rows", () -> mf.panel_data.rownum == 4);
		assertEquals("SMITH", mf.panel_data.data[0][1]);
	}

	private static MyInternalFrame openProperties(String type, String name) throws Exception {
		App.select(type, name);
		App.edt(() -> JdbcKit.objectTree.propertyMI.doClick());
		MyInternalFrame mf = (MyInternalFrame) DesktopManage.frames.get(DesktopManage.frames.size() - 1);
		// The property window's title is the type, a dash, then owner.name, e.g. TABLE-SCOTT.EMP.
		assertEquals(type + "-SCOTT." + name, mf.getTitle());
		return mf;
	}

	private static JTable grid(Component tab) {
		return App.find((java.awt.Container) tab, JTable.class, t -> true);
	}

	private static String titles(JTabbedPane tabs) {
		String[] titles = new String[tabs.getTabCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = tabs.getTitleAt(i);
		}
		// Arrays.toString joins the titles as "[General, Details, ...]" to match the expected
		// strings.
		return Arrays.toString(titles);
	}

	private static JButton toolbarButton(String tip) {
		ObjectTreeToolBar bar = App.find(JdbcKit.frame.getContentPane(), ObjectTreeToolBar.class, b -> true);
		return App.find(bar, JButton.class, b -> tip.equals(b.getToolTipText()));
	}

	private static String selected() throws Exception {
		// A TreePath prints as its nodes in brackets, such as [Root, TABLE, EMP]; no selection
		// prints null.
		return App.edt(() -> String.valueOf(tree.getSelectionPath()));
	}
}
