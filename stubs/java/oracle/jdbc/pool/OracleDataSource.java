/*
 * Stand-in (stubs/, not the Oracle driver): the data source ConnectDB opens. It connects to the H2
 * stand-in server (OracleStandIn) at the host and port of the Oracle URL, database named by the
 * SID, and hands back the connection through OracleStandInConnection.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDataSource {
	private String user;
	private String password;
	private String url;

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public Connection getConnection() throws SQLException {
		String hostPortSid;
		if (url.startsWith("jdbc:oracle:thin:@(")) {
			hostPortSid = part("host") + ":" + part("port") + "/" + part("sid");
		} else if (url.startsWith("jdbc:oracle:thin:@")) {
			String[] hps = url.substring("jdbc:oracle:thin:@".length()).split(":", 3);
			hostPortSid = hps[0] + ":" + (hps.length > 1 ? hps[1] : "") + "/" + (hps.length > 2 ? hps[2] : "");
		} else {
			// oci: the alias names a database of the stand-in server on this machine.
			hostPortSid = "localhost:" + System.getProperty("standin.port", "1521") + "/"
					+ url.substring("jdbc:oracle:oci:@".length());
		}
		Connection h2 = DriverManager.getConnection("jdbc:h2:tcp://" + hostPortSid
				+ ";SCHEMA=" + user + ";SCHEMA_SEARCH_PATH=SYS;NON_KEYWORDS=VALUE", user, password);
		return OracleStandInConnection.wrap(h2);
	}

	/** The value of "(name=value)" in the thin descriptor, empty when it is not there. */
	private String part(String name) {
		Matcher m = Pattern.compile("\\(" + name + "=([^)]*)\\)").matcher(url);
		return m.find() ? m.group(1) : "";
	}
}
