/*
 * Builds the application's menu bar with File, Tools, Window and Help menus, plus a matching
 * toolbar, and routes each choice to DesktopManage or SessionManage through small Action classes.
 * The File actions are created once in addFileMenu and reused by createToolBar, so a menu item and
 * its toolbar button share one action. Label text for the look-and-feel menu comes from a lazily
 * loaded resource bundle through getString and getMnemonic. Database-information items go through
 * openAdvancedWindowWithDBACheck, which gates some kinds on a DBA role check that reports failures
 * in a dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;

/**
 * JdbcKitのメインメニュークラス
 */
public class MainMenu extends JMenuBar implements Constant,ConstantImage {

	/**
	 * Parent for the message dialogs shown by isDBA.
	 */
	JFrame frame;

    /**
     * Shared by the File menu items and the toolbar buttons; assigned in addFileMenu during
     * construction.
     */
    Action connectAction;
    Action disconnectAction;
    Action exitAction;
    Action sqlAction;
    Action explainAction;

    JMenu fileMenu;
    JMenu toolMenu;
    JMenu lafMenu;
    JMenu helpMenu;
    
	/**
	 * One instance per menu bar, placed on the toolbar by createToolBar and handed out through
	 * getMemoPadSW.
	 */
	JToggleButton memoPadSW = new JToggleButton(IMG_MEMOPAD);
  

    WindowMenu windowMenu;
	/**
	 * 言語指定用リソース
	 */
	private ResourceBundle bundle = null;

	/**
	 * Makes the look-and-feel radio items mutually exclusive.
	 */
	private ButtonGroup lafMenuGroup = new ButtonGroup();

	/**
	 * Ｍａｃ用のＬＦクラス文字列
	 */
	private static final String mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel";

	/**
	 * Metal用のＬＦクラス文字列
	 */
	private static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";

	/**
	 * Motif用のＬＦクラス文字列
	 */
	private static final String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

	/**
	 * Windows用のＬＦクラス文字列
	 */
	private static final String windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	/**
	 * GTK用のＬＦクラス文字列
	 */
	private static final String gtk = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

	/**
	 * メインフレームを引数に持つコンストラクタ
	 */
	public MainMenu(JFrame frame) {
		this.frame = frame;
		ini();
	}
	
	/**
	 * Accessor
	 */
	public WindowMenu getWindowMenu(){return windowMenu;}

	
    /**
     * The order of these calls is the left-to-right order of the menus.
     */
    private void ini() {

        addFileMenu();
		addToolMenu();
        addWindowMenu();
        addHelpMenu();
    
    }
    
    private void addFileMenu() {        
    //File             
        
		fileMenu = new JMenu(MENU_FILE);
		fileMenu.setMnemonic(KeyEvent.VK_F);
		add(fileMenu);
        // Each action passes its label again as the description, which becomes the tooltip; only
        // Exit gets a mnemonic, Q.
        connectAction = new ConnectAction(MENUITEM_CONNECT, IMG_CONNECT,
                                          MENUITEM_CONNECT, null);
        disconnectAction = new DisconnectAction(MENUITEM_DISCONNECT, IMG_DISCONNECT,
                                          MENUITEM_DISCONNECT, null);        
        exitAction = new ExitAction(MENUITEM_EXIT, IMG_EXIT,
                                    MENUITEM_EXIT, new Integer(KeyEvent.VK_Q));

        sqlAction = new SqlAction(MENUITEM_NEWSQLWINDOW, IMG_SQL,
                                              MENUITEM_NEWSQLWINDOW, null);

        explainAction = new ExplainAction(MENUITEM_NEWEXPLAINWINDOW, IMG_EXPLAIN,
                                              MENUITEM_NEWEXPLAINWINDOW, null);

		// Array order is menu order: SQL, Explain, Connect, Disconnect, Exit.
		Action[] actions = {sqlAction,
							explainAction,
							connectAction,
							disconnectAction,
							exitAction};
		
        for (int i = 0; i < actions.length; i++) {
            JMenuItem mi = new JMenuItem(actions[i]);
            fileMenu.add(mi);
        }	    
    }
    
