/**
 * Produces Oracle data-dictionary and dynamic-view query text as strings, without touching a
 * database; callers run the queries and read the results. The object-specific builders take owner,
 * type and name from a DBObject and splice them into quoted SQL literals or into view and column
 * names. The tree-listing queries for objects, database links, tablespaces and the recycle bin all
 * return the same three columns in order: owner, type and name. That shared shape lets callers
 * combine their rows and treat them alike.
 */
public class SqlFactory
{
	//获得该用户可见范围内所有对象
	public static String getAllObjectsSql(String owner)
	{
		StringBuffer  sql = new StringBuffer();
		// AND binds tighter than OR, so the filter reads OWNER = owner OR (OWNER = 'SYS' AND
		// OBJECT_TYPE = 'DIRECTORY'). For owner SCOTT this yields all SCOTT objects plus SYS
		// directories.
		sql.append("SELECT OWNER,OBJECT_TYPE,OBJECT_NAME FROM ALL_OBJECTS");
		//添加对用户的选择
		sql.append( " WHERE OWNER = '"+owner+"'"
                    + " OR OWNER = 'SYS' AND OBJECT_TYPE = 'DIRECTORY' "); 
		//增加Public的同义词
		sql.append(" UNION ALL");
		// UNION ALL matches columns by position. The literal 'SYNONYM' therefore fills OBJECT_TYPE
		// and SYNONYM_NAME lands under OBJECT_NAME, and the final ORDER BY sorts the combined rows
		// by those first-branch names.
		sql.append(" SELECT OWNER,'SYNONYM' OBJECT_TYPE,SYNONYM_NAME FROM ALL_SYNONYMS");
		sql.append(" WHERE OWNER='PUBLIC'");
		// Public synonyms whose targets belong to the listed built-in schemas are dropped from the
		// list.
		sql.append(" AND TABLE_OWNER NOT IN ('CTXSYS', 'DBSNMP', 'DMSYS', 'EXFSYS', 'MDSYS', 'ODM', 'OE', 'OLAPSYS', 'ORDPLUGINS','ORDSYS',");
		sql.append(" 'OUTLN', 'PERFSTAT', 'SYS', 'SYSTEM', 'SYSMAN', 'WMSYS', 'XDB',  'SH', 'WKSYS')");
		sql.append(" ORDER BY OWNER,OBJECT_TYPE,OBJECT_NAME");
		return sql.toString();
	}
	
	//获得数据库DBLINK
	public static String getDBLinkSql(String userName)
	{
		// The literal 'DBLINK' fills the type position, and links of every owner visible to the
		// session are returned.
		String sql = "SELECT OWNER,'DBLINK',DB_LINK FROM ALL_DB_LINKS ORDER BY DB_LINK";
		return sql;
	}
	
	//获得表空间名称
	public static String getTableSpaceSql()
	{
		// The fixed owner 'DBA' keeps these rows in the same three-column shape as the object
		// list.
		String sql = "SELECT 'DBA','TABLESPACE',TABLESPACE_NAME FROM DBA_TABLESPACES ORDER BY TABLESPACE_NAME";
		return sql;
	}
	
	//获得回收站名称并且作为回收站节点的子节点
	public static String getRecycleBinSql()
	{
		String sql = "SELECT 'DBA','RECYCLEBIN',OBJECT_NAME FROM RECYCLEBIN ORDER BY OBJECT_NAME";
		return sql;
	}
	
	//获得表的数据SQL
	public static String getQueryDataSql(DBObject object)
	{
		// Owner and name are joined unquoted, so Oracle folds them to upper case. For example,
		// SCOTT and EMP give SELECT T.* FROM SCOTT.EMP T.
		String sql = "SELECT T.* FROM " + object.getOwner() + "." + object.getObjectName() +" T";
		return sql;
	}
	
