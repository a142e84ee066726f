/*
 * Extends CustTable with a row header list, a select-all corner button and a right-click menu that
 * copies the selection, with column names, to the system clipboard. The superclass constructor
 * builds and fills the table first. This class's own ini then keeps references to the pane, table
 * and model, puts one shared renderer on every column and builds the row header. Painting drives
 * the header: when a selected cell is rendered, the renderer calls setFocusIndex, which marks that
 * row's list entry and resets the rest from the blank headers array. addColumn keeps the renderer
 * and the header in step with new columns and rows.
 */
import java.awt.Component;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

public class CustTableWithRowHeader extends CustTable {

	private TableRowHeader rowHeader;
	private JScrollPane contentPane;

	/**
	 * List model behind the row header, one entry per table row; it stays null until the table has
	 * at least one row.
	 */
	DefaultListModel model;
	/**
	 * Blank labels, one per row, which setFocusIndex writes back to every unmarked entry.
	 */
	String[] headers;
	DefaultTableColumnModel columnModel;
	CellRenderer cellRenderer;

	JPopupMenu popup = null;
	JMenuItem copyItem;
	private Clipboard system;
	private StringSelection ss;

	/**
	 * References to the superclass's table and model, copied in ini so the inner classes can reach
	 * them.
	 */
	JTable table;
	DefaultTableModel tableModel;

	public CustTableWithRowHeader() {
		ini();
	}

	/**
	 * super runs CustTable's own private ini and loads the data; this class's ini then runs on the
	 * filled table, so the row header gets one entry per data row.
	 */
	public CustTableWithRowHeader(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		ini();
	}

	private void ini() {

		this.contentPane = this.getPane();
		this.table = super.getTable();
		this.tableModel = super.getTableModel();
		// The cast holds because a JTable built this way uses a DefaultTableColumnModel.
		this.columnModel = (DefaultTableColumnModel) this.table.getColumnModel();
		this.cellRenderer = new CellRenderer();

		// Reaches only the columns present now; addColumn repeats it for later columns.
		addCellRender();

		setRowHeader();

		// Corner button selects the whole table while keeping the current scroll position
		JButton selectAllButton = new JButton(new AbstractAction("") {

			@Override
			public void actionPerformed(ActionEvent e) {
				// changeSelection scrolls the chosen cell into view, so the view position is saved
				// and restored after each call to keep the user's place.
				Point t = contentPane.getViewport().getViewPosition();
				table.changeSelection(0, 0, false, false);
				contentPane.getViewport().setViewPosition(t);
				// With extend true the selection stretches from the anchor at 0,0 to the last
				// cell, selecting every cell.
				table.changeSelection(table.getRowCount() - 1,
						table.getColumnCount() - 1, false, true);
				contentPane.getViewport().setViewPosition(t);
				table.requestFocus();
			}
		});
		// Adds right-button handling to the corner: a press selects all, a release can open the
		// copy menu.
		selectAllButton.addMouseListener(new CornerBtnListener());

		selectAllButton.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

		this.contentPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, selectAllButton);

		this.system = Toolkit.getDefaultToolkit().getSystemClipboard();
		this.popup = new JPopupMenu();
		Action copyAction;

		// VK_C makes C the mnemonic of the menu item.
		copyAction = new CopyWithHeaderAction("Copy with header", null, "Copy with header", new Integer(KeyEvent.VK_C));

		this.copyItem = new JMenuItem(copyAction);
		this.popup.add(this.copyItem);

