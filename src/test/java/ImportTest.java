/*
 * Creates table IMP once, then feeds the import wizard CSV and .xls files. It checks the result
 * text and the rows in IMP through the SQL window opened in setup. The tests cover the header-row
 * and data-row choices, all three on-error choices, several kinds of Excel cell, and aborting a
 * long import. They share IMP and use separate id ranges so their rows do not mix.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JRadioButton;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.BeforeClass;
import org.junit.Test;

/** Importing a CSV or Excel file into a table with the import wizard. */
public class ImportTest {
	static MyInternalFrame sql;

	@BeforeClass
	public static void start() throws Exception {
		App.startAndLogon();
		// This one SQL window runs the setup, the cleanups and every count.
		sql = App.runSql("select 1 from dual");
		App.run(sql, "create table imp (id number(6) primary key, name varchar2(10))");
	}

	@Test
	public void importsACsvFileFromTheTreePopup() throws Exception {
		File csv = csv("csv.txt", "ID,NAME", "1,one", "2,two");
		App.select("TABLE", "IMP");
		App.later(() -> JdbcKit.objectTree.impFromCSVMI.doClick());
		ImportDialog d = JdbcKit.impDialog;
		App.waitUntil("the import wizard", () -> d.isShowing());
		assertEquals("IMP", d.tblList.getSelectedValue());
		// columnRb reads the first line as column names, so two data rows remain.
		assertTrue(runImport(d, csv, d.columnRb, d.aacRb).contains("2 records imported"));
		assertEquals(2, count("select * from imp where id < 10"));
	}

	@Test
	public void followsTheChoiceOnError() throws Exception {
		File csv = csv("bad.txt", "10,ten", "x,bad", "12,twelve");
		// The second line fails on 'x' as an id. With aacRb the row before it stays committed, so
		// only 10 remains, and that row is deleted and committed before the next run.
		String abortCommit = importCsv(csv, JdbcKit.impDialog.aacRb);
		assertTrue(abortCommit, abortCommit.contains("Error at line: 1"));
		assertEquals("10", App.query("select id from imp where id between 10 and 99"));
		App.run(sql, "delete from imp where id between 10 and 99");
		App.edt(() -> sql.sqlcommitAction.actionPerformed(null));
		App.waitUntil("the commit", () -> sql.panel_data.statusbar.getText().isEmpty());

		// aarRb rolls back the whole import, leaving no rows.
		String rollback = importCsv(csv, JdbcKit.impDialog.aarRb);
		assertTrue(rollback, rollback.contains(Constant.MESSAGE_ROLLBACKED));
		assertEquals(0, count("select * from imp where id between 10 and 99"));

		// sacRb skips the bad line and goes on, importing 10 and 12.
		String skip = importCsv(csv, JdbcKit.impDialog.sacRb);
		assertTrue(skip, skip.contains("2 records imported"));
		assertEquals(2, count("select * from imp where id between 10 and 99"));
	}