	public static String getCreateSql(DBObject object)
	{
		// The type checks are separate ifs, but only one can match a given type string. A type not
		// handled below, such as TABLE, returns an empty string.
		StringBuffer sql = new StringBuffer();
		//VIEW
		if(object.getObjectType().equals("VIEW"))
		{
			sql.append("SELECT TEXT  FROM ALL_VIEWS WHERE OWNER = '"+ object.getOwner()+"'");
			sql.append(" AND VIEW_NAME = '" + object.getObjectName() +"'");
		}	
		
		//SEQUENCE
		if(object.getObjectType().equals("SEQUENCE"))
		{
			// The CREATE SEQUENCE text is built inside the query. It starts from LAST_NUMBER,
			// chooses CYCLE or NOCYCLE from CYCLE_FLAG, and ends with a semicolon.
			sql.append("SELECT 'CREATE SEQUENCE ' ||  SEQUENCE_NAME  || ' START WITH ' || LAST_NUMBER || " +
					"' INCREMENT BY ' || INCREMENT_BY || ' MINVALUE ' || MIN_VALUE || ' MAXVALUE ' || " +
					"MAX_VALUE || case CYCLE_FLAG when 'Y' then ' CYCLE' else ' NOCYCLE' end || ' CACHE ' || CACHE_SIZE || ';'");
			sql.append(" FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER = '"+ object.getOwner()+"'");
			sql.append(" AND SEQUENCE_NAME = '" + object.getObjectName() +"'");
		}	
		//FUNCTION/PROCEDURE/TRIGGER
		if(object.getObjectType().equals("PROCEDURE") 
		   || object.getObjectType().equals("FUNCTION")
           || object.getObjectType().equals("TRIGGER"))
		{
			// The source comes back as one row per line, ordered by LINE, so the caller has to
			// join the rows to get the full text.
			sql.append("SELECT TEXT FROM ALL_SOURCE WHERE OWNER='"+ object.getOwner()+"'");
			sql.append(" AND NAME = '" + object.getObjectName() + "'");
			sql.append(" AND TYPE = '" + object.getObjectType() +"'");
			sql.append(" ORDER BY LINE");
		}

        //SYNONYM
        if(object.getObjectType().equals("SYNONYM"))
        {
            // The statement prefix is built in Java and embedded as a SQL literal. For PUBLIC
            // owner and synonym EMP it becomes 'CREATE PUBLIC SYNONYM EMP FOR ', followed by
            // TABLE_OWNER.TABLE_NAME. NVL2 adds @link only when DB_LINK is not null.
            String str = "CREATE";
            if(object.getOwner().equals("PUBLIC"))
            {
                str += " PUBLIC";
            }
            str+=" SYNONYM "+object.getObjectName();
            str+=" FOR ";
            
            sql.append("SELECT '"+str+"' || TABLE_OWNER  || '.' || TABLE_NAME  || NVL2(DB_LINK,'@'||DB_LINK,'')");
            sql.append(" FROM ALL_SYNONYMS WHERE OWNER = '"+ object.getOwner()+"'");
            sql.append(" AND SYNONYM_NAME = '" + object.getObjectName() +"'");
        } 
				
		return sql.toString();
	}
	
	public static String getGeneralSql(DBObject object)
	{
		StringBuffer sql = new StringBuffer();
		//表空间
		if(object.getObjectType().equals("TABLESPACE"))
			sql.append("SELECT * FROM DBA_TABLESPACES WHERE TABLESPACE_NAME='" + object.getObjectName() + "'");
		else if(object.getObjectType().equals("DBLINK"))
			sql.append("SELECT * FROM ALL_DB_LINKS");
		else if(object.getObjectType().equals("RECYCLEBIN"))
			sql.append("SELECT * FROM RECYCLEBIN");
		else
		{
			// Matching on owner and name alone can return several rows, for example a package and
			// its package body.
			sql.append("SELECT * FROM ALL_OBJECTS");
			sql.append(" WHERE OWNER='" + object.getOwner() + "'"); 
			sql.append(" AND OBJECT_NAME='" + object.getObjectName()+"'"); 
		}	
		return sql.toString();
	}
		
