/*
 * Plain-text editor kit that creates a new MyViewFactory on every getViewFactory call.
 */
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.ViewFactory;

class EditKit extends DefaultEditorKit {
  public EditKit() {

  }

  public ViewFactory getViewFactory() {
    return new MyViewFactory();
  }
}
