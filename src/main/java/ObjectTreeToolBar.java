/*
 * Builds a non-floating toolbar of four buttons for the object tree: refresh, expand, collapse and
 * find. Each button wraps an Action whose actionPerformed calls a static DesktopManage method,
 * with its label and icon taken from the shared constant interfaces.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ObjectTreeToolBar extends JToolBar implements Constant, ConstantImage {

        /*
         * Toolbar object tree
         */
        public ObjectTreeToolBar() {
            setFloatable(false);
            // getWidth() still returns 0 inside the constructor, so only the 24-pixel height is
            // meaningful here.
            setPreferredSize(new Dimension(getWidth(), 24));
            addSeparator();
            Action[] actions = new Action[] {
            		new RefreshAction(LABEL_REFRESH, IMG_REFRESH, LABEL_REFRESH, null),
                    new ExpandAction(LABEL_EXPAND, IMG_EXPAND, LABEL_EXPAND, null),
                    new CollapseAction(LABEL_COLLAPSE, IMG_COLLAPSE, LABEL_COLLAPSE, null),
                    new FindAction(LABEL_FIND, IMG_FIND, LABEL_FIND, null),
            };
            for (int i = 0; i < actions.length; i++) {
                JButton b = new JButton(actions[i]);
                b.setOpaque(false);
                // When an icon is present, the text is cleared so the button shows only the icon;
                // the label stays visible as the tooltip set through SHORT_DESCRIPTION.
                if (b.getIcon() != null) {
                    b.setText("");
                }
                add(b);
            }
        }

        /**
         * Refreshes the object list
         */
        public class RefreshAction extends AbstractAction {
            /**
             * Each of the four actions has this same constructor: text and icon go to
             * AbstractAction, desc becomes the tooltip, and mnemonic is stored under MNEMONIC_KEY,
             * which the toolbar constructor always passes as null.
             */
            public RefreshAction(String text, ImageIcon icon, String desc,
                               Integer mnemonic) {
                super(text, icon);
                putValue(SHORT_DESCRIPTION, desc);
                putValue(MNEMONIC_KEY, mnemonic);
            }

            public void actionPerformed(ActionEvent e) {
            	DesktopManage.refreshObjectList();
            }
        }

        /**
         * Expands the object list
         */
        public class ExpandAction extends AbstractAction {
            public ExpandAction(String text, ImageIcon icon, String desc,
                               Integer mnemonic) {
                 super(text, icon);
                putValue(SHORT_DESCRIPTION, desc);
                putValue(MNEMONIC_KEY, mnemonic);
            }

            public void actionPerformed(ActionEvent e) {
            	DesktopManage.expandObjectList();
            }
        }

        /**
         * Collapses the object list
         */
        public class CollapseAction extends AbstractAction {
            public CollapseAction(String text, ImageIcon icon, String desc,
                               Integer mnemonic) {
                 super(text, icon);
                putValue(SHORT_DESCRIPTION, desc);
                putValue(MNEMONIC_KEY, mnemonic);
            }

            public void actionPerformed(ActionEvent e) {
            	DesktopManage.collapseObjectList();
            }
        }

        /**
         * Opens the find window
         */
        public class FindAction extends AbstractAction {
            public FindAction(String text, ImageIcon icon, String desc,
                               Integer mnemonic) {
                 super(text, icon);
                putValue(SHORT_DESCRIPTION, desc);
                putValue(MNEMONIC_KEY, mnemonic);
            }
            public void actionPerformed(ActionEvent e) {
            	DesktopManage.showFindWindow();
            }
        }
}
