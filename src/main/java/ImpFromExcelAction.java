/*
 * Action whose label, icon, tooltip and mnemonic come from the caller; triggering it opens the
 * import dialog for Excel files.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ImpFromExcelAction extends AbstractAction {
	public ImpFromExcelAction(String text, ImageIcon icon, String desc, Integer mnemonic) {
		super(text, icon);
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		// 1 = import from Excel file
		DesktopManage.showImpDialog(1);
	}
}
