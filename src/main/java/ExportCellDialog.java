/*
 * Modal Swing dialog that saves one database large-object value to a file the user names. A caller
 * passes a type string and the value to toShow, which stores them in fields and shows the dialog;
 * since the dialog is modal, that call blocks until it closes. The export button, or Enter in the
 * name field, runs startExport, which copies the BLOB bytes or CLOB characters to the file in
 * chunks and reports the outcome on the status bar. The browse button, by click or Enter, fills
 * the name field from a save chooser.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class ExportCellDialog extends JDialog implements Constant,ActionListener,KeyListener
{
    JFrame frame;
    JPanel mainPanel;
    JPanel topPanel,midPanel,botPanel;
    JTextField fileNameField;  //文件名
    JButton browseBtn;
    JButton exportButton;
    JButton cancelButton;
    private JFileChooser c;

    // Save the data to be exported.
    Object data;
    /**
     * Either "BLOB" or "CLOB" selects a copy loop in startExport; any other string leads to no
     * write.
     */
    String dataType;

  StatusBar sb = new StatusBar();

  //取消
  AbstractAction act = new AbstractAction(LABEL_CANCEL) {
    // Shared by the cancel button and the Escape binding in createPanel, so both only dispose the
    // dialog without exporting.
    public void actionPerformed(ActionEvent e) {
      dispose();
    }
  };

  public ExportCellDialog( JFrame frame ) {
      super( frame ,LABEL_EXPORT ,true );
    this.frame = frame;
    // Sets the application-wide default font for radio buttons created after this point.
    UIManager.put("RadioButton.font",new Font("MS UI Gothic", Font.PLAIN, 12));

    // Must come before createPanel, which sizes the name field from getWidth().
    setSize( 420 ,170 );
    setResizable( false );
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( createPanel() ,BorderLayout.CENTER );
    getContentPane().add( sb ,BorderLayout.SOUTH );
  }

  public JPanel createPanel()
  {
      fileNameField = new JTextField("");
      // 420 minus 100 gives a 320-pixel field, leaving room for the browse button on the same row.
      fileNameField.setPreferredSize(new Dimension(getWidth()-100,28));
      fileNameField.addKeyListener(this);
      browseBtn = new JButton(LABEL_BROWSE);
      browseBtn.addActionListener(this);
      browseBtn.addKeyListener(new KeyListener()
                               {
          public void keyTyped(KeyEvent ke) {}
          public void keyPressed(KeyEvent ke) {}
          public void keyReleased(KeyEvent ke)
          {
              // Enter on the focused browse button opens the chooser, as a click does through
              // actionPerformed.
              if(ke.getKeyCode()==KeyEvent.VK_ENTER) openFileChooser();
          }
      });
      //---------------------
      //			TOP
      //---------------------

      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      JPanel groupPanel = new JPanel();
      groupPanel.setLayout( new BoxLayout(groupPanel ,BoxLayout.Y_AXIS) );

      JPanel p0 = new JPanel();
      JPanel p1    = new JPanel();
      JPanel p3 = new JPanel();

      // File name
      p0.setLayout( new FlowLayout(FlowLayout.LEFT) );
      p1.setLayout( new FlowLayout(FlowLayout.LEFT) );
      p3.setLayout( new FlowLayout(FlowLayout.LEFT));
      p3.setBorder( BorderFactory.createCompoundBorder(
          BorderFactory.createTitledBorder(LABEL_EXPFILENAME),
          BorderFactory.createEmptyBorder(2,2,2,2)
                    )
          );
      p3.add( fileNameField );
      p3.add( browseBtn );

      groupPanel.add( p0 );
      groupPanel.add( p3 );

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT) );
      exportButton = new JButton( LABEL_EXPORT );
      exportButton.addActionListener( this );
      // Built from act, so the button takes its label from it and a click runs dispose directly.
      cancelButton = new JButton( act );
      buttonPanel.add( exportButton );
      buttonPanel.add( cancelButton );

      panel.add( groupPanel ,BorderLayout.CENTER );
      panel.add( buttonPanel, BorderLayout.SOUTH );

      //添加处理ESC的动作
      panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"close-it");
      // The Escape binding fires while focus is anywhere inside this panel.
      panel.getActionMap().put("close-it" ,act);
      return panel;
  }

    public void keyPressed(KeyEvent ke)
    {
        // Enter in the name field calls startExport without going through the export button.
        if(ke.getKeyCode()==KeyEvent.VK_ENTER)  startExport();
    }

    public void keyReleased(KeyEvent ke)
    {
    }

    public void keyTyped(KeyEvent ke)
    {
    }

  //--------------------------------------------
  //		Action ...
  //--------------------------------------------
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
      if ( source == browseBtn ) openFileChooser();
    if ( source == cancelButton ) {
      dispose();
    }
    if ( source == exportButton ) {
      startExport();
    }
  }

  //---------------------------------------------------
  private void openFileChooser()
  {
      c = new JFileChooser();
      // Only an approved choice replaces the field text; focus returns to the field so Enter can
      // start the export.
      int rVal = c.showSaveDialog(ExportCellDialog.this);
      if (rVal == JFileChooser.APPROVE_OPTION)
      {
          String filename = c.getSelectedFile().getPath();
          fileNameField.setText(filename);
          fileNameField.requestFocus();
      }
      if (rVal == JFileChooser.CANCEL_OPTION)
      {
          return;
      }
  }
  //---------------------------------------------------
  public void toShow( String datatype ,Object data ) {
    // Stores the type and value for startExport, clears the old status and places the dialog 250
    // right and 200 below the frame's corner; setVisible blocks until the dialog closes.
    this.dataType = datatype;
    this.data = data;
    sb.setMessage( "" );
    setLocation(frame.getX()+250,frame.getY()+200);
    setVisible( true );
  }

  //---------------------------------------------------
  private void startExport()
  {
      // Keeps the Enter-key path, which bypasses the button, from exporting while the button is
      // disabled.
      if(!exportButton.isEnabled()) return;

    String fileName = fileNameField.getText().trim();

     // A whitespace-only name trims to empty, so the user is asked for a name and nothing is
     // written.
     if ( fileName.equals( "" ) ) {
      sb.setMessage(
          true ,
          MESSAGE_REQUIRE_EXPFILENAME );
      fileNameField.requestFocus();
    }
    else {

      getContentPane().setCursor(
          Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)
          );
      sb.setMessage("exporting...");

      try {
        if(dataType.equals("BLOB"))
        {
            // The cast throws if the stored value is not an oracle.sql.BLOB; the catch below
            // reports it.
            BLOB blob = (BLOB)data;

            // Input stream
            InputStream is = blob.getBinaryStream();

            // Buffer
            byte[] buf = new byte[ blob.getBufferSize() ];

            // Both streams are closed, also when reading or writing throws.
            try (is; FileOutputStream output =
                new FileOutputStream(new File(fileName))) {

              // Each read fills at most one buffer of the LOB's chunk size, and only count bytes
              // are written, so a short last read copies no stale data.
              int count = -1;
              // Write
              while ( (count=is.read(buf)) != -1) {
                output.write(buf, 0, count);
              }
            }
            sb.setMessage("Export finished."+"("+fileName+")");
        }
        // Checked separately from the BLOB branch; a type matching neither leaves the status at
        // "exporting..." with no file written.
        if(dataType.equals("CLOB"))
        {
            CLOB clob = (CLOB)data;
            // Input stream
            Reader is = clob.getCharacterStream();
            // Buffer
            char[] buf = new char[ clob.getBufferSize() ];
            // FileWriter encodes the characters with the platform default charset.
            try (is; FileWriter out =
                new FileWriter(new File(fileName))) {
              int count = -1;
              // Write
              while ( (count=is.read(buf)) != -1) {
                out.write(buf, 0, count);
              }
            }
            sb.setMessage("Export finished."+"("+fileName+")");
        }
      }
      catch (Exception exp) {
        // Any failure is shown on the status bar and printed; the method then goes on to reset the
        // cursor.
        sb.setMessage( true ,exp.getMessage() );
        exp.printStackTrace();
      }

      getContentPane().setCursor(
          Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
          );
    }
  }
  //测试用
  public static void main(String[] args)
  {
      JFrame frame = new JFrame("Test");
      ExportCellDialog fd = new ExportCellDialog(frame);
      frame.setSize(400,150);
      frame.setVisible(true);
      // Opens the dialog with a null value for layout testing; an export attempt then ends in the
      // exception handler.
      fd.toShow("BLOB",null);
  }
}
