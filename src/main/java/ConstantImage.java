/*
 * Loads every icon the interface exposes from the images folder on the class path when the
 * interface first initializes, each through ClassLoader.getSystemResource and the ImageIcon URL
 * constructor. Eleven of them are then grouped into an array that runs parallel to a list of
 * database object type names. Lookups use the system class loader, so the images must be reachable
 * from it. A missing file makes getSystemResource return null, and ImageIcon then fails on the
 * null URL, aborting initialization of the whole interface.
 */
import javax.swing.ImageIcon;

/**
 * Loading is eager: touching any icon field loads all of them, since IMAGEDIR is the only field
 * here that is a compile-time constant.
 */
interface ConstantImage {

	// 图标
	public static final String IMAGEDIR = "images"; 
	/**
	 * Resource names are built as IMAGEDIR plus a slash plus the file name, for example
	 * images/FetchNext16.gif. ClassLoader resource names take no leading slash, so the path is
	 * relative to the class path root.
	 */
	public static final ImageIcon IMG_FETCHNEXT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/FetchNext16.gif"));
	public static final ImageIcon IMG_FETCHALL = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/FetchAll16.gif"));
	public static final ImageIcon IMG_EXCELFILE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/ExcelFile16.gif"));
	public static final ImageIcon IMG_CSVFILE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/CsvFile16.gif"));
	public static final ImageIcon IMG_ROWNUMBER = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/RowNumber16.gif"));
	public static final ImageIcon IMG_SQLLOG = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/History16.gif"));
	public static final ImageIcon IMG_HELP = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Help16.gif"));
	public static final ImageIcon IMG_ABOUT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/About16.gif"));
	public static final ImageIcon IMG_LOGO = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/logo.gif"));
	public static final ImageIcon IMG_WELCOME = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/WelcomeLogo.gif"));
	public static final ImageIcon IMG_CONNECT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Connect16.gif"));
	public static final ImageIcon IMG_DISCONNECT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Disconnect16.gif"));
	public static final ImageIcon IMG_EXIT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Stop16.gif"));
	public static final ImageIcon IMG_SQL = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Sql16.gif"));
	public static final ImageIcon IMG_RUN = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Forward16.gif"));
	public static final ImageIcon IMG_COMMIT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Commit.gif"));
	public static final ImageIcon IMG_ROLLBACK = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Rollback.gif"));
	public static final ImageIcon IMG_DIRECT = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Direct16.gif"));
	public static final ImageIcon IMG_TABLE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Table.gif"));
	public static final ImageIcon IMG_VIEW = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/View.gif"));
	public static final ImageIcon IMG_SYNONYM = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Synonym.gif"));
	public static final ImageIcon IMG_SEQUENCE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Sequence.gif"));
	public static final ImageIcon IMG_PROCEDURE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Procedure.gif"));
	public static final ImageIcon IMG_FUNCTION = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Function.gif"));
	public static final ImageIcon IMG_TRIGGER = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Trigger.gif"));
	public static final ImageIcon IMG_DIRECTORY = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Directory.gif"));
	public static final ImageIcon IMG_TABLESPACE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Tablespace.gif"));
	public static final ImageIcon IMG_RECYCLEBIN = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Recyclebin.gif"));
	public static final ImageIcon IMG_DBLINK = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/DBLink.gif"));
	public static final ImageIcon IMG_BANNER = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Banner.gif"));
	public static final ImageIcon IMG_REFRESH = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Refresh.gif"));
	public static final ImageIcon IMG_EXPAND = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Expand.gif"));
	public static final ImageIcon IMG_COLLAPSE = new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Collapse.gif"));
	public static final ImageIcon IMG_FIND= new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Find16.gif"));
	public static final ImageIcon IMG_RIGHT_CURSOR= new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/RightCursor.gif"));
	public static final ImageIcon IMG_CLEAR= new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Remove16.gif"));
	public static final ImageIcon IMG_EXPLAIN= new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Preferences16.gif"));
	public static final ImageIcon IMG_UPDATE= new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/Information16.gif"));
	public static final ImageIcon IMG_MEMOPAD= new ImageIcon(ClassLoader
			.getSystemResource(IMAGEDIR+"/MemoPad.gif"));
	
	
	
	/**
	 * OBJTYPES and OBJTYPEICONS both have eleven entries and pair by index, so index 6 is
	 * DIRECTORY with IMG_DIRECTORY and index 7 is TRIGGER with IMG_TRIGGER. Adding a type means
	 * adding its name and its icon at the same position in both arrays.
	 */
	public static final String[] OBJTYPES = { "TABLE", "VIEW", "SYNONYM", "SEQUENCE",
			"PROCEDURE", "FUNCTION","DIRECTORY","TRIGGER", "TABLESPACE", "DBLINK","RECYCLEBIN"};
	/**
	 * The array names icon fields declared above it, and Java rejects a simple-name forward
	 * reference in a field initializer, so new icons must be declared before this array.
	 */
	public static final ImageIcon[] OBJTYPEICONS = { IMG_TABLE,
			IMG_VIEW, IMG_SYNONYM, IMG_SEQUENCE,
			IMG_PROCEDURE, IMG_FUNCTION, IMG_DIRECTORY,IMG_TRIGGER,IMG_TABLESPACE, IMG_DBLINK,IMG_RECYCLEBIN};
}
