/*
 * Shows a list of items in a popup just below the editor's caret and inserts the chosen item's
 * left text at the caret. The popup is a BasicComboPopup around a combo box that is never shown
 * itself, so the combo's selection is the current choice. Up and Down move the selection with
 * wrap-around, Enter or a click inserts, and Escape closes. Items must be PopupItem instances for
 * inserting to work, because the selection is cast to that type.
 */
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.BadLocationException;

public class SqlSupportPopup
{
  private final BasicComboPopup popup;
  private final JComboBox combo;
  private JEditorPane editor;

  public SqlSupportPopup(JEditorPane editor, Object[] items)
  {

    this.editor = editor;
    DefaultComboBoxModel model = new DefaultComboBoxModel(items);
    combo = new JComboBox(model);
    popup = new BasicComboPopup(combo)
    {
          // Lets the popup take focus, which the key bindings in its focused input map need.
          public boolean isFocusable()
          {
            return true;
          }

          protected void installListListeners()
          {
            super.installListListeners();
            list.addMouseListener(new MouseAdapter()
            {
              public void mouseClicked(MouseEvent evt)
              {
                append(
                    ((PopupItem) combo.getSelectedItem()).getLeftText());
              }
            });
          }
    };

    // keyboard navigation with wrap-around selection
    AbstractAction actionUp = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Up from the first item goes to the last: with 3 items, 0 becomes 2.
        int index = combo.getSelectedIndex();
        combo.setSelectedIndex(index==0?combo.getItemCount()-1:index-1);
      }
    };
    AbstractAction actionDown = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Down from the last item goes to the first: with 3 items, 2 becomes 0, and with nothing
        // selected (-1) it selects 0.
        int index = combo.getSelectedIndex();
        combo.setSelectedIndex(index==combo.getItemCount()-1?0:index+1);
      }
    };
    AbstractAction actionEnt = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        append(
            ((PopupItem) combo.getSelectedItem()).getLeftText());
      }
    };
    AbstractAction actionEsc = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        popup.hide();
      }
    };
    // The named actions go in the popup's action map and the keys in its focused input map, so
    // they work only while the popup has focus.
    ActionMap am = popup.getActionMap();
    am.put("myUp",actionUp);
    am.put("myDown",actionDown);
    am.put("myEnt",actionEnt);
    am.put("myEsc",actionEsc);
    InputMap im = popup.getInputMap();
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "myUp");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "myDown");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "myEnt");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "myEsc");
  }

  /**
   * Closes the popup before inserting at the caret; a bad caret position is printed, and nothing
   * is inserted.
   */
  private void append(String amend) {
    popup.hide();
    try {
      editor.getDocument().insertString(editor.getCaretPosition(),amend,null);
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }
  }

  /**
   * Places the popup at the left edge of the caret, just below the caret's bottom.
   */
  public void popupMenu() {
    Rectangle rect = getRect();
    popup.show(editor, rect.x, rect.y + rect.height);

    // Deferred to the event queue so the popup is already shown when its window is raised and
    // focused.
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        SwingUtilities.getWindowAncestor(popup).toFront();
        popup.requestFocusInWindow();
      }
    });

  }

  /**
   * Returns the caret bounds in editor coordinates; if the mapping fails, the empty rectangle puts
   * the popup at the editor's top-left.
   */
  private Rectangle getRect() {
    Rectangle rect = new Rectangle();
    try {
      rect = editor.modelToView(
          editor.getCaretPosition());
    }
    catch (BadLocationException e1) {
      e1.printStackTrace();
    }

    return rect;
  }



    /**
     * Demo with a plain editor and string items.
     */
    public static void main(String arg[]) {
      JFrame f = new JFrame("Test");
      JPanel p = new JPanel();
      JEditorPane e = new JEditorPane();
      f.getContentPane().add(p);
      p.add(e);
      f.setSize(500,500);
      f.setVisible(true);

      Object items[] = {"a","b"};
      SqlSupportPopup popup = new SqlSupportPopup(e,items);
      popup.popupMenu();



    }
}