		final PopupListener popListener = new PopupListener();
		this.table.addMouseListener(popListener);

	}

	@Override
	public void addColumn(Object columnName, Object[] data) {
		super.addColumn(columnName, data);
		addCellRender();

		// The row header is built once the table has rows, and again whenever a column brings more
		// rows, so it always has an entry per row.
		if (this.model == null || this.model.getSize() != getTableModel().getRowCount()) {
			setRowHeader();
		}
	}

	/**
	 * Puts the single shared CellRenderer on every column, so the row mark updates whichever
	 * selected cell is painted.
	 */
	private void addCellRender() {
		for (int i = 0; i < this.columnModel.getColumnCount(); i++) {

			this.columnModel.getColumn(i).setCellRenderer(this.cellRenderer);
		}

	}

	private void setRowHeader() {

		// With no rows, model and rowHeader keep their previous values.
		if (getTableModel().getRowCount() < 1) {

			return;
		}

		this.headers = new String[getTableModel().getRowCount()];
		for (int i = 0; i < this.headers.length; i++) {
			this.headers[i] = "";

		}

		this.model = new DefaultListModel();
		this.model.removeAllElements();
		for (int i = 0; i < this.headers.length; i++) {
			this.model.addElement(this.headers[i]);
		}

		// A new TableRowHeader replaces the previous row header view each time, with a fixed cell
		// width of 20 pixels.
		this.rowHeader = new TableRowHeader(this.model, this.table, this.contentPane.getViewport());
		this.rowHeader.setFixedCellWidth(20);
		this.contentPane.setRowHeaderView(this.rowHeader);
	}

	// Marks the row header of the given row and clears all others
	public void setFocusIndex(int index) {

		// With four rows and index 2, entry 2 gets the marker and entries 0, 1 and 3 go back to
		// blank; an index outside the range clears every mark.
		for (int i = 0; i < this.model.getSize(); i++) {
			if (i == index) {
				this.model.setElementAt("\u4ef8", i);
			} else {
				this.model.setElementAt(this.headers[i], i);
			}
		}

	}

	class CellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Marks only while at most one row is selected; with several rows selected, the
			// earlier mark stays as it was.
			if (isSelected && table.getSelectedRowCount() <= 1) {

				setFocusIndex(row);
			}

			// Returns the renderer itself, as set up by the super call.
			return this;

		}
	}

	class CornerBtnListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {

			// The exact comparison matches only the right button with no modifier keys held; a
			// left click is left to the button's own action.
			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {

				Point t = contentPane.getViewport().getViewPosition();
				table.changeSelection(0, 0, false, false);
				contentPane.getViewport().setViewPosition(t);
				table.changeSelection(table.getRowCount() - 1,
						table.getColumnCount() - 1, false, true);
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
			// The menu opens only on the platform's popup trigger, and copy is disabled when
			// neither rows nor columns are selected.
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
			// Copies the full grid of selected rows by selected columns. With rows 0 and 2 and
			// columns 1 and 3 selected in the demo, the first line is col2, tab, col1, followed by
			// one line per row; each line ends in a newline, and a null cell appears as the text
			// null.
			int numcols = table.getSelectedColumnCount();
			int numrows = table.getSelectedRowCount();
			int[] rowsselected = table.getSelectedRows();
			int[] colsselected = table.getSelectedColumns();

			for (int i = 0; i < numcols; i++) {
				// Indices from getSelectedColumns are view indices; the table maps them to the model.
				sbf.append(table.getColumnName(colsselected[i]));
				if (i < numcols - 1) {
					sbf.append("\t");
				}
			}
			sbf.append("\n");

			for (int i = 0; i < numrows; i++) {
				for (int j = 0; j < numcols; j++) {
					sbf.append(
							table.getValueAt(rowsselected[i], colsselected[j]));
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
	 * Demo with 3 rows and 15 columns.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Test");

		frame.setSize(400, 400);

		String[] columnNames = {

				"col1",
				"col2",
				"col3",
				"col1",
				"col2",
				"col3",
				"col1",
				"col2",
				"col3",
				"col1",
				"col2",
				"col3",
				"col1",
				"col2",
				"col3" };

		String[][] data = {
				{
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3" },
				{
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3" },
				{
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3",
						"col1",
						"col2",
						"col3" } };

		CustTableWithRowHeader c = new CustTableWithRowHeader(data, columnNames);
		frame.getContentPane().add(c.getPane());
		frame.setVisible(true);
	}

}
