/*
 * Modal logon dialog: the upper half lists saved connections from TNSUrlUtil, and the lower half
 * is a form for type, user, password, host and note. Selecting a row copies that entry into the
 * form. OK, Enter or a double-click on a row calls logon, which connects through SessionManage.
 * After a successful connection with "Add to list" ticked, logon saves the entry with an encrypted
 * password. The persisted history, the table rows and tnsArray are kept index-aligned, so adding,
 * updating and deleting touch all three at the same position.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LoginDialog extends JDialog implements ListSelectionListener, ActionListener, Constant {
    private JScrollPane historyScrollPane;
    private JPanel loginPane;
    private JSplitPane splitPane;
    private StatusBar statusbar;
    /**
     * No cell is editable, so the delete column's editor is never started by editing; its clicks
     * are handled by the table mouse listener installed in DelButtonCellRenderer.
     */
    DefaultTableModel tableModel = new DefaultTableModel() {
        public boolean isCellEditable(int rowIndex, int mColIndex) {
            return false;
        }
    };
    private JTable table;
    private JCheckBox checkbox;
    private JButton okButton;
    /**
     * Index 3 and index 4 are the two texts for the host field's label, chosen by
     * connectTypeListener; index 5 labels the note field.
     */
    private String[] loginItemString = {"Connect  Type  "
            , "UserID", "Password", "SID", "HOST:PORT:SID", LABEL_NOTE};
    private String[] colNames = {"Type", "UserID", "Host", LABEL_NOTE, " "};
    /**
     * Preferred widths by model column; the type and delete columns are later pinned to 40 and 20
     * pixels.
     */
    private int[] colWidth = {40, 60, 80, 100, 20};
    private TNSUrl his[];
    /**
     * Holds the same entries as the table rows in the same order; it is the only place the dialog
     * keeps plain passwords, because the table has no password column.
     */
    private java.util.ArrayList<TNSUrl> tnsArray;
    String[] ociStrings = {"oci", "thin"};
    JComboBox typeList;
    JLabel[]
            loginItemLabel = new JLabel[5];
    /**
     * Field order is user, password, host, note; logon and valueChanged address the fields by
     * these indexes.
     */
    JTextField[] loginItemField = {
            new JTextField()
            , new JPasswordField()
            , new JTextField()
            , new JTextField()
    };
    JFrame frame; // parent frame
    int x, y;
    final int WIDTH = 530;            // WIDTH Dialog
    final int HEIGHT = 470;            // HEIGHT Dialog
    final int DELETE_COLUMN = 4;
    final int MEMO_COLUMN = 3;
    /**
     * Cleared when the last mouse press was outside columns 0 to 3, so a click on the delete
     * button does not refill the form.
     */
    private boolean rowSelected = true;
    AbstractAction act = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    };

    public LoginDialog(JFrame aFrame) {
        super(aFrame, LABEL_LOGON, true); // create dialog
        table = new JTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        tableModel.setColumnIdentifiers(colNames);
        // The constructor of this renderer also fixes the width of the delete column and installs
        // the table mouse listener.
        DelButtonCellRenderer delButton = new DelButtonCellRenderer(table, tableModel, DELETE_COLUMN);
        TableColumn delColumn = table.getColumnModel().getColumn(DELETE_COLUMN);
        delColumn.setCellEditor(delButton);
        delColumn.setCellRenderer(delButton);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn aTableColumn = columnModel.getColumn(i);
            aTableColumn.setPreferredWidth(colWidth[i]);
        }
        TableColumn column = table.getColumnModel().getColumn(0);
        column.setMinWidth(40);
        column.setMaxWidth(40);
        column.setResizable(false);
        his = TNSUrlUtil.getHistoryList();
        tnsArray = new ArrayList<TNSUrl>();
        if (his != null) {
            for (int i = 0; i < his.length; i++) {
                try {
                    // An entry whose password cannot be decrypted is still listed; only its plain
                    // password is left unset here.
                    his[i].setPlainPwd(PwdUtil.decrypt(his[i].getPassword()));
                } catch (Exception e) {

                }
                tnsArray.add(his[i]);
                tableModel.addRow(his[i].toArray());
            }
        }
        historyScrollPane = new JScrollPane(table);
        loginPane = new JPanel();
        statusbar = new StatusBar();
        // Add Login pane
        checkbox = new JCheckBox("Add to list");
        checkbox.setSelected(true);
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        EnterListener el = new EnterListener();
        okButton.addKeyListener(el);
        typeList = new JComboBox(ociStrings);
        JPanel buttonPanel2 = new JPanel(new GridLayout(0, 1));
        // create a text label for the Fields
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
        loginItemLabel[0] = new JLabel(loginItemString[0], SwingConstants.LEFT);
        loginItemLabel[0].setLabelFor(typeList);
        buttonPanel.add(loginItemLabel[0]);
        buttonPanel2.add(typeList);
        // Runs length - 1 = 3 times, labelling user, password and host with texts 1 to 3; the note
        // field is added after the loop with text 5 in label slot 4.
        for (int i = 0; i < (loginItemField.length - 1); i++) {
            loginItemLabel[i + 1] = new JLabel(loginItemString[i + 1], SwingConstants.LEFT);
            loginItemLabel[i + 1].setLabelFor(loginItemField[i]);
            loginItemField[i].setColumns(18);
            loginItemField[i].addKeyListener(el);
            buttonPanel.add(loginItemLabel[i + 1]);
            buttonPanel2.add(loginItemField[i]);
        }
        loginItemLabel[4] = new JLabel(loginItemString[5], SwingConstants.LEFT);
        buttonPanel.add(loginItemLabel[4]);
        buttonPanel2.add(loginItemField[3]);
        buttonPanel.add(checkbox);
        buttonPanel2.add(okButton);
        loginPane.setBorder(null);
        loginPane.add(buttonPanel, "Center");
        loginPane.add(buttonPanel2, "After");
        splitPane =
                new JSplitPane(JSplitPane.VERTICAL_SPLIT, historyScrollPane, loginPane);
        splitPane.setOneTouchExpandable(false);
        splitPane.setDividerLocation(250);
        historyScrollPane.setMinimumSize(new Dimension(WIDTH, 400));
        loginPane.setMinimumSize(new Dimension(WIDTH, 300));
        Container con = getContentPane();
        con.add(splitPane);
        con.add(statusbar, BorderLayout.SOUTH);
        addKeyListener(el);
        frame = aFrame;
        typeList.setEnabled(true);
        typeList.addActionListener(new connectTypeListener());
        // Changing from the default index 0 to 1 fires the listener added just above, so the host
        // label starts as "HOST:PORT:SID".
        typeList.setSelectedIndex(1);
        //ESC键关闭对话框
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
        this.getRootPane().getActionMap().put("close-it", act);
    }

    /**
     * Appends to the list and the table together and selects the new row, which runs valueChanged
     * and copies the entry back into the form.
     */
    private void addHistory(TNSUrl url) {
        tnsArray.add(url);
        tableModel.addRow(url.toArray());
        table.changeSelection(table.getRowCount() - 1, 0, false, false);
    }

    /**
     * Only the note cell of the table changes; row is the index TNSUrlUtil reports for the
     * existing entry, and the new passwords are copied into the matching tnsArray element.
     */
    private void updateHistory(TNSUrl url, int row) {
        tableModel.setValueAt(url.getMemo(), row, MEMO_COLUMN);
        table.changeSelection(row, 0, false, false);
        tnsArray.get(row).setPassword(url.getPassword());
        tnsArray.get(row).setPlainPwd(url.getPlainPwd());
    }

    public void toShow() {
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        this.setBackground(new java.awt.Color(192, 197, 226));
        this.setSize(WIDTH, HEIGHT);
        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog; on a 1920 x 1080 screen x = (1920 - 530) / 2 = 695 and y = (1080 -
        // 470) / 2 = 305.
        x = (screenSize.width - WIDTH) / 2;
        y = (screenSize.height - HEIGHT) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
        super.setVisible(true);
        okButton.requestFocus();
    }

    public void dialog_hide() {
        dispose();
    }

    /**
     * Disables OK and shows the wait cursor for the attempt; every early return restores both. An
     * empty host moves focus to the host field without connecting. User and password are
     * upper-cased before they are stored in the TNSUrl.
     */
    private void logon() {
        okButton.setEnabled(false);
        statusbar.setMessage("");
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        int lindex = typeList.getSelectedIndex();
        String lOCIType = ociStrings[lindex];
        if (loginItemField[2].getText().trim().length() == 0) {
            loginItemField[2].requestFocus();
            okButton.setEnabled(true);
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            return;
        }
        TNSUrl ds = new TNSUrl();
        ds.setType(lOCIType);
        ds.setUser(loginItemField[0].getText().toUpperCase());
        ds.setPlainPwd(loginItemField[1].getText().toUpperCase());
        ds.setHost(loginItemField[2].getText());
        ds.setMemo(loginItemField[3].getText());
        boolean success = false;
        try {
            success = SessionManage.connectDB(ds);
        } catch (java.lang.UnsatisfiedLinkError unsatisfiedlinkerror) {
            statusbar.setMessage(true, "[" + unsatisfiedlinkerror.getMessage()
                    + ".] "
                    + MESSAGE_OCI_NG);
            okButton.setEnabled(true);
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            return;
        } catch (Exception se) {
            statusbar.setMessage(true, se.getMessage());
            okButton.setEnabled(true);
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            return;
        }
        if (success && checkbox.isSelected()) {
            try {
                // If encryption throws, the trace is printed and the entry is still saved.
                ds.setPassword(PwdUtil.encrypt(loginItemField[1].getText().toUpperCase()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // NEW means an unseen entry, which is appended; a value of zero or more is the row of
            // a matching saved entry, which is updated in place.
            int pos = TNSUrlUtil.addHistory(ds);
            if (pos == TNSUrlUtil.NEW) {
                addHistory(ds);
            }
            if (pos >= 0) {
                updateHistory(ds, pos);
            }
        }
        dispose();
        okButton.setEnabled(true);
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }


    /**
     * Removes the row at the same index from the persisted history, the table and tnsArray, in
     * that order, so the three stay aligned.
     */
    public void showDelConfirm(DefaultTableModel tableModel1, int row) {
        int response =
                JOptionPane.showConfirmDialog(getContentPane(), MESSAGE_DEL_ITEM, "JdbcKit", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (response == JOptionPane.YES_OPTION) {
            TNSUrlUtil.removeHistory(row);
            tableModel1.removeRow(row);
            tnsArray.remove(row);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            logon();
        }
    }

    /**
     * Ignores intermediate selection events and presses on the delete column, and returns when
     * nothing is selected.
     */
    public void valueChanged(ListSelectionEvent lse) {
        if (lse.getValueIsAdjusting()) {
            return;
        }
        if (!rowSelected) {
            return;
        }
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        // A type cell of "THIN" or "thin" selects combo index 1, and any other value selects index
        // 0, "oci"; the password comes from tnsArray because the table does not hold it.
        if (((String) table.getValueAt(selectedRow, 0)).toLowerCase().equals("thin")) {
            typeList.setSelectedIndex(1);
        } else {
            typeList.setSelectedIndex(0);
        }
        loginItemField[0].setText((String) table.getValueAt(selectedRow, 1));
        loginItemField[1].setText(tnsArray.get(selectedRow).getPlainPwd());
        loginItemField[2].setText((String) table.getValueAt(selectedRow, 2));
        loginItemField[3].setText((String) table.getValueAt(selectedRow, 3));
        okButton.requestFocus();
    }

    /**
     * For "oci" (index 0) the host field is labelled with text 3, and for "thin" it is labelled
     * with text 4.
     */
    class connectTypeListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            JComboBox cb = (JComboBox) e.getSource();
            if (cb == null) {
                return;
            }
            int sindex = cb.getSelectedIndex();
            if (sindex == 0) {
                loginItemLabel[3].setText(loginItemString[3]);
            } else {
                loginItemLabel[3].setText(loginItemString[4]);
            }
            loginItemLabel[3].repaint();
        }
    }

    class EnterListener implements KeyListener {
        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        /**
         * Enter anywhere that has this listener connects, and Escape closes the dialog.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                logon();
            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dialog_hide();
            }
        }
    }

    /**
     * One shared button both renders and edits every cell of the delete column, so each row shows
     * the same component.
     */
    class DelButtonCellRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

        private final JButton button = new JButton(LABEL);
        private static final String LABEL = "X";

        public DelButtonCellRenderer(final JTable table, final DefaultTableModel tableModel, final int columnID) {
            button.setBorder(BorderFactory.createEmptyBorder());
            button.setToolTipText("Delete");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            });
            TableColumn column = table.getColumnModel().getColumn(columnID);
            column.setMinWidth(20);
            column.setMaxWidth(20);
            column.setResizable(false);
            table.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    Point p = e.getPoint();
                    // A press in columns 0 to 3 lets the selection fill the form; a press anywhere
                    // else clears the selection and makes valueChanged ignore it.
                    if ((table.columnAtPoint(p) == 0)
                            || ((table.columnAtPoint(p) == 1))
                            || ((table.columnAtPoint(p) == 2))
                            || ((table.columnAtPoint(p) == 3))) {
                        rowSelected = true;
                    } else {
                        table.clearSelection();
                        rowSelected = false;
                    }
                }

                public void mouseClicked(MouseEvent e) {
                    Point p = e.getPoint();
                    if (table.columnAtPoint(p) == columnID) {
                        int row = -1;
                        // The selection is cleared before the confirmation so that the row being
                        // deleted is not copied into the form; rowAtPoint gives -1 below the last
                        // row, and that case is skipped.
                        table.clearSelection();
                        fireEditingStopped();
                        row = table.rowAtPoint(p);
                        if (row >= 0) {
                            showDelConfirm(tableModel, row);
                        }
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    Point p = e.getPoint();
                    if ((table.columnAtPoint(p) == 0)
                            || ((table.columnAtPoint(p) == 1))
                            || ((table.columnAtPoint(p) == 2))
                            || ((table.columnAtPoint(p) == 3))) {
                        rowSelected = true;
                    } else {
                        table.clearSelection();
                        rowSelected = false;
                        return;
                    }
                    // Only a plain left double-click logs on: getModifiers must equal BUTTON1_MASK
                    // exactly, so holding Shift or Ctrl does nothing. The form already holds that
                    // row because the first click selected it.
                    if ((e.getModifiers() == java.awt.event.MouseEvent.BUTTON1_MASK) && (e.getClickCount() == 2)) {
                        logon();
                    }
                }
            });
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
            return button;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
            return button;
        }

        public Object getCellEditorValue() {
            return button.getText();
        }
    }

    /**
     * Shows the dialog over an empty test frame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("Test");
        LoginDialog ld = new LoginDialog(frame);
        frame.setVisible(true);
        ld.toShow();
    }
}
