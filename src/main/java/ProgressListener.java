import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JProgressBar;

/**
 * Puts each "progress" value of a worker on the bar.
 */
public class ProgressListener implements PropertyChangeListener {
	private final JProgressBar bar;

	public ProgressListener(JProgressBar bar) {
		this.bar = bar;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if ("progress".equals(e.getPropertyName())) {
			bar.setValue((Integer) e.getNewValue());
		}
	}
}
