/*
 * Builds a window menu whose first three items cascade or tile the desktop windows and whose later
 * items, one per window title, select a window. The constructor fills the fixed part with three
 * WindowDisAction entries and a separator. addWindowMenuItem then appends title items that report
 * back to this menu's own actionPerformed. That handler turns a clicked item's menu position into
 * a window index for DesktopManage, so it relies on the fixed part staying exactly four entries
 * long.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 窗口菜单类,该类封装了窗口菜单.
 */
public class WindowMenu extends JMenu implements ActionListener, Constant {
  // 窗口事件
  protected Action windowDisAction[] = new WindowDisAction[3];
  
  /**
   * The three actions are built before addWindowControlItem runs, because it wraps these array
   * entries. The last argument is the type code that picks the layout in WindowDisAction.
   */
  public WindowMenu(String s){
    super(s);
    windowDisAction[0] =
        new WindowDisAction(MENUITEM_CASCADE, null, MENUITEM_CASCADE, 
                            new Integer(KeyEvent.VK_C), 0);
    windowDisAction[1] =
        new WindowDisAction(MENUITEM_TILE_HORIZONTAL, null, MENUITEM_TILE_HORIZONTAL, 
                            new Integer(KeyEvent.VK_H), 1);
    windowDisAction[2] =
        new WindowDisAction(MENUITEM_TILE_VERTICAL, null, MENUITEM_TILE_VERTICAL, 
                            new Integer(KeyEvent.VK_V), 2);
    setMnemonic(KeyEvent.VK_W);
    addWindowControlItem();
  }
  
  private void addWindowControlItem(){
    add(new JMenuItem(windowDisAction[0]));
    add(new JMenuItem(windowDisAction[1]));
    add(new JMenuItem(windowDisAction[2]));
    addSeparator();
  }
 
  /**添加选择窗口菜单  
   * @param windowTitle 窗口名称*/
  public void addWindowMenuItem(String windowTitle){
    JMenuItem item = new JMenuItem(windowTitle);
    item.addActionListener(this);
    add(item);
  }
  
  // 窗口事件类,此类功能是层叠,水平平铺,垂直平铺
  // type, 菜单事件,其类型有以下:
  //                     0: 层叠
  //                     1: 水平平铺
  //                     2: 垂直平铺
  public class WindowDisAction extends AbstractAction {
    private int type;
    public WindowDisAction(String text, ImageIcon icon, String
                           desc, Integer mnemonic, int type){
      super(text, icon);
      putValue(SHORT_DESCRIPTION, desc);
      putValue(MNEMONIC_KEY, mnemonic);
      this.type = type;
    }
    /**
     * Dispatches on the type given at construction; a type other than 0, 1 or 2 does nothing.
     */
    public void actionPerformed(ActionEvent e) {
      switch(type){
      case 0:
        DesktopManage.cascadeWindow(); //层叠事件
        break;
      case 1:
        DesktopManage.tileWindow(1); //水平平铺
        break;
      case 2:
        DesktopManage.tileWindow(2); //垂直平铺
        break;
      }
    }
  }
  
  /** 激活所点击菜单项对应的窗口
  */
  public void actionPerformed(ActionEvent e) {
    Object select = e.getSource();
    int i = 0;
    // Scans menu positions until it reaches the clicked item; the separator at position 3 comes
    // back from getItem as null and never matches. Example: the first window title sits at
    // position 4, so 4 - 4 = 0 selects window 0.
    for(i = 0; getItem(i)!= select; i++);
    // 前面是三个控制菜单项和一个分隔线
    DesktopManage.setWindowSelectedIndex(i-4);
  }
}
