import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import oracle.jdbc.OracleResultSet;

/**
 * <p>Description:This class is used to package java.sql.ResultSet</p>
 */
class MyResultSet {
	Statement stmt;
	ResultSet rs;
	ResultSetMetaData rsmd;
	int numCols;//Number of columns
	long timing;
    String message;
    Object data[][] = null;
    int[] columnType;//Data type of each column

	/**
	 * Runs the query at once; columnType and numCols are filled only if metadata can be read,
	 * otherwise columnType stays null and numCols stays zero, so later reads return empty arrays.
	 */
	public MyResultSet(Connection con, String sql) throws Exception {
		stmt = con.createStatement();
		try {
			rs = stmt.executeQuery(sql);
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		if (rs != null) {
			try {
				rsmd = rs.getMetaData();
				//Find out the number of columns
				numCols = rsmd.getColumnCount();
		        columnType = new int[numCols];
		        for(int i=0; i<numCols; i++){
		            columnType[i] = rsmd.getColumnType(i + 1);
		        }
			}
			catch (Exception e) {
				// A metadata failure is printed and swallowed, so the object is still built with
				// no column information.
				e.printStackTrace();
			}
		}
		message = "";
	}

	public void first() throws Exception {
		try{
			// first() needs a scrollable result set; the plain createStatement used here gives a
			// forward-only one, on which the driver throws.
			rs.first();
		}catch(SQLException ex){
			throw ex;
		}
	}

	public boolean next() throws Exception {
		return rs.next();
	}

	public String getString(int i) throws Exception {
		return rs.getString(i);
	}

	public void absolute(int i) throws Exception {
		try {
			rs.absolute(i);
		}
		catch (SQLException ex) {
			throw ex;
		}
	}

	public void updateString(int idx, String newValue) throws Exception {
		try {
			rs.updateString(idx,newValue);
		}catch(NumberFormatException ne){
			throw ne;
		}
		 catch (SQLException ex) {
			throw ex;
		}
	}

	public void updateInt(int idx, Object newValue) throws Exception {
		// Parsing happens outside the try, so a bad number throws NumberFormatException before the
		// row is touched; a null newValue throws NullPointerException.
		int i = Integer.parseInt(newValue.toString());
		try {
			rs.updateInt(idx,i);
        }catch(NumberFormatException e){
            throw e;
        }
		catch (SQLException ex) {
			throw ex;
		}
	}

	public void updateRow() throws Exception {
		try {
			rs.updateRow();
		}
		catch (SQLException ex) {
			throw ex;
		}
	}

	/**
     * Set time loss
     * @param timing
     */
    public void setTiming(long timing) {
        this.timing = timing;
    }

    /**
     * Get time loss
     * @return long
     */
    public long getTiming() {
        return this.timing;
    }

    /**
     * Set message information
     * @param message
     */
    public void setMessage(String message){
        this.message = message;
    }

    /**
     * Get message information
     * @return String
     */
    public String getMessage(){
        return this.message;
    }

    /**
     * Get data type of each column
     * @return int[]
     */
    public int[] getColumnType(){
        return this.columnType;
    }

	/**
	 * Get column names
	 * @return String[]
	 */
	public String[] getMetaData() throws Exception {
		String[] columns = new String[numCols];
		try {
			for (int i = 0; i < numCols; i++) {
				columns[i] = rsmd.getColumnName(i + 1);
			}
			return columns;
		}
		catch (Exception err) {
			throw err;
		}
	}

    /**
     * Get column display width
     * @return int[]
     */
    public int[] getColumnSize() throws Exception{
        int[] size = new int[numCols];
        try {
            for (int i = 1; i <= numCols; i++) {
                size[i - 1] = rsmd.getColumnDisplaySize(i);
            }
            return size;
        }
        catch (Exception err) {
            throw err;
        }
    }

	/**
	 * Judge whether there is another record
	 * @return boolean
	 */
	public boolean hasMoreElements() throws Exception {
		// This advances the cursor, so each call consumes a row; calling it just to test for more
		// data skips that row.
		return rs.next();
	}

	/**
	 * Return results
	 * @return Object[][]
	 */
	public Object[][] getAllElement()  throws Exception{
		return getAllElement(0);
	}

    /**
     * Return results
     * @param layout int 0 - Row layout;1 - Column layout
     * @return Object[][]
     */
    public Object[][] getAllElement(int layout) throws Exception {
        // Reads every remaining row from the current cursor position into a flat list, numCols
        // values per row, then reshapes it.
        try {
            ArrayList list = new ArrayList();
            int nRow = 0;
            Object list2[][] = null;
            //Get data
            while (hasMoreElements()) {
                for (int i = 0; i < this.numCols; i++) {
                    list.add(getColumnValue(i + 1));
                }
                nRow += 1;
            }
            //result
            if(layout == 0){
                //ROW layout
                list2 = new Object[nRow][numCols];
                for (int i = 0; i < nRow; i++) {
                    for (int j = 0; j < numCols; j++) {
                        // Row i, column j sits at flat index i*numCols+j; with 3 columns, row 2
                        // column 1 is index 7.
                        list2[i][j] = list.get(i * this.numCols + j);
                    }
                }
            }else{
                //column layout
                list2 = new Object[numCols][nRow];
                for (int i = 0; i < numCols; i++) {
                    for (int j = 0; j < nRow; j++) {
                        // Column layout transposes the same flat list, so list2[i][j] is column i
                        // of row j.
                        list2[i][j] = list.get(j * this.numCols + i);
                    }
                }
            }

            // The result is cached in data; an empty result gives a zero-length array, not null.
            data = list2;
            list = null;
        } catch (Exception e) {
            throw e;
        }catch (OutOfMemoryError e) {
            throw e;
        }
        return data;
    }

    /**
     * Paging extract data
     * @param pageStart int pageStart Page start, zero-based line number
     * @param pageLineNum int pageLineNum Number of rows per page
     * @return Object[][]
     */
    public Object[][] getPageElement(int pageStart, int pageLineNum)  throws Exception{
    	return getPageElement(pageStart, pageLineNum,0);
    }

    /**
     * Paging extract data
     * @param pageStart int pageStart Page start, zero-based line number
     * @param pageLineNum int pageLineNum Number of rows per page
     * @param layout int 0 - Row layout;1 - Column layout
     * @return Object[][]
     */
    public Object[][] getPageElement(int pageStart, int pageLineNum, int layout)
        throws Exception {
        try {
            Object list2[][] = null;
            //locate the line
            for (int i = 0; i < pageStart; i++) {
                this.next();
            }
            //Detach its own data
            ArrayList list = new ArrayList();
            int nRow = 0;
            while (hasMoreElements()) {
                for (int i = 0; i < this.numCols; i++) {
                    list.add(getColumnValue(i + 1));
                }
                nRow += 1;
                // Stops after pageLineNum rows; a pageLineNum of zero or less still takes one row,
                // because the test runs after adding it.
                if (nRow >= pageLineNum) {
                    //Already get enough data
                    break;
                }
            }

            //result
            if(layout == 0){
                //ROW layout
                list2 = new Object[nRow][numCols];
                for (int i = 0; i < nRow; i++) {
                    for (int j = 0; j < numCols; j++) {
                        list2[i][j] = list.get(i * numCols + j);
                    }
                }
            }else{
                //column layout
                list2 = new Object[numCols][nRow];
                for (int i = 0; i < numCols; i++) {
                    for (int j = 0; j < nRow; j++) {
                        list2[i][j] = list.get(j * this.numCols + i);
                    }
                }
            }
            return list2;
        } catch (Exception e) {
            throw e;
        }
    }

	/**
	 * Get next data, if there is no data, return an array of nulls
	 * @return String[]
	 */
	public String[] nextElement() throws Exception{
		// When no row remains the array is returned full of nulls rather than null itself.
		String res[] = new String[numCols];
		if (rs.next()) {
			for (int i = 0; i < numCols; i++) {
				res[i] = rs.getString(i + 1);
			}

		}
		return res;
	}

	/**
	 * Get the value of a column
	 * @param columnName
	 * @return String
	 */
	public String getColumnValue(String columnName) {
		// Returns an empty string when the read fails, but a null column value from the driver is
		// passed through as null.
		String value="";
		try {
			value = rs.getString(columnName);
		}
		catch (Exception ex) {
			System.out.println("Column value error1:"+columnName+ex.getMessage());
		}
		return value;
	}

	/**
     * Get column value
     * @param col int
     * @return Object
     */
	public Object getColumnValue(int col){
		try {
			// BLOB and CLOB columns are returned as Oracle LOB objects through the Oracle driver's
			// result set, so rs must be an OracleResultSet; all other types come back as strings.
			if(this.columnType[col-1] == Types.BLOB){
				return ((OracleResultSet) rs).getBLOB(col);
			}else if(this.columnType[col-1] == Types.CLOB){
				return ((OracleResultSet) rs).getCLOB(col);
			}
			return rs.getString(col);
		}
		catch (Exception ex) {
			System.out.println("Column value error2:Column at "+String.valueOf(col)+ex.getMessage());
			ex.printStackTrace();
			// Any failure, including a cast failure on a non-Oracle driver, yields null for that
			// cell.
			return null;
		}
	}

	/**
	 * Release Resources
	 */
	public void close() throws Exception {
		// Result set is closed before its statement.
		if (rs != null) {
			rs.close();
		}
		if(stmt!=null){
			stmt.close();
		}
	}

	private String NVL(String value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return value;
	}
}
