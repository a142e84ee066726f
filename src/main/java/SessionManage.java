import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Static hub of the one database session: the open connection, its user and whether it holds
 * uncommitted changes.
 */
public class SessionManage implements Constant {
	private static ConnectDB dbConnect;
	private static String user;
	private static boolean uncommitted = false;
	private static String lastKeyword;

	/**
	 * No connection: empty user list and tree, status "No Connect.".
	 */
	public static void ini() {
		dbConnect = null;
		user = null;
		uncommitted = false;
		DesktopManage.ini();
	}

	/**
	 * Opens the entry; a failure is thrown to the caller. On success the earlier connection is
	 * closed and the login user's objects are shown.
	 */
	public static boolean connectDB(TNSUrl url) throws Exception {
		ConnectDB db = new ConnectDB(url);
		String loginUser = db.Open();
		if (dbConnect != null) {
			dbConnect.close();
		}
		ini();
		dbConnect = db;
		user = loginUser;
		DesktopManage.setUserList();
		DesktopManage.changeUser(user);
		return true;
	}

	public static ConnectDB getDbConnect() {
		return dbConnect;
	}

	public static String getUser() {
		return user;
	}

	public static ArrayList getObjects(String owner) throws Exception {
		return dbConnect.getObjects(owner);
	}

	public static ArrayList getUserTables() throws Exception {
		return dbConnect.getTableNames(user);
	}

	public static ArrayList getColumnNames(String table) throws Exception {
		return dbConnect.getColumnNames(user, table);
	}

	public static MyResultSet executeQuery(String sql) throws Exception {
		return dbConnect.executeQuery(sql);
	}

	/**
	 * dml is true for INSERT, UPDATE and DELETE, which leave changes to commit or roll back.
	 */
	public static String executeUpdate(String sql, boolean dml) throws SQLException {
		String result = dbConnect.executeUpdate(sql);
		if (dml) {
			uncommitted = true;
		}
		return result;
	}

	public static String prepareCall(String sql) throws Exception {
		return dbConnect.prepareCall(sql);
	}

	public static void commit() throws Exception {
		dbConnect.commit();
		uncommitted = false;
	}

	public static void rollback() throws Exception {
		dbConnect.rollback();
		uncommitted = false;
	}

	/**
	 * Asks whether to commit uncommitted changes, then closes the connection.
	 */
	public static void disconnect(int status) {
		if (dbConnect == null) {
			return;
		}
		try {
			if (uncommitted) {
				int answer = JOptionPane.showConfirmDialog(DesktopManage.frame,
						MESSAGE_WHEN_CLOSE, "JdbcKit", JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) {
					commit();
				} else {
					rollback();
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		dbConnect.close();
		ini();
	}

	public static void exit(int status) {
		disconnect(status);
		System.exit(status);
	}

	/**
	 * A new keyword selects the first match in the tree, the same keyword again the next one.
	 */
	public static void doFind(String keyword) {
		if (keyword.equals(lastKeyword)) {
			DesktopManage.doFindNextObject(keyword);
		} else {
			DesktopManage.doFindObject(keyword);
		}
		lastKeyword = keyword;
	}
}
