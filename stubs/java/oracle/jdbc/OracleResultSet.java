/*
 * Stand-in (stubs/, not the Oracle driver): the result set interface that MyResultSet casts to for
 * LOB columns. The stand-in's result sets implement it over H2's.
 */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet {

	BLOB getBLOB(int columnIndex) throws SQLException;

	CLOB getCLOB(int columnIndex) throws SQLException;
}
