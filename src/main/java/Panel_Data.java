/*
 * Shows the result of one SQL statement in a table panel with an optional toolbar and a status
 * bar. Construction builds the layout and, when a connection exists, runs the first query on a
 * SwingWorker. queryData picks an action from the statement's first word. Update-style statements
 * only report a message. Queries fill data, columnNames and columnTypes, which go to tablePane;
 * refresh then puts button renderers on BLOB and CLOB columns while dirX is off. The querying flag
 * makes the buttons and F5 ignore input until that first worker finishes, and page decides how
 * many rows a paged fetch loads.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Reader;
import java.net.SocketException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.sql.CLOB;

/**
 * Listens to its own toolbar buttons and to the row-number check item.
 */
public class Panel_Data implements ItemListener, ActionListener, Constant, ConstantImage {
	JPanel main = new JPanel();
	JPanel toolbar = new JPanel(new BorderLayout());

	JButton nextBtn = new JButton(IMG_FETCHNEXT);
	JButton allBtn = new JButton(IMG_FETCHALL);
	JButton refreshBtn = new JButton(IMG_REFRESH);

	JToggleButton dirBtn = new JToggleButton(IMG_DIRECT);
	StatusBar statusbar = new StatusBar();
	JPopupMenu popup = null;
	JMenuItem[] menuItem;

	MyResultSet resultset;
	/**
	 * queryData rewrites sql in place: it strips a trailing semicolon, replaces a DESC statement
	 * with the generated column query, and adds a semicolon back for DECLARE blocks.
	 */
	String sql, filterstring, msg;

	CustTableWithRownum tablePane;
	JTable table;
	JList rowHeader;

	String[] columnNames = { " " };
	int[] columnTypes;
	int[] size;
	/**
	 * Rows by columns, as returned by the result set; export and the LOB cell dialog read it
	 * directly.
	 */
	Object[][] data = null;
	/**
	 * Set only in getData4Display, where it refers to the same array as data.
	 */
	Object[][] data4dis = null;

	int colnum, rownum;
	boolean rowheadshow = true;
	/**
	 * Fixed at construction; the refresh button and F5 re-run with this mode, whatever later
	 * fetches used.
	 */
	final boolean allData;

	boolean withToolbar, isAdvanced;

	/**
	 * Mirrors dirBtn; it starts from ConfigDialog.getDirX() and is passed to tablePane, export and
	 * the renderers.
	 */
	private boolean dirX = false;
	// Set while the first query runs on its worker; the buttons and F5 wait for it.
	volatile boolean querying = false;
	/**
	 * Ensures the F5 key listener is attached once, however many queries succeed.
	 */
	private boolean f5Listening = false;

	JFileChooser c;
	private Clipboard system;
	private StringSelection ss;

	/**
	 * Read-only model handed to CellRenderer; the visible table itself comes from tablePane.
	 */
	DefaultTableModel tableModel = new DefaultTableModel() {
		public boolean isCellEditable(int i, int i1) {
			return false;
		}
	};

	// 已加载的页数, 每页 PAGESIZE 条
	private int page;
	/**
	 * Read once per panel, so a later change in ConfigDialog affects only new panels. A paged
	 * fetch loads PAGESIZE * page rows from offset 0; with 100 and page 3 that is
	 * getPageElement(0, 300).
	 */
	int PAGESIZE = ConfigDialog.getBufferSize();
	/**
	 * Always true, so the fetch-all button asks for every row.
	 */
	boolean FETCHALL = true;

	/**
	 * Stores sql as given; the two wider constructors trim it first.
	 */
	public Panel_Data(String sql, String filterstring, boolean all) {
		this.sql = sql;
		this.filterstring = filterstring;
		allData = all;
		colnum = 0;
		rownum = 0;
		page = 1;

		withToolbar = false;
		isAdvanced = false;
		dirX = ConfigDialog.getDirX();
		dirBtn.setSelected(dirX);
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Must come last, because createPanel may start the query, which reads the fields set
		// above.
		createPanel(allData);
	}

	/**
	 * 
	 * @param sql
	 *            根据 sql语句查询,返回到table中显示
	 * @param withToolbar
	 *            是否有工具条
	 */
	public Panel_Data(String sql, String filterstring, boolean all,
			boolean withToolbar) {
		this.sql = sql.trim();
		this.filterstring = filterstring;
		allData = all;
		colnum = 0;
		rownum = 0;
		page = 1;

		this.withToolbar = withToolbar;
		isAdvanced = false;
		dirX = ConfigDialog.getDirX();
		dirBtn.setSelected(dirX);
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		createPanel(allData);
	}

