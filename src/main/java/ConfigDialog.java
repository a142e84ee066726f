/*
 * Edits and stores workspace settings in a modal three-tab dialog: which object types are shown,
 * SQL history size, editor font, result direction and fetch buffer size. Current values live in
 * static fields, so the static getters serve the rest of the program and the controls only mirror
 * them. ini loads stored values through getIni into those statics and then into the controls, and
 * runs at construction and on each toShow. Control changes enable Apply; OK or Apply call
 * saveConfig, which writes every control's value with RP.setProperty, saves to RUNTIMEFILE,
 * re-reads through getIni and passes a font domain to DesktopManage.applyConfig.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 工作环境参数设置
 */

public class ConfigDialog extends JDialog implements ListSelectionListener,
    ItemListener, ActionListener, Constant, ConstantImage {
  JTabbedPane tabbedPane;
  /**
   * Type indices are the numbers kept in the showIgnore setting; OBJTYPEICONS must hold an icon
   * for each index, since the toggles are built from both arrays.
   */
  static String[] objType = OBJTYPES;
  ImageIcon[] objTypeIcon = OBJTYPEICONS;
  MyCheckBox[] objTypeSwitch = new MyCheckBox[objType.length];
  /**
   * ignore[i] true means type i is hidden and its toggle is shown unselected.
   */
  boolean[] ignore = new boolean[objType.length];
  /**
   * Hidden type indices as strings, rebuilt by every getIni call and read by isIgnore.
   */
  static TreeSet<String> ignoreTree;

  JList fontList;
  JComboBox sqlHisList;
  JComboBox sizeList;
  JComboBox bufferList;
  JCheckBox boldCheck = new JCheckBox(LABEL_BOLD);
  JTextArea previewArea = new JTextArea();
  JButton resetButton = new JButton(LABEL_DEFAULT);
  JButton okButton = new JButton(LABEL_OK);
  JRadioButton dirYRb = new JRadioButton(LABEL_DIRECT_Y);
  JRadioButton dirXRb = new JRadioButton(LABEL_DIRECT_X);

  AbstractAction act = new AbstractAction(LABEL_CANCEL) {
    public void actionPerformed(ActionEvent ev) {
      dispose();
    }
  };
  JButton cancelButton = new JButton(act);
  JButton applyButton = new JButton(LABEL_APPLY);

  /**
   * Choices are strings so a combo selection compares directly with the stored string settings;
   * every entry parses as an integer.
   */
  String sqlHisSizeArr[] = {
                           "10", "20", "30", "40", "50"
  };

  String fontSizeArr[] = {
                         "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36"};
  String bufferArr[] = {
                       "100", "200", "500", "1000", "5000", "10000"
  };

  /**
   * Fallbacks for a missing or unparsable stored value; defaultShowIgnore hides types 5 and 7.
   */
  private static String defaultFont = DEFAULTFONT; //默认字体及大小
  private static String defaultSize = DEFAULTFONTSIZE;
  private static int defaultBold = Font.PLAIN;
  private static String defaultBufSize = "500";
  private static String defaultSqlHisSize = "10";
  private static String defaultShowIgnore = "5,7";

  /**
   * Values last loaded or saved; static so getConfig and the other static getters work without a
   * dialog instance.
   */
  private static String curFont = defaultFont; //当前字体及大小与风格
  private static String curSize = defaultSize;
  private static int curBold = defaultBold;
  private static String bufSize = defaultBufSize;
  private static String sqlHisSize = defaultSqlHisSize;
  
  private static boolean curDirX = false;
  private static String showIgnore = defaultShowIgnore;
  
  private JFrame parent;

  /**
   * 构造函数
   * @param frame JFrame 父窗口
   */
  public ConfigDialog(JFrame frame) {
    super(frame, " " + LABEL_CONFIG, true);
    parent = frame;
    // Every type starts hidden, but ini overwrites the array from the stored setting before the
    // dialog is shown.
    for (int i = 0; i < objType.length; i++) {
      ignore[i] = true;
    }
    setSize(500, 450);
    tabbedPane = new JTabbedPane();
    // The tab builders must run before the listener registrations below, because they create
    // fontList, sizeList, sqlHisList and bufferList.
    tabbedPane.add(LABEL_BASIC, createGeneralPane());
    tabbedPane.add(LABEL_EDITOR, createEditorConfPane());
    tabbedPane.add(LABEL_RESULT, createResultConfPane());

    JPanel buttonRow = new JPanel();
    buttonRow.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonRow.add(okButton);
    buttonRow.add(cancelButton);
    buttonRow.add(applyButton);

    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
        0), "close-it");
    getRootPane().getActionMap().put("close-it", act);

    setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tabbedPane, "Center");
    getContentPane().add(buttonRow, "South");
    fontList.addListSelectionListener(this);
    sizeList.addItemListener(this);
    sqlHisList.addItemListener(this);
    bufferList.addItemListener(this);
    boldCheck.addItemListener(this);
    resetButton.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    applyButton.addActionListener(this);

    // Runs after the listeners are registered, so its selection changes can reach preview; ini
    // disables Apply afterwards to cancel that effect.
    ini();
  }

  private JComponent createGeneralPane() {
    JPanel boxPanel = new JPanel();
    boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.PAGE_AXIS));

    JPanel rowPane = new JPanel();
    rowPane.setLayout(new GridLayout(1, 2));
    //对象图标区
    JPanel objTypePane = new JPanel();
    JPanel grid = new JPanel();
    objTypePane.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(LABEL_OBJ_TOSHOW),
        BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    // With rows fixed at 2, GridLayout derives the column count from the number of toggles, so ten
    // types give 2 by 5.
    grid.setLayout(new GridLayout(2, 5));

    for (int i = 0; i < objType.length; i++) {
      objTypeSwitch[i] = new MyCheckBox(objTypeIcon[i]);
      // seqNo records the type index that saveConfig writes into showIgnore.
      objTypeSwitch[i].setSeqNo(i);
      objTypeSwitch[i].setToolTipText(objType[i]);
      objTypeSwitch[i].setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      objTypeSwitch[i].setPreferredSize(new Dimension(22, 24));
      objTypeSwitch[i].setFocusPainted(false);
      // Toggles reach the final branch of actionPerformed, which enables Apply.
      objTypeSwitch[i].addActionListener(this);
      grid.add(objTypeSwitch[i]);
    }
    objTypePane.add(grid, "Center");
    rowPane.add(objTypePane);
    // The blank label fills the second grid cell so the icon box takes half the row.
    rowPane.add(new JLabel(" "));
    //Sql History
    boxPanel.add(rowPane);

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    JLabel lbl = new JLabel(LABEL_SQL_HIS_SIZE);
    lbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    panel.add(lbl);
    sqlHisList = new JComboBox(sqlHisSizeArr);
    sqlHisList.setPreferredSize(new Dimension(40, 22));
    panel.add(sqlHisList);
    boxPanel.add(panel);
    
    //对齐填充剩余空间
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());

    return boxPanel;
  }

  private JComponent createEditorConfPane() {
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Only installed font families are listed, so a stored font that is absent cannot be selected
    // and saveConfig then keeps curFont.
    String fontnames[] = env.getAvailableFontFamilyNames();
    fontList = new JList(fontnames);
    previewArea.setText("ABCxyz\n\u5041\u5044\u5046\u5a0d\u5e24");
    previewArea.setEditable(false);

    //面板
    JPanel rowPanel = new JPanel();
    rowPanel.setLayout(new GridLayout(1, 2));
    rowPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(LABEL_FONT),
        BorderFactory.createEmptyBorder(10, 10, 10, 10)));

    //字体列表
    JScrollPane fontPanel = new JScrollPane(fontList);

    //右面配置区
    JPanel rightPanel = new JPanel();

    //字体大小选择区
    JPanel subPanelF = new JPanel();
    JLabel sizeLbl = new JLabel(" " + LABEL_SIZE + " ");
    sizeList = new JComboBox(fontSizeArr);
    // Set before sizeList has a listener, so this does not preview; ini selects the stored size
    // again later.
    sizeList.setSelectedItem(curSize);
    sizeList.setMaximumSize(new Dimension(150, 30));

    subPanelF.setLayout(new BoxLayout(subPanelF, BoxLayout.X_AXIS));
    sizeLbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    subPanelF.add(sizeLbl);
    subPanelF.add(sizeList);
    subPanelF.add(boldCheck);

    //预览区
    JPanel subPanelP = new JPanel();
    subPanelP.setLayout(new GridLayout(1, 1));
    subPanelP.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(LABEL_PREVIEW),
        BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    subPanelP.add(new JScrollPane(previewArea));

    //默认按钮
    JPanel subPanelB = new JPanel();
    subPanelB.setLayout(new BoxLayout(subPanelB, BoxLayout.X_AXIS));
    subPanelB.add(resetButton);

    //合成
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(subPanelF);
    rightPanel.add(subPanelP);
    rightPanel.add(subPanelB);

    rowPanel.add(fontPanel);
    rowPanel.add(rightPanel);

    return rowPanel;
  }

  private JComponent createResultConfPane() {
    JPanel boxPanel = new JPanel();
    boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.PAGE_AXIS));
    JPanel subPanelF = new JPanel();
    subPanelF.setLayout(new FlowLayout(FlowLayout.LEFT));
    subPanelF.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(LABEL_DIRECT),
        BorderFactory.createEmptyBorder(2, 2, 2, 2)));

    // The group keeps the two direction choices exclusive.
    ButtonGroup groupDir = new ButtonGroup();
    groupDir.add(dirYRb);
    groupDir.add(dirXRb);
    dirYRb.addActionListener(this);
    dirXRb.addActionListener(this);
    subPanelF.add(dirYRb);
    subPanelF.add(dirXRb);

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    JLabel lbl = new JLabel(LABEL_FETCH_BUFFER);
    lbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    panel.add(lbl);
    bufferList = new JComboBox(bufferArr);
    bufferList.setPreferredSize(new Dimension(60, 22));
    panel.add(bufferList);

    boxPanel.add(subPanelF);
    boxPanel.add(panel);
    
    //对齐填充剩余空间
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    boxPanel.add(Box.createGlue());
    
    return boxPanel;
  }

  /**
   * Reloads the stored settings and pushes them into every control, discarding edits that were
   * never applied. Setting fontList and sizeList can trigger preview, which enables Apply, so
   * disabling Apply has to stay the final step.
   */
  private void ini() {
    getIni();
    fontList.setSelectedValue(curFont, true);
    sizeList.setSelectedItem(curSize);
    bufferList.setSelectedItem(bufSize);
    sqlHisList.setSelectedItem(sqlHisSize);
    boldCheck.setSelected(curBold == Font.BOLD);
    dirXRb.setSelected(curDirX);
    dirYRb.setSelected(!curDirX);
    for (int i = 0; i < objType.length; i++) {
      // A selected toggle means the type is shown, the inverse of ignore.
      objTypeSwitch[i].setSelected(!ignore[i]);
    }
    applyButton.setEnabled(false);
  }

  /**
   * Each value falls back to its default when the lookup or the parse throws. This covers a
   * missing key, because equals on a null result throws. The parse only validates the value.
   */
  private void getIni() {
    try {
      curFont = RP.getProperty("editorFont");
    }
    catch (Exception ex) {
      curFont = defaultFont;
    }

    try {
      curSize = RP.getProperty("editorFontSize");
      Integer.parseInt(curSize);
    }
    catch (Exception ex1) {
      curSize = defaultSize;
    }

    try {
      curBold = RP.getProperty("editorFontBold").equals("true") ?
          Font.BOLD : Font.PLAIN;
    }
    catch (Exception ex2) {
      curBold = defaultBold;
    }

    try {
      curDirX = RP.getProperty("directionX").equals("true");
    }
    catch (Exception ex2) {
      curDirX = false;
    }
    
    try {
      bufSize = RP.getProperty("bufferSize");
      Integer.parseInt(bufSize);
    }
    catch (Exception ex3) {
      bufSize = defaultBufSize;
    }
    
    try {
      sqlHisSize = RP.getProperty("sqlHisSize");
      Integer.parseInt(sqlHisSize);
    }
    catch (Exception ex3) {
      sqlHisSize = defaultSqlHisSize;
    }
    
    try {
      showIgnore = RP.getProperty("showIgnore");
    }
    catch (Exception ex4) {
      showIgnore = defaultShowIgnore;
    }

    // showIgnore is a comma list of type indices: "5,7" yields {"5","7"}, so only ignore[5] and
    // ignore[7] become true. StringTokenizer drops empty tokens, so the trailing comma saveConfig
    // writes adds nothing, but tokens are not trimmed and " 7" would not match index 7.
    ignoreTree = new TreeSet<String>();
    StringTokenizer st = new StringTokenizer(showIgnore, ",");
    while (st.hasMoreTokens()) {
      String ts = st.nextToken();
      ignoreTree.add(ts);
    }
    
    for (int i = 0; i < objType.length; i++) {
      ignore[i] = ignoreTree.contains(String.valueOf(i));
    }
  }

  /**
   * Reloads settings first, then places the dialog at a fixed offset of 250 by 200 from the
   * owner's top-left corner rather than centering it.
   */
  public void toShow() {
    ini();
    setLocation(parent.getX() + 250,
                parent.getY() + 200);
    setVisible(true);
  }

  /**
   * Any change of the font list selection refreshes the preview.
   */
  public void valueChanged(ListSelectionEvent ev) {
    preview();
  }

  public void itemStateChanged(ItemEvent ev) {
    // Bold reacts to both states; the combo boxes act only on SELECTED, because a change also
    // fires DESELECTED for the old item, which would repeat the work.
    if (ev.getSource() == boldCheck &&
        (ev.getStateChange() == ItemEvent.DESELECTED ||
         ev.getStateChange() == ItemEvent.SELECTED)) {
      preview();
    }
    if (ev.getSource() == sizeList &&
        ev.getStateChange() == ItemEvent.SELECTED)
      preview();
    // Buffer and history size enable Apply only when the new choice differs from the stored value;
    // choosing the stored value again does not disable it.
    if (ev.getSource() == bufferList &&
        ev.getStateChange() == ItemEvent.SELECTED &&
        !((String) bufferList.getSelectedItem()).equals(bufSize)) {
      applyButton.setEnabled(true);
    }
    if (ev.getSource() == sqlHisList &&
        ev.getStateChange() == ItemEvent.SELECTED &&
        !((String) sqlHisList.getSelectedItem()).equals(sqlHisSize)) {
      applyButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent ev) {
    Object theBtn = ev.getSource();
    // Reset restores only the font family, size and plain style; the other tabs keep their values.
    if (theBtn == resetButton) {
      fontList.setSelectedValue(defaultFont, true);
      sizeList.setSelectedItem(defaultSize);
      boldCheck.setSelected(false);
      preview();
    }
    else if (theBtn == okButton) {
      apply();
      setVisible(false);
    }
    else if (theBtn == applyButton) {
      apply();
    }
    else if (theBtn == cancelButton) {
      // The Cancel button was built from act, so the same click also disposes the dialog through
      // act.
      setVisible(false);
    }
    else if (theBtn == dirYRb) {
      // Direction radios enable Apply only when they move away from the stored direction.
      if (curDirX) {
        applyButton.setEnabled(true);
      }
    }
    else if (theBtn == dirXRb) {
      if (!curDirX) {
        applyButton.setEnabled(true);
      }
    }
    else {
      // The remaining sources are the object type toggles.
      applyButton.setEnabled(true);
    }
  }

  /**
   * Saves and re-reads first, so the statics already hold the new values when
   * DesktopManage.applyConfig receives the domain; Apply is disabled because nothing is pending.
   */
  private void apply() {
    ConfigDomain domain = saveConfig();
    applyButton.setEnabled(false);
    DesktopManage.applyConfig(domain);
  }

  /**
   * Builds a font from the current choices and shows the sample text in it; family Dialog, size 14
   * and bold checked give a bold 14-point Dialog font. The size always parses, since every
   * fontSizeArr entry is numeric. Apply is enabled even when the result matches the stored font.
   */
  private void preview() {
    String theFont = (String) fontList.getSelectedValue();
    String size = (String) sizeList.getSelectedItem();
    int bold = Font.PLAIN;
    if (boldCheck.isSelected()) {
      bold = Font.BOLD;
    }
    Font font = new Font(theFont, bold, Integer.parseInt(size));
    previewArea.setFont(font);
    previewArea.repaint();
    applyButton.setEnabled(true);
  }

  /**
   * Writes every control's value and saves the file, then calls getIni so the statics are
   * refreshed from what was written instead of being set directly. The returned domain carries
   * font, size and bold only.
   */
  private ConfigDomain saveConfig() {
    RP.setProperty("editorFont", fontList.isSelectionEmpty() ? curFont : (String) fontList.getSelectedValue());
    RP.setProperty("editorFontSize", (String) sizeList.getSelectedItem());
    RP.setProperty("editorFontBold", String.valueOf(boldCheck.isSelected()));
    RP.setProperty("directionX", String.valueOf(dirXRb.isSelected()));
    RP.setProperty("bufferSize", (String) bufferList.getSelectedItem());
    RP.setProperty("sqlHisSize", (String) sqlHisList.getSelectedItem());
    String ignoreList = "";
    // Unselected toggles form the hidden list with a trailing comma: hiding types 5 and 7 gives
    // "5,7,", and showing every type gives an empty string.
    for (int i = 0; i < objTypeSwitch.length; i++) {
      if (!objTypeSwitch[i].isSelected()) {
        ignoreList = ignoreList + objTypeSwitch[i].getSeqNo() + ",";
      }
    }
    RP.setProperty("showIgnore", ignoreList);
    RP.save(RUNTIMEFILE);
    getIni();
    ConfigDomain domain = new ConfigDomain();
    domain.setFont(curFont);
    domain.setSize(Integer.parseInt(curSize));
    domain.setBold(curBold);
    return domain;
  }

  /**
   * Builds a full domain from the statics, including buffer size, history size and direction,
   * which saveConfig leaves unset; the sizes parse because getIni replaces unparsable values with
   * defaults.
   */
  public static ConfigDomain getConfig() {
    ConfigDomain domain = new ConfigDomain();
    domain.setFont(curFont);
    domain.setSize(Integer.parseInt(curSize));
    domain.setBold(curBold);
    domain.setBufferSize(Integer.parseInt(bufSize));
    domain.setSqlHisSize(Integer.parseInt(sqlHisSize));
    domain.setDirX(curDirX);
    return domain;
  }
  
  public static boolean getDirX() {
    return curDirX;
  }
  
  /**
   * ignoreTree is null until the first ini call; calling this earlier throws.
   */
  public static boolean isIgnore(int num) {
    return ignoreTree.contains(String.valueOf(num));
  }
  
  /**
   * The numeric initial values and getIni's parse checks keep these strings parsable.
   */
  public static int getBufferSize() {
    return Integer.parseInt(bufSize);
  }
  
  public static int getSqlHisSize() {
    return Integer.parseInt(sqlHisSize);
  }
  
  /**
   * The look and feel changes after the dialog is built, so updateComponentTreeUI restyles it; if
   * loading fails the error is printed and the default look stays.
   */
  public static void main(String[] args) {
    JFrame parent = new JFrame("Test");
    ConfigDialog dialog = new ConfigDialog(parent);
    parent.setVisible(true);
    try {
      UIManager.setLookAndFeel(
          "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      SwingUtilities.updateComponentTreeUI(dialog);
    }
    catch (Exception ex) {
      System.out.println("Failed loading L&F");
      System.out.println(ex);
    }
    dialog.toShow();
  }

  /**
   * Icon toggle for one object type: selected means shown, and unselected draws a red circle with
   * a diagonal slash over the icon. At the 22 by 24 preferred size the circle spans 16 by 18 from
   * (3,3) and the slash runs from (6,6) to (16,18).
   */
  class MyCheckBox
      extends JToggleButton {
    //未选中时画红色禁止标记的图标开关

    private int seqNo = 0;
    public MyCheckBox(ImageIcon img) {
      super(img);
      setOpaque(true);
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Selected toggles keep the plain icon.
      if (isSelected()) {
        return;
      }
      g.setColor(Color.red);
      g.drawOval(3, 3, getWidth() - 6, getHeight() - 6);
      g.drawLine(6, 6, getWidth() - 6, getHeight() - 6);
    }

    public void setSeqNo(int number) {
      seqNo = number;
    }

    public int getSeqNo() {
      return seqNo;
    }
  }
}