	@Test
	public void importsAnExcelFile() throws Exception {
		File xls = new File("imp.xls");
		ExportUtil.startExport(ExportUtil.FILE_TYPE_XLS, xls.getAbsolutePath(), new String[] { "ID", "NAME" },
				new Object[][] { { "100", "hundred" }, { "101", "hundred1" } }, "", false);
		App.later(() -> DesktopManage.showImpDialog(1, "IMP"));
		ImportDialog d = JdbcKit.impDialog;
		App.waitUntil("the import wizard", () -> d.isShowing());
		assertTrue(runImport(d, xls, d.columnRb, d.aacRb).contains("2 records imported"));
		assertEquals(2, count("select * from imp where id between 100 and 199"));

		// Two sheets, with a grouped number, a formula with a number or a text, and a boolean.
		HSSFWorkbook wb = new HSSFWorkbook();
		// Each sheet gets a header and one id, 501 and 503. Sheet 0 then gains a row whose id
		// comes from the formula 500+2, so three rows come from the two sheets.
		for (int s = 0; s < 2; s++) {
			HSSFSheet sheet = wb.createSheet();
			sheet.createRow(0).createCell(0).setCellValue("ID");
			sheet.createRow(1).createCell(0).setCellValue(501 + 2 * s);
		}
		HSSFRow row = wb.getSheetAt(0).getRow(1);
		// The NAME cells are a grouped number, a boolean and a string formula. They are expected
		// back as displayed text, giving 1,234, TRUE and xy for ids 501, 502 and 503.
		row.createCell(1).setCellValue(1234);
		row.getCell(1).setCellStyle(wb.createCellStyle());
		row.getCell(1).getCellStyle().setDataFormat(wb.createDataFormat().getFormat("#,##0"));
		row = wb.getSheetAt(0).createRow(2);
		row.createCell(0).setCellFormula("500+2");
		row.createCell(1).setCellValue(true);
		wb.getSheetAt(1).getRow(1).createCell(1).setCellFormula("\"x\"&\"y\"");
		// The formula cells are evaluated before writing, so the file holds their results for the
		// importer to read.
		HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
		try (FileOutputStream out = new FileOutputStream(xls)) {
			wb.write(out);
		}
		App.later(() -> DesktopManage.showImpDialog(1, "IMP"));
		App.waitUntil("the import wizard", () -> d.isShowing());
		assertTrue(runImport(d, xls, d.columnRb, d.aacRb).contains("3 records imported"));
		assertEquals("1,234TRUExy", App.query("select name from imp where id between 500 and 599 order by id"));
	}

	@Test
	public void abortStopsTheImport() throws Exception {
		// 20000 rows keep the import running long enough for abort to land after the first rows
		// and before the last.
		String[] lines = new String[20000];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = (1000 + i) + ",n" + i;
		}
		File big = csv("big.txt", lines);
		App.later(() -> DesktopManage.showImpDialog(0, "IMP"));
		ImportDialog d = JdbcKit.impDialog;
		App.waitUntil("the import wizard", () -> d.isShowing());
		App.edt(() -> {
			d.fileNameField.setText(big.getAbsolutePath());
			d.dataRb.setSelected(true);
			d.commaRb.setSelected(true);
			d.nextBtn.doClick();
			d.impBtn.doClick();
		});
		// Abort is pressed only once some rows are in, so fewer than all 20000 rows reach the
		// table.
		App.waitUntil("the first rows", () -> d.imp.getImportedRowCount() > 0);
		App.edt(() -> d.abortBtn.doClick());
		App.waitUntil("the end", () -> d.closeBtn.isEnabled());
		assertTrue(d.resultArea.getText().contains(Constant.MESSAGE_IMP_ABORTED));
		assertTrue(count("select * from imp where id >= 1000") < lines.length);
		App.edt(() -> d.dispose());
	}

	private static String importCsv(File csv, JRadioButton onError) throws Exception {
		App.later(() -> DesktopManage.showImpDialog(0, "IMP"));
		App.waitUntil("the import wizard", () -> JdbcKit.impDialog.isShowing());
		return runImport(JdbcKit.impDialog, csv, JdbcKit.impDialog.dataRb, onError);
	}

	/** Fills the wizard's first page, goes on, imports and closes; gives the result text. */
	private static String runImport(ImportDialog d, File file, JRadioButton firstRow, JRadioButton onError)
			throws Exception {
		App.edt(() -> {
			d.fileNameField.setText(file.getAbsolutePath());
			firstRow.setSelected(true);
			d.commaRb.setSelected(true);
			onError.setSelected(true);
			d.nextBtn.doClick();
			d.impBtn.doClick();
		});
		// The close button is enabled once the import ends, so the result text is final when it is
		// read.
		App.waitUntil("the import", () -> d.closeBtn.isEnabled());
		String result = d.resultArea.getText();
		App.edt(() -> d.closeBtn.doClick());
		return result;
	}

	private static File csv(String name, String... lines) throws Exception {
		File f = new File(name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	private static int count(String query) throws Exception {
		App.run(sql, query);
		return sql.panel_data.rownum;
	}
}
