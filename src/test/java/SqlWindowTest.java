/*
 * Exercises the SQL window of one logged-on session. It covers each kind of statement, paged fetch
 * and transpose, refresh, header selection and copy, running a selection, the SQL history, column
 * completion after an alias, and export of results and LOB cells. Each test opens a window with
 * App.runSql and then acts on that MyInternalFrame and its Panel_Data, asserting on data, rownum,
 * columnNames and the status bar text. Where the work ends later, the test waits on the status bar
 * or on a dialog becoming visible. The export and exportCell helpers fill the dialogs shared on
 * JdbcKit and return or leave the written file, which the tests read with POI or java.nio.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.plaf.basic.BasicComboPopup;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL window, export of its results and of a LOB cell. */
public class SqlWindowTest {

	/**
	 * Starts the application and logs on once; every test then shares that one session.
	 */
	@BeforeClass
	public static void start() throws Exception {
		App.startAndLogon();
	}

	@Test
	public void runsEachKindOfStatement() throws Exception {
		MyInternalFrame mf = App.runSql("select * from emp order by empno;");
		assertEquals(4, mf.panel_data.rownum);
		// A query's status reads time, then the row count followed by " rows . ", spaced as in
		// this pattern.
		assertTrue(mf.panel_data.statusbar.getText().matches(" \\d+  ms   \\|   4  rows . "));

		App.run(mf, "update emp set sal = sal + 1 where deptno = 20");
		// DML reports the affected row count in a tighter format: the update touches the 2 rows of
		// department 20.
		assertTrue(mf.panel_data.statusbar.getText().matches("\\d+ ms  \\|   2 rows\\."));
		// Rolling back clears the status bar; the salary then reads 800 again, so the added 1 was
		// undone.
		App.edt(() -> mf.sqlrollbackAction.actionPerformed(null));
		App.waitUntil("the rollback", () -> mf.panel_data.statusbar.getText().isEmpty());
		App.run(mf, "select sal from emp where empno = 7369");
		assertEquals("800", mf.panel_data.data[0][0]);

		App.run(mf, "create table notes (id number(4), text varchar2(20))");
		App.run(mf, "DECLARE n NUMBER; BEGIN insert into notes values (1, 'a'); insert into notes values (2, 'b'); END;");
		// A PL/SQL block reports only its time, with no row count, but its two inserts are then
		// visible.
		assertTrue(mf.panel_data.statusbar.getText().matches("\\d+ ms\\."));
		App.run(mf, "select * from notes");
		assertEquals(2, mf.panel_data.rownum);

		// desc lists one row per column: row 4, column 2 holds the type of the fifth column.
		App.run(mf, "desc scott.emp");
		assertEquals("NUMBER(7,2)", mf.panel_data.data[4][2]);
	}

	@Test
	public void fetchesPageByPageAndTransposes() throws Exception {
		// 1200 rows are requested; the first fetch stops at 500 and the status ends with
		// [more...].
		MyInternalFrame mf = App.runSql("select x from system_range(1, 1200)");
		Panel_Data p = mf.panel_data;
		assertEquals(500, p.rownum);
		assertTrue(p.statusbar.getText().endsWith("[more...]"));
		// next fetches one more page of 500 (500 to 1000), and all fetches the remaining 200 and
		// disables next.
		App.edt(() -> p.nextBtn.doClick());
		assertEquals(1000, p.rownum);
		App.edt(() -> p.allBtn.doClick());
		assertEquals(1200, p.rownum);
		assertFalse(p.nextBtn.isEnabled());

		// The direction button transposes the grid: 1200 rows of one column become 1200 columns,
		// and a second click restores the single column.
		App.edt(() -> p.dirBtn.doClick());
		assertEquals(1200, p.table.getColumnCount());
		App.edt(() -> p.dirBtn.doClick());
		assertEquals(1, p.table.getColumnCount());
	}

