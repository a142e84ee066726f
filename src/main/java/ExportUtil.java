/*
 * Writes a table of values to a file, through ExcelFile or as delimited text, and returns how many
 * data rows were exported. startExport picks the writer by file type; expTXT writes an optional
 * header line of column names, then one line per row, with null and non-String cells written as
 * empty fields.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class ExportUtil implements Constant
{

    public static int FILE_TYPE_XLS  = 1; // Excel
    public static int FILE_TYPE_TXT  = 0; // Text

    /**
     * Text written for null cells.
     */
    static String replaceNull = "";

    public static int startExport( int fileType ,
                                  String fileName ,
                                  String columnNames[] ,
                                  Object [][]data ,
                                  String delimit
                                  ,boolean dirX
                                  )
    throws Exception
    {
        if ( fileType == FILE_TYPE_XLS ) {
            return expXLS( fileName ,columnNames ,data, dirX );
        }
        else {
            return expTXT( fileName ,columnNames ,data ,delimit );
        }
    }



    public static int expXLS( String fileName
                              ,String columnNames[]
                              ,Object [][]data
                              ,boolean dirX
                              )
    throws Exception
    {

        ExcelFile excel = new ExcelFile();
        try {
            excel.newFile( fileName );
            excel.writeData( columnNames ,data ,dirX );
            excel.flush();
            excel.close();
        }
        catch ( Exception e ) {
            throw e;
        }
        finally {
            excel.close();
        }
        // The count is the array's row count, taken after the workbook is closed.
        return data.length;
    }



    public static int expTXT( String fileName
                              ,String columnNames[]
                              ,Object [][]data
                              ,String delimit
                              )
    throws Exception
    {
        //如果没有Column且没有数据

        if(columnNames==null&&(data==null||data.length==0)) return 0;

        // Reached only with a header or at least one row; the empty case above returns before any
        // file is created.
        File output = new File( fileName );
        try (FileWriter fw = new FileWriter( output );
             BufferedWriter out = new BufferedWriter(fw)) {

            int cols = 0,cols2 = 0 , i = 0 ,j = 0;
            // Without a header, the first row fixes the column count for every row.
            if(columnNames==null) cols = data[0].length;
            else cols = columnNames.length;
            if ( columnNames!=null ) {
                cols2 = columnNames.length;
                for ( i = 0 ; i < cols2 ; i++ ) {
                    // The delimiter follows every name but the last: {"id","name"} with "," gives
                    // id,name.
                    if ( i == cols2 - 1 ) {
                        out.write( columnNames[i] );
                    }
                    else {
                        out.write( columnNames[i] + delimit );
                    }
                    out.flush();
                }
                out.newLine();
                out.flush();
                cols = cols2;
            }

            // A header-only export ends here; the header is flushed and the file closed.
            if(data==null) return 0;
            int rows = data.length;

            for ( int m = 0 ; m < rows ; m++ ) {
                for ( int k = 0 ; k < cols ; k++ ) {
                    if ( k == cols - 1 ) {
                        try
                        {
                            // A null cell becomes replaceNull; a non-String cell makes the cast
                            // throw, and the catch writes an empty field.
                            out.write( NVL((String)data[m][k] ,replaceNull ) );
                        }
                        catch(ClassCastException cce)// non-String value is written as empty
                        {
                            out.write("");
                        }
                    }
                    else {
                        try
                        {
                            out.write( NVL((String)data[m][k] ,replaceNull)+delimit );
                        }
                        catch(ClassCastException cce)// non-String value is written as empty
                        {
                            out.write(""+delimit);
                        }
                    }
                }

                // Rows are separated, not terminated, so the file ends without a final line break;
                // newLine uses the platform line separator.
                if ( m != rows - 1 ) {
                    out.newLine();
                }
                out.flush();
            }

            // Counts data rows only, not the header.
            return rows;
        }
        catch (Exception e) {
            throw e;
        }
    }


    private static String NVL( String str ,String defVal ) {
        if ( str == null ) return defVal;
        return str;
    }
}
