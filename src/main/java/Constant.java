/*
 * Builds the application's shared constants once, while the Constant interface initializes, in
 * declaration order. First the default locale is captured and a ResourceProperties for the
 * messages bundle is created for it. The runtime file is then loaded through that same object, and
 * every localized label, menu text and message is read from the bundle by key. Alongside these sit
 * fixed literals, int codes that classify windows, messages and database queries, the parallel
 * arrays for the advanced tool windows, and Swing borders. Code that implements or names the
 * interface reads the fields directly.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import resources.ResourceProperties;

/**
 * Every field is implicitly public, static and final. Fields set from a literal or an int constant
 * (VERSION, DELIMIT_TAB, RUNTIMEFILE, NEWLINE, MARK_ITEM, the int codes) are compile-time
 * constants copied into the code that reads them. Reading one of those does not initialize the
 * interface, and changing one needs its readers recompiled. Reading any other field runs the whole
 * initializer, including the bundle lookups and the file load.
 */
interface Constant{

	// 地址
	public static final String SITEURL = "http://www.sqlclient.example";
	// 版本
	public static final String VERSION = "1.9.8";
	// 语言
	public static final String LANGUAGE = Locale.getDefault().getLanguage();
	/**
	 * Language and country are taken from the JVM default locale when the interface initializes. A
	 * later Locale.setDefault call changes neither them nor currentLocale built from them, so the
	 * bundle language is fixed once the interface has initialized.
	 */
	public static final String COUNTRY = Locale.getDefault().getCountry();
	/**
	 * The font family name is written as Unicode escapes, which keeps the source independent of
	 * file encoding. It is a literal, not a bundle lookup, so it is the same in every locale.
	 */
	public static final String DEFAULTFONT = "\u4ff5\u4ffd \u50d1\u50d4\u50e2\u50cb";
	/**
	 * The default font size is held as text, not as an int, so a reader needing a number has to
	 * parse it.
	 */
	public static final String DEFAULTFONTSIZE = "14";
	// 粗体字体
	public static final Font FONT_BOLD = new Font("Sansserif",Font.BOLD,16);
	// 默认分割符
	public static final String DELIMIT_TAB = "\t";
	// 默认本地化
	public static final Locale currentLocale = new Locale(Constant.LANGUAGE,
			Constant.COUNTRY);
	/**
	 * RP must be declared before messages and RUNTIMEFILE_LOADED. Both read it during the same static
	 * initialization, and a field declared above RP would see it as null.
	 */
	public static final ResourceProperties RP = new ResourceProperties(
			"resources.MessagesBundle",
			Constant.currentLocale);
	/**
	 * Each getString call below reads this bundle. A key absent from the bundle and its parents
	 * throws MissingResourceException, which fails initialization of the interface, and later
	 * reads of its non-constant fields then fail as well.
	 */
	public static final ResourceBundle messages = RP.getResourceBundle();
	/**
	 * RUNTIMEFILE is a compile-time constant, so it already holds its value before any field
	 * initializer runs, and its position relative to RUNTIMEFILE_LOADED does not matter.
	 */
	public static final String RUNTIMEFILE = "runtime.ini";
	/**
	 * The file is loaded as a side effect of initialization, on the same RP that produced the
	 * bundle. Only the int returned by load is kept, and what that number means is decided inside
	 * ResourceProperties.
	 */
	public static final int RUNTIMEFILE_LOADED = RP.load(Constant.RUNTIMEFILE);
	/**
	 * Each text field from here on is resolved once, when the interface initializes, so edits to
	 * the bundle content have no effect on an interface that is already initialized.
	 */
	public static final String CONNECTTYPE1 = messages.getString("CONNECTTYPE1");
	public static final String CONNECTTYPE2 = messages.getString("CONNECTTYPE2");

