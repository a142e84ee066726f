/*
 * Loads rows from a delimited text file or an .xls workbook into one database table, building a
 * literal insert statement per row from the given column list and running it through the
 * ConnectDB. A caller constructs the importer, may call check() to compare the text file's first
 * line with the column count, and then calls start(), which picks impTXT or impXLS by type. Text
 * lines are read and inserted one at a time. Workbook cells arrive as POI event records at the
 * inner listener, which gathers one row's cells and inserts that row when the next row begins or
 * the stream ends. Both paths commit at the end, apply whenError when an insert fails, and can be
 * stopped from outside through abort().
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.poi.hssf.eventusermodel.AbortableHSSFListener;
import org.apache.poi.hssf.eventusermodel.FormatTrackingHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.eventusermodel.HSSFUserException;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * <P>
 * 将TXT或XLS文件导入数据库表
 */
public class ImportUtil implements Constant {

	/**
	 * Any type other than FILE_TYPE_XLS is handled as text, including values besides these two
	 * constants.
	 */
	public static int FILE_TYPE_XLS = 1;

	public static int FILE_TYPE_TXT = 0;

	/**
	 * <P>
	 * 用于判断是否中断操作
	 */
	boolean abort = false;

	/**
	 * 数据库连接
	 */
	ConnectDB db;

	/**
	 * 文件类型，为常量FILE_TYPE_TXT 或 FILE_TYPE_XLS
	 */
	private int type;

	/**
	 * 要导入的文件名称
	 */
	String fileName;

	/**
	 * 表格名称
	 */
	String tblName;

	/**
	 * 字段名称
	 */
	ArrayList columnNames;

	/**
	 * 字段数
	 */
	int colnum;

	/**
	 * 文件中行偏移量
	 */
	int offset = 0;

	File file;

	/**
	 * 文件读取内部类
	 */
	FileReader filereader;

	/**
	 * 文件读取内部类
	 */
	BufferedReader bufferedreader;

	String line;

	/**
	 * 当前列位置
	 */
	int colPos;

	/**
	 * 当前行位置
	 */
	int rowPos;

	/**
	 * 导入行数统计
	 */
	int rowcount;

	/**
	 * 首行是否为字段名
	 */
	boolean firstRowIsColumn;

	/**
	 * 若导入过程出现错误,选择如何处理（1=终止操作/2=撤销全部/其他=跳过错误行）
	 */
	int whenError;

	/**
	 * 是否已撤销
	 */
	boolean rollback;

	/**
	 * 用于读取XLS
	 */
	POIFSFileSystem fs;

	/**
	 * 用于读取XLS
	 */
	HSSFWorkbook wb;

	/**
	 * 用于读取XLS
	 */
	HSSFSheet sheet;

	/**
	 * 用于读取XLS
	 */
	HSSFRow row;

	/**
	 * 用于读取XLS
	 */
	HSSFCell cell;



	/**
	 * <P>
	 * 构造导入工具
	 * <BR>
	 * 缺省当导入过程中出错时终止操作
	 *
	 * @param db
	 *            ConnectDB
	 * @param type
	 *            int
	 * @param fileName
	 *            String
	 * @param tblName
	 *            String
	 * @param columnNames
	 *            ArrayList
	 * @param firstRowIsColumn
	 *            boolean
	 */
	public ImportUtil(ConnectDB db, int type, String fileName, String tblName,
			ArrayList columnNames, boolean firstRowIsColumn) throws Exception {
		this.db = db;
		this.type = type;
		this.fileName = fileName;
		this.tblName = tblName;
		this.columnNames = columnNames;
		// colnum fixes how many columns a row can fill; tokens or cells beyond it are dropped.
		this.colnum = columnNames.size();
		this.colPos = 0;
		// Starting at -1 lets the first workbook row, index 0, count as a new row in createSql.
		this.rowPos = -1;
		this.rowcount = 0;
		// Default whenError 1: a failed insert stops the import and commits the rows inserted
		// before it.
		this.whenError = 1;
		this.rollback = false;
		this.firstRowIsColumn = firstRowIsColumn;
		if (firstRowIsColumn) {
			offset = 1;
		}
		if (type != FILE_TYPE_XLS) {
			file = new File(fileName);
			// For text files the readers open here, so a missing file fails the constructor with
			// FileNotFoundException; a workbook is opened only when impXLS runs.
			filereader = new FileReader(file);
			bufferedreader = new BufferedReader(filereader);
		}
	}

