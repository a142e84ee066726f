/*
 * Builds a text editor component with a line-number gutter, undo and redo, and a right-click
 * clipboard menu. The constructor takes the editor pane from a HighLight instance and wraps it in
 * a scroll pane whose row header is a LineNumberView. It then attaches mouse, document and key
 * listeners. Every undoable document edit goes into one shared UndoManager, which both the
 * Ctrl+Z/Ctrl+Y key handler and the popup's Undo and Redo entries drive. Callers put the pane from
 * getPane into a container and can change the font through setConfig.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.undo.UndoManager;

/**
 *携带高亮功能的SqlEditor
 **/
public class SqlEditor implements Constant
{
	JScrollPane sp;
	HighLight highLight;
	JEditorPane editor;
	
	LineNumberView lineNumberView;
	/** 定義撤銷管理器 */
	protected UndoManager um = new UndoManager();
	
	public SqlEditor()
	{
		// The editor pane belongs to the HighLight instance, so HighLight must be created before
		// the line-number view and the scroll pane that wrap the pane.
		this.highLight = new HighLight();
		this.editor = highLight.getEditorPane();
		lineNumberView = new LineNumberView(editor);
		this.sp = new JScrollPane(editor, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// A row header scrolls vertically together with the view, which keeps the line numbers
		// level with the text lines.
		sp.setRowHeaderView(lineNumberView);
		sp.setPreferredSize(new Dimension(250, 200)); 
		
		editor.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseevent) {
				// The popup opens only from a release event that the platform reports as a popup
				// trigger.
				if (mouseevent.isPopupTrigger()) {
					showPop(editor, mouseevent);
				}
			}
		});
		editor.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent event) {
				// Every change to the document is recorded here, whether typed or made by the
				// popup's cut, paste or delete, so Undo covers all of them.
				um.addEdit(event.getEdit());
			}
		});
		editor.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				// Ctrl+Y redoes and Ctrl+Z undoes. consume() stops the key from being processed
				// further. When nothing can be undone or redone, the key is not consumed and
				// passes on unchanged.
				switch (e.getKeyCode()) {
					case KeyEvent.VK_Y:
						if(e.isControlDown() && um.canRedo()) {
							um.redo();
							e.consume();
						}
					break;
					case KeyEvent.VK_Z:
						if(e.isControlDown() && um.canUndo()) {
							um.undo();
							e.consume();
						}
					break;
				}
			}
			public void keyReleased(KeyEvent e) {
			}
		});
	}

	public JScrollPane getPane()
	{
		return sp;
	}
	
	public JEditorPane getEditor()
	{
		return editor;
	}
	
	public void requestFocus()
	{
		highLight.requestFocus();
	}
	
	public void setConfig(ConfigDomain configDomain)
	{
		// getBold is passed as the Font style argument, so it must hold a style value such as
		// Font.PLAIN or Font.BOLD. The gutter gets the same font so that its rows keep the same
		// height as the text lines.
		Font newFont= new Font(configDomain.getFont(), configDomain.getBold(), configDomain.getSize());
		this.lineNumberView.setFont(newFont);
		this.highLight.setFont(newFont);
	}	
	
	private void showPop(JEditorPane jEditorPane, MouseEvent mouseevent)
	{
		// A disabled editor gets no menu at all.
		if(!jEditorPane.isEnabled())
			return;
		JPopupMenu jPopupMenu = new JPopupMenu();
		// A non-null selection enables Cut, Copy and Delete, while Paste is always enabled. Undo
		// and Redo states are read once, when the menu is built, and do not update while it is
		// open.
		boolean flag = jEditorPane.getSelectedText() != null;

		jPopupMenu.add(new UndoAction(getDisplayLabel(LABEL_UNDO, this.um.canUndo()), null, null, new Integer(KeyEvent.VK_U),
						this.um.canUndo()));
		jPopupMenu.add(new RedoAction(getDisplayLabel(LABEL_REDO, this.um.canRedo()), null, null, new Integer(KeyEvent.VK_R),
						this.um.canRedo()));
		jPopupMenu.addSeparator();

		Action action = new DefaultEditorKit.CutAction();
		action.putValue(Action.NAME, getDisplayLabel(LABEL_CUT, flag));
		action.setEnabled(flag);
		action.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
		jPopupMenu.add(action);
		
		action = new DefaultEditorKit.CopyAction();
		action.putValue(Action.NAME, getDisplayLabel(LABEL_COPY, flag));
		action.setEnabled(flag);
		action.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
		jPopupMenu.add(action);

		action = new DefaultEditorKit.PasteAction();
		action.putValue(Action.NAME, getDisplayLabel(LABEL_PASTE,true));
		action.putValue(Action.MNEMONIC_KEY,new Integer(KeyEvent.VK_P));
		jPopupMenu.add(action);
		jPopupMenu.add(new DeleteAction(getDisplayLabel(LABEL_DELETE, flag), null, null, new Integer(KeyEvent.VK_D), flag, jEditorPane));
		
		
		jPopupMenu.show(jEditorPane, mouseevent.getX(), mouseevent.getY());
	}

	private String getDisplayLabel(String label, boolean isEnabled)
	{
	    if(isEnabled) {
	       // Wrapping the label in HTML makes Swing render it as markup.
	       return "<html>" + label + "</html>";
	    } else {
	        // A disabled entry also gets a fixed text colour and no top margin, in addition to the
	        // disabled flag set on its action.
	        return "<html><body topmargin=0 text='#c0c0c0'>" + label + "</body></html>";
	    }
	}
	
	
	// 撤銷動作的監聽器
	private class UndoAction extends AbstractAction {
		public UndoAction(String text, ImageIcon imageicon, String tooltip, Integer menu, boolean flag) {
			super(text, imageicon);
			putValue(SHORT_DESCRIPTION, tooltip);
			putValue(MNEMONIC_KEY, menu);
			setEnabled(flag);
		}

		public void actionPerformed(ActionEvent actionevent) 
		{
			// The action is built disabled when canUndo is false. This keeps this call from
			// reaching UndoManager's CannotUndoException when there is nothing to undo.
			um.undo();
		}
	}
	
	// 恢復撤銷動作的監聽器
	private class RedoAction extends AbstractAction {
		public RedoAction(String text, ImageIcon imageicon, String tooltip, Integer menu, boolean flag) {
			super(text, imageicon);
			putValue(SHORT_DESCRIPTION, tooltip);
			putValue(MNEMONIC_KEY, menu);
			setEnabled(flag);
		}

		public void actionPerformed(ActionEvent actionevent) {
			um.redo();
		}
	}

	
	// 刪除动作的监听器
	private class DeleteAction extends AbstractAction 
	{
		JEditorPane editor;
		public DeleteAction(String text, ImageIcon imageicon, String tooltip, Integer menu, boolean flag,JEditorPane pane)
        {
            super(text, imageicon);
            putValue(SHORT_DESCRIPTION, tooltip);
            putValue(MNEMONIC_KEY, menu);
            setEnabled(flag);
            this.editor = pane;
        }

        public void actionPerformed(ActionEvent actionevent) 
		{
			// Replacing the selection with null removes the selected text. The document listener
			// records that removal as an undoable edit.
			editor.replaceSelection(null);
		}
	}
	
	public static void main(String[] args)
    {
		// Shows a frame holding only the editor's scroll pane.
		JFrame frame = new JFrame("Test");
        SqlEditor se = new SqlEditor();
        frame.getContentPane().add(se.getPane());
        frame.setVisible(true);
    }
}
