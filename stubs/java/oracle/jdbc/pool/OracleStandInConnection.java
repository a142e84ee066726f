/*
 * Stand-in (stubs/, not the Oracle driver): hands JDBC calls on to an H2 connection, turning what
 * only Oracle knows into what H2 does: the outer-join marker (+) is dropped, EXPLAIN PLAN keeps
 * H2's plan for DBMS_XPLAN.DISPLAY, and a DECLARE block runs its statements one after the other.
 * Result sets implement oracle.jdbc.OracleResultSet.
 */
package oracle.jdbc.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Locale;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.h2.jdbc.JdbcException;
import org.h2.tools.SimpleResultSet;

class OracleStandInConnection implements InvocationHandler {
	private static final String EXPLAIN_PLAN = "EXPLAIN PLAN FOR ";
	private static final String DISPLAY_PLAN = "SELECT PLAN_TABLE_OUTPUT FROM TABLE(DBMS_XPLAN.DISPLAY())";

	private final Object target;
	/** The connection handler this statement or result set belongs to. */
	private final OracleStandInConnection connection;
	/** The last plan EXPLAIN PLAN kept on this connection. */
	private String plan = "";

	private OracleStandInConnection(Object target, OracleStandInConnection connection) {
		this.target = target;
		this.connection = connection == null ? this : connection;
	}

	static Connection wrap(Connection h2) {
		return (Connection) proxy(Connection.class, h2, null);
	}

	private static Object proxy(Class<?> type, Object target, OracleStandInConnection connection) {
		return Proxy.newProxyInstance(OracleStandInConnection.class.getClassLoader(),
				new Class<?>[] { type }, new OracleStandInConnection(target, connection));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return dispatch(method, args);
		} catch (InvocationTargetException e) {
			throw oracleMessage(e.getCause());
		} catch (SQLException e) {
			throw oracleMessage(e);
		}
	}

	/** Oracle's messages hold no SQL statement: H2's message without it. */
	private static Throwable oracleMessage(Throwable e) {
		if (e instanceof JdbcException) {
			SQLException h2 = (SQLException) e;
			return new SQLException(((JdbcException) e).getOriginalMessage(), h2.getSQLState(),
					h2.getErrorCode(), h2);
		}
		return e;
	}

	private Object dispatch(Method method, Object[] args) throws Exception {
		String name = method.getName();
		if (target instanceof Connection) {
			if (name.equals("createStatement") && args == null) {
				return proxy(Statement.class, ((Connection) target).createStatement(), this);
			}
			if (name.equals("prepareCall") && args.length == 1 && isBlock((String) args[0])) {
				return proxy(CallableStatement.class, args[0], this);
			}
		} else if (target instanceof String) {
			// a DECLARE block given to prepareCall
			if (name.equals("execute")) {
				runBlock((String) target);
				return false;
			}
			if (!name.equals("close")) {
				throw new SQLFeatureNotSupportedException(name);
			}
			return null;
		} else if (target instanceof Statement && args != null && args[0] instanceof String) {
			String sql = ((String) args[0]).replace("(+)", "");
			String upper = sql.trim().toUpperCase(Locale.ROOT);
			if (name.equals("executeUpdate") && upper.startsWith(EXPLAIN_PLAN)) {
				connection.plan = explain(sql.trim().substring(EXPLAIN_PLAN.length()));
				return 0;
			}
			if (name.equals("executeQuery")) {
				ResultSet rs = upper.equals(DISPLAY_PLAN) ? planResult()
						: ((Statement) target).executeQuery(sql);
				return proxy(OracleResultSet.class, rs, connection);
			}
			args[0] = sql;
		} else if (target instanceof ResultSet && name.equals("getBLOB")) {
			return new BLOB(((ResultSet) target).getBlob((Integer) args[0]));
		} else if (target instanceof ResultSet && name.equals("getCLOB")) {
			return new CLOB(((ResultSet) target).getClob((Integer) args[0]));
		}
		return method.invoke(target, args);
	}

	private static boolean isBlock(String sql) {
		return sql.trim().toUpperCase(Locale.ROOT).startsWith("DECLARE");
	}

	/** Runs the statements between BEGIN and END one after the other; H2 has no PL/SQL. */
	private void runBlock(String block) throws Exception {
		String upper = block.toUpperCase(Locale.ROOT);
		int begin = upper.indexOf("BEGIN") + "BEGIN".length();
		String body = block.substring(begin, upper.lastIndexOf("END"));
		Statement stmt = ((Connection) connection.target).createStatement();
		try {
			for (String sql : body.split(";")) {
				if (sql.trim().length() > 0) {
					stmt.execute(sql.replace("(+)", ""));
				}
			}
		} finally {
			stmt.close();
		}
	}

	/** H2's plan of the query, as EXPLAIN gives it. */
	private String explain(String query) throws Exception {
		Statement stmt = ((Connection) connection.target).createStatement();
		try {
			ResultSet rs = stmt.executeQuery("EXPLAIN " + query);
			StringBuilder text = new StringBuilder();
			while (rs.next()) {
				text.append(rs.getString(1)).append('\n');
			}
			return text.toString();
		} finally {
			stmt.close();
		}
	}

	/** The kept plan, one row a line, as DBMS_XPLAN.DISPLAY gives it. */
	private ResultSet planResult() {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("PLAN_TABLE_OUTPUT", Types.VARCHAR, 4000, 0);
		for (String line : connection.plan.split("\n")) {
			rs.addRow(line);
		}
		return rs;
	}
}