	// 菜单
	public static final String MENU_FILE = messages.getString("MENU_FILE");
	public static final String MENUITEM_CONNECT = messages
			.getString("MENUITEM_CONNECT");
	public static final String MENUITEM_DISCONNECT = messages
			.getString("MENUITEM_DISCONNECT");
	public static final String MENUITEM_EXIT = messages
			.getString("MENUITEM_EXIT");
	public static final String MENUITEM_NEWSQLWINDOW = messages
			.getString("MENUITEM_NEWSQLWINDOW");
	public static final String MENUITEM_NEWEXPLAINWINDOW = messages
			.getString("MENUITEM_NEWEXPLAINWINDOW");
	public static final String MENU_TOOL = messages.getString("MENU_TOOL");
	public static final String MENUITEM_DB_INFO = messages
			.getString("MENUITEM_DB_INFO");
	/**
	 * Labels for the advanced tool menu, in a fixed order shared with TITLE_ADVANCED_WINDOW and
	 * the first seven entries of KIND_ADVANCED. Index 0 is the parameter item and pairs with
	 * PARAMETER, and index 6 is the version item and pairs with DBVERSION. Reordering one array
	 * without the others breaks that position-by-position pairing.
	 */
	public static final String[] MENUITEM_ADVANCED = {
			messages.getString("MENUITEM_PARAMETER"),
			messages.getString("MENUITEM_CHECKLOCK"),
			messages.getString("MENUITEM_SESSION"),
			messages.getString("MENUITEM_TABLESPACE_USE"),
			messages.getString("MENUITEM_TABLESPACE"),
			messages.getString("MENUITEM_DATAFILE"),
			messages.getString("MENUITEM_ORACLEVERSION") };
	public static final String MENUITEM_IMPORT = messages
			.getString("MENUITEM_IMPORT");
	public static final String MENUITEM_FROM_XLS = messages
			.getString("MENUITEM_FROM_XLS");
	public static final String MENUITEM_FROM_TXT = messages
			.getString("MENUITEM_FROM_TXT");
	public static final String MENUITEM_CONFIG = messages
			.getString("MENUITEM_CONFIG");
	public static final String MENU_WINDOW = messages.getString("MENU_WINDOW");
	public static final String MENUITEM_CASCADE = messages
			.getString("MENUITEM_CASCADE");
	public static final String MENUITEM_TILE_HORIZONTAL = messages
			.getString("MENUITEM_TILE_HORIZONTAL");
	public static final String MENUITEM_TILE_VERTICAL = messages
			.getString("MENUITEM_TILE_VERTICAL");
	public static final String MENU_HELP = messages.getString("MENU_HELP");
	public static final String MENUITEM_HELP = messages
			.getString("MENUITEM_HELP");
	public static final String MENUITEM_UPDATE = messages
			.getString("MENUITEM_UPDATE");
	public static final String MENUITEM_ABOUT = messages
			.getString("MENUITEM_ABOUT");

	// 编辑菜单
	public static final String LABEL_UNDO = messages.getString("LABEL_UNDO");
	public static final String LABEL_REDO = messages.getString("LABEL_REDO");
	public static final String LABEL_CUT = messages.getString("LABEL_CUT");
	public static final String LABEL_COPY = messages.getString("LABEL_COPY");
	public static final String LABEL_PASTE = messages.getString("LABEL_PASTE");
	public static final String LABEL_DELETE = messages.getString("LABEL_DELETE");

	// 分割符表示
	public static final String COMMASTRING = messages
			.getString("DELIMIT_COMMA");
	public static final String TABSTRING = messages.getString("DELIMIT_TAB");
	public static final String OTHERSTRING = messages
			.getString("DELIMIT_OTHER");

	// 窗口名
	public static final String TITLE_SQLWINDOW = messages.getString("TITLE_SQLWINDOW");
	public static final String TITLE_EXPLAINWINDOW = messages.getString("TITLE_EXPLAINWINDOW");

