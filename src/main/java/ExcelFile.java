/*
 * Writes tabular data to an .xls workbook through Apache POI's HSSF classes. newFile opens the
 * output stream and creates a workbook with one sheet. writeLine and writeData then fill rows one
 * after another from row 0, and the styling methods decorate rows already written. flush writes
 * the workbook to the stream and closes it, so nothing reaches the file before then; close only
 * shuts the stream. The row, cell and style fields are scratch values reused across calls.
 */
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class ExcelFile {
  FileOutputStream fos;

  HSSFWorkbook wb;

  HSSFSheet sheet;

  HSSFRow row;

  HSSFCell cell;

  HSSFCellStyle style;

  String filename;

  /**
   * Index of the next row to create; only newFile resets it, and each written row advances it by
   * one.
   */
  int current_row;

  public void close() {
    try {
      fos.close();
    }
    catch (Exception e) {
    }
  }

  public void newFile(String excel_filename) throws Exception {
    filename = excel_filename;
    try {
      fos = new FileOutputStream(filename);
      wb = new HSSFWorkbook();
      sheet = wb.createSheet();
      current_row = 0;
      wb.setSheetName(0, "Export by JdbcKit");
    }
    catch (IOException e) {
      throw e;
    }
  }

  public void setSheetName(int num, String name) throws Exception {
    try {
      wb.setSheetName(num, name);
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Writes one row at current_row with a string cell per entry, and an entry that is not a String
   * becomes an empty cell. A null array writes nothing and leaves current_row unchanged.
   */
  public void writeLine(Object sa[]) throws Exception {
    if (sa == null) {
      return;
    }
    try {
      int len;
      len = sa.length;
      row = sheet.createRow(current_row);
      for (int i = 0; i < len; i++) {
        cell = row.createCell(i);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        try {
          cell.setCellValue( (String) sa[i]);
        }
        catch (ClassCastException cce) {
          cell.setCellValue("");
        }
      }
      current_row++;
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void writeData(Object data[][]) throws Exception {
    if (data == null) {
      return;
    }
    int rowCount = data.length;
    if (rowCount < 1) {
      return;
    }
    try {
      for (int i = 0; i < rowCount; i++) {
        writeLine(data[i]);
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void writeData(String columns[], Object data[][], boolean isCrossTab) throws Exception {
    if (columns == null && (data == null || data.length == 0)) {
      return;
    }
    try {
      if(!isCrossTab) {
        // A null columns array writes no header line, so the data starts at the current row.
        writeLine(columns);
        writeData(data);
      }else{
        int loopCount = 0;
        if(columns==null) {
          // Without headers, the count comes from the width of the first data row, and cell 0 of
          // each transposed row stays empty.
          loopCount = data[0].length;
        }else{
          loopCount = columns.length;
        }
        
        // each column becomes a row: header name first, then the values
        for(int i=0; i<loopCount; i++) {
          row = sheet.createRow(current_row);
          if(columns!=null) {
            cell = row.createCell(0);
            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            cell.setCellValue(columns[i]);
          }
          
          // Values from data row j go in cell j + 1; with columns {A, B} and data {{1, 2}, {3,
          // 4}}, the rows become A,1,3 and B,2,4.
          for(int j=0;j<data.length;j++) {
            cell = row.createCell(j+1);
            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            // As in writeLine, a value that is not a String becomes an empty cell.
            try {
              cell.setCellValue( (String) data[j][i]);
            }
            catch (ClassCastException cce) {
              cell.setCellValue("");
            }
          }
          current_row++;
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
  }
  
  /**
   * Styles the first column_num cells of row row_num with a grey fill, white font, thin borders
   * and a double bottom border. That row and those cells must already have been written.
   */
  public void setHeaderColor(int row_num, int column_num) throws Exception {
    try {
      style = wb.createCellStyle();
      style.setFillForegroundColor(HSSFColor.GREY_40_PERCENT.index);
      style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
      style.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
      style.setBottomBorderColor(HSSFColor.BLACK.index);
      style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
      style.setLeftBorderColor(HSSFColor.BLACK.index);
      style.setBorderRight(HSSFCellStyle.BORDER_THIN);
      style.setRightBorderColor(HSSFColor.BLACK.index);
      style.setBorderTop(HSSFCellStyle.BORDER_THIN);
      style.setTopBorderColor(HSSFColor.BLACK.index);

      HSSFFont font = wb.createFont();
      font.setColor(HSSFColor.WHITE.index);
      style.setFont(font);

      row = sheet.getRow(row_num);
      for (int i = 0; i < column_num; i++) {
        row.getCell(i).setCellStyle(style);
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void drawGrid(int row_num, int column_num) throws Exception {
    try {
      style = wb.createCellStyle();
      style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
      style.setBottomBorderColor(HSSFColor.BLACK.index);
      style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
      style.setLeftBorderColor(HSSFColor.BLACK.index);
      style.setBorderRight(HSSFCellStyle.BORDER_THIN);
      style.setRightBorderColor(HSSFColor.BLACK.index);
      style.setBorderTop(HSSFCellStyle.BORDER_THIN);
      style.setTopBorderColor(HSSFColor.BLACK.index);

      // Adds borders to rows 1 through row_num, skipping row 0 where a header row would sit; each
      // of those rows needs column_num written cells.
      for (int i = 0; i < row_num; i++) {
        row = sheet.getRow(i + 1);
        for (int j = 0; j < column_num; j++) {
          cell = row.getCell(j);
          cell.setCellStyle(style);
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void setColumnWidth(int wid[]) throws Exception {
    try {
      for (int i = 0; i < wid.length; i++) {
        int width = wid[i];
        if (width > 100) {
          width = 100;
        }
        // Widths above 100 are capped, then 5 is added and the result is multiplied by 160, in
        // POI's units of 1/256 of a character. A width of 10 gives 2400, and 250 gives 16800.
        sheet.setColumnWidth(i, (width + 5) * 160);
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void flush() throws Exception {
    try {
      // Must follow every write and style call, since the workbook exists only in memory until
      // here; the stream is closed afterwards.
      wb.write(fos);
      fos.close();
    }
    catch (IOException e) {
      throw e;
    }
  }
}