    private void addToolMenu() {        
    //Tools
		toolMenu = new JMenu(MENU_TOOL);
		toolMenu.setMnemonic(KeyEvent.VK_T);
		add(toolMenu);
				
		AdvancedAction advanced;		

		JMenu menu = new JMenu(MENUITEM_DB_INFO);
		// One item per entry of TITLE_ADVANCED_WINDOW; the same index i is used into
		// MENUITEM_ADVANCED and KIND_ADVANCED, so those arrays need at least as many entries.
		for (int i = 0 ; i < Constant.TITLE_ADVANCED_WINDOW.length ; i ++){
			advanced = new AdvancedAction(i,null,null);
			JMenuItem menuitem = new JMenuItem(advanced);
			menu.add(menuitem);
		}
		toolMenu.add(menu);
	    toolMenu.addSeparator();

		JMenu impMenu = new JMenu(MENUITEM_IMPORT);
		Action importAction = new ImpFromExcelAction(MENUITEM_FROM_XLS,
													IMG_EXCELFILE,
													null,null);
		// The CSV item is added before the Excel one, so it appears first even though the Excel
		// action is built first.
		impMenu.add(new ImpFromCSVAction(MENUITEM_FROM_TXT,
										IMG_CSVFILE,
										null,null));
		impMenu.add(importAction);
		toolMenu.add(impMenu);
		toolMenu.addSeparator();

		// Built with no icon and an empty description.
		Action configAction = new ConfigAction(MENUITEM_CONFIG,
										null
					                  ,""
                                      ,null);
		JMenuItem configMenuItem = new JMenuItem(configAction);
        toolMenu.add(configMenuItem);
    }
        
    /**
     * Each item below is enabled only when its class loads and reports support on this platform;
     * the Windows item is set selected either way.
     */
    private void addLafMenu() {        
    //LaF
		lafMenu = (JMenu) add(new JMenu(getString("LafMenu.laf_label")));
		// If the key is missing, getString's fallback text starts with 'C', which then becomes the
		// mnemonic.
		lafMenu.setMnemonic(getMnemonic("LafMenu.laf_mnemonic"));
		lafMenu.getAccessibleContext().setAccessibleDescription(
				getString("LafMenu.laf_accessible_description"));

		createLafMenuItem(lafMenu, "LafMenu.java_label",
				"LafMenu.java_mnemonic",
				"LafMenu.java_accessible_description",
				metal);
		createLafMenuItem(lafMenu, "LafMenu.mac_label",
				"LafMenu.mac_mnemonic",
				"LafMenu.mac_accessible_description",
				mac);
		createLafMenuItem(lafMenu, "LafMenu.motif_label", 
				"LafMenu.motif_mnemonic",
				"LafMenu.motif_accessible_description",
				motif);
		createLafMenuItem(lafMenu, "LafMenu.windows_label",
				"LafMenu.windows_mnemonic",
				"LafMenu.windows_accessible_description",
				windows).setSelected(true);
		createLafMenuItem(lafMenu, "LafMenu.gtk_label",
				"LafMenu.gtk_mnemonic",
				"LafMenu.gtk_accessible_description",
				gtk);
    }
    
    /**
     * Kept in a field so getWindowMenu can hand it out.
     */
    private void addWindowMenu() {
        windowMenu = new WindowMenu(MENU_WINDOW);
        add(windowMenu);
    }
    
    private void addHelpMenu() {        
    //Help
		helpMenu = new JMenu(MENU_HELP);
		helpMenu.setMnemonic(KeyEvent.VK_H);
		add(helpMenu);

        //update
        JMenuItem aboutMenuItem = new JMenuItem(
			new UpdateAction(MENUITEM_UPDATE
                ,IMG_UPDATE
				,""
				,null));
        helpMenu.add(aboutMenuItem);

        //about
        aboutMenuItem = new JMenuItem(
			new AboutAction(MENUITEM_ABOUT
                ,IMG_ABOUT
				,""
				,null));
        helpMenu.add(aboutMenuItem);

    }