	/**
	 * <P>
	 * 构造导入工具,用户指出当导入过程中出错时如何处理
	 *
	 * @param db
	 *            ConnectDB
	 * @param type
	 *            int
	 * @param fileName
	 *            String
	 * @param tblName
	 *            String
	 * @param columnNames
	 *            ArrayList
	 * @param firstRowIsColumn
	 *            boolean
	 * @param whenError
	 *            int
	 */
	public ImportUtil(ConnectDB db, int type, String fileName, String tblName,
			ArrayList columnNames, boolean firstRowIsColumn, int whenError)
			throws Exception {
		this.db = db;
		this.type = type;
		this.fileName = fileName;
		this.tblName = tblName;
		this.columnNames = columnNames;
		this.colnum = columnNames.size();
		// Same setup as the other constructor; only whenError comes from the caller.
		this.whenError = whenError;
		this.colPos = 0;
		this.rowPos = -1;
		this.rowcount = 0;
		this.rollback = false;
		this.firstRowIsColumn = firstRowIsColumn;
		if (firstRowIsColumn) {
			offset = 1;
		}
		if (type != FILE_TYPE_XLS) {
			file = new File(fileName);
			filereader = new FileReader(file);
			bufferedreader = new BufferedReader(filereader);
		}
	}

	/**
	 * 获得成功导入的行数
	 *
	 * @return
	 */
	public int getImportedRowCount() {
		return rowcount;
	}

	/**
	 * Only text files are checked; for a workbook this does nothing.
	 */
	public void check() throws Exception {
		if (type != FILE_TYPE_XLS) {
			checkTXT();
		}
	}

	private void checkTXT() throws Exception {
		try {
			// Reads only the first line, whether header or data, and the finally block closes both
			// readers, so impTXT has to reopen the file.
			line = bufferedreader.readLine();
		} catch (IOException e) {
			throw e;
		} finally {
			bufferedreader.close();
			filereader.close();
		}

		// An empty file has no first line and is rejected before any counting.
		if (line == null) {
			throw new ImpChkException(MESSAGE_IMP_DATAERROR, false);
		}

		// The limit -1 keeps trailing empty fields, so "a,b," counts three fields.
		int fileColNum = line.split(delimit, -1).length;
		// Example: with three table columns and a first line "a,b" the count is 2, and the message
		// shows [3] and [2].
		if (fileColNum != colnum) {
			throw new ImpChkException(MESSAGE_COLCOUNT_DISCORD + "\n"
					+ MESSAGE_TAB_COLCOUNT + " [" + colnum + "],"
					+ MESSAGE_FILE_COLCOUNT + " [" + fileColNum + "]", true);
		}
	}

	public void start() throws Exception {
		if (type == FILE_TYPE_XLS) {
			impXLS();
		} else {
			impTXT();
		}
	}

	/**
	 * 默认分隔符
	 */
	private String delimit = ",";

	/**
	 * 设置分隔符
	 *
	 * @param delimit
	 *            String
	 */
	public void setDelimit(String delimit) {
		// Must be set before check() or start(); both pass it to String.split, which treats it as
		// a regular expression.
		this.delimit = delimit;
	}

