/*
 * Wraps a read-only JTable in a scroll pane and puts a TableColHeader in place of its header. Both
 * constructors run ini first. ini builds the model, then the table, then the scroll pane, and last
 * the header, because the header is given the table and the pane's viewport. Callers add the pane
 * from getPane to a container and reach the table and model through the getters.
 */
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CustTable {
	private DefaultTableModel tableModel;
	private JTable table;
	private JScrollPane panel;

	public CustTable() {
		ini();
	}

	/**
	 * ini runs first so the model exists; setDataVector then replaces all columns and rows with
	 * the given arrays.
	 */
	public CustTable(Object[][] rowData, Object[] columnNames) {
		ini();
		this.tableModel.setDataVector(rowData, columnNames);
	}

	private void ini() {
		// isCellEditable always returns false, so no cell can be edited in place, while selection
		// still works.
		this.tableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int colNum) {

				return false;
			}
		};

		this.table = new JTable(this.tableModel);
		// Columns keep their own widths instead of shrinking to the viewport, so a horizontal
		// scroll bar appears once the columns are wider than the view.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.table.setCellSelectionEnabled(true);

		this.panel = new JScrollPane(this.table);
		this.panel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		this.panel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Must come after the scroll pane is built, since the header is handed its viewport.
		setColHeader();
	}

	/**
	 * Builds the new header from the column model of the header currently installed, then installs
	 * it on the table.
	 */
	public void setColHeader() {
		TableColHeader th = new TableColHeader(this.table.getTableHeader().getColumnModel(), this.table,
				this.panel.getViewport());

		this.table.setTableHeader(th);

	}

	/**
	 * DefaultTableModel grows the row count when data is longer than the existing rows.
	 */
	public void addColumn(Object columnName, Object[] data) {
		this.tableModel.addColumn(columnName, data);
	}

	public JScrollPane getPane() {
		return this.panel;
	}

	/**
	 * @return the table
	 */
	public JTable getTable() {
		return this.table;
	}

	/**
	 * @return the table model
	 */
	public DefaultTableModel getTableModel() {
		return this.tableModel;
	}

	/**
	 * Demo with 15 columns and 12 rows in a 400 by 400 frame, wide enough to need horizontal
	 * scrolling.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Test");

		frame.setSize(400, 400);

		String[] columnNames = { "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1",
				"col2", "col3", "col1", "col2", "col3" };

		String[][] data = { { "1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2",
				"col3", "col1", "col2", "col3" }, { "2", "col2", "col3", "col1", "col2", "col3", "col1", "col2",
						"col3", "col1", "col2", "col3", "col1", "col2", "col3" }, { "3", "col2", "col3", "col1",
								"col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2",
								"col3" }, { "4", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3",
										"col1", "col2", "col3", "col1", "col2", "col3" }, { "5", "col2", "col3",
												"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2",
												"col3", "col1", "col2", "col3" }, { "6", "col2", "col3", "col1",
														"col2", "col3", "col1", "col2", "col3", "col1", "col2",
														"col3", "col1", "col2", "col3" }, { "7", "col2", "col3",
																"col1", "col2", "col3", "col1", "col2", "col3",
																"col1", "col2", "col3", "col1", "col2", "col3" },
				{ "8", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3",
						"col1", "col2", "col3" }, { "9", "col2", "col3", "col1", "col2", "col3", "col1", "col2",
								"col3", "col1", "col2", "col3", "col1", "col2", "col3" }, { "10", "col2", "col3",
										"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2", "col3",
										"col1", "col2", "col3" }, { "11", "col2", "col3", "col1", "col2", "col3",
												"col1", "col2", "col3", "col1", "col2", "col3", "col1", "col2",
												"col3" }, { "12", "col2", "col3", "col1", "col2", "col3", "col1",
														"col2", "col3", "col1", "col2", "col3", "col1", "col2",
														"col3" } };

		CustTable c = new CustTable(data, columnNames);
		frame.getContentPane().add(c.getPane());
		frame.setVisible(true);
	}

}
