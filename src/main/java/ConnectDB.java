/*
 * Wraps one Oracle JDBC connection built from a TNSUrl's type, host, user and password. Open must
 * run first: it creates the connection with auto-commit off, and every later query or update goes
 * through the shared conn field, so changes persist only after commit. The catalog helpers for
 * users, tables, columns and objects build SQL against the ALL_ views or take it from SqlFactory,
 * run it through executeQuery and copy the leading columns into ArrayLists. close releases the
 * connection and resets conn to null.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.jdbc.pool.OracleDataSource;

public class ConnectDB {
	
	String type="";
	String user="";
	String password="";
	String host="";
	/**
	 * The single connection used by every query method; null means it was never opened or has been
	 * closed.
	 */
	Connection conn=null;
	ResultSet results;
	ResultSetMetaData rsmd;
	DatabaseMetaData dma;
	MyResultSet resultset;
	OracleDataSource ods;
	
	/**
	 * Copies the connection settings from the TNSUrl, taking the password in plain form; no
	 * connection is made until Open.
	 */
	public ConnectDB(TNSUrl url){
		this.type=url.getType();
		this.user=url.getUser();
		this.password=url.getPlainPwd();
		this.host=url.getHost();
	}	

	// doubles single quotes so the value can sit inside a SQL string literal
	private static String escape(String value){
		return value==null?"null":value.replace("'","''");
	}

	/**
	 * Returns the user name on success. Auto-commit is switched off so that commit and rollback
	 * decide when changes persist.
	 */
	public String Open()throws Exception{
		OracleDataSource ods = new OracleDataSource();  //use OracleDataSource
        ods.setUser(this.user);
        ods.setPassword(this.password);
		try{
			if (type.toLowerCase().equals("thin")){	// host is given as host:port:sid
                // Example: "db1:1521:ORCL" gives host db1, port 1521 and sid ORCL; with fewer
                // parts the missing ones stay empty strings, because the NoSuchElementException is
                // swallowed.
                StringTokenizer st=new StringTokenizer(this.host,":");
                String fhost="";
                String port="";
                String sid="";
                try{
                    fhost=st.nextToken();
                    port=st.nextToken();
                    sid=st.nextToken();
                }catch(NoSuchElementException e){
                    
                }
                ods.setURL("jdbc:oracle:thin:@(description=(address_list=(address=(protocol=tcp)(host="+fhost+")(port="+port+")))(source_route=yes)(connect_data=(sid="+sid+")))");
            } else {
                // Any other type goes through the OCI driver, with the host string used as the
                // connect descriptor.
                ods.setURL("jdbc:oracle:oci:@"+this.host);
            }
            conn = ods.getConnection();        
            conn.setAutoCommit(false);
        }catch(java.lang.UnsatisfiedLinkError e){
            conn=null;
            e.printStackTrace();
            throw e;
        }catch(java.sql.SQLException e)	{
            conn=null;
            // retry the thin connection with the host string used as-is
            if((type.toLowerCase().equals("thin"))&&e.getErrorCode()==17002){
                try{
                    OracleDataSource ods2 = new OracleDataSource();  //use OracleDataSource
                    ods2.setUser(this.user);
                    ods2.setPassword(this.password);
                    ods2.setURL("jdbc:oracle:thin:@"+this.host);
				    conn = ods2.getConnection();        
                    conn.setAutoCommit(false);
                    return this.user;
                }catch(Exception e2){
                    throw e2;
                }
            }
            throw e;
        }catch(Exception e){
            conn=null;
            throw e;
        }
        return this.user;
    }
	
	/**
	 * Lists every user name in ALL_USERS in alphabetical order.
	 */
	public ArrayList getAllUsers() throws Exception {
		try{
			ArrayList userNames=new ArrayList();
			MyResultSet rs=executeQuery("SELECT USERNAME FROM ALL_USERS ORDER BY USERNAME");
			while(rs.hasMoreElements()){
				userNames.add(rs.getColumnValue(1));
			}
            rs.close();
			return userNames;
		}catch(Exception e){
			throw e;
		}
	}	

	
	public ArrayList getTableNames(String owner) throws Exception {
        ArrayList tableNames=new ArrayList();
        // The owner is matched exactly as passed, with no case change, unlike the table name in
        // getColumnNames.
        MyResultSet rs=executeQuery("SELECT TABLE_NAME FROM ALL_TABLES WHERE OWNER = '"+escape(owner)+"' ORDER BY TABLE_NAME");
        while(rs.hasMoreElements()){
            tableNames.add(rs.getColumnValue(1));
        }
        rs.close();
        return tableNames;
	}	