	// 消息
	public static final String MESSAGE_WHEN_CLOSE = messages
			.getString("MESSAGE_WHEN_CLOSE");
	public static final String MESSAGE_DEL_ITEM = messages
			.getString("MESSAGE_DEL_ITEM");
	public static final String MESSAGE_OUTOFMEMORY = messages
			.getString("MESSAGE_OUTOFMEMORY");
	public static final String MESSAGE_TIMEOUT = messages
			.getString("MESSAGE_TIMEOUT");
	public static final String MESSAGE_OCI_NG = messages
			.getString("MESSAGE_OCI_NG");
	public static final String MESSAGE_REQUIRE_IMPFILENAME = messages
			.getString("MESSAGE_REQUIRE_IMPFILENAME");
	public static final String MESSAGE_REQUIRE_EXPFILENAME = messages
			.getString("MESSAGE_REQUIRE_EXPFILENAME");
	public static final String MESSAGE_REQUIRE_TARGETTBLNAME = messages
			.getString("MESSAGE_REQUIRE_TARGETTBLNAME");
	public static final String MESSAGE_REQUIRE_FIRSTROW = messages
			.getString("MESSAGE_REQUIRE_FIRSTROW");
	public static final String MESSAGE_REQUIRE_DELIMIT = messages
			.getString("MESSAGE_REQUIRE_DELIMIT");
	public static final String MESSAGE_COLCOUNT_DISCORD = messages
			.getString("MESSAGE_COLCOUNT_DISCORD");
	public static final String MESSAGE_TAB_COLCOUNT = messages
			.getString("MESSAGE_TAB_COLCOUNT");
	public static final String MESSAGE_FILE_COLCOUNT = messages
			.getString("MESSAGE_FILE_COLCOUNT");
	public static final String MESSAGE_IMP_ABORTED = messages
			.getString("MESSAGE_IMP_ABORTED");
	public static final String MESSAGE_IMP_STARTED = messages
			.getString("MESSAGE_IMP_STARTED");
	public static final String MESSAGE_IMP_RECORD = messages
			.getString("MESSAGE_IMP_RECORD");
	public static final String MESSAGE_IMP_COMPLETED = messages
			.getString("MESSAGE_IMP_COMPLETED");
	public static final String MESSAGE_ROLLBACKED = messages
			.getString("MESSAGE_ROLLBACKED");
	public static final String MESSAGE_COMMITED = messages
			.getString("MESSAGE_COMMITED");
	public static final String MESSAGE_IMP_CONFIRM = messages
			.getString("MESSAGE_IMP_CONFIRM");
	public static final String MESSAGE_IMP_DATAERROR = messages
			.getString("MESSAGE_IMP_DATAERROR");
	public static final String MESSAGE_NODBAROLE = messages
			.getString("MESSAGE_NODBAROLE");
	public static final String MESSAGE_CONNECT_FAIL = messages
			.getString("MESSAGE_CONNECT_FAIL");
	public static final String MESSAGE_UPDATE_COMPLETED = messages
			.getString("MESSAGE_UPDATE_COMPLETED");
	public static final String MESSAGE_SERVER_ERROR = messages
			.getString("MESSAGE_SERVER_ERROR");
	public static final String MESSAGE_CAN_UPDATE = messages
			.getString("MESSAGE_CAN_UPDATE");
	public static final String MESSAGE_NOTNEED_UPDATE = messages
			.getString("MESSAGE_NOTNEED_UPDATE");

	/**
	 * A fixed literal character written as an escape rather than taken from the bundle, so it
	 * stays the same whatever the locale.
	 */
	public static final String MARK_ITEM = "\u4ee7";

	// Message Prompt Button
	public static final String LABEL_OK = messages.getString("LABEL_OK");
	public static final String LABEL_CANCEL = messages
			.getString("LABEL_CANCEL");

	public static final String LABEL_APPLY = messages.getString("LABEL_APPLY");

	// 字体选择
	public static final String LABEL_FONT = messages.getString("LABEL_FONT");
	public static final String LABEL_SIZE = messages.getString("LABEL_SIZE");
	public static final String LABEL_PREVIEW = messages
			.getString("LABEL_PREVIEW");
	public static final String LABEL_BOLD = messages.getString("LABEL_BOLD");
	public static final String LABEL_DEFAULT = messages
			.getString("LABEL_DEFAULT");

	// 配置
	public static final String LABEL_CONFIG = messages
			.getString("LABEL_CONFIG");
	public static final String LABEL_RESULT = messages
			.getString("LABEL_RESULT");
	public static final String LABEL_BASIC = messages.getString("LABEL_BASIC");
	public static final String LABEL_OBJ_TOSHOW = messages
			.getString("LABEL_OBJ_TOSHOW");
	public static final String LABEL_EDITOR = messages
			.getString("LABEL_EDITOR");
	public static final String LABEL_DIRECT = messages
			.getString("LABEL_DIRECT");
	public static final String LABEL_DIRECT_X = messages
			.getString("LABEL_DIRECT_X");
	public static final String LABEL_DIRECT_Y = messages
			.getString("LABEL_DIRECT_Y");

	public static final String LABEL_FETCH_BUFFER = messages
			.getString("LABEL_FETCH_BUFFER");

