/*
 * Modal three-step wizard that imports an Excel or CSV/text file into a chosen database table.
 * Card "p1" collects the file, what the first row holds, the delimiter, the target table and the
 * error policy. doNext checks these, builds an ImportUtil, runs its check and shows "p2" with a
 * summary. The Import button moves to "p3" and runs ImportUtil.start in a SwingWorker, while a
 * Timer copies the row count to the status bar. The field imp is shared by these steps, so doNext
 * must succeed before doImport or doAbort can work.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public class ImportDialog extends JDialog implements ActionListener, Constant {
	/**
	 * Owner frame; toShow places the dialog relative to it.
	 */
	JFrame parent;
	// 1 = Excel file, 0 = CSV/text file
	private int type = 1;
	/**
	 * Card container for the three steps, switched through cl under the names p1, p2 and p3.
	 */
	JPanel p = new JPanel();
	CardLayout cl = new CardLayout();

	JPanel p1, p2, p3;

	JTextField fileNameField;
	JButton browseBtn;
	JButton nextBtn, backBtn, impBtn, abortBtn, backBtn2, closeBtn;
	/**
	 * Says whether the file's first row holds column names or data; doNext requires one of the
	 * two.
	 */
	JRadioButton columnRb = new JRadioButton(LABEL_COLUMN), dataRb = new JRadioButton(LABEL_DATA);
	/**
	 * Delimiter choice, enabled only for CSV/text files; when tab is not selected, doNext uses a
	 * comma.
	 */
	JRadioButton commaRb = new JRadioButton(LABEL_DELIMIT_COMMA), tabRb = new JRadioButton(LABEL_DELIMIT_TAB);
	/**
	 * Error policy; doNext maps the selected button to whenError 1, 2 or 3, and createPanel
	 * preselects aacRb.
	 */
	JRadioButton aacRb = new JRadioButton(LABEL_ABORT_COMMIT), aarRb = new JRadioButton(LABEL_ABORT_ROLLBACK),
			sacRb = new JRadioButton(LABEL_SKIP_CONTINUE);

	JList tblList;
	private JFileChooser c;
	/**
	 * Shows validation errors, load failures, the live row count and the final result.
	 */
	StatusBar sb = new StatusBar();
	JTextArea confirmArea, resultArea;
	/**
	 * Shared by both Cancel buttons and by the Escape binding on step 1.
	 */
	AbstractAction act = new AbstractAction(LABEL_CANCEL) {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};
	JButton cancelBtn1 = new JButton(act), cancelBtn2 = new JButton(act);

	// 1 = abort and commit, 2 = abort and rollback, 3 = skip and continue
	int whenError = 1;
	/**
	 * Null until the first successful Next; doNext rebuilds it each time.
	 */
	ImportUtil imp;

	public ImportDialog(JFrame f) {
		super(f, LABEL_IMPORT, true);
		ini(f);
	}

	/**
	 * The parameter hides the field of the same name, so this.tblList is needed to reach the JList
	 * that ini created.
	 */
	public ImportDialog(JFrame f, ArrayList tblList) {
		super(f, LABEL_IMPORT, true);
		ini(f);
		this.tblList.setListData(tblList.toArray());
	}

	private void ini(JFrame parent) {
		this.parent = parent;
		// setSize runs before createPanel, because createPanel sizes the file field from getWidth:
		// 520 - 100 gives a width of 420.
		setSize(520, 520);

		setResizable(false);
		getContentPane().setLayout(new java.awt.BorderLayout());
		getContentPane().add(createPanel(), BorderLayout.CENTER);
		getContentPane().add(sb, BorderLayout.SOUTH);
	}

	/**
	 * Opens the dialog with no table preselected.
	 */
	public void toShow(int type) {
		toShow(type, null);
	}

	/**
	 * The file name is cleared only when the type changes, so reopening for the same type keeps
	 * the last file.
	 */
	public void toShow(int type, String tableName) {
		if (this.type != type)
			fileNameField.setText("");

		// A grouped button cannot be deselected on its own, so the group is cleared.
		((DefaultButtonModel) columnRb.getModel()).getGroup().clearSelection();

		this.type = type;

		// Excel files need no delimiter, so the delimiter buttons are disabled, and doNext checks
		// them only for type 0.
		if (type == 1) {
			commaRb.setEnabled(false);
			tabRb.setEnabled(false);
		} else {
			commaRb.setEnabled(true);
			tabRb.setEnabled(true);
		}

		// Places the dialog 250 pixels right of and 200 pixels below the owner's corner.
		setLocation(parent.getX() + 250, parent.getY() + 200);
		ArrayList a;
		// Emptied first, so a failed load leaves an empty list instead of the previous one.
		tblList.setListData(new Vector());
		sb.setMessage("");
		try {
			a = SessionManage.getUserTables();
			tblList.setListData(a.toArray());
			if (tableName != null) {
				// The true argument scrolls to the table; a name that is not in the list selects
				// nothing.
				tblList.setSelectedValue(tableName, true);
			}
		} catch (SQLException e) {
			// The session timeout is reported with the timeout message rather than the driver's own
			// text.
			if (e.getErrorCode() == ORACODE_SESSION_TIMEOUT) {
				sb.setMessage(true, MESSAGE_TIMEOUT);
			} else {
				sb.setMessage(true, e.getMessage());
			}
		} catch (Exception e) {
			sb.setMessage(true, e.getMessage());
		}
		// Always starts on step 1; because the dialog is modal, setVisible blocks here until the
		// dialog closes.
		cl.show(p, "p1");
		setVisible(true);
	}

	/**
	 * With no argument the dialog opens for Excel files.
	 */
	public void toShow() {
		toShow(1);
	}
	public JPanel createPanel() {
		p.setLayout(cl);

		tblList = new JList();
		fileNameField = new JTextField("");
		fileNameField.setPreferredSize(new Dimension(getWidth()-100, 26));
		
		browseBtn = new JButton(LABEL_BROWSE);
		browseBtn.addActionListener(this);
		// Enter pressed on the focused Browse button also opens the chooser, acting on key
		// release.
		browseBtn.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){
				
			}
			public void keyPressed(KeyEvent e){
				
			}
			public void keyReleased(KeyEvent e){
				if( e.getKeyCode() == KeyEvent.VK_ENTER){
					openFileChooser();
				}
			}
		});
		
		// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^(Panel 1)^^^^^^^^^^^^^^^^^^^^^^^^^^^
		p1 = new JPanel();
		p1.setLayout(new BorderLayout());

		// Stacks the five option groups top to bottom.
		JPanel P2 = new JPanel();
		P2.setLayout(new BoxLayout(P2, BoxLayout.PAGE_AXIS));
		JPanel P21 = new JPanel();
		JPanel P22 = new JPanel();
		JPanel P23 = new JPanel();
		JPanel P24 = new JPanel();
		JPanel P25 = new JPanel();

		P21.setLayout(new FlowLayout(FlowLayout.LEFT));
		P21.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(LABEL_IMPFILENAME),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		P21.add(fileNameField);
		P21.add(browseBtn);

		P22.setLayout(new FlowLayout(FlowLayout.LEFT));
		P22.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(LABEL_FIRSTROW),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		ButtonGroup g = new ButtonGroup();
		g.add(columnRb);
		g.add(dataRb);
		P22.add(columnRb);
		P22.add(dataRb);

		P23.setLayout(new FlowLayout(FlowLayout.LEFT));
		P23.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(LABEL_DELIMIT),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		ButtonGroup g2 = new ButtonGroup();
		g2.add(commaRb);
		g2.add(tabRb);
		P23.add(commaRb);
		P23.add(tabRb);

		P24.setLayout(new BoxLayout(P24, BoxLayout.X_AXIS));
		P24.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(LABEL_TARGET_TBLNAME),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		
		
		
		P24.add(new JScrollPane(tblList));

		P25.setLayout(new FlowLayout(FlowLayout.LEFT));
		P25.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(LABEL_WHENERROR),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		ButtonGroup g3 = new ButtonGroup();
		g3.add(aacRb);
		g3.add(aarRb);
		g3.add(sacRb);
		P25.add(aacRb);
		P25.add(aarRb);
		P25.add(sacRb);
		// The default policy is abort and commit, which matches the initial whenError of 1.
		aacRb.setSelected(true);

		P2.add(P21);
		P2.add(P22);
		P2.add(P23);
		P2.add(P24);
		P2.add(P25);

		JPanel P3 = new JPanel();
		P3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		nextBtn = new JButton(LABEL_NEXT);
		nextBtn.addActionListener(this);
		P3.add(nextBtn);
		P3.add(cancelBtn1);

		p1.add(P2, BorderLayout.CENTER);
		p1.add(P3, BorderLayout.SOUTH);

		// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^(Panel 2)^^^^^^^^^^^^^^^^^^^^^^^^^^^
		p2 = new JPanel();
		p2.setLayout(new java.awt.BorderLayout());
		JPanel p22 = new JPanel();
		p22.setLayout(new java.awt.GridLayout(1, 1));
		confirmArea = new JTextArea();
		confirmArea.setEditable(false);
		p22.add(new JScrollPane(confirmArea));

		JPanel p23 = new JPanel();
		p23.setLayout(new FlowLayout(FlowLayout.RIGHT));
		backBtn = new JButton(LABEL_BACK);
		backBtn.addActionListener(this);
		impBtn = new JButton(LABEL_IMPORT);
		impBtn.addActionListener(this);
		p23.add(backBtn);
		p23.add(impBtn);
		p23.add(cancelBtn2);

		p2.add(p22, BorderLayout.CENTER);
		p2.add(p23, BorderLayout.SOUTH);

		// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^(Panel 3)^^^^^^^^^^^^^^^^^^^^^^^^^^^

		p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		JPanel p32 = new JPanel();
		p32.setLayout(new GridLayout(1, 1));
		resultArea = new JTextArea();
		resultArea.setEditable(false);
		p32.add(new JScrollPane(resultArea));

		JPanel p33 = new JPanel();
		p33.setLayout(new FlowLayout(FlowLayout.RIGHT));
		abortBtn = new JButton(LABEL_ABORT);
		abortBtn.addActionListener(this);
		backBtn2 = new JButton(LABEL_BACK);
		backBtn2.addActionListener(this);
		closeBtn = new JButton(LABEL_CLOSE);
		closeBtn.addActionListener(this);
		p33.add(backBtn2);
		p33.add(abortBtn);
		p33.add(closeBtn);

		p3.add(p32, BorderLayout.CENTER);
		p3.add(p33, BorderLayout.SOUTH);

		// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^(Panel)^^^^^^^^^^^^^^^^^^^^^^^^^^^

		p.add("p1", p1);
		p.add("p2", p2);
		p.add("p3", p3);
		
		
		// Escape is bound only on step 1, and fires while focus is anywhere inside that panel.
		p1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
		p1.getActionMap().put("close-it", act);
		return p;
	}

	/**
	 * Every button is a distinct object, so at most one branch runs for each event.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == browseBtn) {
			openFileChooser();
		}
		if (src == backBtn || src == backBtn2) {
			doBack();
		}
		if (src == nextBtn) {
			doNext();
		}
		if (src == impBtn) {
			doImport();
		}
		if (src == abortBtn) {
			doAbort();
		}
		if (src == closeBtn) {
			dispose();
		}
	}

	/**
	 * Reachable only from step 3, which doImport enters after doNext has built imp.
	 */
	private void doAbort() {
		imp.abort();
	}

	/**
	 * Fields keep their values, and the next Next builds a new ImportUtil from them.
	 */
	private void doBack() {
		cl.show(p, "p1");
	}

	/**
	 * Each failed check shows a status message and stays on step 1; only when all checks pass does
	 * it move to step 2.
	 */
	private void doNext() {
		sb.setMessage("");
		confirmArea.setText("");

		// Trimmed, so a name of only spaces is rejected.
		if (fileNameField.getText().trim().equals("")) {
			sb.setMessage(true, MESSAGE_REQUIRE_IMPFILENAME);
			fileNameField.requestFocus(true);
			return;
		}

		if (!columnRb.isSelected() && !dataRb.isSelected()) {
			sb.setMessage(true, MESSAGE_REQUIRE_FIRSTROW);
			return;
		}

		// A delimiter is required only for CSV/text files (type 0).
		if (type == 0 && !commaRb.isSelected() && !tabRb.isSelected()) {
			sb.setMessage(true, MESSAGE_REQUIRE_DELIMIT);
			return;
		}

		// An index of -1 means no table is selected.
		if (tblList.getSelectedIndex() < 0) {
			sb.setMessage(true, MESSAGE_REQUIRE_TARGETTBLNAME);
			return;
		}

		String fileName = fileNameField.getText().trim();
		boolean firstRowIsColumn = columnRb.isSelected();
		// The three buttons share a group, so at most one of these matches.
		if (aacRb.isSelected())
			whenError = 1;
		if (aarRb.isSelected())
			whenError = 2;
		if (sacRb.isSelected())
			whenError = 3;

		String tableName = String.valueOf(tblList.getSelectedValue());

		try {
			// Both branches differ only in file type and delimiter; the delimiter is set before
			// check runs below.
			if (type == 1) {
				imp = new ImportUtil(SessionManage.getDbConnect(), ImportUtil.FILE_TYPE_XLS, fileName, tableName,
						SessionManage.getColumnNames(tableName), firstRowIsColumn, whenError);
			} else {
				// Comma by default; with tabRb selected the delimiter becomes "\t".
				String delimit = ",";
				if (tabRb.isSelected())
					delimit = "\t";
				imp = new ImportUtil(SessionManage.getDbConnect(), ImportUtil.FILE_TYPE_TXT, fileName, tableName,
						SessionManage.getColumnNames(tableName), firstRowIsColumn, whenError);
				imp.setDelimit(delimit);
			}
		} catch (Exception e) {
			sb.setMessage(true, e.getMessage());
			return;
		}

		// A failed check that cannot continue stays on step 1; one that can continue is shown as a
		// warning in the summary.
		String chkMessage = "";
		try {
			imp.check();
		} catch (ImpChkException e) {
			if (e.getCanContinue() == false) {
				sb.setMessage(true, e.getMessage());
				return;
			} else
				chkMessage = e.getMessage();
		} catch (Exception e) {
			sb.setMessage(true, e.getMessage());
			return;
		}

		cl.show(p, "p2");

		showConfirm(fileName, firstRowIsColumn, tableName, whenError, chkMessage);
	}

	/**
	 * The Timer fires every 100 ms and writes the current row count, for example "250 records
	 * imported...", to the status bar.
	 */
	private void doImport() {
		Timer t = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sb.setMessage(imp.getImportedRowCount() + " records imported...");
			}
		});
		// Back and Close are disabled before the import starts, leaving only Abort usable.
		setButtonStatus(true);
		cl.show(p, "p3");
		resultArea.setText(getNow() + " " + MESSAGE_IMP_STARTED + "\n\n");
		// Started before the worker, so a quick import cannot stop it before it runs.
		t.start();
		// The lines after imp.start, including the final messages and the button reset, run only
		// once start returns or throws.
		new SwingWorker() {
			public Object construct() {

				try {
					imp.start();
					resultArea.append(imp.getImportedRowCount() + " " + MESSAGE_IMP_RECORD + "\n\n");
				} catch (ImportException e) {
					// When the import was rolled back, the row count is left out.
					if (!imp.isRollback())
						resultArea.append(imp.getImportedRowCount() + " " + MESSAGE_IMP_RECORD + "\n\n");
					
					// Only DATAERROR carries a line number and record; SYSERROR shows its message.
					if (e.getErrType() != ImportException.DATAERROR) {
						resultArea.append(e.getMessage() + "\n\n");
					} else {
						// Gives output such as "Error at line: 12.", followed by the failing
						// record and the message.
						resultArea.append("Error at line: " + e.getRownum() + ".");
						resultArea.append("\n");
						resultArea.append(e.getRecord());
						resultArea.append("\n");
						resultArea.append(e.getMessage());
						resultArea.append("\n\n");
						if (imp.isRollback()) {
							resultArea.append(MESSAGE_ROLLBACKED + "\n\n");
						}
					}
				} catch (Exception e) {
					sb.setMessage(true, e.getMessage());
					resultArea.append(e.getMessage() + "\n\n");
				}
				// Stopped before the final status is written, so a later tick cannot overwrite it.
				t.stop();

				// Reports whether the import ended by abort or ran to completion.
				if (imp.isAbort()) {
					resultArea.append(getNow() + " " + MESSAGE_IMP_ABORTED);
				} else {
					resultArea.append(getNow() + " " + MESSAGE_IMP_COMPLETED);
				}

				if (imp.isRollback()) {
					sb.setMessage(MESSAGE_ROLLBACKED);
				} else {
					sb.setMessage(imp.getImportedRowCount() + " records imported.");
				}
				// Re-enables Back and Close and disables Abort.
				setButtonStatus(false);
				return null;
			}
		}.start();
	}

	/**
	 * While importing, only Abort is enabled; afterwards only Back and Close are.
	 */
	private void setButtonStatus(boolean isImporting) {
		backBtn2.setEnabled(!isImporting);
		abortBtn.setEnabled(isImporting);
		closeBtn.setEnabled(!isImporting);
	}

	/**
	 * Appends to confirmArea, which doNext has already cleared.
	 */
	private void showConfirm(String fileName, boolean firstRowIsColumn, String tableName, int whenError,
			String chkMessage) {
		confirmArea.append(MARK_ITEM + LABEL_IMPFILENAME + ":\n");
		confirmArea.append(fileName + "\n\n");
		confirmArea.append(MARK_ITEM + LABEL_FIRSTROW + ":\n");
		if (firstRowIsColumn)
			confirmArea.append(LABEL_COLUMN + "\n\n");
		else
			confirmArea.append(LABEL_DATA + "\n\n");
		confirmArea.append(MARK_ITEM + LABEL_TARGET_TBLNAME + ":\n");
		confirmArea.append(tableName + "\n\n");
		confirmArea.append(MARK_ITEM + LABEL_WHENERROR + ":\n");
		// A whenError outside 1 to 3 adds no policy line.
		switch (whenError) {
		case 1:
			confirmArea.append(LABEL_ABORT_COMMIT + "\n\n");
			break;
		case 2:
			confirmArea.append(LABEL_ABORT_ROLLBACK + "\n\n");
			break;
		case 3:
			confirmArea.append(LABEL_SKIP_CONTINUE + "\n\n");
			break;
		}
		// chkMessage is empty when the check passed with no warning, which leaves only blank lines
		// here.
		confirmArea.append(chkMessage + "\n\n");
		confirmArea.append(MESSAGE_IMP_CONFIRM + "\n");
	}

	/**
	 * Opens the chooser at the path already typed in the field, if there is one.
	 */
	private void openFileChooser() {
		if (!fileNameField.getText().equals("")) {
			c = new JFileChooser(fileNameField.getText());
		} else {
			c = new JFileChooser();
		}

		// Excel branch, which offers the XLS filter.
		if (type == 1) {
			ExportFileFilter ff = new ExportFileFilter(ExportFileFilter.EXTENSION_TYPE_XLS);
			c.addChoosableFileFilter(ff);
			int r = c.showOpenDialog(ImportDialog.this);
			if (r == JFileChooser.APPROVE_OPTION) {
				// Builds the full path from the current directory, a separator and the chosen
				// name.
				String dir = c.getCurrentDirectory() + File.separator;
				String fileName = c.getSelectedFile().getName();

				String exten = "";
				// The extension is added only when the user's active filter is ff: a name such as
				// report becomes report, a dot and ff.exten, while a name that already ends with
				// it (case-insensitive) is kept as it is.
				if (c.getFileFilter() == ff) {
					exten = "." + ff.exten;
					if (fileName.toLowerCase().endsWith(exten))
						exten = "";
				}
				
				fileNameField.setText(dir + fileName + exten );
				fileNameField.requestFocus();
			}
			// Cancel returns; any other result also falls through with the field unchanged.
			if (r == JFileChooser.CANCEL_OPTION)
				return;
		} else {
			// CSV/text branch, the same as above but with the CSV filter.
			ExportFileFilter ff = new ExportFileFilter(ExportFileFilter.EXTENSION_TYPE_CSV);
			c.addChoosableFileFilter(ff);
			int r = c.showOpenDialog(ImportDialog.this);
			if (r == JFileChooser.APPROVE_OPTION) {
				String dir = c.getCurrentDirectory() + File.separator;
				String fileName = c.getSelectedFile().getName();
				
				String exten = "";
				if (c.getFileFilter() == ff) {
					exten = "." + ff.exten;
					if (fileName.toLowerCase().endsWith(exten))
						exten = "";
				}
				
				fileNameField.setText(dir + fileName + exten);
				fileNameField.requestFocus();
			}
			if (r == JFileChooser.CANCEL_OPTION)
				return;
		}

	}

	/**
	 * Formats the local time as year/month/day hour:minute:second, padding each field below 10
	 * with a zero, for example hour 9 becomes "09".
	 */
	private String getNow() {

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int year, month, day, hour, minute, second;

		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 2 becomes 3 and is written as "03".
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);

		String m, d, h, mi, s;
		m = month < 10 ? "0" + month : month + "";
		d = day < 10 ? "0" + day : day + "";
		h = hour < 10 ? "0" + hour : hour + "";
		mi = minute < 10 ? "0" + minute : minute + "";
		s = second < 10 ? "0" + second : second + "";

		String now = year + "/" + m + "/" + d + " " + h + ":" + mi + ":" + s;
		
		
		return now;
	}

	/**
	 * Stand-alone run with 100 made-up tables named tbl1 to tbl100; it calls setVisible directly,
	 * so type stays 1 and the table list is not reloaded.
	 */
	public static void main(String arg[]) {
		JFrame f = new JFrame("Test");

		ArrayList tblList = new ArrayList();
		for (int i = 0; i < 100; i++)
			tblList.add("tbl" + String.valueOf(i + 1));
		ImportDialog test = new ImportDialog(f, tblList);

		f.setVisible(true);
		test.setVisible(true);
	}
}
