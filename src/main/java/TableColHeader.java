/*
 * Turns a table's column header into a column selector. A left-button press on a header cell
 * selects that column from the first to the last row, and a left-button drag widens the selection
 * to the span between the pressed column and the column under the pointer. The mouse listener and
 * the renderer share the fields pressedColIndex, colSelectStart and colSelectEnd. The renderer
 * paints columns inside the stored span in dark blue with white text. Releasing the button resets
 * these fields to -1, repaints and gives focus back to the table.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class TableColHeader extends JTableHeader {
    private final JTable table;
    /**
     * The table's selection model, cleared before each drag step so the new span replaces the old
     * one instead of adding to it.
     */
    private final ListSelectionModel tableSelection;
    /**
     * Its view position is saved before the selection calls in mousePressed and set back after
     * them.
     */
    JViewport  vp;


    public TableColHeader(TableColumnModel tcm, JTable table, JViewport viewport) {
        super(tcm);
        this.table = table;
vp = viewport;

        tableSelection = table.getSelectionModel();

        // Uses a custom pointer over the header, drawn from a fixed character.
        setCursor(createCursor("\u4f00"));

        // Reordering starts off; mousePressed turns it on or off for each press, depending on the
        // button.
        setReorderingAllowed(false);
        RollOverListener li = new RollOverListener();
        addMouseListener(li);
        addMouseMotionListener(li);

        // The renderer reads colSelectStart and colSelectEnd on each paint, so the highlight
        // follows whatever span the listener last stored.
        setDefaultRenderer(new ColHeaderRenderer(this));
    }
    // Builds a cursor that shows the given character
    private Cursor createCursor(String emoji) {
        // Pixels of a new image start fully transparent, so only the drawn glyph shows in the
        // cursor.
        BufferedImage image = new BufferedImage(32, 32,
                BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = image.createGraphics();
        g.setPaint(Color.blue);
        g.drawString(emoji,  16, 28);
        g.dispose();
        return getToolkit().createCustomCursor(image, new Point(16, 16), emoji);
    }
    class ColHeaderRenderer extends JLabel implements TableCellRenderer {
        private final JTableHeader header;

        public ColHeaderRenderer(JTableHeader header) {
            super();

            this.header = header;
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean selected, boolean hasFocus,
                int row, int col) {
            // Example: with a span of 2 to 4, columns 2, 3 and 4 are highlighted. With both bounds
            // at -1, no column index of 0 or more matches.
            if (col >= colSelectStart && col <= colSelectEnd) {
                setBackground(Color.blue.darker());
                setForeground(Color.white);
            } else {
                setBackground(header.getBackground());
                setForeground(header.getForeground());
            }
            // The cast requires header values to be strings; any other type throws
            // ClassCastException.
            setText((String) value);
            return this;
        }
    }
    /**
     * All four indexes use -1 to mean that there is no column.
     */
    private int rollOverColIndex = -1;
    private int pressedColIndex = -1;
    private int colSelectStart = -1;
    private int colSelectEnd = -1;
    class RollOverListener extends MouseInputAdapter {
        @Override
        public void mouseMoved(MouseEvent e) {
            // Exact equality: an event whose modifiers also include Shift or Ctrl is ignored here,
            // as in mouseDragged and mousePressed.
            if (e.getModifiers() != InputEvent.BUTTON1_MASK)
                return;

            Point pt = e.getPoint();
            int col = columnAtPoint(pt);
            if (col != rollOverColIndex) {
                rollOverColIndex = col;
                repaint();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (e.getModifiers() != InputEvent.BUTTON1_MASK)
                return;

            // Only a drag that follows a recorded left press changes the selection.
            if (pressedColIndex >= 0) {
                int col = columnAtPoint(e.getPoint());
                // Past either end of the header the drag holds at the first or last column.
                if (col < 0)
                    col = e.getX() < 0 ? 0 : getColumnModel().getColumnCount() - 1;

                // Example: pressed on column 5, pointer over column 2 gives i0=2 and i1=5, so
                // columns 2 to 5 are selected whichever way the drag goes.
                int i0 = Math.min(col, pressedColIndex);
                int i1 = Math.max(col, pressedColIndex);


                tableSelection.clearSelection();


                // Anchors at row 0 of the left column, then extends (toggle false, extend true) to
                // the last row of the right column, which selects the full-height block.
                table.changeSelection(0,  i0, false, false);
                int rows = table.getRowCount();
                table.changeSelection(rows - 1,  i1, false, true);
                // Stored for the renderer so the header highlight matches the table selection.
                colSelectStart = i0;
                colSelectEnd = i1;
                repaint();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                // Keeps a left drag from moving columns, so it selects instead.
                setReorderingAllowed(false);
                Point pt = e.getPoint();
                int col = columnAtPoint(pt);
                // A press on the column already recorded as pressed returns without reselecting
                // it.
                if (col == pressedColIndex)
                    return;

                // Asks the active editor to stop before the selection moves away from the edited
                // cell.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();

                    // changeSelection can scroll the table to reach the last row; the saved
                    // position is put back afterwards.
                    Point p = vp.getViewPosition();
                // select the whole column, then restore the scroll position
                table.changeSelection(0, col, false, false);
                table.changeSelection(table.getRowCount() - 1,  col, false, true);
        vp.setViewPosition(p);


                colSelectStart = col;
                colSelectEnd = col;
                pressedColIndex = col;
            } else {
                // other buttons: columns may be reordered
                setReorderingAllowed(true);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Resetting the span to -1 removes the header highlight, but the table selection
            // itself is kept.
            pressedColIndex = -1;
            rollOverColIndex = -1;
            colSelectStart = -1;
            colSelectEnd = -1;
            repaint();
            // Focus goes back to the table so the keyboard acts on the new selection.
            table.requestFocus(true);
        }
    }
}