	// 导入组件
	public static final String LABEL_IMPFILENAME = messages
			.getString("LABEL_IMPFILENAME");
	public static final String LABEL_TARGET_TBLNAME = messages
			.getString("LABEL_TARGET_TBLNAME");
	public static final String LABEL_COLUMN = messages
			.getString("LABEL_COLUMN");
	public static final String LABEL_DATA = messages.getString("LABEL_DATA");
	public static final String LABEL_FIRSTROW = messages
			.getString("LABEL_FIRSTROW");
	public static final String LABEL_EXISTTBL = messages
			.getString("LABEL_EXISTTBL");
	public static final String LABEL_NEWTBL = messages.getString("LABEL_NEWTBL");
	public static final String LABEL_TBLNAME = messages
			.getString("LABEL_TBLNAME");
	public static final String LABEL_BACK = messages.getString("LABEL_BACK");
	public static final String LABEL_NEXT = messages.getString("LABEL_NEXT");
	public static final String LABEL_CLOSE = messages.getString("LABEL_CLOSE");
	public static final String LABEL_BROWSE = messages
			.getString("LABEL_BROWSE");
	public static final String LABEL_IMPORT = messages
			.getString("LABEL_IMPORT");
	public static final String LABEL_ABORT = messages.getString("LABEL_ABORT");

	// 导出组件
	public static final String LABEL_EXPORT = messages
			.getString("LABEL_EXPORT");
	public static final String LABEL_EXPFILENAME = messages
			.getString("LABEL_EXPFILENAME");
	public static final String LABEL_CSV_FORMAT = messages
			.getString("LABEL_CSV_FORMAT");
	public static final String LABEL_COLUMN_EXP = messages
			.getString("LABEL_COLUMN_EXP");
	public static final String LABEL_DELIMIT = messages
			.getString("LABEL_DELIMIT");
	public static final String LABEL_DELIMIT_COMMA = messages
			.getString("LABEL_DELIMIT_COMMA");
	public static final String LABEL_DELIMIT_TAB = messages
			.getString("LABEL_DELIMIT_TAB");

	// SQL窗口
	public static final String LABEL_ACTIVE = messages
			.getString("LABEL_ACTIVE");
	public static final String LABEL_REFRESH = messages
			.getString("LABEL_REFRESH");
	public static final String LABEL_FETCH_NEXT = messages
			.getString("LABEL_FETCH_NEXT");
	public static final String LABEL_FETCH_ALL = messages
			.getString("LABEL_FETCH_ALL");
	public static final String LABEL_SQL_HIS = messages
			.getString("LABEL_SQL_HIS");
	public static final String LABEL_EXE_SQL = messages
			.getString("LABEL_EXE_SQL");
	public static final String LABEL_EXPAND = messages
			.getString("LABEL_EXPAND");
	public static final String LABEL_FIND = messages.getString("LABEL_FIND");
	public static final String LABEL_FINDNEXT = messages
			.getString("LABEL_FINDNEXT");
	public static final String LABEL_KEYWORD = messages
			.getString("LABEL_KEYWORD");
	public static final String LABEL_COLLAPSE = messages
			.getString("LABEL_COLLAPSE");
	public static final String LABEL_SQL_HIS_SIZE = messages
			.getString("LABEL_SQL_HIS_SIZE");
	public static final String LABEL_SELECTED_SQL = messages
			.getString("LABEL_SELECTED_SQL");
	public static final String LABEL_NOTE = messages.getString("LABEL_NOTE");
	public static final String LABEL_CLEAR = messages.getString("LABEL_CLEAR");

	// 帮助和关于
	public static final String LABEL_ABOUT = messages.getString("LABEL_ABOUT");
	public static final String LABEL_LOGON = messages.getString("LABEL_LOGON");

