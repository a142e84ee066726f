/*
 * Action whose label, icon, tooltip and mnemonic come from the caller; triggering it opens the
 * import dialog for CSV or text files.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ImpFromCSVAction extends AbstractAction {
	public ImpFromCSVAction(String text, ImageIcon icon, String desc, Integer mnemonic) {
		super(text, icon);
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		// 0 = import from CSV/text file
		DesktopManage.showImpDialog(0);
	}
}
