import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 *  相关信息对话框
 */
public class AboutDialog extends JDialog implements ActionListener, Constant, ConstantImage {
    /**
     * Compared against the event source in actionPerformed; the dialog registers itself as this
     * button's listener.
     */
    private JButton okButton;
    /**
     * Owner kept so toShow can center the dialog over it.
     */
    JFrame frame;

    /**
     * Used both by setSize and by toShow's centering arithmetic, so changing them in one place and
     * not the other misplaces the dialog.
     */
    int WIDTH = 360;
    int HEIGHT = 320;

    /**
     * Shared by both Escape key bindings at the end of the constructor.
     */
    AbstractAction act = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent ev) {
            dispose();
        }
    };

    public AboutDialog(JFrame parent) {
        super(parent, LABEL_ABOUT, true);
        frame = parent;

        // The title bar close box disposes the dialog, releasing it instead of only hiding it.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                dispose();
            }
        });

        Container cntPnl = this.getContentPane();
        JPanel topPnl = new JPanel() {
            // Draws the banner first, then turns opacity off so the inherited painting does not
            // fill the background over the image; the white content pane shows around it.
            public void paintComponent(Graphics g) {
                g.drawImage(IMG_BANNER.getImage(), 21, 1, null);
                setOpaque(false);
                super.paintComponent(g);
            }
        };
        // Null layout, so every label below needs the explicit setBounds calls further down.
        topPnl.setLayout(null);

        Font smallFont = new Font(DEFAULTFONT, Font.PLAIN, 12);
        JLabel toLbl = new JLabel(" Version " + VERSION);
        toLbl.setForeground(Color.YELLOW);
        JLabel desc1Lbl = new JLabel("This software is projected with JAVA2 and Apache POI.", JLabel.LEFT);
        desc1Lbl.setFont(smallFont);
        JLabel desc2Lbl = new JLabel("Authored by Jane Doe(jane.doe@example.com)", JLabel.RIGHT);
        desc2Lbl.setFont(smallFont);
        JLabel dotLine1 = new JLabel("\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63", JLabel.CENTER);
        JLabel dotLine2 = new JLabel("\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63\u4e63", JLabel.CENTER);
        dotLine1.setFont(smallFont);
        dotLine2.setFont(smallFont);

        JLabel thankYouLbl = new JLabel("Special Thanks", JLabel.CENTER);
        thankYouLbl.setFont(new Font("Vladimir Script", Font.BOLD, 20));

        JLabel info1Lbl = new JLabel(" Java Swing Tips", JLabel.LEFT);
        String albertUrl = "http://tips.example/Swing.html";
        HyperlinkLabel alberLbl = new HyperlinkLabel(albertUrl, albertUrl);

        JLabel infoLbl2 = new JLabel("Copyright(c) 2003-2010 Jane Doe.", JLabel.CENTER);
        infoLbl2.setFont(smallFont);
        infoLbl2.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent event) {
                // Only a left-button double click with no modifier keys matches, because
                // getModifiers must equal BUTTON1_MASK exactly; holding Shift or Ctrl stops it.
                if (event.getModifiers() == InputEvent.BUTTON1_MASK && event.getClickCount() == 2) {
                    DesktopManage.showDebugWindow();
                }
            }
        });

        String jdckitUrl = "http://www.toolkit.example";
        HyperlinkLabel jdckitLbl = new HyperlinkLabel(jdckitUrl, jdckitUrl);

        // Positions are offsets from the banner's bottom edge; a banner 60 pixels high puts the
        // version label at y 50, overlapping the banner, and the first description line at y 65.
        int top = IMG_BANNER.getIconHeight();
        toLbl.setBounds(250, top-10, 100, 10);
        desc1Lbl.setBounds(10, top + 5, 350, 15);
        desc2Lbl.setBounds(0, top + 20, 300, 15);
        dotLine1.setBounds(5, top + 40, 348, 5);
        thankYouLbl.setBounds(5, top + 42, 180, 30);
        info1Lbl.setBounds(30, top + 70, 100, 20);
        alberLbl.setBounds(140, top + 68, 200, 20);

        dotLine2.setBounds(5, top + 130, 348, 5);
        infoLbl2.setBounds(0, top + 142, 350, 15);
        jdckitLbl.setBounds(103, top + 155, 300, 20);

        topPnl.add(toLbl);
        topPnl.add(desc1Lbl);
        topPnl.add(desc2Lbl);
        topPnl.add(dotLine1);
        topPnl.add(thankYouLbl);
        topPnl.add(info1Lbl);
        topPnl.add(alberLbl);
        topPnl.add(dotLine2);
        topPnl.add(infoLbl2);
        topPnl.add(jdckitLbl);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.setOpaque(false);
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton, "Center");

        // This white shows through the non-opaque banner panel and button row.
        cntPnl.setBackground(Color.white);
        cntPnl.add(topPnl, "Center");
        cntPnl.add(buttonPanel, "South");

        setSize(WIDTH, HEIGHT);
        setResizable(false);

        // Escape closes the dialog from anywhere in the window; the hyperlink label also gets a
        // focused-state binding to the same action.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
            put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
        getRootPane().getActionMap().put("close-it", act);
        jdckitLbl.getInputMap().
        put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
        jdckitLbl.getActionMap().put("close-it", act);
    }

    public void toShow() {
        // Centers the dialog on the owner: a 400 by 400 frame gives offsets 20 and 40. An owner
        // narrower or shorter than the dialog clamps that offset to 0, aligning the dialog with
        // the owner's left or top edge.
        int off_x = (frame.getWidth() - WIDTH) / 2;
        if (off_x < 0) {
            off_x = 0;
        }
        int off_y = (frame.getHeight() - HEIGHT) / 2;
        if (off_y < 0) {
            off_y = 0;
        }
        // Offsets are added to the owner's screen position; because the dialog is modal, the
        // setVisible call below does not return until it closes.
        setLocation(frame.getLocation().x + off_x,
                    frame.getLocation().y + off_y);
        //  显示对话框
        super.setVisible(true);
    }

    /**
     *  事件处理
     */
    public void actionPerformed(ActionEvent ev) {
        // Only the OK button has this listener, so other sources fall through.
        if (ev.getSource() == okButton) { //  OK事件
            dispose();
        }
    }

    /**
     * Manual check that shows the dialog centered over a 400 by 400 test frame.
     */
    public static void main(String[] args) {
        JFrame parent = new JFrame("Test");
        AboutDialog dialog = new AboutDialog(parent);
        parent.setSize(400, 400);
        parent.setVisible(true);
        dialog.toShow();
    }
}