	/**
	 * isAdvanced only adds a dialog when a query fails with the table-not-found code.
	 */
	public Panel_Data(String sql, String filterstring, boolean all,
			boolean withToolbar, boolean isAdvanced) {
		this.sql = sql.trim();
		this.filterstring = filterstring;
		allData = all;
		colnum = 0;
		rownum = 0;
		page = 1;

		this.withToolbar = withToolbar;
		this.isAdvanced = isAdvanced;
		dirX = ConfigDialog.getDirX();
		dirBtn.setSelected(dirX);
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		createPanel(allData);
	}

	/**
	 * @return the main
	 */
	public JPanel getPanel() {
		return main;
	}

	private void createPanel(final boolean all) {
		tablePane = new CustTableWithRownum();
		table = tablePane.getTable();
		main.setLayout(new BorderLayout());
		statusbar.setMessage(" ");
		statusbar.setOpaque(true);

		popup = new JPopupMenu();
		menuItem = new JMenuItem[2];
		ExportAction export2excelAction = new ExportAction(
				"Export Data To Excel File (*.xls)", IMG_EXCELFILE,
				"Export Data To Excel File(MS Excel 97-2003)", null,
				ExportUtil.FILE_TYPE_XLS);
		ExportAction export2textAction = new ExportAction(
				"Export Data To Text File (*.csv,*.txt,etc.)", IMG_CSVFILE,
				"Export Data To Text File", null, ExportUtil.FILE_TYPE_TXT);
		ShowRowNumberAction rowheadAction = new ShowRowNumberAction(
				"Show row number", IMG_ROWNUMBER, "Show row number", null);

		menuItem[0] = new JMenuItem(export2excelAction);
		popup.add(menuItem[0]);
		menuItem[1] = new JMenuItem(export2textAction);
		popup.add(menuItem[1]);
		popup.addSeparator();
		JCheckBoxMenuItem rowheadMI = new JCheckBoxMenuItem(rowheadAction);
		rowheadMI.setSelected(rowheadshow);
		rowheadMI.addItemListener(this);

		if (withToolbar) {
			JToolBar tb = new JToolBar(SwingConstants.HORIZONTAL);
			tb.setFloatable(false);
			toolbar.add(tb, BorderLayout.WEST);

			tb.addSeparator(new Dimension(10, 10));
			// Direct toggle, then the fetch buttons unless all data is loaded
			dirBtn.addActionListener(this);
			dirBtn.setFocusPainted(false);
			dirBtn.setToolTipText(LABEL_DIRECT);
			tb.add(dirBtn);
			tb.addSeparator(new Dimension(10, 10));
			// Fetch buttons appear only in paged mode; in all-data mode every row is loaded at
			// once.
			if (!all) {
				nextBtn.addActionListener(this);
				nextBtn.requestFocus(false);
				nextBtn.setFocusPainted(false);
				nextBtn.setToolTipText(LABEL_FETCH_NEXT);
				allBtn.addActionListener(this);
				allBtn.requestFocus(false);
				allBtn.setFocusPainted(false);
				allBtn.setToolTipText(LABEL_FETCH_ALL);

				tb.add(nextBtn);
				tb.add(allBtn);
				tb.addSeparator(new Dimension(10, 10));
			}

			JButton export2ExcelBtn = new JButton(export2excelAction);
			JButton export2TextBtn = new JButton(export2textAction);
			// Buttons that have an icon show no text; the action name remains on the menu items.
			if (export2ExcelBtn.getIcon() != null) {
				export2ExcelBtn.setText("");
			}
			if (export2TextBtn.getIcon() != null) {
				export2TextBtn.setText("");
			}
			tb.add(export2ExcelBtn);
			tb.add(export2TextBtn);
			tb.addSeparator(new Dimension(10, 10));

			refreshBtn.addActionListener(this);
			refreshBtn.setFocusPainted(false);
			refreshBtn.setToolTipText(LABEL_REFRESH);
			tb.add(refreshBtn);
		}
		main.add(toolbar, BorderLayout.NORTH);
		main.add(tablePane.getPane(), BorderLayout.CENTER);
		main.add(statusbar, BorderLayout.SOUTH);

		// Without a connection no worker starts and querying stays false.
		if (SessionManage.getDbConnect() == null) {
			setStatusbarMsg("No connect.");
		} else {
			// Set before start so that a click arriving before construct runs is already ignored.
			querying = true;
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					try {
						queryData(all);
					} finally {
						querying = false;
					}
					return null;
				}
			};
			worker.start();
		}
	}

	public int getRownum() {
		return rownum;
	}

	/**
	 * 
	 * @param allData
	 *            查询所有数据
	 */
	private void queryData(boolean allData) {
		resultset = null;
		colnum = 0;
		rownum = 0;
		statusbar.setMessage("Executing...");
		// An empty statement just clears the status. A lone ";" is stripped to "" below and
		// stopped by the empty-token check.
		int l = sql.length();
		if (l == 0) {
			statusbar.setMessage(" ");
			return;
		} else if (sql.substring(l - 1).equals(";")) {
			sql = sql.substring(0, l - 1).trim();
		}
		try {
			// Dispatch by statement type
			if (sql.toUpperCase().equals("COMMIT")) {
				commit();
				return;
			} else if (sql.toUpperCase().equals("ROLLBACK")) {
				rollback();
				return;
			} else {
				// Only space, CR and LF separate words. A tab after the first word keeps it in the
				// same token, so that statement takes the generic update branch.
				StringTokenizer st = new StringTokenizer(sql, " \r\n");
				String firstWord = "";
				if (st.hasMoreTokens()) {
					firstWord = st.nextToken().toUpperCase();
				} else {
					statusbar.setMessage(" ");
					return;
				}

				if (firstWord.equals("INSERT") || firstWord.equals("DELETE")
						|| firstWord.equals("UPDATE")) {
					setStatusbarMsg(SessionManage.executeUpdate(sql, true));
					return;
				} else if (firstWord.equals("DECLARE")) {
					// Restores the semicolon stripped above, since a PL/SQL block must end with
					// "END;".
					sql += ";";
					setStatusbarMsg(SessionManage.prepareCall(sql));
					return;
				} else if (firstWord.equals("DESC") || firstWord.equals("DESCRIBE")) {
					String tableName = "";
					String owner = "";
					String tabName = " ";
					if (st.hasMoreTokens()) {
						tableName = st.nextToken().toUpperCase();
					}

					// "SCOTT.EMP" gives owner SCOTT and table EMP. A name without a dot, or one
					// starting with a dot, uses the session user as owner. A bare DESC looks up an
					// empty name.
					int pointPosition = tableName.indexOf(".");
					if (pointPosition > 0) {
						owner = tableName.substring(0, pointPosition);
						tabName = tableName.substring(pointPosition + 1);
					} else {
						owner = SessionManage.getUser();
						tabName = tableName;
					}
					sql = SqlFactory
							.getTableColumn(new DBObject(owner, tabName));

					resultset = SessionManage.executeQuery(sql);
				} else if (firstWord.equals("SELECT")) {
					// A non-empty filter is appended as a WHERE clause: "SELECT * FROM T" with "ID
					// > 5" becomes "SELECT * FROM T WHERE ID > 5".
					String filter = this.filterstring;
					if (!filter.equals(""))
						filter = " WHERE " + filter;
					resultset = SessionManage.executeQuery(sql + filter);
				} else if (firstWord.equals("SHOW")) {
					resultset = SessionManage.executeQuery(sql);
				} else {
					// Any other first word, such as CREATE, is run as an update, and only its
					// message is shown.
					setStatusbarMsg(SessionManage.executeUpdate(sql, false));
					return;
				}
			}

			if (resultset == null) {
				msg = " ";
			} else {
				columnNames = resultset.getMetaData();
				size = resultset.getColumnSize();

				if (allData) {
					data = resultset.getAllElement();
				} else {
					// Each paged fetch reloads from the first row, so "next" grows the prefix
					// rather than appending one page.
					data = resultset.getPageElement(0, PAGESIZE * page);
				}

				colnum = columnNames.length;
				rownum = data.length;

				columnTypes = resultset.getColumnType();
				// Builds a status such as " 12  ms   |   100  rows . ", with "[more...]" appended
				// below when rows remain.
				msg = " " + resultset.getTiming() + "  ms   |   " + rownum
						+ "  rows . ";

				// Both fetch buttons are disabled once the result set is exhausted, and enabled
				// again when more rows exist.
				boolean more = resultset.hasMoreElements();

				nextBtn.setEnabled(more);
				allBtn.setEnabled(more);

				if (more) {
					msg += "[more...]";
				}

				statusbar.setMessage(msg);

				tablePane.setTable(data, columnNames, dirX);

				// The F5 listener is added on the first successful query. F5 re-runs with the mode
				// chosen at construction, not the mode of the last fetch.
				if (!f5Listening) {
					f5Listening = true;
					table.addKeyListener(new KeyAdapter() {
						// F5 重新查询
						public void keyPressed(KeyEvent e) {
							if (e.getKeyCode() == KeyEvent.VK_F5 && !querying)
								queryData(Panel_Data.this.allData);
						}
					});
				}

				// Applies the LOB renderers to the columns that setTable just built.
				refresh();
			}

		}

		// Display errors
		catch (SQLException e) {
			// The timeout code shows a fixed message. The table-not-found code shows the driver
			// message, plus a dialog in advanced mode. Any other code shows the driver message.
			if (e.getErrorCode() == ORACODE_SESSION_TIMEOUT) {
				statusbar.setMessage(true, MESSAGE_TIMEOUT);
			} else if (e.getErrorCode() == ORACODE_TAB_NOTFOUND) { // ORA-00942: table or view
				// does not exist
				statusbar.setMessage(true, e.getMessage());
				if (isAdvanced)
					DesktopManage.showMessageDialog(MESSAGE_NODBAROLE);
			} else {
				statusbar.setMessage(true, e.getMessage());
			}
		} catch (SocketException e) {
			statusbar.setMessage(true, MESSAGE_TIMEOUT);
		} catch (Exception e) {
			statusbar.setMessage(true, e.getMessage());
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			statusbar.setMessage(true, e.getMessage() + "."
					+ MESSAGE_OUTOFMEMORY);
		}
	}

	/**
	 * Does nothing while dirX is on. Otherwise each call creates new renderers, and each adds
	 * another mouse listener to the table; older ones stop answering through the identity check in
	 * mouseReleased.
	 */
	private void refresh() {
		if (!dirX) {
			for (int i = 0; i < colnum; i++) {
				if (columnTypes[i] == Types.BLOB) {
					CellRenderer renderer = new CellRenderer(table, tableModel,
							i, "BLOB");
					TableColumn col = table.getColumnModel().getColumn(i);
					col.setCellEditor(renderer);
					col.setCellRenderer(renderer);
				} else if (columnTypes[i] == Types.CLOB) {
					CellRenderer renderer = new CellRenderer(table, tableModel,
							i, "CLOB");
					TableColumn col = table.getColumnModel().getColumn(i);
					col.setCellEditor(renderer);
					col.setCellRenderer(renderer);
				}
			}
		}
	}

	/*
	 * 该方法可在后台线程中执行
	 */
	private void getData4Display() {
		// Array assignment, not a copy: the loop below writes into data itself.
		data4dis = data;

		for (int i = 0; i < rownum; i++) {
			for (int j = 0; j < colnum; j++) {
				if (columnTypes[j] == Types.CLOB) {
					System.out.println("is CLOB");
					try {
						CLOB clob = (CLOB) data[i][j];
						Reader inStringClob = clob.getCharacterStream();
						char[] charArray = new char[clob.getBufferSize()];
						int chunksize = -1;
						while ((chunksize = inStringClob.read(charArray)) != -1) {
							data4dis[i][j] = charArray.toString();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		// Every button is ignored until the first query's worker has finished.
		if (querying) {
			return;
		}
		Object src = ae.getSource();

		if (src == nextBtn) {
			nextBtn.requestFocus(false);
			// Next loads one more page: after two clicks page is 3, and 3 * PAGESIZE rows are
			// loaded.
			page += 1;
			queryData(false);
		} else if (src == allBtn) {
			allBtn.requestFocus(false);
			// Page is reset so that any later paged refresh starts from the first page again.
			page = 1;
			queryData(FETCHALL);
		} else if (src == dirBtn) {
			if (dirBtn.isSelected())
				dirX = true;
			else
				dirX = false;
			// Only re-lays the rows already loaded; no query runs.
			tablePane.setDataDirect(dirX);
			refresh();
		} else if (src == refreshBtn) {
			refreshBtn.requestFocus(false);
			// page is not reset, so a paged refresh reloads as many pages as are already shown.
			queryData(allData);
		}
	}

	/**
	 * One instance serves both the popup item and the toolbar button of the same export type.
	 */
	class ExportAction extends AbstractAction {
		private int type;

		public ExportAction(String title, ImageIcon imageIcon, String hint,
				Integer accelerator, int type) {
			super(title, imageIcon);
			this.putValue(SHORT_DESCRIPTION, hint);
			// A null accelerator leaves the action without a mnemonic.
			this.putValue(MNEMONIC_KEY, accelerator);
			this.type = type;
		}

		public void actionPerformed(ActionEvent ae) {
			// Export runs only after a query that returned columns; colnum stays 0 after updates
			// and errors.
			if (colnum > 0)
				DesktopManage.showExpDialog(type, columnNames, data , dirX );

		}
	}

	/**
	 * Carries only the name, icon and hint; toggling the check item reaches itemStateChanged
	 * instead.
	 */
	class ShowRowNumberAction extends AbstractAction {
		public ShowRowNumberAction(String text, ImageIcon icon, String desc,
				Integer mnemonic) {
			super(text, icon);
			putValue(SHORT_DESCRIPTION, desc);
			putValue(MNEMONIC_KEY, mnemonic);
		}

		public void actionPerformed(ActionEvent e) {

		}

	}

	/**
	 * @param type
	 *            消息类型标志
	 * @return true 时为 1, 否则为 2
	 */
	public int MessageType(boolean type) {
		// true gives 1 and false gives 2.
		return type ? 1 : 2;
	}

	/**
	 * One button, labelled like "<BLOB>", is returned for every row of the column, both for
	 * painting and for editing.
	 */
	class CellRenderer extends AbstractCellEditor implements
			TableCellRenderer, TableCellEditor {

		private final JButton button;

		public CellRenderer(final JTable table, DefaultTableModel amodel,
				final int columnID, final String columnType) {
			button = new JButton("<" + columnType + ">");
			button.setVerticalTextPosition(SwingConstants.TOP);
			button.setHorizontalTextPosition(SwingConstants.LEFT);

			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends editing at once, so the button never stays as an open editor.
					fireEditingStopped();
				}
			});
			table.getColumnModel().getColumn(columnID).setPreferredWidth(90);
			table.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}

				public void mouseClicked(MouseEvent e) {
				}

				// The value dialog opens on mouse release over this column. The row index is taken
				// straight from the table, so it must match data when the layout is not
				// transposed. A renderer that a later refresh replaced no longer answers.
				public void mouseReleased(MouseEvent e) {
					Point point = e.getPoint();

					/* 判断是否在该列范围之内 */
					if (!dirX && table.columnAtPoint(point) == columnID
							&& table.getColumnModel().getColumn(columnID).getCellRenderer() == CellRenderer.this) {
						fireEditingStopped();
						int row = table.rowAtPoint(point);
						if (row >= 0) {
							// Passes the raw cell object, such as the LOB, from data to the
							// dialog.
							DesktopManage.showExpCellDialog(columnType, data[row][columnID]);
						}
					}
				}
			});
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Column button type
			return button;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Column button type
			return button;
		}

		public Object getCellEditorValue() {
			// Editing yields no value; the button is only a trigger.
			return "";
		}

	}

	private void commit() {
		try {
			SessionManage.commit();
			// A successful commit clears the status; any failure shows its message instead.
			setStatusbarMsg("");
		} catch (Exception e) {
			setStatusbarMsg(e.getMessage());
		}
	}

	private void rollback() {
		try {
			// Rolls back first on the connection object, then through SessionManage; the first
			// exception skips the second call.
			SessionManage.getDbConnect()
					.rollback();
			SessionManage.rollback();
			setStatusbarMsg("");
		} catch (Exception e) {
			setStatusbarMsg(e.getMessage());
		}
	}

	public void setStatusbarMsg(String s) {
		statusbar.setMessage(s);
	}

	public void itemStateChanged(ItemEvent e) {
		// Only returns; toggling the row-number item has no further effect.
		if (dirX)
			return;
	}

}