	// 更新窗口
	public static final String LABEL_UPDATER = messages
			.getString("LABEL_UPDATER");
	public static final String LABEL_WHENERROR = messages
			.getString("LABEL_WHENERROR");
	public static final String LABEL_ABORT_ROLLBACK = messages
			.getString("LABEL_ABORT_ROLLBACK");
	public static final String LABEL_ABORT_COMMIT = messages
			.getString("LABEL_ABORT_COMMIT");
	public static final String LABEL_SKIP_CONTINUE = messages
			.getString("LABEL_SKIP_CONTINUE");
	public static final String LABEL_CHECK_VERSION = messages
			.getString("LABEL_CHECK_VERSION");
	public static final String LABEL_CURRENT_VERSION = messages
			.getString("LABEL_CURRENT_VERSION");
	public static final String LABEL_NEW_VERSION = messages
			.getString("LABEL_NEW_VERSION");
	public static final String LABEL_START_UPDATE = messages
			.getString("LABEL_START_UPDATE");
	public static final String LABEL_PROXY_SETTING = messages
	.getString("LABEL_PROXY_SETTING");
	public static final String LABEL_USE_PROXY = messages
	.getString("LABEL_USE_PROXY");	
	public static final String LABEL_USE_PAC = messages
	.getString("LABEL_USE_PAC");	
	
	// 记事本 
	public static final String LABEL_MEMOPAD = messages.getString("LABEL_MEMOPAD");
	// 消息类型
	public static final int INFO = 0;
	/**
	 * INFO, HELP and ERROR are 0, 1 and 2. HELP and ERROR share 1 and 2 with LOCK and SESSION
	 * below, so a bare int only has meaning together with the group it was taken from.
	 */
	public static final int HELP = 1;
	public static final int ERROR = 2;
	
	/**
	 * A bare line feed, not the platform line separator, so text built with it has the same line
	 * ending on every system.
	 */
	public static final String NEWLINE = "\n";

	// 各种标示参数
	public static final int NULL = 99;
	/**
	 * Every value in this group is distinct. NULL is 99, the window kinds are 11, 21 and 31,
	 * SCHEME and DESC are 10 and 12, and the advanced query codes take 1 to 9 with 7 unused. A
	 * switch over them can therefore give each its own case.
	 */
	public static final int SCHEME = 10;
	public static final int KIND_SQL = 11;
	public static final int KIND_PROPERTY = 21;
	public static final int KIND_EXPLAIN = 31;
	public static final int DESC = 12;
	public static final int LOCK = 1;
	public static final int SESSION = 2;
	public static final int TBLSPACEUSEINFO = 3;
	public static final int TBLSPACEINFO = 4;
	public static final int DATAFILEINFO = 5;
	public static final int PARAMETER = 8;
	public static final int DBVERSION = 9;
	public static final int IMPORT = 6;

	/**
	 * Database error numbers kept as plain ints so they can be compared directly with an int error
	 * code.
	 */
	public static final int ORACODE_SESSION_TIMEOUT = 17410;
	public static final int ORACODE_TAB_NOTFOUND = 942;

	// 窗口
	public static final String[] TITLE_ADVANCED_WINDOW = {
			messages.getString("MENUITEM_PARAMETER"),
			messages.getString("MENUITEM_CHECKLOCK"),
			messages.getString("MENUITEM_SESSION"),
			messages.getString("MENUITEM_TABLESPACE_USE"),
			messages.getString("MENUITEM_TABLESPACE"),
			messages.getString("MENUITEM_DATAFILE"),
			messages.getString("MENUITEM_ORACLEVERSION") };
	/**
	 * Eight codes: the first seven line up by index with MENUITEM_ADVANCED and
	 * TITLE_ADVANCED_WINDOW, for example index 3 gives TBLSPACEUSEINFO with the tablespace-use
	 * label. The eighth, IMPORT, has no entry in those seven-element arrays, so index 7 is only
	 * valid here.
	 */
	public static final int[] KIND_ADVANCED = { PARAMETER, LOCK, SESSION,
			TBLSPACEUSEINFO, TBLSPACEINFO, DATAFILEINFO, DBVERSION, IMPORT };

	/**
	 * Each border is created once at initialization, and the same instance is handed to every
	 * component that reads this field.
	 */
	public static final Border BORDER_REDLINE = BorderFactory.createLineBorder(Color.red);
	public static final Border BORDER_RAISEDBEVEL = BorderFactory.createRaisedBevelBorder();
	public static final Border BORDER_LOWEREDBEVEL = BorderFactory.createLoweredBevelBorder();
	/**
	 * createCompoundBorder takes the outside border first, so the red line is drawn around the
	 * lowered bevel. Both parts are the instances declared just above, which must precede this
	 * line.
	 */
	public static final Border BORDER_LOWEREDBEVEL_REDLINE = BorderFactory.createCompoundBorder(BORDER_REDLINE,BORDER_LOWEREDBEVEL);
	
}