	public JMenuItem createLafMenuItem(JMenu lafMenu, String label,
			String mnemonic, String accessibleDescription, String lafName) {
		// JMenu.add returns the item it was given, so the cast recovers the new radio item.
		JRadioButtonMenuItem rbmi = (JRadioButtonMenuItem) lafMenu
				.add(new JRadioButtonMenuItem(getString(label)));
		// Joining the group deselects the previous choice when another item is picked.
		lafMenuGroup.add(rbmi);
		rbmi.setMnemonic(getMnemonic(mnemonic));
		rbmi.getAccessibleContext().setAccessibleDescription(
				getString(accessibleDescription));
		rbmi.addActionListener(new ChangeLookAndFeelAction(lafName));
		// Greys out look-and-feels that cannot be loaded or are not supported here.
		rbmi.setEnabled(isAvailableLookAndFeel(lafName));
		return rbmi;
	}

	protected boolean isAvailableLookAndFeel(String laf) {
		try {
			// Loads and instantiates the class by name through reflection; a class absent from
			// this runtime ends in the catch and yields false.
			Class lnfClass = Class.forName(laf);
			LookAndFeel newLAF = (LookAndFeel) (lnfClass.newInstance());
			// Instantiation alone is not enough: the look-and-feel must also report itself
			// supported on the current platform.
			return newLAF.isSupportedLookAndFeel();
		} catch (Exception e) { // If ANYTHING weird happens, return false
			return false;
		}
	}

	public String getString(String key) {
		String value = null;
		try {
			// getResourceBundle is inside the try, so a missing bundle is reported like a missing
			// key, and the bundle field stays null and is retried on the next call.
			value = getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			System.out
					.println("java.util.MissingResourceException: Couldn't find value for: "
							+ key);
		}
		// Never returns null: e.g. key "LafMenu.laf_label" with no entry yields "Could not find
		// resource: LafMenu.laf_label  ".
		if (value == null) {
			value = "Could not find resource: " + key + "  ";
		}
		return value;
	}

	public ResourceBundle getResourceBundle() {
		// Loaded on first use and cached for later calls.
		if (bundle == null) {
			bundle = ResourceBundle.getBundle("resources.swingset");
		}
		return bundle;
	}

	public char getMnemonic(String key) {
		// Uses the first character of the resolved text; an empty value would throw
		// StringIndexOutOfBoundsException.
		return getString(key).charAt(0);
	}


    /**
     * Relies on the actions that addFileMenu created during construction, so the buttons track the
     * same enabled state and icons as the File items.
     */
    public JToolBar createToolBar() {
        /**********************************************
         *JToolBarの生成
         **********************************************/
        JToolBar tb = new JToolBar();
        //Login
        JButton button = new JButton(connectAction);
        // A button built from an action takes the action's name as its text; clearing it leaves an
        // icon-only button, while an action with no icon keeps its label.
        if (button.getIcon() != null) {
            button.setText(""); //getActionに依存するので、個別に空文字を設定する
        }
        tb.add(button);
        //Logout
        button = new JButton(disconnectAction);
        if (button.getIcon() != null) {
            button.setText(""); //getActionに依存するので、個別に空文字を設定する
        }
        tb.add(button);
        //Exit
        button = new JButton(exitAction);
        if (button.getIcon() != null) {
            button.setText(""); //getActionに依存するので、個別に空文字を設定する
        }
        tb.add(button);

        tb.addSeparator();
        //SQL
        button = new JButton(sqlAction);
        if (button.getIcon() != null) {
            button.setText(""); //getActionに依存するので、個別に空文字を設定する
        }
        tb.add(button);

        tb.addSeparator();
        //Explain
        button = new JButton(explainAction);
        if (button.getIcon() != null) {
            button.setText(""); //getActionに依存するので、個別に空文字を設定する
        }
        tb.add(button);

        // MemoPad
        if (memoPadSW.getIcon() != null) {
            memoPadSW.setText(""); //getActionに依存するので、個別に空文字を設定する
        }
        // The toggle has no action, so its tooltip is set directly here.
        memoPadSW.setToolTipText(LABEL_MEMOPAD);
        memoPadSW.setFocusPainted(false);
        
        tb.add(memoPadSW);
        
        return tb;
    }

