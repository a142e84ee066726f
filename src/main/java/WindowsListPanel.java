/*
 * Shows the open windows as a list and relays the user's choice to DesktopManage. Selecting an
 * entry, by click or by the popup's activate item, fires valueChanged, which passes the selected
 * row on as the window index to activate. A right-button release records the row under the pointer
 * in rightClickIndex and shows a popup whose two items act on that row and then reset it to -1.
 * List rows stand for window indexes, so entries must be added and removed in step with the
 * windows.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WindowsListPanel extends JPanel implements ListSelectionListener, Constant {
  DefaultListModel model = new DefaultListModel();
  JList windowList;
  JScrollPane scrollPane;
  JPopupMenu popup;
  /**
   * Row targeted by the last right-click; -1 means none, and then both popup items do nothing.
   */
  private int rightClickIndex = -1;
  
  public WindowsListPanel(){
    super(new GridLayout(1,1));
    windowList = new JList(model);
    Color sl = new Color(224,223,227);
    windowList.setBackground(sl);
    windowList.setSelectionBackground(Color.white);
    windowList.addListSelectionListener(this);
    scrollPane =new JScrollPane(windowList);
    // 定义滚动条显示策略
    scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);    // 垂直滚动条只当需要时显示
    scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  // 水平滚动条只当需要时显示
    //右键菜单
    JMenuItem set = new JMenuItem(LABEL_ACTIVE);
    set.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(rightClickIndex < 0) return;
          // Selecting the row fires valueChanged, which does the activation.
          windowList.setSelectedIndex(rightClickIndex);
          rightClickIndex = -1;
        }
    });
    JMenuItem clo = new JMenuItem(LABEL_CLOSE);
    clo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(rightClickIndex < 0) return;
        // Only the index is handed over; the row itself leaves the list solely through removeItem.
        DesktopManage.closeWindow(rightClickIndex);
        rightClickIndex = -1;
      }
    });
    popup = new JPopupMenu();
    popup.add(set);
    popup.add(clo);
    MouseAdapter mouse = new MouseAdapter(){
      public void mousePressed(MouseEvent e) {}
      public void mouseReleased(MouseEvent e){
        if (SwingUtilities.isRightMouseButton(e)){
          Point p = e.getPoint();
          // locationToIndex gives -1 on an empty list and otherwise the nearest row, so a click
          // below the last row still targets the last one.
          rightClickIndex = windowList.locationToIndex(p);
          if ((rightClickIndex > -1) 
                  && (rightClickIndex < model.getSize())){
            popup.show(e.getComponent(),e.getX(), e.getY());
            popup.setSelected(null);
          }
        }
      }
    };    
    windowList.addMouseListener(mouse);
    
    add(scrollPane);
  }
  public JList getWindowsList(){
    return windowList;
  }
  public JPopupMenu getWindowsListPopup(){
    return popup;
  }
  public void addItem(Object o){
    model.addElement(o);
    // Selecting the new last row fires valueChanged, so each added window becomes the active one.
    windowList.setSelectedIndex(model.getSize()- 1);
  }
  public void removeItem(int index){
    // The listener is detached while the row is removed, so the selection shift caused by the
    // removal does not activate another window.
    windowList.removeListSelectionListener(this);
    model.remove(index);
    windowList.addListSelectionListener(this);
  }
  public void setSelectedIndex(int i){
    windowList.setSelectedIndex(i);
  }
  // 列表选择变化时,激活所选择的窗口
  public void valueChanged(ListSelectionEvent e){
    JList box;
    box = (JList)e.getSource();
    if(model.getSize() < 1) return;
    if(box.getSelectedIndex()<0) return;
    DesktopManage.setWindowSelectedIndex(box.getSelectedIndex());
  }
  /**
   * Opens a small frame with the list beside empty panels for a manual look; adding the two items
   * also calls DesktopManage through valueChanged.
   */
  public static void main(String[] args) {
    WindowsListPanel p = new WindowsListPanel();
    p.addItem("test1");
    p.addItem("test2");
    
    JFrame frm = new JFrame();
    JPanel tool = new JPanel();
    JPanel desk = new JPanel();
    JPanel foot = new JPanel();
    JSplitPane sp1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tool, p);
    JSplitPane sp2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,sp1,desk);
    frm.getContentPane().add(sp2, BorderLayout.CENTER);
    frm.getContentPane().add(foot, BorderLayout.SOUTH);
    frm.setSize(200,200);
    frm.setVisible(true);
  }
}
