/*
 * Modal Swing dialog that collects export options for a table of values and hands them to
 * ExportUtil.startExport. toShow stores the output type, column names, row data and a direction
 * flag in fields, enables the delimiter choice only for text output, and blocks while the dialog
 * is visible. The browse button opens a save chooser filtered to the Excel or CSV extension and
 * adds that extension when missing. The export button or Enter in the name field runs startExport,
 * which picks the delimiter and header choice and shows the returned record count.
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

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ExportDialog
    extends JDialog implements Constant ,ActionListener
,KeyListener
{
    JFrame frame;
JPanel mainPanel;
JPanel topPanel,midPanel,botPanel;
JTextField delimitText;
JTextField fileNameField;
  JRadioButton commaRb 	= new JRadioButton( LABEL_DELIMIT_COMMA );
  JRadioButton tabRb    = new JRadioButton( LABEL_DELIMIT_TAB );
  JCheckBox    expWithColCb     = new JCheckBox( LABEL_COLUMN_EXP );
  JButton browseBtn;
  JButton exportButton;
  JButton cancelButton;
  /**
   * Rebuilt on each browse so it starts at the currently typed path and carries a filter for the
   * current type.
   */
  private JFileChooser c;

  // Save the data to be exported.
  int type;
  String []columnNames;
  Object [][]data;

  //是否要翻转Array的方向
    boolean dirX;

  StatusBar sb = new StatusBar();

  //取消
  AbstractAction act = new AbstractAction(LABEL_CANCEL) {
    public void actionPerformed(ActionEvent e) {
      dispose();
    }
  };

  public ExportDialog( JFrame frame ) {
      super( frame ,LABEL_EXPORT ,true );
      //设置字体
    this.frame = frame;
    UIManager.put("RadioButton.font",new Font("MS UI Gothic", Font.PLAIN, 12));

    // Must come before createPanel, which sizes the name field from getWidth(): 400 minus 100
    // gives 300 pixels.
    setSize( 400 ,300 );
    setResizable( false );
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( createPanel() ,BorderLayout.CENTER );
    getContentPane().add( sb ,BorderLayout.SOUTH );
  }

  public JPanel createPanel()
  {
      fileNameField = new JTextField("");
      fileNameField.setPreferredSize(new Dimension(getWidth()-100,26));
      fileNameField.addKeyListener(this);
      browseBtn = new JButton(LABEL_BROWSE);
      browseBtn.addActionListener(this);
      browseBtn.addKeyListener(new KeyListener()
                               {
          public void keyTyped(KeyEvent ke) {}
          public void keyPressed(KeyEvent ke) {}
          public void keyReleased(KeyEvent ke)
          {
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
      JPanel p0c    = new JPanel();
      JPanel p3 = new JPanel();

      // 分割符
      p0.setLayout( new FlowLayout(FlowLayout.LEFT) );
      p0.setBorder(
          BorderFactory.createCompoundBorder(
              BorderFactory.createTitledBorder(LABEL_DELIMIT),
              BorderFactory.createEmptyBorder(2,2,2,2)
          )
      );
      // The group makes comma and tab exclusive; comma starts selected, so text export defaults to
      // commas.
      ButtonGroup bg = new ButtonGroup();
      commaRb.setSelected(true);
      bg.add(commaRb);bg.add(tabRb);
      p0.add( commaRb );p0.add( tabRb );

      p0c.setLayout( new FlowLayout(FlowLayout.LEFT) );
      // Checked by default, so the header row is written unless the user clears it.
      expWithColCb.setSelected(true);
      p0c.add( expWithColCb );

      // File name
      p3.setLayout( new FlowLayout(FlowLayout.LEFT));
      p3.setBorder( BorderFactory.createCompoundBorder(
          BorderFactory.createTitledBorder(LABEL_EXPFILENAME),
          BorderFactory.createEmptyBorder(2,2,2,2)
                    )
          );
      p3.add( fileNameField );
      p3.add( browseBtn );

      groupPanel.add( p0 );
      groupPanel.add( p0c );
      groupPanel.add( p3 );

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT) );
      exportButton = new JButton( LABEL_EXPORT );
      exportButton.addActionListener( this );
      cancelButton = new JButton( act );
      buttonPanel.add( exportButton );
      buttonPanel.add( cancelButton );

      panel.add( groupPanel ,BorderLayout.CENTER );
      panel.add( buttonPanel, BorderLayout.SOUTH );

      //添加处理ESC的动作
      panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"close-it");
      // Escape anywhere inside the panel runs act, the same close action as the cancel button.
      panel.getActionMap().put("close-it" ,act);
      return panel;
  }

    public void keyPressed(KeyEvent ke)
    {
        // Enter in the name field calls startExport directly, not through the export button.
        if(ke.getKeyCode()==KeyEvent.VK_ENTER) startExport();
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
      // A typed path becomes the chooser's starting location; an empty field opens it at its
      // default directory.
      if(!fileNameField.getText().equals(""))
      {
             c = new JFileChooser(fileNameField.getText());
         }
         else c = new JFileChooser();
     // Excel output gets the .xls filter; every other type, text included, gets the .csv filter.
     if(type==ExportUtil.FILE_TYPE_XLS)
     {
         ExportFileFilter xlsFilter = new ExportFileFilter(ExportFileFilter.
             EXTENSION_TYPE_XLS);
         c.addChoosableFileFilter(xlsFilter);
         int rVal = c.showSaveDialog(ExportDialog.this);
         if (rVal == JFileChooser.APPROVE_OPTION)
         {
             // The path is rebuilt from the current directory plus the selected name so the
             // extension can be added to the name alone.
             String fdir = c.getCurrentDirectory() + File.separator;
             String filename = c.getSelectedFile().getName();
             String exten = "";
             // The extension is added only while this filter, not the accept-all one, is selected
             // and the name lacks it in any case: report becomes report.xls, REPORT.XLS is kept.
             if (c.getFileFilter() == xlsFilter)
             {
               exten = "." + xlsFilter.exten;
               if (filename.toLowerCase().endsWith(exten)) exten = "";
             }
             String full = fdir + filename + exten;
             fileNameField.setText(full);
             fileNameField.requestFocus();
         }
         if (rVal == JFileChooser.CANCEL_OPTION)
         {
             return;
         }
     }
     else
     {
         ExportFileFilter csvFilter = new ExportFileFilter(ExportFileFilter.
    EXTENSION_TYPE_CSV);
         c.addChoosableFileFilter(csvFilter);
         int rVal = c.showSaveDialog(ExportDialog.this);
         if (rVal == JFileChooser.APPROVE_OPTION)
         {
             String fdir = c.getCurrentDirectory() + File.separator;
             String filename = c.getSelectedFile().getName();
             String exten = "";
             // Same rule as the Excel branch: with the CSV filter active, data becomes data.csv
             // and Data.CSV stays as typed.
             if (c.getFileFilter() == csvFilter)
             {
               exten = "." + csvFilter.exten;
               if (filename.toLowerCase().endsWith(exten)) exten = "";
             }
             String full = fdir + filename + exten;
             fileNameField.setText(full);
             fileNameField.requestFocus();
         }
         if (rVal == JFileChooser.CANCEL_OPTION)
         {
             return;
         }
     }
  }

  //---------------------------------------------------
  public void toShow( int type ,String columnNames[]
                      ,String [][]data
                      )
  {
      // Passes false for dirX.
      toShow(type, columnNames, data, false);
  }

  //---------------------------------------------------
  public void toShow( int type ,String columnNames[]
                      ,Object [][]data
                      ,boolean dirX
                      )
  {
      //如果Export file是一样类型的，就保持原来的文件名
      if (this.type!=type) fileNameField.setText("");
      // type starts at 0, equal to FILE_TYPE_TXT, so a first text export keeps the empty name,
      // while a switch to Excel clears a name typed for text.
      this.type 			= type;
      this.columnNames 	= columnNames;
      this.data 			= data;
      this.dirX = dirX;
    // The delimiter only matters for text output, so the radio buttons are disabled for other
    // types.
    boolean isTxt = type == ExportUtil.FILE_TYPE_TXT;
    commaRb.setEnabled( isTxt );
    tabRb.setEnabled( isTxt );

    sb.setMessage( "" );
    // Places the dialog 250 right and 200 below the frame's corner; setVisible then blocks until
    // it closes.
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
      sb.setMessage("");

      // Comma is also left in place for Excel output, where expXLS takes no delimiter.
      String delimit = ",";
      if ( type == ExportUtil.FILE_TYPE_TXT ) {
        if ( tabRb.isSelected() ) {
          delimit = "\t";
        }
      }
int count = -1;
        try {
        if ( expWithColCb.isSelected() ) {
            // Passing columnNames makes ExportUtil write a header line first; the other branch
            // passes null so only rows are written. The count covers data rows only.
            count = ExportUtil.startExport(
            type ,
            fileName ,
            columnNames ,
            data ,
            delimit,
            dirX
            );
          sb.setMessage(count+" records exported(with column name).");
        }
        else {
           count = ExportUtil.startExport(
            type ,
            fileName ,
            null ,
            data ,
            delimit,
            dirX
            );
          sb.setMessage(count+" records exported.");
        }
      }
      catch (Exception exp) {
        // The exception is shown and printed but not rethrown, so the cursor reset below still
        // runs.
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
      ExportDialog fd = new ExportDialog(frame);
      frame.setSize(10,10);
      frame.setVisible(true);
      // Test entry point with two text rows, using the overload that passes false for dirX.
      fd.toShow(ExportUtil.FILE_TYPE_TXT,new String[]{"col1","col2"},new String[][]{{"val1","val2"},{"val1","val2"}});
  }
}