    /**
     * i must be a valid index for both KIND_ADVANCED and TITLE_ADVANCED_WINDOW.
     */
    public void openAdvancedWindowWithDBACheck(int i){
		// These kinds open only when isDBA() passes. Any other kind opens with no role check.
		switch (Constant.KIND_ADVANCED[i]) {
			// DBA権限が必要な情報種別
			case LOCK:
			case SESSION:
			case TBLSPACEUSEINFO:
			case TBLSPACEINFO:
			case DATAFILEINFO:
			case PARAMETER:
				// A failed check leaves the window closed; isDBA has already shown the reason.
				if (isDBA())
					DesktopManage.openAdvancedWindow( Constant.TITLE_ADVANCED_WINDOW[i],
												Constant.KIND_ADVANCED[i]);
				break;
			default:
				DesktopManage.openAdvancedWindow( Constant.TITLE_ADVANCED_WINDOW[i],
											Constant.KIND_ADVANCED[i]);
				break;
		}
    }

    public JToggleButton getMemoPadSW(){return memoPadSW;}

	/**
	 * Returns true only when the current connection reports a DBA role. Otherwise it shows
	 * MESSAGE_NODBAROLE, or, on any exception such as a null connection, the exception's message,
	 * and returns false.
	 */
	private boolean isDBA(){
		//dbconnectのisDBA()でRoleを判定
		try{
			if(SessionManage.getDbConnect().isDBA())
				return true;
			else{
		     	JOptionPane.showMessageDialog( frame
					,Constant.MESSAGE_NODBAROLE);
				return false;
			}
		}catch(Exception e){
	     	JOptionPane.showMessageDialog( frame
			,e.getMessage());
		}
		return false;
	}

    //　アクションクラス群
    public class ConnectAction extends AbstractAction {
        /**
         * Shared shape of these action classes: text and icon label the item or button, desc
         * becomes the tooltip and mnemonic the keyboard shortcut, with null setting none.
         */
        public ConnectAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
             DesktopManage.showLoginDialog();
        }

    }
    public class DisconnectAction extends AbstractAction {
        public DisconnectAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
            SessionManage.disconnect(0);
        }

    }
    public class ExitAction extends AbstractAction {
        public ExitAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
            SessionManage.exit(0);
        }

    }

    public class SqlAction extends AbstractAction {
        public SqlAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
            DesktopManage.openSqlWindow(Constant.TITLE_SQLWINDOW+"New");
        }

    }

    public class ExplainAction extends AbstractAction {
        public ExplainAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
            DesktopManage.openExplainWindow(Constant.TITLE_EXPLAINWINDOW);
        }

    }

	public class AdvancedAction extends AbstractAction{
		/**
		 * Index into the Constant arrays, fixed when the Tools menu is built.
		 */
		int number;
        public AdvancedAction(int number, ImageIcon icon,
			  					Integer mnemonic) {
            // The menu label comes from MENUITEM_ADVANCED at the same index; no tooltip is set.
            super(Constant.MENUITEM_ADVANCED[number], icon);
            putValue(MNEMONIC_KEY, mnemonic);
			this.number=number;
        }

	    public void actionPerformed(ActionEvent e) {
		  // Without a connection the click is silent: neither the role check nor its dialog runs.
		  if(SessionManage.getDbConnect() != null)   // 接続中の場合のみ開く
			   openAdvancedWindowWithDBACheck(number);
		}
	}

    public class ConfigAction extends AbstractAction {
        public ConfigAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
             DesktopManage.showConfigDialog();
        }

    }
    
    public class ChangeLookAndFeelAction extends AbstractAction {
		String laf;
		protected ChangeLookAndFeelAction(String laf) {
			super("ChangeTheme");
			this.laf = laf;
		}

		public void actionPerformed(ActionEvent ev) {
		}
    }

    public class AboutAction extends AbstractAction {
        public AboutAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
             DesktopManage.showAboutDialog();
        }

    }

    public class UpdateAction extends AbstractAction {
        public UpdateAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
             DesktopManage.showUpdaterWindow();
        }

    }

    public class HelpAction extends AbstractAction {
        public HelpAction(String text, ImageIcon icon,
                            String desc, Integer mnemonic) {
            super(text, icon);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(MNEMONIC_KEY, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
        }
    }
    
    /**
     * Shows the menu bar alone on a small test frame; createToolBar is not called here.
     */
    public static void main(String[] args) {
	    JFrame frame = new JFrame("Test");
	    frame.setJMenuBar(new MainMenu(frame));

	    frame.setSize(100, 100);
	    frame.setVisible(true);
    }

}
