import java.awt.Dimension;

import javax.swing.JPasswordField;

/**
 * <P>
 * 带大小的文本框
 */
public class JSizedField extends JPasswordField {

	/**
	 * 构造带大小的文本框,缺省不隐藏输入内容
	 *
	 * @param width
	 *            int
	 * @param height
	 *            int
	 */
	public JSizedField(int width, int height) {
		super();
		// An echo char of 0 shows typed text as is, so this password field acts as a plain text
		// field.
		setEchoChar((char) 0);
		// Minimum, preferred and maximum are all set to the same size, so layouts keep the field
		// at exactly this size.
		this.setMinimumSize(new Dimension(width, height));
		this.setPreferredSize(new Dimension(width, height));
		this.setMaximumSize(new Dimension(width, height));
	}

	/**
	 * 构造带大小的文本框
	 *
	 * @param width
	 *            int
	 * @param height
	 *            int
	 * @param passwordChar
	 *            char
	 */
	public JSizedField(int width, int height, char passwordChar) {
		super();
		setEchoChar(passwordChar);
		this.setMinimumSize(new Dimension(width, height));
		this.setPreferredSize(new Dimension(width, height));
		this.setMaximumSize(new Dimension(width, height));
	}

}
