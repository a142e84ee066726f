/*
 * Extends CustTable so the row header shows row numbers. With dirX set, each data row is instead
 * laid out as a numbered column and the row header shows the column names. The data and names are
 * kept in fields, and setDataDirect rebuilds the model, the header labels and a new TableRowHeader
 * from them each time. setTable and setDataDirect(boolean) first replace those fields, then
 * rebuild. ini also adds a select-all corner button and a right-click menu that copies the
 * selection, with column names, to the system clipboard.
 */
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class CustTableWithRownum extends CustTable {

	private TableRowHeader rowHeader;
	private JScrollPane contentPane;

	DefaultListModel model;
	String[] headers;
	/**
	 * The source arrays are kept so the table can be rebuilt in either orientation.
	 */
	Object[][]data;
	Object[]columnNames;

	/**
	 * When true, data rows are laid out as columns.
	 */
	boolean dirX = false;

	JPopupMenu popup = null;
	JMenuItem copyItem;
	private Clipboard system;
	private StringSelection ss;

	JTable table;
	DefaultTableModel tableModel;


	public CustTableWithRownum() {
		ini();
	}

	/**
	 * super() first builds an empty CustTable; the fields are set before ini so that ini can fill
	 * the table from them.
	 */
	public CustTableWithRownum(Object[][] data, Object[] columnNames, boolean dirX) {
		this.data = data;
		this.columnNames = columnNames;
		this.dirX = dirX;
		ini();
	}

	public void setTable(Object[][] data, Object[] columnNames, boolean dirX) {

		this.columnNames = columnNames;
		this.data = data;
		this.dirX = dirX;
		setDataDirect();
	}

	private void ini() {

		this.contentPane = this.getPane();
		this.table = super.getTable();
		this.tableModel = super.getTableModel();

		// Corner button selects the whole table while keeping the current scroll position
		JButton selectAllButton = new JButton(new AbstractAction("") {

			@Override
			public void actionPerformed(ActionEvent e) {
				Point t = contentPane.getViewport().getViewPosition();
				table.changeSelection(0, 0, false, false);
				contentPane.getViewport().setViewPosition(t);
				table.changeSelection(table.getRowCount() - 1, table.getColumnCount() - 1, false, true);
				contentPane.getViewport().setViewPosition(t);
				table.requestFocus();
			}
		});

		selectAllButton.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

		this.contentPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, selectAllButton);

		selectAllButton.addMouseListener(new CornerBtnListener());

		this.system = Toolkit.getDefaultToolkit().getSystemClipboard();
		this.popup = new JPopupMenu();
		Action copyAction;

		copyAction = new CopyWithHeaderAction("Copy with header", null, "Copy with header", new Integer(KeyEvent.VK_C));

		this.copyItem = new JMenuItem(copyAction);
		this.popup.add(this.copyItem);

		final PopupListener popListener = new PopupListener();
		this.table.addMouseListener(popListener);

		// With no data or names, as after the no-argument constructor, the table stays empty until
		// setTable or setDataDirect supplies them.
		if (this.data == null || this.columnNames == null) {

			return;
		}

		setDataDirect(this.dirX);

	}

	public void setDataDirect(boolean dirX) {

		this.dirX = dirX;
		setDataDirect();

	}

	// Rebuilds the table; with dirX the data rows become columns and the column names become row headers
	public void setDataDirect() {

		DefaultTableModel tableModel = super.getTableModel();

		// Rows and then columns are cleared, so nothing from an earlier build remains under the
		// new layout.
		tableModel.setRowCount(0);
		tableModel.setColumnCount(0);

		this.table.repaint();

		int rowCount = 0;
		if (this.data == null) {
			rowCount = 0;
		} else {
			rowCount = this.data.length;
		}

		// A null names array returns here, leaving an empty model and no new row header.
		if (this.columnNames == null) {

			return;
		}


		int colCount = this.columnNames.length;

		// For 3 data rows of 15 values, dirX gives columns named 1, 2 and 3, each holding one
		// row's values, so the model grows to 15 rows labelled with the 15 column names; without
		// dirX there are 15 named columns, 3 rows and the labels 1 to 3.
		if (this.dirX) {

			this.headers = new String[colCount];

			for (int i = 0; i < rowCount; i++) {
				// DefaultTableModel grows the row count to fit the longest column added and pads
				// shorter columns with null.
				tableModel.addColumn(String.valueOf(i + 1), this.data[i]);
			}

			for (int i = 0; i < colCount; i++) {
				// Throws ClassCastException if a name is not a String.
				this.headers[i] = (String) this.columnNames[i];
			}

		} else {

			// The names are set before the rows, so addRow cuts or pads each row to that many
			// columns.
			tableModel.setColumnIdentifiers(this.columnNames);

			this.headers = new String[rowCount];

			for (int i = 0; i < rowCount; i++) {
				this.headers[i] = String.valueOf(i + 1);
				tableModel.addRow(this.data[i]);
			}

		}

		// A fresh list model and header replace the old ones on each rebuild.
		this.model = new DefaultListModel();
		this.model.removeAllElements();
		for (int i = 0; i < this.headers.length; i++) {
			this.model.addElement(this.headers[i]);
		}

		this.rowHeader = new TableRowHeader(this.model, this.table, this.contentPane.getViewport());
		// The 50 pixel width is fixed only for numbered rows; with dirX no fixed width is set.
		if(!this.dirX){
			this.rowHeader.setFixedCellWidth(50);
		}

		this.contentPane.setRowHeaderView(this.rowHeader);

	}

	/**
	 * A right-button press with no modifiers selects all cells, as the corner button's action
	 * does, and a right-button release may open the copy menu.
	 */
	class CornerBtnListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {

			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {

				Point t = contentPane.getViewport().getViewPosition();
				table.changeSelection(0, 0, false, false);
				contentPane.getViewport().setViewPosition(t);
				table.changeSelection(table.getRowCount() - 1, table.getColumnCount() - 1, false, true);
				contentPane.getViewport().setViewPosition(t);
				table.requestFocus();
			}
		}

		@Override
		public void mouseClicked(MouseEvent evt) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				maybeShowPopup(e);
			}
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {

				int numberOfCols = table.getSelectedColumnCount();
				int numberOfRows = table.getSelectedRowCount();

				if (numberOfCols < 1 && numberOfRows < 1) {
					copyItem.setEnabled(false);
				} else {
					copyItem.setEnabled(true);
				}

				popup.show(e.getComponent(), e.getX(), e.getY());

			}
		}

	}

	/**
	 * Checks both press and release because the popup trigger comes on different events on
	 * different platforms.
	 */
	class PopupListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {

				int numberOfCols = table.getSelectedColumnCount();
				int numberOfRows = table.getSelectedRowCount();

				if (numberOfCols < 1 && numberOfRows < 1) {
					copyItem.setEnabled(false);
				} else {
					copyItem.setEnabled(true);
				}

				popup.show(e.getComponent(), e.getX(), e.getY());

			}
		}
	}

	class CopyWithHeaderAction extends AbstractAction {
		public CopyWithHeaderAction(String text, ImageIcon icon, String desc, Integer mnemonic) {
			super(text, icon);
			this.putValue(SHORT_DESCRIPTION, desc);
			this.putValue(MNEMONIC_KEY, mnemonic);
		}

		// Copies the selected cells as tab-separated text, preceded by their column names
		@Override
		public void actionPerformed(ActionEvent ev) {

			StringBuffer sbf = new StringBuffer();

			// Builds a header line of the selected column names, then one line per selected row
			// with that row's values in those columns, tab-separated.
			int numcols = table.getSelectedColumnCount();
			int numrows = table.getSelectedRowCount();
			int[] rowsselected = table.getSelectedRows();
			int[] colsselected = table.getSelectedColumns();

			for (int i = 0; i < numcols; i++) {
				sbf.append(table.getColumnName(colsselected[i]));
				if (i < numcols - 1) {
					sbf.append("\t");
				}
			}
			sbf.append("\n");

			for (int i = 0; i < numrows; i++) {
				for (int j = 0; j < numcols; j++) {
					sbf.append(table.getValueAt(rowsselected[i], colsselected[j]));
					if (j < numcols - 1) {
						sbf.append("\t");
					}
				}
				sbf.append("\n");
			}
			ss = new StringSelection(sbf.toString());
			// The selection is passed as its own clipboard owner.
			system.setContents(ss, ss);
		}
	}


	/**
	 * Demo with 3 rows and 15 columns without dirX; the last call rebuilds the same layout after
	 * the frame is shown.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Test");

		frame.setSize(400, 400);

		String[] columnNames = {

				"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3" };

		String[][] data = {
				{"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3" },
				{"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3" },
				{"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3" } };

		CustTableWithRownum c = new CustTableWithRownum(data, columnNames, false);

		frame.getContentPane().add(c.getPane());
		frame.setVisible(true);
		c.setDataDirect(false);
	}

}