	//获得对象的详细信息
	public static String getPropertySql(DBObject object)
	{
		String tableName;
		String ownerColumn;
		String objColumn;
		
		StringBuffer sqlBuff = new StringBuffer();
		// The view name is derived from the type name: TABLE gives ALL_TABLES and VIEW gives
		// ALL_VIEWS. DIRECTORY, INDEX and FUNCTION do not follow that pattern, so they are mapped
		// explicitly.
		tableName = "ALL_" + object.getObjectType()+"S";
		if(object.getObjectType().equals("INDEX"))
		{
			tableName = "ALL_INDEXES";
		}
		if(object.getObjectType().equals("DIRECTORY"))
		{
			tableName = "ALL_DIRECTORIES";
		}
		if(object.getObjectType().equals("FUNCTION"))
		{
			tableName = "ALL_PROCEDURES";
		}
		// SEQUENCE maps to ALL_SEQUENCES through the pattern, but that view names its owner column
		// SEQUENCE_OWNER rather than OWNER.
		ownerColumn = "OWNER";
		if(object.getObjectType().equals("SEQUENCE"))
		{
			ownerColumn = "SEQUENCE_OWNER";
		}
		
		// The name column follows the type: TABLE gives TABLE_NAME and INDEX gives INDEX_NAME.
		// PROCEDURE reaches ALL_PROCEDURES through the pattern, and FUNCTION reaches it through
		// the explicit mapping above; both are keyed by OBJECT_NAME in that view.
		objColumn = object.getObjectType() + "_NAME";
		if(object.getObjectType().equals("PROCEDURE")
		   || object.getObjectType().equals("FUNCTION"))
		{
			objColumn = "OBJECT_NAME";
		}
		sqlBuff.append("SELECT * FROM ");
		sqlBuff.append(tableName);
		sqlBuff.append(" WHERE ");
		sqlBuff.append(ownerColumn + "='" + object.getOwner() + "'");
		sqlBuff.append(" AND " + objColumn + "='" + object.getObjectName()+"'"); 
		return sqlBuff.toString();
	}
	
	//获得对象的列信息
	public static String getColumnSql(DBObject object)
	{
		return getTableColumn(object);
	}

	public static String getTableColumn(DBObject object)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT COLUMN_ID,COLUMN_NAME,");
		sql.append("DATA_TYPE ||");
		// DECODE adds a length to VARCHAR2 and CHAR, and a precision and scale to NUMBER. For
		// example, precision 10 with scale 2 gives NUMBER(10,2), scale 0 gives NUMBER(10), and a
		// null precision gives plain NUMBER. DATE gets a trailing space. Other types fall to
		// DECODE's null default, and concatenating null in Oracle leaves only DATA_TYPE.
		sql.append(" DECODE(DATA_TYPE, 'VARCHAR2','(' || TO_CHAR(DATA_LENGTH) || ')' ,");
		sql.append(" 'CHAR','('||TO_CHAR(DATA_LENGTH)||')',");
		sql.append(" 'NUMBER',NVL2(DATA_PRECISION,'('||TO_CHAR(DATA_PRECISION)||DECODE(DATA_SCALE,0,'',','||TO_CHAR(DATA_SCALE))||')',''),"); 
		sql.append(" 'DATE',' ') AS DATA_TYPE,");
		sql.append(" NULLABLE,");
		sql.append("DATA_DEFAULT ");		
		sql.append(" FROM ALL_TAB_COLUMNS WHERE TABLE_NAME = '");
		sql.append(object.getObjectName()+"' AND" );
		// The parentheses keep the OR inside the owner test. When both the owner and SYS have a
		// table of that name, the columns of both are returned.
		sql.append("  (OWNER = '" + object.getOwner() + "'");
		sql.append(" OR OWNER = 'SYS')");
		sql.append(" ORDER BY COLUMN_ID");
		
