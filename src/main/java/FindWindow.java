/*
 * Non-modal search dialog with a keyword field and find and close buttons. Enter in the field or
 * on the find button, or a click on find, runs doFind, which rejects an empty keyword and
 * otherwise passes the text to SessionManage.doFind. Escape, the close button and the window close
 * box each dispose the dialog. showWindow sizes it and places it beside its parent.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FindWindow
extends JDialog
implements ActionListener,KeyListener ,Constant
{


JTextField keyField = new JTextField();
JButton findBtn = new JButton(LABEL_FINDNEXT);
JButton closeBtn ;


public FindWindow(JFrame frame)
{

  // Non-modal, so the owner frame stays usable while the dialog is open.
  super(frame,LABEL_FIND,false);

  JPanel keyPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  keyPanel.setLayout(new GridLayout(1,1));
  keyPanel.setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(FindWindow.LABEL_KEYWORD),
                BorderFactory.createEmptyBorder(5,5,5,5))
               );
  buttonPanel.setLayout(new FlowLayout());


      //取消
      AbstractAction act = new AbstractAction(FindWindow.LABEL_CLOSE) {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      };

  keyField.setFont( FONT_BOLD );
  closeBtn = new JButton( act );
  findBtn.addActionListener(this);
  keyField.addKeyListener( this );
  findBtn.addKeyListener( this );

  keyPanel.add(keyField);
  buttonPanel.add(findBtn);
  buttonPanel.add(closeBtn);

getContentPane().add(keyPanel,BorderLayout.CENTER);
getContentPane().add(buttonPanel,BorderLayout.SOUTH);
  setResizable(false);

  //添加处理ESC的动作
  getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"close-it");
  // Bound at the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog from any
  // focused component.
  getRootPane().getActionMap().put("close-it" ,act);
  // pack computes a size that showWindow later replaces with a fixed 300 by 140.
  pack();


  addWindowListener(new WindowAdapter()
  {
      public void windowClosing(WindowEvent e)
      {
          dispose();
      }

      public void windowActivated(WindowEvent e )
      {
          // Each time the dialog becomes active, the keyword field takes focus, ready for typing.
          keyField.requestFocus();
      }
  }
   );



}

   public void actionPerformed(ActionEvent evt){
     if(evt.getSource()==findBtn)
     {
         doFind();
         return;
     }
   }

//使按钮响应回车event
public void keyTyped(KeyEvent ke)
{

}
public void keyPressed(KeyEvent ke)
{
    if(ke.getKeyCode()==KeyEvent.VK_ENTER)
    {
        doFind();
    }
}

public void keyReleased(KeyEvent ke)
{
    if(ke.getKeyCode()==KeyEvent.VK_ESCAPE)
    {
        dispose();
    }
}

public void doFind()
{
    // Only an exactly empty string is rejected; a keyword of spaces is passed on.
    if(keyField.getText().equals(""))
    {
        JOptionPane.showMessageDialog(this,"please input the search Key!");
        keyField.requestFocus();
        return;
    }
     SessionManage.doFind(keyField.getText());
    this.requestFocus(true);
}

public void showWindow()
{
    setSize(300,140);
      // Offsets the dialog 100 pixels right and down from the parent's top-left corner.
      setLocation(getParent().getX()+100,getParent().getY()+100);
        super.setVisible(true);
}

}