	/**
	 * 导入TXT
	 *
	 * @throws ImportException
	 */
	public void impTXT() throws ImportException {
		// 行号
		int lineno = 0;

		try {
			// Without check() the readers of the constructor are still open.
			bufferedreader.close();
			// Reopening from the File restarts at the first line, whether or not check() already
			// read it.
			filereader = new FileReader(file);
			bufferedreader = new BufferedReader(filereader);
			line = bufferedreader.readLine();
			// The header line is read and discarded with lineno moved to 1, so errors report the
			// 0-based line index in the file; without a header the first data line reports 0.
			if (firstRowIsColumn) {
				line = bufferedreader.readLine();
				lineno++;
			}
		} catch (IOException e) {
			try {
				filereader.close();
				bufferedreader.close();
			} catch (IOException x) {
			}
			throw new ImportException(ImportException.SYSERROR, e.getMessage());
		}

		while ((line != null) && (abort == false)) {
			StringBuffer sbSqlInto = new StringBuffer();
			StringBuffer sbSqlVal = new StringBuffer();
			StringBuffer sbRecord = new StringBuffer();
			sbSqlInto.append("insert into " + tblName + "(");
			sbSqlVal.append(" values(");

			// Without a limit, split drops trailing empty fields: "x,y," gives two tokens, so only
			// two columns go into the insert even if colnum is 3.
			String lineTokens[] = line.split(delimit);

			int tokenSum = lineTokens.length;

			// Only min(colnum, tokenSum) columns are used; extra tokens are ignored, and missing
			// tokens leave their columns out of the statement.
			for (int i = 0; (i < colnum) && (i < tokenSum); i++) {
				String tokenVal = lineTokens[i];

				sbSqlInto.append((String)columnNames.get(i));
				sbSqlVal.append("'");
				// Each value becomes a quoted literal with single quotes doubled, e.g. it's
				// becomes 'it''s'.
				sbSqlVal.append(tokenVal.replace("'", "''"));
				sbSqlVal.append("'");
				sbRecord.append(tokenVal);
				// 仅在还有下一个字段时加分隔符
				if (i < tokenSum - 1 && i < colnum - 1) {
					sbSqlInto.append(",");
					sbSqlVal.append(",");
					sbRecord.append(delimit);
				}
			}

			// Example: with colnum 3 and tokens x,y the statement is insert into T(c1,c2)
			// values('x','y').
			sbSqlInto.append(")");
			sbSqlVal.append(")");

			String sql = sbSqlInto.toString() + sbSqlVal.toString();

			try {
				db.executeUpdate(sql);
				// rowcount counts only successful inserts.
				rowcount++;
			} catch (Exception e) {
				// whenError 1 stops and commits the rows inserted so far. 2 stops and rolls
				// back. Any other value falls through, skips the failed line, and goes on.
				switch (whenError) {
				case 1:
					abort();
					try {
						db.commit();
						filereader.close();
						bufferedreader.close();
					} catch (Exception x) {
					}
					// The error carries lineno and the inserted values rejoined with delimit.
					throw new ImportException(ImportException.DATAERROR, e
							.getMessage(), lineno, sbRecord.toString());
				case 2:
					abort();
					rollback();
					try {
						filereader.close();
						bufferedreader.close();
					} catch (IOException x) {
					}
					throw new ImportException(ImportException.DATAERROR, e
							.getMessage(), lineno, sbRecord.toString());
				}
			}
			try {
				// lineno advances with every line read, failed or not, so it stays aligned with
				// the file.
				line = bufferedreader.readLine();
				lineno++;
			} catch (IOException e) {
				try {
					filereader.close();
					bufferedreader.close();
				} catch (Exception x) {
				}
				throw new ImportException(ImportException.SYSERROR, e
						.getMessage());
			}
		}
		// The commit runs only when the loop ends without a thrown error, including after abort()
		// set from outside. An error from the commit or from closing is reported.
		try {
			db.commit();
			filereader.close();
			bufferedreader.close();
		} catch (Exception e) {
			throw new ImportException(ImportException.SYSERROR, e.getMessage());
		}
	}

