/*
 * Works as a static hub for the main window. One construction stores the frame, the desktop and
 * every dialog and panel in static fields. Static methods then open, arrange, select and close
 * internal windows and drive the object tree, user list and status bar. Each opened window is
 * added to the desktop, appended to frames, and given a matching entry in the window list panel
 * and the window menu, so its position in frames is also its list row. closeWindow removes all of
 * these together so they stay aligned.
 */
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class DesktopManage {
  static JFrame frame;
  static JDesktopPane desktop;
  static WindowsListPanel wlp;
  static LoginDialog loginDialog;
  static ConfigDialog configDialog;
  static ImportDialog impDialog;
  static ExportDialog expDialog;
  static ExportCellDialog expCellDialog;
  static AboutDialog aboutDialog;
  static WindowMenu windowMenu;
  private static UserList userList;
  private static ObjectTree objectTree;
  private static StatusBar statusbar;
  private static DebugWindow debugWindow;
  private static FindWindow findWindow;

  static UpdaterWindow updaterWindow;
  private static MemoPadWindow memoPadWindow;
  /**
   * Holds open internal windows in opening order; the indexes passed to setWindowSelectedIndex and
   * closeWindow(int) refer to this order.
   */
  static ArrayList<JInternalFrame> frames = new ArrayList<JInternalFrame>();

  public final static int HORIZONTAL = 1;
  public final static int VERTICAL = 2;

  // 窗口是否最大化
  private static boolean inFrameMaximum = false;

  /**
   * Every argument goes into a static field, so one instance must be built before any static
   * method here is called, and building another replaces them all.
   */
  public DesktopManage(JFrame aFrame, JDesktopPane aDesktop,
                       WindowsListPanel aList, LoginDialog loginDlg,
                       ConfigDialog configDlg, ImportDialog impDlg, ExportDialog expDlg,ExportCellDialog expCellDlg,
                       AboutDialog aboutdlg, WindowMenu wdMenu,
                       UserList uList, ObjectTree objTree, StatusBar sbar,
                       DebugWindow dwin, FindWindow fwin,
                       UpdaterWindow upWin, MemoPadWindow mpwin) {
    frame = aFrame;
    desktop = aDesktop;
    wlp = aList;
    windowMenu = wdMenu;
    loginDialog = loginDlg;
    configDialog = configDlg;
    impDialog = impDlg;
    expDialog = expDlg;
    expCellDialog = expCellDlg;
    aboutDialog = aboutdlg;
    userList = uList;
    objectTree = objTree;
    statusbar = sbar;
    debugWindow = dwin;
    findWindow = fwin;
    updaterWindow = upWin;
    memoPadWindow = mpwin;
  }

  public static void ini() {
    userList.ini();
    objectTree.ini();
    statusbar.ini();
  }
  
  public static MyInternalFrame openSqlWindow(String title) {
    MyInternalFrame mf = new MyInternalFrame(frame, title,
                                             MyInternalFrame.SQL_WINDOW, null,
                                             true);
    addWindow(mf);
    mf.sqlEditor.requestFocus();
    return mf;
  }
  
  public static MyInternalFrame openExplainWindow(String title) {
    MyInternalFrame mf = new MyInternalFrame(frame, title,
                                             MyInternalFrame.EXPLAIN_WINDOW, null,
                                             true);
    addWindow(mf);
    mf.sqlEditor.requestFocus();
    return mf;
  }

  public static void openPropertyWindow(DBObject dbObj) {
    if (dbObj == null) {
      return;
    }
    // For example, object type TABLE, owner HR and name EMP give the title TABLE-HR.EMP.
    String title =
        dbObj.getObjectType() + "-" + dbObj.getOwner() + "." +
        dbObj.getObjectName();
    addWindow(new MyInternalFrame(frame, title,
                                  MyInternalFrame.PROPERTY_WINDOW, dbObj, true));
  }

  public static void openQueryDataWindow(DBObject dbObj) {
    if (dbObj == null) {
      return;
    }
    String sql = SqlFactory.getQueryDataSql(dbObj);
    sql = sql.toLowerCase();
    MyInternalFrame mf =
        openSqlWindow("Query data of " + dbObj.getOwner() + "." +
                      dbObj.getObjectName());
    mf.setSql(sql);
    mf.executeSql(sql);
  }

  public static void openAdvancedWindow(String title, int type) {
    addWindow(new MyInternalFrame(frame, title, type, null, true));
  }

  public static void showLoginDialog() {
    loginDialog.toShow();
  }

  public static void showAboutDialog() {
    aboutDialog.toShow();
  }
  
  public static void showUpdaterWindow() {
    updaterWindow.setVisible(true);
  }
  
  public static void showMemoPadWindow(boolean visible) {
	memoPadWindow.setVisible(visible);
	}

  public static void showConfigDialog() {
    configDialog.toShow();
  }

  public static void showImpDialog(int type) {
    impDialog.toShow(type);
  }

  public static void showImpDialog(int type, String tableName) {
    impDialog.toShow(type, tableName);
  }

  public static void showExpDialog(int type, String[] columns, Object[][] data, boolean crossTab) {
    expDialog.toShow(type, columns, data, crossTab);
  }

  public static void showExpCellDialog(String title, Object cell) {
    expCellDialog.toShow(title, cell);
  }

  public static void showDebugWindow() {
    debugWindow.toShow();
  }

  public static void showMessageDialog(String message) {
    JOptionPane.showMessageDialog(frame, message);
  }

  /**
   * Adds the frame to the desktop when there is one and records it. It then selects the frame and
   * maximizes it only if inFrameMaximum is set. A vetoed change is printed, and the list panel and
   * menu entries are still added under the frame's title.
   */
  private static void addWindow(JInternalFrame frm) {
    if (desktop != null) {
      desktop.add(frm);
    }
    frames.add(frm);
    frm.setVisible(true);

    try {
      frm.setSelected(true);
      frm.setMaximum(getInFrameMaximum());
    } catch (java.beans.PropertyVetoException e) {
      System.out.println(e.getMessage());
    }

    if (wlp != null) {
      wlp.addItem(frm.getTitle());
    }
    addWindowMenuItem(frm.getTitle());
  }

  public static void setWindowSelectedIndex(int index) {
    try {
      // An index outside frames throws IndexOutOfBoundsException; a vetoed selection is ignored.
      frames.get(index).setSelected(true);
    } catch (java.beans.PropertyVetoException e) {
    }
  }

  public static void closeWindow(int index) {
    try {
      // Uses the same index rule as setWindowSelectedIndex; a vetoed close leaves the window open
      // with no message.
      frames.get(index).setClosed(true);
    } catch (java.beans.PropertyVetoException e) {
    }
  }

  public static void cascadeWindow() {
    int frameWidth, frameHeight;
    int deskWidth = desktop.getWidth();
    int deskHeight = desktop.getHeight();
    // Every window gets three quarters of the desktop size; on an 800 by 600 desktop each one is
    // 600 by 450.
    frameWidth = deskWidth * 3 / 4;
    frameHeight = deskHeight * 3 / 4;

    int len = frames.size();
    for (int i = 0; i < len; i++) {
      JInternalFrame frm = frames.get(i);
      frm.setSize(frameWidth, frameHeight);
      // Each window is shifted 20 pixels right and down from the previous one, so the third sits
      // at 40,40. Selecting them in order leaves the last one selected.
      frm.setLocation(i * 20, i * 20);
      try {
        frm.setSelected(true);
      }
      catch (java.beans.PropertyVetoException e) {
        System.out.println(e.getMessage());
      }
    }
  }

  public static void tileWindow(int type) {
    int len = frames.size();
    // Returning on an empty list also avoids dividing by zero below.
    if (len == 0) {
      return;
    }
    int frameWidth, frameHeight;
    int deskWidth = desktop.getWidth();
    int deskHeight = desktop.getHeight();

    switch (type) {
      case HORIZONTAL:
        frameWidth = deskWidth ;
        // Windows stack top to bottom at full width. A 600-pixel-high desktop with 3 windows gives
        // heights of 200 at y 0, 200 and 400, and integer division drops any remainder.
        frameHeight = deskHeight / len;
        for (int i = 0; i < len; i++) {
          JInternalFrame frm = frames.get(i);
          frm.setSize(frameWidth, frameHeight);
          frm.setLocation(0, i * frameHeight);
        }
        break;
      case VERTICAL:
        // Windows sit side by side at full height, each deskWidth / len wide. A type other than
        // HORIZONTAL or VERTICAL leaves every window unchanged.
        frameWidth = deskWidth / len;
        frameHeight = deskHeight ;
        for (int i = 0; i < len; i++) {
          JInternalFrame frm = frames.get(i);
          frm.setSize(frameWidth, frameHeight);
          frm.setLocation(i * frameWidth, 0);
        }
    }
  }

  /**
   * Finds the frame by identity and selects the row at the same index in the list panel; a frame
   * not in frames changes nothing.
   */
  public static void activeWindow(JInternalFrame frm) {
    for (int i = 0; i < frames.size(); i++) {
      if ( frames.get(i) == frm) {
        if (wlp != null) {
          wlp.setSelectedIndex(i);
        }
      }
    }
  }

  /**
   * Matches the frame by identity, then removes its list row and the menu item four places past
   * its index. The frame is dropped from frames only after the loop, so the indexes used inside
   * the loop stay valid.
   */
  public static void closeWindow(JInternalFrame frm) {
    for (int i = 0; i < frames.size(); i++) {
      if ( frames.get(i) == frm) {
        if (wlp != null) {
          wlp.removeItem(i);
        }
        removeWindowMenuItem(i + 4);
      }
    }
    frames.remove(frm);
  }

  public static void addWindowMenuItem(String title) {
    if (windowMenu == null) {
      return;
    }
    windowMenu.addWindowMenuItem(title);
  }

  public static void removeWindowMenuItem(int index) {
    if (windowMenu == null) {
      return;
    }
    windowMenu.remove(index);
  }

  public static void setInFrameMaximum(boolean maximum) {
    inFrameMaximum = maximum;
  }

  public static boolean getInFrameMaximum() {
    return inFrameMaximum;
  }

  public static void showObjectNames(ArrayList<String> objs) {
    objectTree.showObjectNames(objs);
  }


  /**
   * The status bar shows the session user alone, or the session user followed by the browsed user
   * in parentheses, e.g. SCOTT(HR) when SCOTT views HR's objects. Any failure shows its message
   * there instead.
   */
  public static void changeUser(String user) {
    try {
      ArrayList<String> objs = SessionManage.getObjects(user);
      objectTree.showObjectNames(objs);
      if (user.equals(SessionManage.getUser())) {
        statusbar.setMessage(user);
      }
      else {
        statusbar.setMessage(SessionManage.getUser() + "(" + user + ")");
      }
    }
    catch (Exception e) {
      statusbar.setMessage(e.getMessage());
    }
  }

  public static void setUserList() {
    ConnectDB DBConn = SessionManage.getDbConnect();
    try {
      // Failures while listing users are swallowed, which leaves the user list as it was.
      ArrayList<String> usernames = DBConn.getAllUsers();
      userList.refresh(usernames, SessionManage.getUser());
    }
    catch (Exception e) {
    }
  }

  public static void refreshObjectList() {
    if(SessionManage.getDbConnect()==null){
      return;
    }
    try {
      changeUser(userList.getSelectedUser());
    }
    catch (Exception e) {
    }
  }

  public static void expandObjectList() {
    objectTree.expandAll();
  }

  public static void collapseObjectList() {
    objectTree.collapseAll();
  }

  public static void applyConfig(ConfigDomain cfgDomain) {
    // The cast holds for frames added through this class, since every open method builds a
    // MyInternalFrame.
    for (int i = 0; i < frames.size(); i++) {
      ( (MyInternalFrame) frames.get(i)).setConfig(cfgDomain);
    }
    
    objectTree.refresh();
  }

  public static void showFindWindow() {
    findWindow.showWindow();
  }

  public static void doFindObject(String query) {
    objectTree.doFind(query);
  }

  public static void doFindNextObject(String query) {
    objectTree.doFindNext(query);
  }


  public static void startApp() {
    frame.setVisible(true);
    loginDialog.toShow();
  }
}
