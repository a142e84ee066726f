/*
 * Stand-in (stubs/, not the Oracle driver): a BLOB value, read through the JDBC Blob it wraps.
 */
package oracle.sql;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class BLOB {
	private final Blob blob;

	public BLOB(Blob blob) {
		this.blob = blob;
	}

	public InputStream getBinaryStream() throws SQLException {
		return blob.getBinaryStream();
	}

	/** The size of buffer to read the value with. */
	public int getBufferSize() {
		return 8192;
	}
}
