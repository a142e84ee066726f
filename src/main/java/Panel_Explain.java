/*
 * Shows execution plans in a read-only text area with a clear button and a status bar. getExplain
 * runs EXPLAIN PLAN FOR the given statement, then reads the plan with the query from SqlFactory
 * and appends the first column of each row. Plans accumulate, separated by blank lines, until the
 * clear button empties the area.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class Panel_Explain extends JPanel implements ActionListener, Constant, ConstantImage {
	JScrollPane mainPanel;
	JTextArea logArea;

	MyResultSet resultset;
	StatusBar statusbar;
	JButton clearBtn = new JButton(IMG_CLEAR);

	public Panel_Explain() {
		setLayout(new BorderLayout());
		statusbar = new StatusBar();

		logArea = new JTextArea();
		logArea.setEditable(false); // 不可编辑
		logArea.setFont(new Font(DEFAULTFONT, Font.PLAIN, 12));
		mainPanel = new JScrollPane(logArea);

		JToolBar tb = new JToolBar(SwingConstants.HORIZONTAL);
		JPanel toolbar = new JPanel(new BorderLayout());
		tb.setFloatable(false);
		tb.addSeparator(new Dimension(10, 10));
		clearBtn.addActionListener(this);
		clearBtn.setFocusPainted(false);
		clearBtn.setToolTipText(LABEL_CLEAR);
		tb.add(clearBtn);
		toolbar.add(tb, BorderLayout.WEST);

		add(toolbar, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		add(statusbar, BorderLayout.SOUTH);
	}

	public void getExplain(String explainsql) {
		// Null or blank input is ignored without touching the status bar.
		if (explainsql == null || explainsql.trim().length() == 0)
			return;
		try {
			statusbar.setMessage("");
			// remove the last ";"
			explainsql = explainsql.trim();
			int l = explainsql.length();
			// Strips one trailing semicolon, as the EXPLAIN PLAN prefix would not accept it.
			if (explainsql.substring(l - 1).equals(";")) {
				explainsql = explainsql.substring(0, l - 1).trim();
			}

			// Must run before the plan query below, which reads what this statement stores.
			SessionManage.getDbConnect().executeUpdate("EXPLAIN PLAN FOR " + explainsql); // 执行計劃

			String q = SqlFactory.getExplainSql(); // 执行計劃
			Object[][] values = SessionManage.getDbConnect().executeQuery(q)
					.getAllElement();

			for (int i = 0; i < values.length; i++) {
				// Each row's first column is cast to String as one plan line.
				logArea.append((String) values[i][0] + "\n");
			}

			logArea.append("\n\n");

		} catch (Exception e) {
			// Display errors
			statusbar.setMessage(true, e.getMessage());
		}

	}

	/**
	 * Clearing removes only the text; the status bar keeps its last message.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == clearBtn) {
			logArea.setText("");
		}
	}

}
