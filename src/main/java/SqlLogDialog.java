/*
 * Shows a modal dialog listing saved SQL statements, newest first, with the selected statement's
 * full text in a pane below. The entry list and table model are static, so every dialog shares
 * them, and only the first dialog built loads the list from SqlLogUtil.getSqlLogAll, which keeps
 * that same list object. Every change made here keeps table row r mapped to list index size-1-r.
 * Select appends the shown SQL to the caller's editor, and Delete removes the entry from disk,
 * from the list and from the table.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SqlLogDialog
    extends JDialog
    implements ListSelectionListener, ActionListener
{
  HighLight sqlarea;
  JSplitPane splitPane;
  JPanel pane;
  JButton btnSelect;
  JButton btnDelete;

  /**
   * Shared by every dialog instance; cells are read-only, so the table serves only for selecting
   * rows.
   */
  private static DefaultTableModel tableModel =
      new DefaultTableModel()
  {
   public boolean isCellEditable(int row, int column) {
     return false;
   }
  };

  private JTable table;

  private String[] colNames =
      {
      "SQL",
      "\u5d8c\u60c9\u64d4\u5e2a"
      };
  /**
   * Preferred widths in column order: 490 for SQL and 110 for the second column, adding up to the
   * 600 dialog width.
   */
  private int[] colWidth =
     {490, 110};
  int width = 600;
  int height = 500;

  private static ArrayList<SqlLogDomain> sqlLog;

  private JEditorPane editor;

  /**
   * Builds the table, the split view and the buttons; editor is the pane that Select appends to.
   */
  public SqlLogDialog(Frame frame, JEditorPane editor)
  {
    // Modal, so setVisible(true) blocks the caller until the dialog is hidden.
    super(frame, "SQL", true);
    this.editor = editor;
    table = new JTable(tableModel);
    table.getTableHeader().setReorderingAllowed(false);

    ListSelectionModel m = table.getSelectionModel();
    m.addListSelectionListener(this);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tableModel.setColumnIdentifiers(colNames);
    DefaultTableColumnModel cm =
        (DefaultTableColumnModel) table.getColumnModel();
    int i = 0;
    // Applies colWidth by position; both arrays have two entries, matching colNames.
    for (TableColumn column = null; i < cm.getColumnCount(); i++) {
      column = cm.getColumn(i);
      column.setPreferredWidth(colWidth[i]);
    }

    // newest entries are shown at the top of the table
    if (sqlLog == null) {
      // Loaded only while the static list is still null, so later dialogs reuse the rows already
      // in the shared model.
      sqlLog = SqlLogUtil.getSqlLogAll();
      if (sqlLog != null && sqlLog.size() > 0) {
        Object schemaArr[] = sqlLog.toArray();
        for (i = 0; i < sqlLog.size(); i++) {
          SqlLogDomain sqlLogDomain = (SqlLogDomain) schemaArr[i];
          String str[] = {sqlLogDomain.getSql(),sqlLogDomain.getTimestamp()};
          // Inserting each entry at row 0 reverses the list: with entries 1, 2 and 3, row 0 shows
          // 3.
          tableModel.insertRow(0, str);
        }
      }
    }

    JScrollPane scrollPane = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    sqlarea = new HighLight();
    sqlarea.getEditorPane().setEditable(false);
    JScrollPane scrollPane2 = new JScrollPane(sqlarea.getEditorPane(),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                     scrollPane,scrollPane2);

    // The table gets the top 150 pixels, and the read-only SQL view takes the rest.
    splitPane.setDividerLocation(150);
    pane = new JPanel();
    btnSelect = new JButton("\u6156\u6230");
    btnDelete = new JButton("\u5d8d\u5f4d");
    btnSelect.addActionListener(this);
    btnDelete.addActionListener(this);

    pane.add(btnSelect);
    pane.add(btnDelete);

    getContentPane().add(splitPane, BorderLayout.CENTER);
    getContentPane().add(pane, BorderLayout.SOUTH);


    this.setLocation(200, 200);
    this.setSize(width, height);

  }


  /**
   * Saves non-blank text as a new entry and shows it at row 0. A dialog must have been constructed
   * first, since sqlLog is set only there. A null from saveSqlLog (the text equals the newest
   * entry once trailing line feeds are stripped, or the write failed) leaves the list and table
   * unchanged.
   */
  public void addLog(String text) {
    if(text.trim().equals("")) {
      return;
    }
    SqlLogDomain sqlLogDomain = SqlLogUtil.saveSqlLog(text);
    if(sqlLogDomain != null) {
      // a wrapped index reuses the file of an older entry, which then goes
      for (int i = 0; i < sqlLog.size(); i++) {
        if (sqlLog.get(i).getNo().equals(sqlLogDomain.getNo())) {
          // The row for list index i is size-1-i, e.g. i=0 of 10 entries is the bottom row 9; the
          // row goes before the list entry so that size is still the old count.
          tableModel.removeRow(sqlLog.size() - i - 1);
          sqlLog.remove(i);
          break;
        }
      }
      // Appending at the list end and inserting at row 0 keeps the reverse mapping.
      sqlLog.add(sqlLogDomain);
      String str[] = {sqlLogDomain.getSql(),sqlLogDomain.getTimestamp()};
      tableModel.insertRow(0, str);

    }
  }

  public void actionPerformed(ActionEvent ae) {
    Object obj = ae.getSource();
    if(obj == btnSelect) {
      btnSelect.requestFocus(false);
      // Adds the shown SQL after the editor's existing text, not at the caret, then hides the
      // dialog.
      editor.setText( editor.getText() + sqlarea.getEditorPane().getText());
      this.setVisible(false);
      editor.requestFocus();

    }
    else if(obj == btnDelete) {
      btnDelete.requestFocus(false);
      deleteSqlLog();
    }
  }

  /**
   * Deletes the selected entry's file and index through SqlLogUtil, then its list entry and table
   * row; nothing happens when no row is selected.
   */
  private void deleteSqlLog() {
    int row = table.getSelectedRow();
    if(row < 0) {
      return;
    }
    // table rows are in reverse order of the log list
    int index = sqlLog.size() - row -1;

    // The number is read before the list entry is removed, because removal shifts the later
    // indexes.
    SqlLogUtil.removeSqlLog(sqlLog.get(index).getNo());
    sqlLog.remove(index);

    tableModel.removeRow(row);

  }

  /**
   * Shows the full SQL of the selected row in the lower pane; it skips intermediate events and
   * cleared selections, such as the one after a row is deleted.
   */
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) {
      return;
    }
    int index = table.getSelectedRow();
    if(index < 0) {
      return;
    }

    // Converts the row to its list index, e.g. row 0 of 4 entries is index 3.
    index = sqlLog.size() - index -1;
    String text = sqlLog.get(index).getSql();
    sqlarea.getEditorPane().setText(text);
  }

  /**
   * Demo: a frame with an empty editor, with the dialog opened over it.
   */
  public static void main(String arg[]) {
    JFrame f = new JFrame("Test");
    JEditorPane e = new JEditorPane();
    SqlLogDialog dialog = new SqlLogDialog(f,e);
    f.setSize(500, 500);
    f.setVisible(true);
    f.getContentPane().add(e);
    dialog.setVisible(true);

  }
}
