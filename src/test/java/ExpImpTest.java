/*
 * Runs JdbcKit.main with exp and imp arguments against the test database. It checks the .xls file,
 * the table rows, the printed usage and the exit status. System.exit is trapped for the whole
 * class, so a failing command records its status instead of ending the JVM, and the trap is
 * removed after the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.AfterClass;
import org.junit.Test;

/** The command line: JdbcKit exp|imp FILE HOST PORT SID USER PASSWORD TABLE [1|0]. */
public class ExpImpTest {

	@AfterClass
	public static void untrapExit() {
		System.setSecurityManager(null);
	}

	static List<Integer> exits;

	@BeforeClass
	public static void start() throws Exception {
		App.startStandIn();
		exits = App.trapExit();
	}

	@Test
	public void expWritesTheTableToAnXlsFile() throws Exception {
		File xls = new File("emp.xls");
		// exp writes a header row, then one row per EMP row, so five physical rows mean four EMP
		// rows, with KING in column 1 of the last.
		JdbcKit.main(new String[] { "exp", xls.getPath(), "localhost", "1521", "ORCL", "SCOTT", "TIGER", "EMP" });
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		assertEquals(5, sheet.getPhysicalNumberOfRows());
		assertEquals("ENAME", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("KING", sheet.getRow(4).getCell(1).getStringCellValue());
	}

	@Test
	public void impReadsAnXlsFileIntoTheTableAndCommits() throws Exception {
		File xls = new File("dept-in.xls");
		// The input file is made by the program's own exporter, so this test relies on exp and imp
		// agreeing on the sheet layout.
		ExportUtil.startExport(ExportUtil.FILE_TYPE_XLS, xls.getPath(), new String[] { "DEPTNO", "DNAME", "LOC" },
				new Object[][] { { "41", "FINANCE", "BOSTON" }, { "42", "LEGAL", "DENVER" } }, "", false);
		JdbcKit.main(new String[] { "imp", xls.getPath(), "localhost", "1521", "ORCL", "SCOTT", "TIGER", "DEPT" });
		assertEquals("FINANCELEGAL", App.query("select dname from dept where deptno in (41, 42) order by deptno"));
	}

	@Test
	public void aMissingArgumentPrintsTheUsage() throws Exception {
		assertTrue(run("exp", "emp.xls", "localhost", "1521").contains("USAGE:\nJdbcKit exp"));
		assertEquals(1, (int) exits.get(exits.size() - 1));
	}

	@Test
	public void impStopsForATableTheUserDoesNotOwn() throws Exception {
		String out = run("imp", "dept-in.xls", "localhost", "1521", "ORCL", "SCOTT", "TIGER", "ALL_USERS");
		assertTrue(out, out.contains("[ALL_USERS]"));
		assertEquals(1, (int) exits.get(exits.size() - 1));
	}

	/** Runs the command line until it exits; gives what it printed. */
	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The trapped System.exit arrives as a SecurityException. It is swallowed here so that
			// the printed text can still be returned.
			JdbcKit.main(args);
		} catch (SecurityException exit) {
		} finally {
			System.setOut(out);
		}
		return printed.toString().replace("\r", "");
	}
}
