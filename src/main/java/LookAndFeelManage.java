import java.awt.Component;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Sets the look and feel and applies it to the windows and components already built.
 */
public class LookAndFeelManage {

	/**
	 * Sets the platform's look and feel and updates each component of the list; a failure is
	 * printed and leaves the current look and feel.
	 */
	public static void setDefaultLookAndFeel(ArrayList<Object> components) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return;
		}
		for (Object c : components) {
			if (c instanceof Component) {
				SwingUtilities.updateComponentTreeUI((Component) c);
			}
		}
	}
}
