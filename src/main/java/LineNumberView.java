import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * Gutter that draws 1-based line numbers beside a JEditorPane, right-aligned within its width.
 */
class LineNumberView extends JComponent {

    private static final int MARGIN = 5; //left and right margins, in pixels
    private final JEditorPane text;
    private FontMetrics fontMetrics;
    private int topInset, fontAscent, fontHeight;
    private Font font;

    public LineNumberView(JEditorPane text) {
        this.text = text;
        font = this.text.getFont();
        fontMetrics = getFontMetrics(font);
        fontHeight = fontMetrics.getHeight();
        fontAscent = fontMetrics.getAscent();
        topInset = this.text.getInsets().top;
        // Inserts and removals can change the line count, so the gutter repaints; attribute
        // changes do not affect numbers.
        this.text.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                repaint();
            }

            public void removeUpdate(DocumentEvent e) {
                repaint();
            }

            public void changedUpdate(DocumentEvent arg0) {
            }
        });
        // When the editor resizes, the preferred height follows text.getHeight(), so the layout
        // must be redone.
        this.text.addComponentListener(new ComponentAdapter() {


            @Override
            public void componentResized(ComponentEvent e) {
                revalidate();
                repaint();
            }
        });
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));
        setOpaque(true);
        setBackground(new Color(0xFF, 0xFF, 0xCC));
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
        fontMetrics = getFontMetrics(this.font);
        fontHeight = fontMetrics.getHeight();
        fontAscent = fontMetrics.getAscent();
        repaint();
    }

    /**
     * The width fits at least three digits; for example, 1500 lines give four digit widths plus 10
     * pixels of margin.
     */
    private int getComponentWidth() {
        Document doc = text.getDocument();
        // getElementIndex at the document end gives the last line index, which is one less than
        // the line count, the largest number shown.
        int lines = doc.getDefaultRootElement().getElementIndex(
                doc.getLength());
        return Math.max(3, String.valueOf(lines + 1).length()) * fontMetrics.stringWidth("0") + 2 * MARGIN;
    }

    //Returns the line number at the given point in the coordinate system of the
    //JEditorPane. The first line is line 0.
    public int getLineAtPoint(int y) {
        Element root = text.getDocument().getDefaultRootElement();
        int pos = text.viewToModel(new Point(0, y));
        return root.getElementIndex(pos);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getComponentWidth(), text.getHeight());
    }

    @Override
    public void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(getForeground());
        //shift the starting y position to compensate for any difference between
        //the clip bounds rectangle and the component's bounds:
        int base = clip.y - topInset;
        //determine the line to start rendering at:
        int start = getLineAtPoint(base);
        //determine the line to end rendering at:
        int end = getLineAtPoint(base + clip.height);
        //one line above the baseline of the first line to render:
        int y = topInset - fontHeight + fontAscent + start * fontHeight;
        for (int line = start; line <= end; line++) {
            String s = String.valueOf(line + 1);
            // The width is recomputed for each line so the numbers stay right-aligned as the digit
            // count grows.
            int x = getComponentWidth() - MARGIN - fontMetrics.stringWidth(s);
            y += fontHeight;
            g.drawString(s, x, y);
        }
    }
}
