/*
 * Renders table cells with the default look for selection and focus, but always paints the text
 * blue.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class MyRenderer extends DefaultTableCellRenderer {
public Component getTableCellRendererComponent(
    JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column) {
  super.getTableCellRendererComponent(
      table, value, isSelected, hasFocus, row, column);
  setForeground(Color.blue);
  validate();
  return this;
}
}