	@Test
	public void refreshAndF5RunTheQueryAgain() throws Exception {
		MyInternalFrame mf = App.runSql("select * from dept");
		// The insert runs from another window of the same session, and the refresh picks it up
		// before any commit, adding one row to the count.
		App.runSql("insert into dept values (60, 'A', 'B')");
		App.edt(() -> mf.panel_data.refreshBtn.doClick());
		assertEquals(4, mf.panel_data.rownum);
		App.runSql("insert into dept values (70, 'C', 'D')");
		// F5 pressed on the table runs the query again and shows the second inserted row.
		App.edt(() -> mf.panel_data.table.dispatchEvent(new KeyEvent(mf.panel_data.table,
				KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(5, mf.panel_data.rownum);
		// Commits both inserts, so the rows stay in dept for later tests.
		App.edt(() -> mf.sqlcommitAction.actionPerformed(null));

		// Each run draws the next number: refresh and one F5 run the query once each.
		MyInternalFrame seq = App.runSql("select emp_seq.nextval from dual");
		// Sequence values give the count of runs: after one refresh and one F5 the value must be
		// first + 2, and an extra run would give first + 3.
		int first = Integer.parseInt(seq.panel_data.data[0][0].toString());
		App.edt(() -> seq.panel_data.refreshBtn.doClick());
		App.edt(() -> seq.panel_data.table.dispatchEvent(new KeyEvent(seq.panel_data.table,
				KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(String.valueOf(first + 2), seq.panel_data.data[0][0].toString());
	}

	@Test
	public void selectsColumnsFromTheHeaderAndCopiesThemWithTheirNames() throws Exception {
		MyInternalFrame mf = App.runSql("select deptno, dname from dept where deptno < 30 order by deptno");
		javax.swing.JTable t = mf.panel_data.table;
		javax.swing.table.JTableHeader h = t.getTableHeader();
		// A drag ending 20 pixels past the last header selects every column from the first one to
		// the last.
		int pastTheEnd = t.getColumnModel().getTotalColumnWidth() + 20;
		App.edt(() -> {
			// The press lands at x = 5 in the first header and the drag ends beyond the second, so
			// columns 0 and 1 are selected.
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false,
					MouseEvent.BUTTON1));
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, pastTheEnd, 5, 1,
					false, MouseEvent.BUTTON1));
		});
		assertArrayEquals(new int[] { 0, 1 }, t.getSelectedColumns());

		// A column moved as a drag with another button moves it; the copy follows what is shown.
		App.edt(() -> {
			// The view order becomes DNAME, DEPTNO; changeSelection with both flags false replaces
			// the selection with row 1 of view column 0 alone.
			t.moveColumn(0, 1);
			t.changeSelection(1, 0, false, false);
			// The copy holds the header line and then the selected value: DNAME, then RESEARCH,
			// the second row in deptno order.
			mf.panel_data.tablePane.copyItem.doClick();
		});
		assertEquals("DNAME\nRESEARCH\n",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void runsOnlyTheSelectionWhenAsked() throws Exception {
		MyInternalFrame mf = App.runSql("select 1 from dual");
		// The first check box in the window is the one that makes the run use only the selected
		// text.
		JCheckBox selectedOnly = App.find(mf.getContentPane(), JCheckBox.class, c -> true);
		App.edt(() -> {
			selectedOnly.doClick();
			mf.setSql("select * from emp\nselect * from dept");
			// "select * from emp\n" takes 18 characters, so 18 to 36 selects "select * from dept";
			// the result columns are dept's.
			mf.ep.select(18, 36);
			mf.sqlrunAction.actionPerformed(null);
		});
		// The run ends later; the time in the status bar marks that the result has arrived.
		App.waitUntil("the result", () -> mf.panel_data.statusbar.getText().contains("ms"));
		assertArrayEquals(new String[] { "DEPTNO", "DNAME", "LOC" }, mf.panel_data.columnNames);
	}

	@Test
	public void keepsTheSqlHistory() throws Exception {
		MyInternalFrame mf = App.runSql("select * from emp where deptno = 10");
		App.later(() -> mf.sqlLogBtn.doClick());
		// Opening the history window also shows that the run above was saved to sqllog1.txt.
		App.waitUntil("the history", () -> mf.log.isShowing());
		assertTrue(new File("sqllog1.txt").exists());
		App.edt(() -> {
			javax.swing.JTable t = App.find(mf.log.getContentPane(), javax.swing.JTable.class, x -> true);
			t.setRowSelectionInterval(0, 0);
			mf.setSql("");
			// Row 0 holds the latest statement; Select copies it into the emptied editor.
			mf.log.btnSelect.doClick();
		});
		assertEquals("select * from emp where deptno = 10", mf.getSql());
		App.later(() -> mf.sqlLogBtn.doClick());
		App.waitUntil("the history", () -> mf.log.isShowing());
		// Counts the history files before the delete; removing the entry must remove exactly one
		// file.
		int logs = new File(".").list((dir, name) -> name.startsWith("sqllog")).length;
		App.edt(() -> {
			javax.swing.JTable t = App.find(mf.log.getContentPane(), javax.swing.JTable.class, x -> true);
			t.setRowSelectionInterval(0, 0);
			mf.log.btnDelete.doClick();
			mf.log.setVisible(false);
		});
		assertEquals(logs - 1, new File(".").list((dir, name) -> name.startsWith("sqllog")).length);

		// Past the history size the numbers wrap: the entry whose file is reused leaves the list.
		App.edt(() -> {
			// Twelve entries go into a list that keeps 10: the newest, select 11, is on top, the
			// oldest kept is select 2, and 0 and 1 are gone.
			for (int i = 0; i < 12; i++) {
				mf.log.addLog("select " + i + " from dual");
			}
		});
		javax.swing.JTable t = App.find(mf.log.getContentPane(), javax.swing.JTable.class, x -> true);
		assertEquals(10, t.getRowCount());
		assertEquals("select 11 from dual", t.getValueAt(0, 0));
		assertEquals("select 2 from dual", t.getValueAt(9, 0));
	}

	@Test
	public void popsUpTheColumnsAfterAnAlias() throws Exception {
		MyInternalFrame mf = App.runSql("select 1 from dual");
		App.edt(() -> {
			// Position 9 is just after "e.", so the caret sits where the alias's column name is to
			// be completed.
			mf.setSql("select e. from emp e");
			mf.ep.setCaretPosition(9);
			// The popup opens on the release of the period key, so only KEY_RELEASED is
			// dispatched.
			mf.ep.dispatchEvent(new KeyEvent(mf.ep, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_PERIOD, '.'));
		});
		AtomicReference<BasicComboPopup> popup = new AtomicReference<BasicComboPopup>();
		App.waitUntil("the column popup", () -> {
			// The popup may be shown in any window, so every window is scanned for a visible
			// BasicComboPopup.
			for (Window w : Window.getWindows()) {
				BasicComboPopup p = App.find(w, BasicComboPopup.class, x -> x.isShowing());
				if (p != null) {
					popup.set(p);
					return true;
				}
			}
			return false;
		});
		assertEquals("empno  number(4)", popup.get().getList().getModel().getElementAt(0).toString());
		// The popup's myEnt action inserts the first entry's column name after the alias.
		App.edt(() -> popup.get().getActionMap().get("myEnt").actionPerformed(null));
		assertEquals("select e.empno from emp e", mf.ep.getText());
	}

	@Test
	public void exportsTheResultsToExcelAndText() throws Exception {
		MyInternalFrame mf = App.runSql("select deptno, dname from dept where deptno < 30 order by deptno");
		File xls = new File("dept.xls");
		export(mf, "Export Data To Excel File(MS Excel 97-2003)", xls, false);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		// Row 0 of the sheet holds the column names, so the second data row, RESEARCH, is row 2.
		assertEquals("DNAME", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("RESEARCH", sheet.getRow(2).getCell(1).getStringCellValue());

		File txt = new File("dept.txt");
		export(mf, "Export Data To Text File", txt, true);
		// Tab-separated with no header line; trim and the removal of \r let the comparison ignore
		// line endings and trailing whitespace.
		assertEquals("10\tACCOUNTING\n20\tRESEARCH", new String(Files.readAllBytes(txt.toPath())).trim()
				.replace("\r", ""));

		// Across, as the direction button shows it: a LOB cell becomes an empty cell.
		MyInternalFrame docs = App.runSql("select docno, body from docs");
		App.edt(() -> docs.panel_data.dirBtn.doClick());
		File across = new File("docs.xls");
		export(docs, "Export Data To Excel File(MS Excel 97-2003)", across, false);
		HSSFSheet rows = new HSSFWorkbook(new FileInputStream(across)).getSheetAt(0);
		// Transposed, row 0 carries DOCNO and the value 1 is written as a string cell.
		assertEquals("1", rows.getRow(0).getCell(1).getStringCellValue());
		assertEquals("", rows.getRow(1).getCell(1).getStringCellValue());
	}

	@Test
	public void exportsALobCellToAFile() throws Exception {
		MyInternalFrame mf = App.runSql("select * from docs");
		// Column 2 is the text LOB; its cell export writes the body text to the file.
		assertEquals("Welcome to the SCOTT demo schema.", exportCell(mf, 2, new File("body.txt")));
		// After a refresh one click still opens the dialog once.
		App.edt(() -> mf.panel_data.refreshBtn.doClick());
		assertEquals("JDK", exportCell(mf, 3, new File("image.bin")));
		// The pause leaves time for any second dialog to appear before checking that none is
		// showing.
		Thread.sleep(300);
		assertFalse(App.edt(() -> JdbcKit.expCellDialog.isShowing()));
	}

	private static String exportCell(MyInternalFrame mf, int column, File file) throws Exception {
		// The click works only after the column's renderer has become Panel_Data.CellRenderer, so
		// the test waits for it.
		App.waitUntil("the LOB button", () -> mf.panel_data.table.getColumnModel().getColumn(column)
				.getCellRenderer() instanceof Panel_Data.CellRenderer);
		App.later(() -> {
			Rectangle cell = mf.panel_data.table.getCellRect(0, column, true);
			// A single release 2 pixels inside the cell of row 0 opens the export dialog; later is
			// used because that dialog opens.
			mf.panel_data.table.dispatchEvent(new MouseEvent(mf.panel_data.table, MouseEvent.MOUSE_RELEASED, 0, 0,
					cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		ExportCellDialog d = JdbcKit.expCellDialog;
		App.waitUntil("the cell export", () -> d.isShowing());
		App.edt(() -> {
			d.fileNameField.setText(file.getAbsolutePath());
			d.exportButton.doClick();
			d.dispose();
		});
		// Returns the exported bytes decoded with the platform's default charset.
		return new String(Files.readAllBytes(file.toPath()));
	}

	private static void export(MyInternalFrame mf, String tip, File file, boolean tabWithoutNames) throws Exception {
		// The export button is found by its tooltip among the components of the data panel.
		App.later(() -> App.find(mf.panel_data.getPanel(), AbstractButton.class, b -> tip.equals(b.getToolTipText())).doClick());
		ExportDialog d = JdbcKit.expDialog;
		App.waitUntil("the export dialog", () -> d.isShowing());
		App.edt(() -> {
			d.fileNameField.setText(file.getAbsolutePath());
			// For the text export, tab separation is chosen and the header line is turned off.
			if (tabWithoutNames) {
				d.tabRb.setSelected(true);
				d.expWithColCb.setSelected(false);
			}
			d.exportButton.doClick();
			d.dispose();
		});
	}
}
