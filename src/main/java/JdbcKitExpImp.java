/*
 * Moves data between an xls spreadsheet and one database table from the command line: exp writes
 * every row of the table to the file, and imp loads the file into the table. Both read the same
 * seven positional arguments after the subcommand and print usage with exit status 1 when any is
 * missing. Both build a thin-type TNSUrl from host, port and SID for a ConnectDB that is opened
 * before the work and closed after it. imp also runs ImportUtil.check before calling start.
 */
import java.util.ArrayList;

/**
 * @program: JdbcKit
 * @description: 处理excel数据导入导出
 **/
public class JdbcKitExpImp {

	/**
	 * excel导出数据库表数据
	 */
	public static void exp(String[] args) {
		// The empty defaults only satisfy definite assignment; a missing argument exits before any
		// of them is used.
		String filePath = "";
		String host = "";
		String port = "";
		String sid = "";
		String user = "";
		String passwd = "";
		String tableName = "";

		try {
			// args[0] holds the subcommand, so the values start at index 1; with fewer than eight
			// entries the array access throws and the catch prints the usage.
			filePath = args[1];
			host = args[2];
			port = args[3];
			sid = args[4];
			user = args[5];
			passwd = args[6];
			tableName = args[7];
		} catch (Exception e) {
			System.out.println("arg error");
			System.out.println("USAGE:");
			System.out.println("JdbcKit exp arg1 arg2 arg3 arg4 arg5 arg6 arg7");
			System.out.println("arg1 \u5f0c\u6921\u50fc\u50bd\u50c0\u5116\u67e4");
			System.out.println("arg2 DB\u50d2\u4e55\u50f6IP");
			System.out.println("arg3 DB\u50d2\u4e55\u50f6PORT");
			System.out.println("arg4 DB\u50d2\u4e55\u50f6SID");
			System.out.println("arg5 DB\u5110\u4e55\u50d3\u67e4");
			System.out.println("arg6 \u50f7\u50d7\u511a\u4e55\u50ea");
			System.out.println("arg7 \u50e5\u4e55\u50fd\u5116\u67e4");
			System.exit(1);
		}

		TNSUrl tnsUrl = new TNSUrl();
		// The host field carries all three parts; for example, host db1, port 1521 and SID ORCL
		// give "db1:1521:ORCL".
		tnsUrl.setHost(host + ":" + port + ":" + sid);
		tnsUrl.setType("thin");
		tnsUrl.setUser(user);
		tnsUrl.setPlainPwd(passwd);

		ConnectDB connectDB = new ConnectDB(tnsUrl);
		try {
			connectDB.Open();

			// One query reads the whole table; the column names come from the result metadata and
			// the rows come as a two-dimensional array, and both go unchanged to the exporter.
			MyResultSet rs = connectDB.executeQuery("select * from " + tableName);
			String[] columns = rs.getMetaData();
			Object[][] data = rs.getAllElement();

			// A failure is printed and ends the process with status 1.
			ExportUtil.startExport(ExportUtil.FILE_TYPE_XLS, filePath, columns, data, "", false);
			System.out.println("exp ended normally.");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		} finally {
			connectDB.close();
		}
	}

	/**
	 * excel导入
	 */
	public static void imp(String[] args) {
		String filePath = "";
		String host = "";
		String port = "";
		String sid = "";
		String user = "";
		String passwd = "";
		String tableName = "";
		boolean chk = true;

		try {
			filePath = args[1];
			host = args[2];
			port = args[3];
			sid = args[4];
			user = args[5];
			passwd = args[6];
			tableName = args[7];
		} catch (Exception e) {
			System.out.println("arg error");
			System.out.println("USAGE:");
			System.out.println("JdbcKit imp arg1 arg2 arg3 arg4 arg5 arg6 arg7 [arg8]");
			System.out.println("arg1 \u64d6\u6921\u50e8\u4e55\u50de\u50fc\u50bd\u50c0\u5116\u67e4");
			System.out.println("arg2 DB\u50d2\u4e55\u50f6IP");
			System.out.println("arg3 DB\u50d2\u4e55\u50f6PORT");
			System.out.println("arg4 DB\u50d2\u4e55\u50f6SID");
			System.out.println("arg5 DB\u5110\u4e55\u50d3\u67e4");
			System.out.println("arg6 \u50f7\u50d7\u511a\u4e55\u50ea");
			System.out.println("arg7 \u50e5\u4e55\u50fd\u5116\u67e4");
			System.out.println("arg8 \u50e8\u4e55\u50de\u50fc\u50bd\u50c0\u5116\u5826\u5cf4\u681a\u5051\u50c7\u5114\u5109  1:\u50c7\u5114\u5109 0:\u50e8\u4e55\u50de (\u50e8\u50fc\u50c5\u5116\u50e9\u507c1)");
			System.exit(1);
		}

		try{
			// The optional eighth argument turns the flag off with any value but "1", so "0" gives
			// false; when it is absent the index access throws and the flag stays true.
			chk = args[8].equals("1");
		}catch(Exception e){
			chk = true;
		}

		TNSUrl tnsUrl = new TNSUrl();
		tnsUrl.setHost(host + ":" + port + ":" + sid);
		tnsUrl.setType("thin");
		tnsUrl.setUser(user);
		tnsUrl.setPlainPwd(passwd);

		ConnectDB connectDB = new ConnectDB(tnsUrl);
		try {
			connectDB.Open();

			// The column names are looked up under the login user name; a null or empty list ends
			// the run with status 1 before the file is opened.
			ArrayList columns = connectDB.getColumnNames(user, tableName);
			if(columns==null||columns.size()==0){
				System.out.println("\u50e5\u4e55\u50fd\u5116["+tableName+"]\u61da\u5d7c\u505f\u5091\u5063\u50ab\u4e05");
				System.exit(1);
			}

			ImportUtil importUtil = new ImportUtil(connectDB, ImportUtil.FILE_TYPE_XLS, filePath, tableName, columns, chk);
			try{
				importUtil.check();
			}catch(ImpChkException icr){
				// A check failure that reports it can continue is ignored and the import still
				// starts; any other ends the run.
				if(!icr.getCanContinue()){
					icr.printStackTrace();
					System.exit(1);
				}
			}

			importUtil.start();
			System.out.println("imp ended normally.");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		} finally {
			connectDB.close();
		}
	}
}
