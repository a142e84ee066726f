import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * <p>Description:Write the factory of the generated view sub-type </p>
 */
class MyViewFactory implements ViewFactory {

    public MyViewFactory()
    {
    }

    /**
     * Every element, whatever its kind, gets the same MyEditorView.
     */
    public View create(Element element)
    {
        return new MyEditorView(element);
    }
}
