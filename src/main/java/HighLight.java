/*
 * Sets up a JEditorPane that uses EditKit for the "text/sql" content type, with its starting font
 * taken from the configuration, and passes text, focus and editability calls through to that pane.
 */
import java.awt.Font;

import javax.swing.JEditorPane;

public class HighLight {
	public JEditorPane editpane = new JEditorPane();
	EditKit kit = new EditKit();

	ConfigDomain config;
	Font defaultFont;

	public HighLight() {
		// The kit is registered before setContentType, because setContentType looks up the kit for
		// the type and would otherwise install the default one.
		editpane.setEditorKitForContentType("text/sql", kit);
		editpane.setContentType("text/sql");

		config = ConfigDialog.getConfig();
		defaultFont = new Font(config.getFont(), config.getBold(), config.getSize());
		editpane.setFont(defaultFont);
	}
	
	public void setFont(Font font) {
		defaultFont = font;
		editpane.setFont(defaultFont);
		editpane.repaint();
	}
	public JEditorPane getEditorPane() {
		return editpane;
	}
	
	public void setEditable(boolean aFlag) {
		editpane.setEditable(aFlag);
	}
	public void append(String aStr) {
		// Replaces the whole document with the old text followed by aStr, rather than inserting at
		// the end.
		editpane.setText(editpane.getText() + aStr);	
		editpane.requestFocus();	
	}
	
	public void setText(String aStr) {
		editpane.setText(aStr);
		editpane.requestFocus();
	}
	
	public String getText() {
		return editpane.getText();
	}	
	public void requestFocus() {
		editpane.requestFocus();
	}
}
