/*
 * Main window panel and program entry: with two or more arguments main hands them to the
 * command-line export or import, otherwise it builds the Swing desktop. The GUI path shares static
 * fields: main creates frame, createAndShowGUI creates the menu, dialogs, windows panel and
 * desktop, and only then builds the JdbcKit panel, whose constructor reads those statics to wire
 * the object tree, split panes and DesktopManage. The constructor also collects the components
 * whose look and feel is switched, and ini() starts session management and applies the default
 * look and feel to them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class JdbcKit extends JPanel implements Constant, ConstantImage {

	/**
	 * 主框架
	 */
	static JFrame frame;
	/**
	 * 主菜单
	 */
	static MainMenu menu;
	/**
	 * 桌面面板
	 */
	static JDesktopPane desktop;
	/**
	 * 用户列表
	 */
	UserList userList;

	/**
	 * 对象树左面板
	 */
	JPanel left;
	/**
	 * 对象树
	 */
	JPanel leftMain;

	/**
	 * 左面板分割栏
	 */
	protected JSplitPane leftSplitPane;

	/**
	 * 主面板分割栏
	 */
	protected JSplitPane topSplitPane;

	/**
	 * 面板切换面板
	 */
	static WindowsListPanel windowsPanel;

	/**
	 * 对象树
	 */
	static ObjectTree objectTree;

	/**
	 * 状态条
	 */
	static StatusBar statusbar;

	/**
	 * 登陆窗口
	 */
	static LoginDialog loginDialog;

	/**
	 * 关于窗口
	 */
	static AboutDialog aboutDialog;

	/**
	 * 设置窗口
	 */
	static ConfigDialog configDialog;

	/**
	 * 导入窗口
	 */
	static ImportDialog impDialog = null;

	/**
	 * 导出窗口
	 */
	static ExportDialog expDialog = null;

	/**
	 * 单元格导出窗口
	 */
	static ExportCellDialog expCellDialog = null;

	/**
	 * 调试窗口
	 */
	static DebugWindow debugWindow;

	/**
	 * 查找窗口
	 */
	static FindWindow findWindow;

	/**
	 * 窗口更新窗口
	 */
	static UpdaterWindow updaterWindow;

	/**
	 * 备忘录
	 */
	static MemoPadWindow memoPadWindow;

	/**
	 * 桌面控制
	 */
	static DesktopManage deskManage;

	/**
	 * Holds frames, dialogs, menus and panels alike, hence Object; each entry is a static set in
	 * createAndShowGUI or a pane built in this constructor.
	 */
	ArrayList<Object> lafComs;

	/**
	 * 构造主窗口
	 */
	public JdbcKit() {
		super(new BorderLayout());

		// UIManager entries are read when a component installs its UI, so they hold for components
		// created or updated after this point.
		UIManager.put("Label.font", new Font("MS UI Gothic", Font.PLAIN, 12));
		UIManager.put("ComboBox.font", new Font("MS UI Gothic", Font.PLAIN, 12));
		UIManager.put("Menu.font", new Font("MS UI Gothic", Font.PLAIN, 12));
		UIManager.put("MenuItem.font", new Font("MS UI Gothic", Font.PLAIN, 12));

		setOpaque(true);
		userList = new UserList();
		statusbar = new StatusBar();
		// 建立对象树
		objectTree = new ObjectTree(this);
		// The static frame, desktop, dialogs and menu must already exist here; getWindowMenu() is
		// called on menu directly.
		deskManage = new DesktopManage(frame, desktop, windowsPanel,
				loginDialog, configDialog, impDialog, expDialog, expCellDialog,
				aboutDialog, menu.getWindowMenu(),
				userList, objectTree, statusbar, debugWindow, findWindow,
				updaterWindow, memoPadWindow);
		ObjectTreeToolBar otTool = new ObjectTreeToolBar();
		leftMain = new JPanel();
		leftMain.setLayout(new BorderLayout());

		leftMain.add(userList, BorderLayout.NORTH);
		leftMain.add(objectTree, BorderLayout.CENTER);
		left = new JPanel();
		left.setLayout(new BorderLayout());
		left.add(otTool, BorderLayout.NORTH);
		left.add(leftMain, BorderLayout.CENTER);

		leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, left,
				windowsPanel);
		// Divider positions are in pixels: 600 for the tree area above the window list, 180 for
		// the left column beside the desktop.
		leftSplitPane.setDividerLocation(600);
		leftSplitPane.setOneTouchExpandable(true);

		setPreferredSize(new Dimension(800, 600));

		// 建立主面板分割栏
		topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPane,
				desktop);
		topSplitPane.setOneTouchExpandable(true);
		topSplitPane.setDividerLocation(180);

		add(topSplitPane, BorderLayout.CENTER);
		add(statusbar, BorderLayout.SOUTH);

		//lafComs用于存放需要切换外观的组件

		lafComs = new ArrayList<Object>();
		lafComs.add(JdbcKit.frame);
		lafComs.add(JdbcKit.menu);
		lafComs.add(JdbcKit.statusbar);
		lafComs.add(leftSplitPane);
		lafComs.add(topSplitPane);

		lafComs.add(JdbcKit.windowsPanel.getWindowsListPopup());

		lafComs.add(JdbcKit.loginDialog);
		lafComs.add(JdbcKit.aboutDialog);
		lafComs.add(JdbcKit.configDialog);
		lafComs.add(JdbcKit.impDialog);
		lafComs.add(JdbcKit.expDialog);
		lafComs.add(JdbcKit.expCellDialog);
		lafComs.add(JdbcKit.objectTree);
		lafComs.add(JdbcKit.objectTree.getTree());
		lafComs.add(JdbcKit.debugWindow);
		lafComs.add(JdbcKit.findWindow);
		lafComs.add(JdbcKit.updaterWindow);
		lafComs.add(JdbcKit.memoPadWindow);

		// Called last so the list handed to LookAndFeelManage is complete.
		ini();
	}

	/**
	 * 初始化会话管理和外观
	 */

	public void ini() {
		//初始化会话管理
		SessionManage.ini();
		//设置LookAndFeel
		LookAndFeelManage.setDefaultLookAndFeel(lafComs);
	}

	/**
	 * 创建框架、菜单和组件
	 */
	private static void createAndShowGUI() {


		//Create and set up the window.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		menu = new MainMenu(frame);
		aboutDialog = new AboutDialog(frame);
		configDialog = new ConfigDialog(frame);
		loginDialog = new LoginDialog(frame);

		debugWindow = new DebugWindow(frame);
		findWindow = new FindWindow(frame);
		updaterWindow = new UpdaterWindow(frame);
		memoPadWindow = new MemoPadWindow(frame, menu.getMemoPadSW());
		// These three dialogs are kept if they already exist; the others are replaced on each
		// call.
		if (impDialog == null) {
			impDialog = new ImportDialog(frame);
		}
		if (expDialog == null) {
			expDialog = new ExportDialog(frame);
		}
		if (expCellDialog == null) {
			expCellDialog = new ExportCellDialog(frame);
		}

		// Create windows
		windowsPanel = new WindowsListPanel();

		//创建桌面面板
		desktop = new JDesktopPane();
		desktop.setBackground(Color.gray);
		desktop.setDragMode(JDesktopPane.LIVE_DRAG_MODE);

		// Create the content-pane-to-be.
		JdbcKit newContentPane = new JdbcKit();

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Runs on the close request, before DISPOSE_ON_CLOSE disposes the frame.
				SessionManage.exit(1);
			}
		});

		//添加菜单和工具条
		//Add the menu bar and content pane.
		frame.setJMenuBar(menu);
		//Add the tool bar
		frame.getContentPane().add(menu.createToolBar(), BorderLayout.PAGE_START);
		frame.getContentPane().add(newContentPane, BorderLayout.CENTER);

		frame.setIconImage(IMG_LOGO.getImage());
	}

	/**
	 * The main method runs export/import from the command line or starts the
	 * main window.
	 */
	public static void main(String[] args) {
		// A single argument, even "exp", starts the GUI; with two or more, a first argument other
		// than exp or imp does nothing.
		if (args.length > 1) {
			if (args[0].equals("exp")) {
				JdbcKitExpImp.exp(args);
			}
			if (args[0].equals("imp")) {
				JdbcKitExpImp.imp(args);
			}
		} else {
			frame = new JFrame("JdbcKit");
			Logo logo = new Logo(frame, IMG_WELCOME);
			logo.run();
			createAndShowGUI();
			// pack() lays out the components, then setScreenSize replaces the packed size.
			frame.pack();
			setScreenSize(frame);
			logo.stop();
		}
	}

	private static void setScreenSize(JFrame jf) {

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Leaves 100 pixels of height free, e.g. a 1920x1080 screen gives a 1920x980 window.
		dim.height -= 100;
		jf.setSize(dim);

	}

}
