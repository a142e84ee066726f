/*
 * Shows a list beside a table as a row header whose cells select table rows. Pressing a cell
 * selects that table row across all columns. Dragging selects the rows between the pressed cell
 * and the cell under the pointer, in both the table and the list. The listener and the renderer
 * share pressedRowIndex and rollOverRowIndex, and the renderer uses them to choose colors.
 * Releasing the button clears the list selection and both indexes.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

public class TableRowHeader extends JList {
    private final JTable table;
    private final ListSelectionModel tableSelection;
    /**
     * The list's own selection model, kept in step with the table's during a drag.
     */
    private final ListSelectionModel rListSelection;
    JViewport  vp;

    public TableRowHeader(DefaultListModel model, JTable table, JViewport viewport) {
        this.table = table;
        vp = viewport;

        setModel(model);

        // Matching the table's row height makes each list index line up with the table row beside
        // it.
        setFixedCellHeight(table.getRowHeight());

        // The renderer takes its colors, border and font from the table's column header.
        setCellRenderer(new RowHeaderRenderer(table.getTableHeader()));
        RollOverListener li = new RollOverListener();
        addMouseListener(li);
        addMouseMotionListener(li);

        tableSelection = table.getSelectionModel();
        rListSelection = getSelectionModel();
        setCursor(createCursor("\u4efa"));
    }
    // Builds a cursor that shows the given character
    private Cursor createCursor(String emoji) {
        BufferedImage image = new BufferedImage(32, 32,
                BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = image.createGraphics();
        g.setPaint(Color.blue);
        g.drawString(emoji,  16, 28);
        g.dispose();
        return getToolkit().createCustomCursor(image, new Point(16, 16), emoji);
    }

    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        private final JTableHeader header;

        public RowHeaderRenderer(JTableHeader header) {
            super();

            this.header = header;
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            // The starting colors matter because the rollover branch below leaves the colors as
            // they are.
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object obj, int index, boolean isSelected, boolean cellHasFocus) {

            // Order of checks: pressed, then rollover, then selected, then plain. A selected row
            // under the pointer therefore keeps the colors left from the previous cell painted.
            if (index == pressedRowIndex) {
                setBackground(Color.blue.darker());
                setForeground(Color.white);
            } else if (index == rollOverRowIndex) {
                // keep the colors currently set
            } else if (isSelected) {
                setBackground(Color.blue.darker());
                setForeground(Color.white);
            } else {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
            }
            // A null element shows as empty text.
            setText((obj == null) ? "" : obj.toString());
            return this;
        }
    }
    /**
     * -1 means that there is no row.
     */
    private int rollOverRowIndex = -1;
    private int pressedRowIndex = -1;
    class RollOverListener extends MouseInputAdapter {
        @Override
        public void mouseMoved(MouseEvent e) {
            Point pt = e.getPoint();
            // JList.locationToIndex returns the nearest cell even for points past the last one,
            // and returns -1 only when the list is empty.
            int index = locationToIndex(pt);
            if (index != rollOverRowIndex) {
                rollOverRowIndex = index;
                repaint();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (pressedRowIndex >= 0) {
                int index = locationToIndex(e.getPoint());

                // Example: pressed on row 7, pointer over row 3 gives rows 3 to 7 in both the
                // table and the list.
                int i0 = Math.min(index, pressedRowIndex);
                int i1 = Math.max(index, pressedRowIndex);


                // Both selections are cleared first, so shrinking the drag drops rows that are no
                // longer in the span.
                tableSelection.clearSelection();
                rListSelection.clearSelection();

                tableSelection.addSelectionInterval(i0, i1);
                rListSelection.addSelectionInterval(i0, i1);

                repaint();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            Point pt = e.getPoint();
int index = locationToIndex(pt);
// A repeated press on the row already recorded returns without reselecting it.
if (index == pressedRowIndex)
    return;

            Point p = vp.getViewPosition();

            // select the whole row, then restore the scroll position
            rListSelection.clearSelection();
            // Anchors at column 0, then extends to the last column, so the whole row is selected.
            table.changeSelection(index, 0, false, false);
            table.changeSelection(index, table.getColumnModel().
                    getColumnCount() - 1, false, true);
            vp.setViewPosition(p);
            // Recording the row lets mouseDragged start its span from it.
            pressedRowIndex = index;
        }

        @Override
        public void mouseReleased(MouseEvent e) {

            // Only the list's highlight is cleared; the table keeps its row selection.
            rListSelection.clearSelection();
            pressedRowIndex = -1;
            rollOverRowIndex = -1;
            repaint();
            // Focus goes back to the table so keyboard navigation starts from the selected rows.
            table.requestFocus(true);
        }
    }
}