/**
 * Returns true unconditionally; no query is run.
 */
public boolean isDBA()throws Exception{
	return true;
}
	
	/**
	 * Collects DBObject rows from four queries, each returning owner, object type and name in
	 * columns 1 to 3. A failure in the first query is thrown to the caller. Failures in the
	 * tablespace, database link and recycle-bin queries are ignored, so the list keeps whatever
	 * the earlier queries produced.
	 */
	public ArrayList getObjects(String user)throws Exception{
		ArrayList objects=new ArrayList();
		MyResultSet rs;
			try{
			String sql=SqlFactory.getAllObjectsSql(user);
			rs=executeQuery(sql);
			while(rs.hasMoreElements()){
				DBObject object=new DBObject();
				object.setOwner((String)rs.getColumnValue(1));
				object.setObjectType((String)rs.getColumnValue(2));
				object.setObjectName((String)rs.getColumnValue(3));
				objects.add(object);
			}
			rs.close();
		}catch(Exception e){
			throw e;
		}
		try{
			String sql=SqlFactory.getTableSpaceSql();
			rs=executeQuery(sql);
			while(rs.hasMoreElements()){
				DBObject object=new DBObject();
				object.setOwner((String)rs.getColumnValue(1));
				object.setObjectType((String)rs.getColumnValue(2));
				object.setObjectName((String)rs.getColumnValue(3));
				objects.add(object);
			}
			rs.close();
		}catch(Exception e){
			
		}
		try{
			String sql=SqlFactory.getDBLinkSql(user);
			rs=executeQuery(sql);
			while(rs.hasMoreElements()){
				DBObject object=new DBObject();
				object.setOwner((String)rs.getColumnValue(1));
				object.setObjectType((String)rs.getColumnValue(2));
				object.setObjectName((String)rs.getColumnValue(3));
				objects.add(object);
			}
			rs.close();
		}catch(Exception e){
			
		}
		try{
			String sql=SqlFactory.getRecycleBinSql();
			rs=executeQuery(sql);
			while(rs.hasMoreElements()){
				DBObject object=new DBObject();
				object.setOwner((String)rs.getColumnValue(1));
				object.setObjectType((String)rs.getColumnValue(2));
				object.setObjectName((String)rs.getColumnValue(3));
				objects.add(object);
			}
		}catch(Exception e){
			
		}
		rs.close();
		return objects;
	}

	
	/**
	 * Counts the columns of owner.tableName in ALL_TAB_COLUMNS, with both names matched exactly as
	 * passed. The statement and result set are closed by try-with-resources, and 0 is returned if
	 * no row comes back.
	 */
	public int getColumnCount(String owner, String tableName) throws Exception {	
		try{
            String sql="select count(1) from all_tab_columns where owner = '"+escape(owner)+"'";
            sql+=" and table_name = '"+escape(tableName)+"'";
            try (Statement stmt=conn.createStatement(); ResultSet rs=stmt.executeQuery(sql)) {
                int count=0;
                if(rs.next()){
                    count=rs.getInt(1);
                }
                return count;
            }
		}catch(Exception e){
			throw e;
		}
	}


	
	public ArrayList getColumnNames(String owner, String tableName) throws Exception {
        String sql="select COLUMN_NAME from all_tab_columns where owner = '"+escape(owner)+"'";
        // Only the table name is upper-cased; ordering by column_id keeps the list in the table's
        // column order.
        sql+=" and table_name = '"+escape(tableName.toUpperCase())+"' order by column_id";
		ArrayList columnNames=new ArrayList();
		MyResultSet rs=executeQuery(sql);
		while(rs.hasMoreElements()){
			columnNames.add(rs.getColumnValue(1));
		}
        rs.close();
		return columnNames;
	}

	
	/**
	 * Does nothing when no connection is open, so it can be called before Open or after close.
	 */
	public void commit() throws Exception {
		if(conn==null)return;
		try{
			conn.commit();
		}catch(Exception e){
			throw e;
		}
	}

	
	public void rollback() throws Exception {
		if(conn==null)return;
		try{
			conn.rollback();
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * Joins the first column of every row into one string, so rows "ab" and "cd" give "abcd".
	 * Errors are printed, not thrown, and any text gathered before the failure is returned.
	 */
	public synchronized String QueryRecord(String sql){
		
				String mesg="";
				try{
					MyResultSet rs=this.executeQuery(sql);
					while(rs.next()){
						String lg=rs.getString(1);
						mesg+=lg;
					}
					rs.close();
				}catch(Exception e){
					System.out.println("Error:"+e.getMessage());
				}
        return mesg;

	}

	public synchronized MyResultSet executeQuery(String sql) throws Exception{
		// Refuses to run before Open or after close.
		if(conn==null)throw new NoConnectionException();
		DebugWindow.printLog(sql);
		long t1=System.currentTimeMillis();
		// The recorded timing covers only the construction of MyResultSet.
		MyResultSet rs=new MyResultSet(this.conn,sql);
        long t2=System.currentTimeMillis();
        rs.setTiming(t2-t1);
		return rs;
	}
	
	/**
	 * Runs DML or DDL and reports the elapsed time and the update count, so 12 ms and 3 rows give
	 * "12 ms  |   3 rows.". The statement is closed on return or on failure.
	 */
	public synchronized String executeUpdate(String sql) throws SQLException{
		DebugWindow.printLog(sql);
		try{
			long t1=System.currentTimeMillis();
			try (Statement stmt=conn.createStatement()) {
				stmt.executeUpdate(sql);
				long t2=System.currentTimeMillis();
				int rows=stmt.getUpdateCount();
				return ((t2-t1)+" ms  |   "+rows+" rows.");
			}
		}catch(SQLException e){
			throw e;
		}
	}

	
	
	/**
	 * After a successful close, conn is null, so commit and rollback do nothing and executeQuery
	 * throws NoConnectionException; errors from closing are ignored.
	 */
	public void close(){
		try{
			if(conn!=null){
				conn.close();
				conn=null;
			}
		} catch (SQLException e){
		}
	}


	/**
	 * Executes a callable statement, such as a PL/SQL block, and returns only its elapsed time,
	 * for example "5 ms."; the time includes closing the statement.
	 */
	public String prepareCall(String sql) throws Exception {
		long t1=System.currentTimeMillis();
		try (CallableStatement call=conn.prepareCall(sql)) {
			call.execute();
		}
		long t2=System.currentTimeMillis();
		return ((t2-t1)+" ms.");
	}
	
	
      /**
       * Demonstration run: opens a thin connection, stores an execution plan with EXPLAIN PLAN
       * through executeUpdate, then prints the first column of each row of the DBMS_XPLAN.DISPLAY
       * output.
       */
      public static void main(String[] args){
       TNSUrl url=new TNSUrl();
        url.setType("thin");
        url.setHost("203.0.113.10:4100:ORAU");
       url.setUser("OPS$DEMO");
        url.setPassword("PASSWORD");
        ConnectDB sc=new ConnectDB(url);
        String sql="EXPLAIN PLAN FOR select * from test where user=9951";
        String sql2="SELECT PLAN_TABLE_OUTPUT FROM TABLE(DBMS_XPLAN.DISPLAY())";
        try{
          sc.Open();
          sc.executeUpdate(sql);
          MyResultSet rs=sc.executeQuery(sql2);
          Object[][] res2=rs.getAllElement();
          for (int i=0;i<res2.length;i++){
              System.out.println(res2[i][0]);
          }
        }catch(Exception e){
            e.printStackTrace();
            
        }
    }
}
