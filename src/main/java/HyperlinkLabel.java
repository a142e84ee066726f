/*
 * Shows text as a single HTML link in a transparent, read-only editor pane; only an ACTIVATED
 * event (a click, not hovering) passes the captured url to BrowserControl.displayURL.
 */
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkLabel extends JEditorPane {
    
    public HyperlinkLabel(String text, final String url) {
        super("text/html", "<html><a href='" + url + "'>" + text  +  "</a>");
        this.setOpaque(false);
        this.setEditable(false);
        this.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent e) {
            	if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
            	BrowserControl.displayURL(url);
            	}
            	
            }
        });

    }
}
