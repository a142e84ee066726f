/*
 * Keeps a free-text memo in a non-modal dialog and saves it to JdbcKit-Memo.txt in the working
 * directory. The file is read once in the constructor and written when the dialog closes by its
 * button, by Ctrl+Enter or by the close box. Visibility follows the toggle passed in: selecting it
 * shows the dialog, deselecting it hides it, and every close path deselects it. memoArea is
 * static, so clearMemo and every instance act on the area of the newest dialog.
 */
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * メモ帳ウィンドウ<br>
 */
public class MemoPadWindow extends JDialog 
												implements ActionListener
														  ,KeyListener
														  ,Constant
														  {
														  	
	private JButton clearBtn;
	private JButton closeBtn;
	/**
	 * Static and reassigned by each constructor, so an earlier instance's saves write the newer
	 * instance's text.
	 */
	static JTextArea memoArea;
	private String FILENAME ="JdbcKit-Memo.txt";
	final JToggleButton sw;
	AbstractAction act;
	
    /**
	 * コンストラクタ
	 */
	public MemoPadWindow(JFrame frame, JToggleButton sw){

		super(frame, Constant.LABEL_MEMOPAD, false);
		this.sw = sw;
		//自己生成メモ帳
		memoArea = new JTextArea();
		memoArea.addKeyListener(this);
		//ボタン
		act = new AbstractAction(
								Constant.LABEL_CLOSE + " <Ctrl+Enter>"){
					public void actionPerformed(ActionEvent ae){
						saveMemo();
						MemoPadWindow.this.sw.setSelected(false);
						dispose();
					}
				};
		closeBtn = new JButton(act);
		clearBtn = new JButton(Constant.LABEL_CLEAR);
		clearBtn.addActionListener(this);

		setSize(400, 400);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(memoArea), BorderLayout.CENTER);
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(clearBtn);
		box.add(closeBtn);
		getContentPane().add(box,BorderLayout.SOUTH);

		addWindowListener(
			new WindowAdapter(){
				public void windowClosing(WindowEvent e){
					saveMemo();
					MemoPadWindow.this.sw.setSelected(false);
				}
		});
		sw.addChangeListener(
			new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					// Change events also fire on press and rollover; this skips them while the
					// toggle is selected and the dialog is already shown.
					if(MemoPadWindow.this.sw.isSelected() && isVisible())
						return;
					// Deselecting hides the dialog; reselecting after a dispose shows it again
					// with its text still in memory, since the file is not reread.
					setVisible(MemoPadWindow.this.sw.isSelected());
				}
			});

		loadMemo();
    }

	/**
	 * メモ帳の読み込み
	 */
	private void loadMemo(){	  	
		StringBuffer text = new StringBuffer();
		    
		// A missing or unreadable file is swallowed in the catch, leaving the area empty.
		try {
			File f = new File(FILENAME);
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			
			while(true){
				String st = br.readLine();
				if(st == null)
					break;
				// readLine drops line endings, so each line gets a newline back.
				text.append(st+"\n");
			}
			br.close();
			memoArea.setText(text.toString());

		} catch (Exception e) {
		}
	}
	
	/**
	 * メモ帳の保存
	 */
	public void saveMemo(){
		try {
			File f = new File(FILENAME);
			FileWriter fw = new FileWriter(f);
			try (BufferedWriter writer = new BufferedWriter(fw)) {
				// Trimmed before writing: lines a and b followed by two empty lines are stored as
				// two lines and load back with a single final newline.
				writer.write(memoArea.getText().trim());
				writer.flush();
			}
		  } catch (Exception e) {
			// The text stays in the area, so the user can keep it another way.
			JOptionPane.showMessageDialog(this, e.getMessage());
		  }
	}

	/**
	 * メモ帳のクリア
	 */
	public static void clearMemo(){
		memoArea.setText("");	
	}

	public void actionPerformed(ActionEvent ae){
		if(ae.getSource() == clearBtn)
			clearMemo();
	}

	/*
	 * KeyListenerの実装
	 */		
	public void keyTyped(KeyEvent e){}
	
	public void keyPressed(KeyEvent e){
		int kevent = e.getKeyCode();
		
		// Returns unless Enter is pressed with Ctrl held; plain Enter stays ordinary typing.
		if ((kevent != KeyEvent.VK_ENTER) ||
		    ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == 0)) {
			return;  
		}
		ChangeState();
	}
	
	public void keyReleased(KeyEvent e){}

	/**
	 * Same steps as the close button: save first, then release the toggle, then dispose.
	 */
	private void ChangeState(){
		saveMemo();
		sw.setSelected(false);
		dispose();
	}
	
	/*
	 *　テスト用メソッド
	 */	
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			  createAndShowGUI();
			}
		});
	}
	public static void createAndShowGUI() {
		try {
			// A failure to set the system look-and-feel is ignored and the default one is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {	}
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JToggleButton sw = new JToggleButton("SW");
		MemoPadWindow window = new MemoPadWindow(frame,sw); 
		window.setVisible(true);
	}

}
