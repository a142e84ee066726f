/*
 * Stand-in launcher (stubs/, not part of JdbcKit): starts an H2 TCP server on this machine in place
 * of the Oracle database, creates the database named by the SID, in Oracle mode in a new temporary
 * folder, runs
 * stubs/sql/standin.sql (the Oracle dictionary views and the SCOTT demo schema) and keeps running.
 * Arguments: [port [SID]], defaults 1521 and ORCL.
 */
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.UUID;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class OracleStandIn {

	public static void main(String[] args) throws Exception {
		String port = args.length > 0 ? args[0] : "1521";
		String sid = args.length > 1 ? args[1] : "ORCL";
		String dir = Files.createTempDirectory("standin").toString();
		Connection conn = DriverManager.getConnection("jdbc:h2:" + dir + "/" + sid
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1", "SYS", UUID.randomUUID().toString());
		RunScript.execute(conn, new InputStreamReader(
				OracleStandIn.class.getResourceAsStream("/standin.sql"), StandardCharsets.UTF_8));
		conn.close();
		Server.createTcpServer("-tcpPort", port, "-baseDir", dir).start();
		System.out.println("Oracle stand-in ready: localhost:" + port + ":" + sid);
	}
}
