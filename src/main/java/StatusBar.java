/*
 * Read-only text field for status messages, shown in black normally and in red for errors.
 */
import java.awt.Color;

import javax.swing.JTextField;

public class StatusBar
    extends JTextField
{
  public StatusBar()
  {
    super("");

    setForeground(Color.black);
    setEditable(false);
    setBackground(Color.white);
  }

  public void ini() {
    setMessage("No Connect.");
  }

  /**
   * A null message becomes a single space, and the color is reset to black.
   */
  public void setMessage(String message) {
    if (message == null) {
      message = " ";
    }
    setForeground(Color.black);
    setText(message);
    repaint();
  }

  /**
   * Unlike the one-argument form, a null message is passed on unchanged.
   */
  public void setMessage(boolean blnError, String message)
  {
    if(blnError) {
      setForeground(Color.red);
    }
    else {
      setForeground(Color.black);
    }

    setText(message);
    repaint();
  }
}
