/*
 * File chooser filter that shows directories and files of one extension, picked by index 0 (txt),
 * 1 (csv) or 2 (xls) into parallel extension and description arrays.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExportFileFilter
extends FileFilter
{
    public static final int EXTENSION_TYPE_TXT  = 0;
  public static final int EXTENSION_TYPE_CSV  = 1;
  public static final int EXTENSION_TYPE_XLS  = 2;
  public String EXTENSIONS[]    = {"txt" ,"csv","xls"};
  public String DESCRIPTIONS[]  = {"TEXT Files (*.txt)" ,"CSV Files (*.csv)","MS Excel Files(*.xls)"};

  public int type = 0;
  public String exten = null;
  public String desc = null;

public ExportFileFilter( int type ) {
    this.type = type;
  exten = EXTENSIONS[type];
  desc  = DESCRIPTIONS[type];
}

/**
 * Directories always pass so the user can move through folders.
 */
public boolean accept( File f ) {
  if ( f.isDirectory() ) {
    return true;
  }
  String extension = getExtension( f );
  if ( extension != null ) {
    if ( extension.equals( exten )) {
      return true;
    }
    else {
      return false;
    }
  }
  return false;
}

public String getDescription() {
  return desc;
}

public static String getExtension( File f ) {
  String ext = null;
  String s = f.getName();
  int i = s.lastIndexOf('.');

  // The dot must be neither first nor last: "Data.CSV" gives "csv", while ".profile" and "a." give
  // null.
  if (i > 0 &&  i < s.length() - 1) {
    ext = s.substring(i+1).toLowerCase();
  }
  return ext;
}


}
