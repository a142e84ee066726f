import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the stand-in database and JdbcKit as a user does, and drives its windows. Each test class
 * runs in a JVM of its own, in the working folder target/test-run.
 */
class App {
	static final String HOST = "localhost:1521:ORCL";
	private static boolean standIn;

	static void startStandIn() throws Exception {
		if (!standIn) {
			OracleStandIn.main(new String[] { "1521", "ORCL" });
			standIn = true;
		}
	}

	/** The statuses the program asked System.exit for; the JVM itself goes on. */
	static List<Integer> trapExit() {
		List<Integer> exits = new CopyOnWriteArrayList<Integer>();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		return exits;
	}

	/** Starts the stand-in and the program with no files left by an earlier run. */
	static void start() throws Exception {
		for (File f : new File(".").listFiles()) {
			f.delete();
		}
		startStandIn();
		JdbcKit.main(new String[0]);
		waitUntil("the logon dialog", () -> JdbcKit.loginDialog.isShowing());
	}

	/** Types the logon values into the shown logon dialog and presses OK. */
	static void logon(String user, String password, String host) throws Exception {
		edt(() -> {
			LoginDialog d = JdbcKit.loginDialog;
			d.loginItemField[0].setText(user);
			d.loginItemField[1].setText(password);
			d.loginItemField[2].setText(host);
		});
		later(() -> button(JdbcKit.loginDialog, "OK").doClick());
		Thread.sleep(300);
		edt(() -> null);
	}

	/** Starts, logs on as SCOTT and waits for the tree. */
	static void startAndLogon() throws Exception {
		start();
		logon("scott", "tiger", HOST);
		waitUntil("the logon", () -> !JdbcKit.loginDialog.isShowing()
				&& "SCOTT".equals(JdbcKit.statusbar.getText()));
	}

	/** The first column of the rows, joined, read on a connection of its own. */
	static String query(String sql) throws Exception {
		TNSUrl url = new TNSUrl();
		url.setType("thin");
		url.setUser("SCOTT");
		url.setPlainPwd("TIGER");
		url.setHost(HOST);
		ConnectDB db = new ConnectDB(url);
		db.Open();
		try {
			return db.QueryRecord(sql);
		} finally {
			db.close();
		}
	}

	/** Opens a SQL window and runs the SQL with its Run button; waits for the result. */
	static MyInternalFrame runSql(String sql) throws Exception {
		MyInternalFrame mf = edt(() -> DesktopManage.openSqlWindow("test"));
		run(mf, sql);
		return mf;
	}

	static void run(MyInternalFrame mf, String sql) throws Exception {
		edt(() -> {
			mf.setSql(sql);
			mf.sqlrunAction.actionPerformed(null);
		});
		// A query's rows are shown just after its status.
		waitUntil("the result of " + sql, () -> {
			String s = mf.panel_data.statusbar.getText();
			return !mf.panel_data.querying && (s.contains("ms") && (!s.contains("rows .")
					|| mf.panel_data.table.getColumnCount() > 0) || mf.panel_data.statusbar.getForeground().equals(java.awt.Color.red));
		});
	}

	/** Selects the object in the tree, as a click on it does. */
	static void select(String type, String name) throws Exception {
		App.edt(() -> {
			DesktopManage.refreshObjectList();
			JdbcKit.objectTree.expandAll();
			for (int i = 0; i < JdbcKit.objectTree.getTree().getRowCount(); i++) {
				javax.swing.tree.TreePath path = JdbcKit.objectTree.getTree().getPathForRow(i);
				if (path.getPathCount() == 3 && path.getParentPath().getLastPathComponent().toString().equals(type)
						&& path.getLastPathComponent().toString().equals(name)) {
					JdbcKit.objectTree.getTree().setSelectionPath(path);
				}
			}
		});
	}

	/** The names the object tree shows, a line each. */
	static String treeText() throws Exception {
		return edt(() -> {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < JdbcKit.objectTree.getTree().getRowCount(); i++) {
				text.append(JdbcKit.objectTree.getTree().getPathForRow(i).getLastPathComponent()).append('\n');
			}
			return text.toString();
		});
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** Runs on the event thread without waiting, for actions that open a modal dialog. */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (edt(() -> condition.getAsBoolean())) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The shown message or question dialog, once it is there. */
	static JDialog optionDialog() throws Exception {
		AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
		waitUntil("a message dialog", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog
						&& find((JDialog) w, JOptionPane.class, p -> true) != null) {
					dialog.set((JDialog) w);
					return true;
				}
			}
			return false;
		});
		return dialog.get();
	}

	/** Answers the shown message or question dialog with the button of that text. */
	static String answer(String buttonText) throws Exception {
		JDialog d = optionDialog();
		String message = edt(() -> String.valueOf(find(d, JOptionPane.class, p -> true).getMessage()));
		edt(() -> button(d, buttonText).doClick());
		return message;
	}
}
