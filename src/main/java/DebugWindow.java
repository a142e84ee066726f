/*
 * Collects SQL trace text in a modeless dialog. The static printLog appends a line to the shared
 * text area only while the static debug flag is on. toShow turns the flag on, and the Close button
 * or closing the window turns it off and clears the text. Because the area and flag are static,
 * callers can log without holding the window, and printLog does nothing until toShow runs.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DebugWindow extends JDialog implements ActionListener {
  private JButton closeBtn, clearBtn;
  /**
   * Static but assigned in the constructor, so the most recently constructed window owns the area
   * that printLog and clearLog write to.
   */
  static JTextArea logArea;
  // 初始设置为否
  private static boolean isDebug;
  AbstractAction act;

  public DebugWindow(JFrame parentFrame) {
    // The false flag makes the dialog modeless, so the caller keeps running after toShow; main
    // depends on this to log straight away.
    super(parentFrame, "SQLTrace", false);
    this.logArea = new JTextArea();
    logArea.setEditable(false);
    act = new AbstractAction("Close") {
      public void actionPerformed(ActionEvent e) {
        setDebug(false);
        clearLog();
        dispose();
      }
    };
    this.closeBtn = new JButton(act);
    this.clearBtn = new JButton("Clear");
    this.clearBtn.addActionListener(this);
    setSize(200, 300);

    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(new JScrollPane(logArea), BorderLayout.CENTER);
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    panel.add(this.clearBtn);
    panel.add(this.closeBtn);
    this.getContentPane().add(panel, BorderLayout.SOUTH);
    this.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        setDebug(false);
        clearLog();
      }
    });
  }

  private void setDebug(boolean isDebug) {
    this.isDebug = isDebug;
  }

  public void toShow() {
    this.isDebug = true;
    this.setVisible(true);
  }

  public static void printLog(String sql) {
    if (isDebug) {
      logArea.append(sql + "\n");
    }
  }

  public static void clearLog() {
    logArea.setText("");
  }

  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if (obj == this.closeBtn) {
      this.setDebug(false);
      this.dispose();
    }
    if (obj == this.clearBtn) {
      clearLog();
    }
  }

  public static void main(String[] args) {
    JFrame frame = new JFrame("Test");
    new DebugWindow(frame).toShow();
    printLog("aaaaaaaaaaaa");
    printLog("bbbbbbbbbbbbbbbbb");
  }
}
