/*
 * Swing text document that only holds text parsing as an int: each insert or remove first builds
 * the text it would produce and parses it, throwing BadLocationException to refuse the edit before
 * the content changes. currentValue keeps the last accepted number, 0 when empty.
 */
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class IntegerDocument extends PlainDocument {

	int currentValue = 0;

	public IntegerDocument() {
		super();
	}

	/**
	 * 得到当前值
	 *
	 * @return int
	 */
	public int getValue() {
		return currentValue;
	}

	/**
	 * insertString
	 *
	 * @param offset
	 *            int
	 * @param str
	 *            String
	 * @param a
	 *            AttributeSet
	 */
	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) {
			return;
		}
		String nStr;
		int length = getLength();
		// When the document is empty the offset is ignored and the proposed text is the inserted
		// string alone.
		if (length == 0) {
			nStr = str;
		} else {
			String oldString = getText(0, length);
			StringBuffer sb = new StringBuffer(oldString);
			sb.insert(offset, str);
			nStr = sb.toString();
		}
		// Parsing runs before super.insertString, so a refused edit leaves both the text and
		// currentValue as they were.
		currentValue = checkInput(nStr, offset);
		super.insertString(offset, str, a);
	}

	/**
	 * remove
	 *
	 * @param offset
	 *            int
	 * @param length
	 *            int
	 */
	public void remove(int offset, int length) throws BadLocationException {
		int len = getLength();
		String text = getText(0, len);
		String before = text.substring(0, offset);
		String after = text.substring(length + offset, len);
		String nStr = before + after;
		currentValue = checkInput(nStr, offset);
		super.remove(offset, length);
	}

	/**
	 * 输入检查
	 *
	 * @param proposedValue
	 *            String
	 * @param offset
	 *            int
	 * @return int
	 */
	private int checkInput(String proposedValue, int offset)
			throws BadLocationException {
		int newValue = 0;
		// Empty text counts as 0; a lone "-" or a value beyond int range fails to parse, so a
		// minus sign typed first into an empty field is refused.
		if (proposedValue.length() > 0) {
			try {
				newValue = Integer.parseInt(proposedValue);

			} catch (NumberFormatException exception) {
				throw new BadLocationException(proposedValue, offset);
			}
		}
		return newValue;
	}

}
