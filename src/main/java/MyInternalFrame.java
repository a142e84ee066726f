/*
 * Builds one window inside the application's desktop. Its contents depend on the kind passed to
 * the constructor: an SQL editor over a results pane, an editor over an explain-plan pane, a
 * property panel, or a results pane for one SqlFactory administration query. In SQL windows the
 * run button and F8 read the statement through getSql, show the rows through executeSql and record
 * the statement in the SqlLogDialog. The explain button sends it to executeExplainSql instead.
 * Typing a period in an SQL editor finds the table aliases after "from" and "update", resolves the
 * name before the caret to an owner and table, and offers that table's columns in a popup.
 * Activation, closing and maximising are reported to DesktopManage.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.BadLocationException;

public class MyInternalFrame
    extends JInternalFrame implements ActionListener, KeyListener,
    InternalFrameListener, PropertyChangeListener, Constant, ConstantImage {
  int xOffset, yOffset;
  /**
   * Pixels left free around the frame. sizeScreen subtracts these from the screen size, so a
   * 1920x1080 screen gives a 1620x830 frame.
   */
  int xBlank = 300;
  int yBlank = 250;
  JFrame frame;
  SqlEditor sqlEditor;
  JEditorPane ep;
  JPanel bottomScrollPane;
  JSplitPane splitPaneTop;
  Panel_Data panel_data;
  Panel_Explain panelExplain;
  Action sqlrunAction;
  Action sqlcommitAction;
  Action sqlrollbackAction;
  JButton sqlLogBtn = new JButton(LABEL_SQL_HIS, IMG_SQLLOG);
  DBObject object;
  SqlLogDialog log;

  /**
   * The windows value picks the contents. SCHEME and NULL add nothing, and any kind without its
   * own case goes to addAdvancedPane.
   */
  public MyInternalFrame(JFrame frame, String title, int windows,
                         DBObject object, boolean closable) {
    super(title, true, closable, true, true);
    xOffset = 15;
    yOffset = 15;
    this.frame = frame;
    this.object = object;
    sqlEditor = new SqlEditor();
    ep = sqlEditor.getEditor();
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    addInternalFrameListener(this);
    addPropertyChangeListener(this);
    // Each new frame lands 15 to 39 pixels from the corner on each axis, so stacked windows do not
    // cover each other exactly.
    setLocation(xOffset + (int) (Math.random() * 25),
                yOffset + (int) (Math.random() * 25));
    sizeScreen(this);
    switch (windows) {
      case SCHEME:
      case NULL:
        break;
      case KIND_SQL:
        addSqlContentPane();
        setFrameIcon(IMG_SQL);
        break;
      case KIND_PROPERTY:
        //当为对象时，为属性
        addPropertyPane(object);
        break;
      case KIND_EXPLAIN:
        addExplainPane();
        setFrameIcon(IMG_EXPLAIN);
        break;
      default:
        addAdvancedPane(windows);
        break;
    }
    // The history dialog is created for every kind, after the switch, and is bound to this frame's
    // editor.
    log = new SqlLogDialog(frame,sqlEditor.getEditor());
  }


  private void addSqlContentPane() {
    // Any exception while building is dropped, and the parts already added stay in place.
    try {
      getContentPane().add(createToolBar(), BorderLayout.PAGE_START);
      // Only SQL windows get this key listener, so F8 and period completion work only here.
      sqlEditor.getEditor().addKeyListener(this);
      panel_data = new Panel_Data(" ", " ", false,true);
      bottomScrollPane = panel_data.getPanel();
      splitPaneTop = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                    sqlEditor.getPane(), bottomScrollPane);
      splitPaneTop.setOneTouchExpandable(true);
      Dimension minimumSize = new Dimension(200, 1500);
      splitPaneTop.setMinimumSize(minimumSize);
      // The editor starts with the upper 250 pixels; executeSql keeps whatever position the user
      // drags the divider to.
      splitPaneTop.setDividerLocation(250);
      getContentPane().add(splitPaneTop, BorderLayout.CENTER);
    }
    catch (Exception ee) {}
  }

  private void addExplainPane() {
    getContentPane().add(createExplainToolBar(), BorderLayout.PAGE_START);
    panelExplain = new Panel_Explain();
    splitPaneTop = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                  sqlEditor.getPane(), panelExplain);
    getContentPane().add(splitPaneTop, BorderLayout.CENTER);
  }

  private JToolBar createToolBar() {
    JCheckBox box = new JCheckBox(LABEL_SELECTED_SQL);
    box.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e) {
          // A checked box makes getSql use only the selected text; unchecking returns to the whole
          // editor.
          if(e.getStateChange()==ItemEvent.SELECTED){
            runAllSql = false;
          }else runAllSql = true;
        }
    });
    sqlrunAction = new SqlRunAction(LABEL_EXE_SQL, IMG_RUN, LABEL_EXE_SQL,
                                       new Integer(KeyEvent.VK_ENTER));
    sqlcommitAction = new SqlCommitAction("COMMIT", IMG_COMMIT, "Commit", null);
    sqlrollbackAction = new SqlRollbackAction("ROLLBACK", IMG_ROLLBACK,
                                              "Rollback", null);

    JToolBar tb = new JToolBar();
    tb.add(new JButton(sqlrunAction));
    tb.add(box);
    tb.addSeparator();
    tb.add(new JButton(sqlcommitAction));
    tb.add(new JButton(sqlrollbackAction));
    sqlLogBtn.addActionListener(this);
    sqlLogBtn.requestFocus(false);
    sqlLogBtn.setFocusPainted(false);
    sqlLogBtn.setToolTipText(LABEL_SQL_HIS);
    tb.addSeparator(new Dimension(10,10));
    tb.add(sqlLogBtn);
    return tb;
  }

  /**
   * Same layout as the SQL toolbar, but its run button shows the plan, and it has no commit,
   * rollback or history buttons.
   */
  private JToolBar createExplainToolBar() {
    JCheckBox box = new JCheckBox(LABEL_SELECTED_SQL);
    box.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e) {
          if(e.getStateChange()==ItemEvent.SELECTED){
            runAllSql = false;
          }else runAllSql = true;
        }
    });
    ExplainRunAction runAction = new ExplainRunAction(LABEL_EXE_SQL, IMG_RUN, LABEL_EXE_SQL,
                                         new Integer(KeyEvent.VK_ENTER));

    JToolBar tb = new JToolBar();
    tb.add(new JButton(runAction));
    tb.add(box);
    tb.addSeparator();
    return tb;
  }

  public void actionPerformed(ActionEvent e) {
    if(e.getSource()==sqlLogBtn)
      log.setVisible(true);
  }

  public void keyTyped(KeyEvent e) {}

  /**
   * F8 runs the current statement and adds it to the history, the same as the run button.
   */
  public void keyPressed(KeyEvent e) {
    if(e.getKeyCode()==KeyEvent.VK_F8) {
      String sql = getSql();
      executeSql(sql);
      log.addLog(sql);
    }
  }

  public void keyReleased(KeyEvent e) {

    // Runs on key release, after the typed period has normally reached the document, so the word
    // before the caret ends with it.
    if(e.getKeyCode()==KeyEvent.VK_PERIOD) {
      showSqlSupport();

    }
  }

  public void setSql(String text){
    ep.setText(text);
  }

  public void setConfig(ConfigDomain config) {
    sqlEditor.setConfig(config);
  }

  /**
   * Joins the lines, each followed by one space: "select *\nfrom t" gives "select * from t ". Text
   * made only of line breaks comes back unchanged.
   */
  private String parseEnter2Space(String sql) {
    String str="";
    StringTokenizer enterSt = new StringTokenizer(sql,"\r\n");
    if (enterSt.countTokens()>0) {
      while(enterSt.hasMoreElements())
        str += enterSt.nextToken() + " ";
      return str;
    } else return sql;
  }

  private void showSqlSupport() {
    int carPos = ep.getCaretPosition();
    // There is nothing to complete at the very start of the document.
    if(carPos==0) return;
    String tbname = null;
    String pretbname = null;
    String tbowner = null;
    try {
      // Padding with spaces lets " from " still match at the very start or end of the text.
      String sql = " "+parseEnter2Space(ep.getText())+" ";
      ArrayList option = new ArrayList();
      // Each entry is a one-pair map from alias to table name, kept in the order found.
      option = getCandidate(sql, " from ", option);
      option = getCandidate(sql, " update ", option);
      // Only the text up to the caret is used. Its last comma- or space-separated word is the
      // qualifier just typed, so "select e." ends in "e.", and dropping the last character leaves
      // "e".
      String inSql = parseEnter2Space(ep.getDocument().getText(0, carPos));
      StringTokenizer st = new StringTokenizer(inSql, ", ");
      while (st.hasMoreElements()) {
        tbname = st.nextToken().toLowerCase();
      }
      // The schema defaults to the session user unless the name carries an owner.
      tbowner = SessionManage.getUser();
      if (tbname!=null) tbname=tbname.substring(0, tbname.length()-1);

      if (option!=null&&option.size()>0) { //别名替换为表名
        // The first map that holds the word as an alias wins, so "e" with {e=emp} becomes "emp". A
        // word that matches no alias is taken as a table name.
        for (int i=0; i<option.size(); i++) {
          HashMap aliasMap = (HashMap) option.get(i);
          if (aliasMap.get(tbname)!=null){
            tbname = (String)aliasMap.get(tbname);
            break;
          }
        }
      }
      // An owner prefix replaces the session user, so "scott.emp" gives owner scott and table emp.
      // With no word before the caret, tbname is null here, the catch below prints the exception,
      // and no popup appears.
      int dotPos = tbname.indexOf(".");
      if (dotPos>0) {
        tbowner = tbname.substring(0, dotPos);
        tbname = tbname.substring(dotPos+1);
      }

      DBObject dbObject = new DBObject();
      dbObject.setOwner(tbowner.toUpperCase());
      dbObject.setObjectName(tbname.toUpperCase());
      MyResultSet clmResultSet = SessionManage.executeQuery(SqlFactory.
          getColumnSql(dbObject));
      ArrayList clmList = new ArrayList();
      // Each row becomes a popup item with the column name and data type in lower case; when no
      // rows come back, no popup is shown.
      while (clmResultSet.next()) {
        String name = clmResultSet.getColumnValue("COLUMN_NAME").toLowerCase();
        String type = clmResultSet.getColumnValue("DATA_TYPE").toLowerCase();
        clmList.add(new PopupItem(name,type));
      }

      if (clmList==null||clmList.size()==0) return;
      new SqlSupportPopup(ep, clmList.toArray()).popupMenu();
      ep.requestFocus();
    }
    catch (javax.swing.text.BadLocationException e) {
      e.printStackTrace();
    }catch (Exception e){ //捕捉所有异常
      e.printStackTrace();
    }
  }

  /**
   * Finds every case-insensitive occurrence of findSt in sql and appends one map to tbclm for each
   * table listed after it. The text after a match is split at commas and semicolons, and the first
   * two blank- or newline-separated words of each piece become table and alias. For " from emp e,
   * dept d where x " this adds {e=emp} and then {d=dept}.
   */
  private ArrayList<HashMap> getCandidate(String sql, String findSt, ArrayList<HashMap> tbclm) {
    String tbst = sql;
    String theinclausetbst = null;
    int fromPos = tbst.toLowerCase().indexOf(findSt);

    while (fromPos>=0) {
      try {
        theinclausetbst = tbst.substring(fromPos + findSt.length());
      }
      catch (Exception e) {
        theinclausetbst = " ";
      }
      StringTokenizer st = new StringTokenizer(theinclausetbst, ",;");
      // If only separators follow the match, the scan moves on to the next occurrence.
      if (st.countTokens()==0) {
        tbst = theinclausetbst;
        fromPos = tbst.toLowerCase().indexOf(findSt);
        continue;
      }
      String tmpSt = null;
      boolean existKeyword = false;
      for (int i = 0; st.hasMoreElements(); i++) {
        tmpSt = st.nextToken();
        HashMap aliasMap = new HashMap();
        StringTokenizer stInClause = new StringTokenizer(tmpSt, " \n");
        try {
          String tb = stInClause.nextToken().toLowerCase();
          String alias = stInClause.nextToken().toLowerCase();
          // A clause keyword in the table position ends the list; the scan restarts from that
          // keyword so a later findSt can still be found.
          if (tb.equals("where")||tb.equals("select")||tb.equals("order")
              || tb.equals("union") ||tb.equals("group")||tb.equals("set")) {
            existKeyword = true;
            tbst = tbst.substring(tbst.indexOf(tb));
            fromPos = tbst.toLowerCase().indexOf(findSt);
            break;
          }

          aliasMap.put(alias, tb);
          tbclm.add(aliasMap);
        }
        catch (NoSuchElementException ee) {
          // A piece with fewer than two words adds no map.
          tbst = " ";
          fromPos = -1;
        }
      }
      // With no keyword found, the scan continues in the text after the current match.
      if (existKeyword==false) {
        tbst = theinclausetbst;
        fromPos = tbst.toLowerCase().indexOf(findSt);
      }
    }
    return tbclm;
  }

  /**
   * Each run builds a new Panel_Data from the flattened SQL and swaps it in as the lower half,
   * then restores the divider position read before the swap. It relies on splitPaneTop, which only
   * SQL and explain windows create.
   */
  public void executeSql(String sql) {
    panel_data = new Panel_Data(parseEnter2Space(sql),"",false,true);
    bottomScrollPane = panel_data.getPanel();
    int divLastPos = splitPaneTop.getDividerLocation();
    splitPaneTop.setBottomComponent(bottomScrollPane);
    splitPaneTop.setDividerLocation(divLastPos);
    ep.requestFocus();
  }

  /**
   * Works only in explain windows, where panelExplain exists; the plan for the statement is shown
   * in that panel.
   */
  public void executeExplainSql(String sql) {
    panelExplain.getExplain(sql);
    ep.requestFocus();
  }

  /**
   * Each listed kind fills the frame with the rows of one SqlFactory query. IMPORT and unlisted
   * kinds leave the frame empty.
   */
  private void addAdvancedPane(int paneIdx) {
    switch (paneIdx) {
      case LOCK: //Lock
        addDataPane(SqlFactory.getLockSql());
      break;
      case SESSION: //Session List
        addDataPane(SqlFactory.getSessionSql());
      break;
      case TBLSPACEUSEINFO: //表空间使用情况
        addDataPane(SqlFactory.getTblspaceUsedinfoSql());
      break;
      case TBLSPACEINFO: //表空间信息
        addDataPane(SqlFactory.getTblSpaceSql());
      break;
      case DATAFILEINFO: //数据文件信息
        addDataPane(SqlFactory.getDatafileinfoSql());
      break;
      case IMPORT:
        break;
      case PARAMETER: //初始化参数
        addDataPane(SqlFactory.getParameterSql());
      break;
      case DBVERSION: //版本
        addDataPane(SqlFactory.getVersionSql());
      break;
    }
  }

  private void addDataPane(String st) {
    panel_data = new Panel_Data(st, "", true, true, true);
    getContentPane().add(panel_data.getPanel(), BorderLayout.CENTER);
  }

  private void addImportPane() {}

  private void addPropertyPane(DBObject object) {
    Panel_Property panel = new Panel_Property(object);
    getContentPane().add(panel, BorderLayout.CENTER);
  }

  void displayMessage(String messageString, InternalFrameEvent e) {
  }

  private void sizeScreen(JInternalFrame frame) {
    Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
    desktopSize.height -= yBlank;
    desktopSize.width -= xBlank;
    frame.setSize(desktopSize);
  }

  public void internalFrameClosing(InternalFrameEvent e) {
  }

  /**
   * Drops the references to the panes, editor and history dialog, then tells DesktopManage the
   * window is gone.
   */
  public void internalFrameClosed(InternalFrameEvent e) {
    panel_data = null;
    sqlEditor = null;
    panelExplain = null;
    ep = null;
    log = null;
    bottomScrollPane = null;
    DesktopManage.closeWindow(this);
  }

  public void internalFrameOpened(InternalFrameEvent e) {
  }

  public void internalFrameIconified(InternalFrameEvent e) {
  }

  public void internalFrameDeiconified(InternalFrameEvent e) {
  }

  /**
   * Reports the newly focused frame to DesktopManage.
   */
  public void internalFrameActivated(InternalFrameEvent e) {
    DesktopManage.activeWindow(this);
  }

  public void internalFrameDeactivated(InternalFrameEvent e) {
  }

  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if (prop.equals(IS_MAXIMUM_PROPERTY)) {
      // The new value is compared as text, so only a value that prints as "true" counts as
      // maximised.
      boolean newValue = e.getNewValue().toString().equals("true");
      DesktopManage.setInFrameMaximum(newValue);
    }
  }

  private class SqlRunAction
      extends AbstractAction {
    public SqlRunAction(String text, ImageIcon icon, String desc,
                        Integer mnemonic) {
      super(text, icon);
      putValue(SHORT_DESCRIPTION, desc);
      putValue(MNEMONIC_KEY, mnemonic);
    }

    public void actionPerformed(ActionEvent e) {
      String sql = getSql();
      executeSql(sql);
      log.addLog(sql);
    }
  }

  private class ExplainRunAction
      extends AbstractAction {
    public ExplainRunAction(String text, ImageIcon icon, String desc,
                        Integer mnemonic) {
      super(text, icon);
      putValue(SHORT_DESCRIPTION, desc);
      putValue(MNEMONIC_KEY, mnemonic);
    }

    public void actionPerformed(ActionEvent e) {
      String sql = getSql();
      executeExplainSql(sql);
    }
  }

  private class SqlCommitAction
      extends AbstractAction {
    public SqlCommitAction(String text, ImageIcon icon, String desc,
                           Integer mnemonic) {
      super(text, icon);
      putValue(SHORT_DESCRIPTION, desc);
      putValue(MNEMONIC_KEY, mnemonic);
    }

    public void actionPerformed(ActionEvent e) {
      // Commit and rollback run through executeSql as plain statements, so their result shows in
      // the results pane and they are not added to the history.
      executeSql("commit");
    }
  }

  private class SqlRollbackAction
      extends AbstractAction {
    public SqlRollbackAction(String text, ImageIcon icon, String desc,
                             Integer mnemonic) {
      super(text, icon);
      putValue(SHORT_DESCRIPTION, desc);
      putValue(MNEMONIC_KEY, mnemonic);
    }

    public void actionPerformed(ActionEvent e) {
      executeSql("rollback");
    }
  }

  /**
   * Field initialisers run before the constructor body, so the toolbars start in whole-text mode.
   */
  private boolean runAllSql = true;
  public String getSql() {
      if (runAllSql) {
        return ep.getText().trim();
      } else {
        try{
          // With no selection getSelectedText returns null, and the resulting exception falls back
          // to the whole text.
          return ep.getSelectedText().trim();
        }
        catch (NullPointerException e) {
          return ep.getText().trim();
        }
      }
  }


  /**
   * Test harness: shows one SQL_WINDOW frame on a desktop inside a 500x500 window.
   */
  static public void main(String args[]) {
    JFrame f = new JFrame("Test");
    JDesktopPane desk = new JDesktopPane();
    MyInternalFrame test =new MyInternalFrame(f, "Title", SQL_WINDOW, null, true);
    f.getContentPane().add(desk);
    f.setSize(500, 500);
    f.setVisible(true);
    test.setVisible(true);
    desk.add(test);
    try {
      test.setSelected(true);
    }
    catch (PropertyVetoException ee) {}

  }
  public static int SQL_WINDOW = 11;
  public static int PROPERTY_WINDOW = 21;
  public static int EXPLAIN_WINDOW = 31;
}
