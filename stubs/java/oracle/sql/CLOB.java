/*
 * Stand-in (stubs/, not the Oracle driver): a CLOB value, read through the JDBC Clob it wraps.
 */
package oracle.sql;

import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

public class CLOB {
	private final Clob clob;

	public CLOB(Clob clob) {
		this.clob = clob;
	}

	public Reader getCharacterStream() throws SQLException {
		return clob.getCharacterStream();
	}

	/** The size of buffer to read the value with. */
	public int getBufferSize() {
		return 8192;
	}
}