		return sql.toString();
	}

	//获得对象的列信息2
	public static String getColumnNameSql(DBObject object)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT COLUMN_NAME");
		sql.append(" FROM ALL_TAB_COLUMNS WHERE TABLE_NAME = '");
		// Unlike getTableColumn, this query matches the owner only and returns just the column
		// names, in column order.
		sql.append(object.getObjectName()+"' AND OWNER = '"+ object.getOwner() +"'" );
		sql.append(" ORDER BY COLUMN_ID");
		
		return sql.toString();
	}
	
	//获得对象的主键信息
	public static String getPKSql(DBObject object)
	{
		StringBuffer sql = new StringBuffer();
		// The query returns one row per primary-key column, ordered by its key position. The
		// constraint's name, status and change data repeat on each row.
		sql.append("SELECT T1.OWNER,T1.CONSTRAINT_NAME,T2.COLUMN_NAME,T1.STATUS,T1.VALIDATED,T1.LAST_CHANGE");
		sql.append(" FROM ALL_CONSTRAINTS T1,ALL_CONS_COLUMNS T2");
		sql.append(" WHERE T1.OWNER = T2.OWNER");
		sql.append(" AND T1.CONSTRAINT_NAME = T2.CONSTRAINT_NAME");
		sql.append(" AND T1.OWNER='" + object.getOwner() + "'");
		sql.append(" AND T1.CONSTRAINT_TYPE='P'");
		sql.append(" AND T1.TABLE_NAME='" + object.getObjectName() + "'");
		sql.append(" ORDER BY T2.POSITION");
	
		return sql.toString();		
	}	
	
	//获得对象的索引信息
	public static String getIndexSql(DBObject object)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT T1.OWNER,T1.INDEX_NAME,T2.COLUMN_NAME,T1.UNIQUENESS,T1.TABLESPACE_NAME,T1.STATUS,T1.LAST_ANALYZED");
		sql.append(" FROM ALL_INDEXES T1 ,ALL_IND_COLUMNS T2");
		// Indexes are joined to their columns by index owner and name but filtered by table owner.
		// Indexes owned by another schema on this table are therefore still listed, with one row
		// per indexed column.
		sql.append(" WHERE T1.OWNER=T2.INDEX_OWNER");
		sql.append(" AND T1.INDEX_NAME=T2.INDEX_NAME");
		sql.append(" AND T1.TABLE_OWNER='" + object.getOwner() + "'");
		sql.append(" AND T1.TABLE_NAME='" + object.getObjectName() + "'");
		sql.append(" ORDER BY T2.INDEX_OWNER,T2.INDEX_NAME,T2.COLUMN_POSITION");
		
		return sql.toString();		
	}
	
	//获得对象的Table列表或者是<索引>列表
	public static String getObjectListSql(DBObject object)
	{
		StringBuffer sql = new StringBuffer();
		// The object name is used as a tablespace name here. Extent bytes are summed per segment,
		// with null counted as 0, and converted to megabytes. For example, 3145728 bytes gives 3,
		// and the largest segments are listed first.
		sql.append("SELECT OWNER,SEGMENT_NAME, SUM(DECODE(BYTES,NULL,0,BYTES))/1024/1024 USED_MB");
		sql.append(" FROM DBA_EXTENTS WHERE");
		sql.append(" TABLESPACE_NAME='" + object.getObjectName() + "'");
		sql.append(" GROUP BY OWNER,SEGMENT_NAME");
		sql.append(" ORDER BY USED_MB DESC");
		return sql.toString();		
	} 
	
	public static String getParameterSql()
	{
		return "SELECT NAME,VALUE,ISDEFAULT,DESCRIPTION FROM V$PARAMETER";
	}
	
	public static String getSessionSql()
	{
		return "SELECT * FROM V$SESSION";
	}
	
	public static String getLockSql()
	{	
		StringBuffer sql=new StringBuffer();
		// DECODE turns the numeric held and requested modes into labels and falls back to TO_CHAR
		// for any other value. The (+) outer join keeps locks whose session has no matching SQL
		// area row; SQL_TEXT is null for those rows. Only TX, TM and UL locks are listed, each
		// joined to the object whose id is in ID1.
		sql.append("SELECT /*+ RULE */ S.SID SESSION_ID,");
		sql.append("S.SERIAL# AS SERIAL,");
		sql.append("O.OWNER||'.'||O.OBJECT_NAME||' ('||O.OBJECT_TYPE||')' AS OBJECT,");
		sql.append("S.MACHINE,");
		sql.append("S.TERMINAL,");
		sql.append("S.USERNAME,");
		sql.append("DECODE(LMODE, 0, 'None', 1, 'Null', 2, 'Row-S (SS)', 3, 'Row-X (SX)', 4, 'Share', 5, 'S/Row-X (SSX)', 6, 'Exclusive', TO_CHAR(LMODE)) MODE_HELD,");
		sql.append("DECODE(REQUEST, 0, 'None', 1, 'Null', 2, 'Row-S (SS)', 3, 'Row-X (SX)', 4, 'Share', 5, 'S/Row-X (SSX)', 6, 'Exclusive', TO_CHAR(REQUEST)) MODE_REQUESTED,");
		sql.append("L.TYPE LOCK_TYPE,");
		sql.append("L.ID1 LOCK_ID1,");
		sql.append("L.ID2 LOCK_ID2,");
		sql.append("SA.SQL_TEXT ");
		sql.append("FROM V$LOCK L, SYS.DBA_OBJECTS O, V$SESSION S,V$SQLAREA SA");
		sql.append(" WHERE L.SID = S.SID");
		sql.append(" AND L.ID1 = O.OBJECT_ID");
		sql.append(" AND L.TYPE IN ('TX','TM','UL')");
		sql.append(" AND S.PREV_SQL_ADDR = SA.ADDRESS(+)");
		return sql.toString();
	}
	
	public static String getVersionSql()
	{
		return "SELECT * FROM V$VERSION";
	}
	
	public static String getTblSpaceSql()
	{
		return "SELECT * FROM DBA_TABLESPACES";
	}
	
	public static String getDatafileinfoSql()
	{
		return "SELECT * FROM DBA_DATA_FILES";
	}
	
	public static String getTblspaceUsedinfoSql()
	{
        StringBuffer sql = new StringBuffer();

        sql.append("SELECT ");
        sql.append("  G.INSTANCE_NAME,");
        sql.append("  D.TABLESPACE_NAME TABLESPACE_NAME,");
        sql.append("  D.BYTES/1024/1024 \"SIZE (MB)\",");
        sql.append("  E.USED_BYTES/1024/1024 \"USED (MB)\",");
        sql.append("  F.FREE_BYTES/1024/1024 \"FREE (MB)\",");
        // Each total is converted to megabytes. For example, 200 MB used of 800 MB gives 25 as
        // %USED, rounded to two decimals.
        sql.append("  ROUND((E.USED_BYTES/D.BYTES)*100,2) \"%USED\"");
        sql.append(" FROM ");
        sql.append(" (SELECT ");
        sql.append("  TABLESPACE_NAME,");
        sql.append("  SUM(BYTES) BYTES");
        sql.append("  FROM DBA_DATA_FILES");
        sql.append("  GROUP BY TABLESPACE_NAME) D,");
        sql.append(" (SELECT ");
        sql.append("  TABLESPACE_NAME,");
        sql.append("  SUM(DECODE(BYTES,NULL,0,BYTES)) USED_BYTES");
        sql.append("  FROM DBA_EXTENTS");
        sql.append("  GROUP BY TABLESPACE_NAME) E,");
        sql.append(" (SELECT");
        sql.append("  SUM(BYTES) FREE_BYTES,");
        sql.append("  TABLESPACE_NAME");
        sql.append("  FROM DBA_FREE_SPACE");
        sql.append("  GROUP BY TABLESPACE_NAME) F,");
        sql.append("  V$INSTANCE G");
        sql.append(" WHERE");
        // The outer joins keep every tablespace that has data files, even one with no extents or
        // no free space; its used or free value is then null. The unjoined V$INSTANCE adds the
        // instance name to each row.
        sql.append("  E.TABLESPACE_NAME (+) = D.TABLESPACE_NAME");
        sql.append(" AND");
        sql.append("  D.TABLESPACE_NAME = F.TABLESPACE_NAME (+) ");
        sql.append(" ORDER BY D.TABLESPACE_NAME");
        return sql.toString();
	}

	public static String getExplainSql()
	{
		// DISPLAY with default arguments reads the most recently explained statement from the plan
		// table, so an EXPLAIN PLAN must run in the same session first.
		String sql = "SELECT PLAN_TABLE_OUTPUT FROM TABLE(DBMS_XPLAN.DISPLAY())";
		return sql;
	}
	
	public static void main(String[] args)
	{
		// Prints the tablespace usage query so it can be run by hand.
		System.out.println(getTblspaceUsedinfoSql());
	}
}
