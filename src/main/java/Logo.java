/*
 * Shows an image with a progress bar as a splash window, then starts the application. The
 * constructor displays the window, run() starts a 30 ms timer that moves the bar, and stop() marks
 * loading as finished. Before stop() the bar gains one point per tick and holds at 99. After it
 * the bar gains eight points per tick up to 100, and the next tick disposes the window, calls
 * DesktopManage.startApp() and stops the timer.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * スプラッシュウィンドウクラス
 */
public class Logo extends JWindow {

    JProgressBar progressBar;
    private Timer timer;
    JButton btn;
    /**
     * Set only on the tick that reaches 100; the tick after that one performs the hand-off.
     */
    boolean processdone;
    boolean done;
    int step;
    int process;

    public Logo(JFrame frame, ImageIcon img) {

    	super(frame);
 		btn = new JButton(img);

        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        getContentPane().add(btn, BorderLayout.CENTER);
        getContentPane().add(progressBar, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;

        // Places the top-left corner at one third of the screen width and one quarter of its
        // height, e.g. (640, 270) on a 1920x1080 screen.
        setLocation((screenWidth) / 3, (screenHeight) / 4);

        setSize(img.getIconWidth(), img.getIconHeight());

        processdone = false;
        done = false;
        step = 1;
        process = 0;

        timer = new Timer(30, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(processdone){
                    setDispose();
    				DesktopManage.startApp();
                    timer.stop();
                }
                else{
                    if(isDone()) {
                        //loading スピード調整
                        step=8;
                    }
                	process+=step;
                	// With done unset, 99+1 is pulled back to 99; once done, 99+8=107 becomes 100
                	// and the hand-off is armed.
                	if(process>99){
                        if(isDone()){
                            process = 100;
                            processdone = true;
                        }
                        else {
                            process = 99;
                        }
                    }
                	progressBar.setValue(process);
                }
            }

        });
        setVisible(true);
        toFront();
    }

    public void run(){
        timer.start();
    }

    private boolean isDone() {
		return done;
    }

    /**
     * 起動開始時現フラグ参照防止
     */
    public boolean stop() {
        done=true ;
		return true;
	}

    public void setDispose(){
        dispose();
    }



    public static void main(String[] args) {

        
        JFrame frame=new JFrame();

        ImageIcon splashImg = new ImageIcon(ClassLoader.getSystemResource("images/logo.gif"));
        final Logo logo = new Logo(frame,splashImg);
        frame.setVisible(true);
        logo.run();
    }


}