	public void impXLS() throws Exception {
		try {
			// The listener performs the inserts while POI streams the records; a data error comes
			// back as an HSSFUserException whose message holds content, row and record on separate
			// lines.
			new InsertFromExcel(fileName).process();
		} catch (HSSFUserException e) {
			String message = e.getMessage();
			// StringTokenizer splits on each newline and skips empty pieces; if a piece is missing
			// or the row is not a number, fields parsed so far are kept and the rest stay at ""
			// and 0.
			StringTokenizer st = new StringTokenizer(message, "\n");
			String content = "";
			int rownum = 0;
			String record = "";
			try {
				content = st.nextToken();
				rownum = Integer.parseInt(st.nextToken().trim());
				record = st.nextToken();
			} catch (NoSuchElementException | NumberFormatException x) {
			}

			throw new ImportException(ImportException.DATAERROR, content,
					rownum, record);

		}

		try {
			// Reached only when processing returned without error; a failed row has already been
			// committed or rolled back inside doInsert.
			db.commit();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 终止处理
	 */
	public void abort() {

		// Only sets the flag; the text loop checks it before each line and the workbook listener
		// after each record.
		this.abort = true;
	}

	/**
	 * 是否终止处理
	 *
	 * @return boolean true=终止，false=未终止
	 */
	public boolean isAbort() {
		return this.abort;
	}

	/**
	 * 撤销
	 */
	public void rollback() {
		try {
			// Errors from the database rollback are swallowed, and the rollback flag is set only
			// when it succeeds.
			db.rollback();
			rollback = true;
		} catch (Exception e) {
		}
	}

	/**
	 * 是否撤销
	 *
	 * @return boolean true=撤销，false=未撤销
	 */
	public boolean isRollback() {
		return rollback;
	}

	/**
	 * 将Excel文件内容插入数据库表
	 */

	class InsertFromExcel extends AbortableHSSFListener {
		private POIFSFileSystem fs;

		private SSTRecord sstrec;

		/**
		 * Once -1 it stays -1; a non-zero return from abortableProcessRecord tells POI to stop the
		 * stream.
		 */
		short rcode = 0;

		StringBuffer sbSqlInto;

		StringBuffer sbSqlVal;

		StringBuffer sbRecord;

		/**
		 * True while a row's statement has been started but not yet executed.
		 */
		boolean waitInsert = false;

		/**
		 * A formula with a text result, whose text comes in the next StringRecord
		 */
		FormulaRecord formula;

		/**
		 * Matches e.g. 42, -3.5 and 1.5E+3, but not 1,234 or 12%, which go in as quoted text.
		 */
		static final String PLAIN_NUMBER = "-?\\d+(\\.\\d+)?(E[-+]?\\d+)?";

		/**
		 * A HSSFListener that tracks the format records so it can determine
		 * the format of NumberRecords.
		 */
		FormatTrackingHSSFListener formatListener;

		public InsertFromExcel(POIFSFileSystem fs) throws IOException,
				FileNotFoundException {
			this.fs = fs;
		}

		public InsertFromExcel(String fileName) throws IOException,
				FileNotFoundException {
			// The workbook file is opened when this listener is built, at the start of impXLS.
			this(new POIFSFileSystem(new FileInputStream(fileName)));
		}

		public void process() throws Exception {
			// The tracker keeps the workbook's number formats; addNumber asks it for the displayed
			// text of numeric cells.
			formatListener = new FormatTrackingHSSFListener(this);
			HSSFEventFactory factory = new HSSFEventFactory();
			HSSFRequest request = new HSSFRequest();
			request.addListenerForAllRecords(formatListener);
			request.addListenerForAllRecords(this);
			factory.abortableProcessWorkbookEvents(request, fs);
			// The last row has no following row to trigger its insert, so whatever row is still
			// pending when the stream ends or is stopped is inserted here.
			if (waitInsert) {
				doInsert();
			}

		}

		/**
		 * This method listens for incoming records and builds an insert
		 * statement for each row from its cells
		 */
		public short abortableProcessRecord(Record record)
				throws HSSFUserException {
			// Record types not listed add nothing, so their columns are left out of the row's
			// insert.
			switch (record.getSid()) {
			case SSTRecord.sid:
				// Kept for the LabelSSTRecord case, which looks up cell text by index in this
				// table.
				sstrec = (SSTRecord) record;
				break;
			case NumberRecord.sid:
				addNumber((NumberRecord) record);
				break;
			case LabelSSTRecord.sid:

				LabelSSTRecord lrec = (LabelSSTRecord) record;
				// 字段内容中包含单引号的，应在前面加上单引号
				addCell(false, lrec.getRow(), lrec.getColumn(), sstrec
						.getString(lrec.getSSTIndex()).getString());
				break;
			case BOFRecord.sid:
				// Each sheet numbers its rows from 0 again, so its first row starts a new insert.
				if (((BOFRecord) record).getType() == BOFRecord.TYPE_WORKSHEET) {
					ImportUtil.this.rowPos = -1;
				}
				break;
			case LabelRecord.sid:
				LabelRecord label = (LabelRecord) record;
				addCell(false, label.getRow(), label.getColumn(), label.getValue());
				break;
			case BoolErrRecord.sid:
				BoolErrRecord bool = (BoolErrRecord) record;
				if (bool.isBoolean()) {
					// Only boolean values are taken; an error value adds no cell.
					addCell(false, bool.getRow(), bool.getColumn(), bool.getBooleanValue() ? "TRUE" : "FALSE");
				}
				break;
			case FormulaRecord.sid:
				// A formula gives its cached result.
				FormulaRecord frec = (FormulaRecord) record;
				// A string result is held until its StringRecord arrives; an error result adds
				// nothing.
				if (frec.hasCachedResultString()) {
					formula = frec;
				} else if (frec.getCachedResultType() == HSSFCell.CELL_TYPE_BOOLEAN) {
					addCell(false, frec.getRow(), frec.getColumn(), frec.getCachedBooleanValue() ? "TRUE" : "FALSE");
				} else if (frec.getCachedResultType() == HSSFCell.CELL_TYPE_NUMERIC) {
					addNumber(frec);
				}
				break;
			case StringRecord.sid:
				if (formula != null) {
					addCell(false, formula.getRow(), formula.getColumn(), ((StringRecord) record).getString());
					// Cleared so a later StringRecord with no pending string formula is ignored.
					formula = null;
				}
				break;
			}
			// Checked after the record is handled, so that record's cell is already kept.
			if (ImportUtil.this.isAbort()) {

				rcode = -1;
			}
			return rcode;
		}

		/**
		 * The text produced by the format tracker goes in unquoted only as a plain number; a date,
		 * a grouped or a custom format goes in as text.
		 */
		private void addNumber(CellValueRecordInterface rec) throws HSSFUserException {
			// Example: a cell formatted with thousands separators renders as 1,234, fails
			// PLAIN_NUMBER and is quoted; 1234 goes in bare.
			String text = formatListener.formatNumberDateCell(rec);
			addCell(text.matches(PLAIN_NUMBER), rec.getRow(), rec.getColumn(), text);
		}

		/**
		 * createSql for one cell; its error goes to POI as "content\nrow\nrecord"
		 */
		private void addCell(boolean isNum, int row, short col, String val) throws HSSFUserException {
			try {
				createSql(isNum, row, col, val);
			} catch (ImportException e) {
				// POI's listener method can only throw HSSFUserException, so the three parts of
				// the ImportException are joined by newlines for impXLS to split again.
				throw new HSSFUserException(e.getMessage() + "\n" + e.getRownum() + "\n" + e.getRecord());
			}
		}

		public void doInsert() throws ImportException {
			// Each column and value was appended with a trailing comma, so the last comma becomes
			// the closing parenthesis: insert into T(a,b, turns into insert into T(a,b).
			String sql1 = sbSqlInto.toString();
			String sql2 = sbSqlVal.toString();
			if (sql1.endsWith(",")) {
				sql1 = sql1.substring(0, sql1.length() - 1) + ")";
			}

			if (sql2.endsWith(",")) {
				sql2 = sql2.substring(0, sql2.length() - 1) + ")";
			}
			String sql = sql1 + sql2;
			try {
				// Cleared before executing, so a skipped failed row is not inserted again by
				// process().
				waitInsert = false;
				db.executeUpdate(sql);
				rowcount++;
			} catch (SQLException e) {
				// Only SQLException is handled; with whenError other than 1 or 2 the row is
				// skipped and reading goes on.
				switch (whenError) {
				case 1:
					abort = true;
					try {
						db.commit();
					} catch (Exception x) {
					}
					// rowPos is the outer field, still the failed row's 0-based index when
					// createSql calls this, so sheet row 4 is reported as 5.
					throw new ImportException(ImportException.DATAERROR, e
							.getMessage(), rowPos + 1, sbRecord.toString());
				case 2:
					abort = true;
					rollback();
					throw new ImportException(ImportException.DATAERROR, e
							.getMessage(), rowPos + 1, sbRecord.toString());
				}
			}
		}

		public void createSql(boolean isNum, int rowPos, short colPos,
				String val) throws ImportException {
			int rowNow = rowPos;
			int colNow = colPos;
			// Cells right of the last table column are ignored.
			if (colNow >= colnum) {
				return;
			}

			// Row 0 of every worksheet is taken as the header when firstRowIsColumn is set.
			if (firstRowIsColumn && rowNow == 0) {
				return;
			}
			// 进入新行时先插入上一行
			if (rowNow > ImportUtil.this.rowPos) {
				if (waitInsert) {
					doInsert();
				}

				// Fresh buffers start the new row's statement; a cell whose row is not greater
				// than rowPos joins the statement already open.
				sbSqlInto = new StringBuffer();
				sbSqlVal = new StringBuffer();

				sbRecord = new StringBuffer();

				sbSqlInto.append("insert into " + tblName + "(");
				sbSqlVal.append(" values(");
				waitInsert = true;
			}

			ImportUtil.this.rowPos = rowNow;

			// colPos counts fields written to sbRecord, which is used only in error messages;
			// commas pad skipped columns, e.g. colPos 0 and a cell in column 2 give ",," before
			// its value.
			while (ImportUtil.this.colPos < colNow) {
				sbRecord.append(",");
				ImportUtil.this.colPos++;
			}

			sbSqlInto.append(((String)columnNames.get(colNow)) + ",");

			// Plain numbers go in bare; every other value is a quoted literal with single quotes
			// doubled.
			if (isNum) {
				sbSqlVal.append(val + ",");
			} else {
				sbSqlVal.append("'" + val.replace("'", "''") + "'" + ",");
			}

			sbRecord.append(val + ",");

			ImportUtil.this.colPos = ImportUtil.this.colPos + 1;

			// After the last table column colPos wraps to 0 for the next row.
			if (ImportUtil.this.colPos == colnum) {
				ImportUtil.this.colPos = 0;
			}
		}
	}

}
