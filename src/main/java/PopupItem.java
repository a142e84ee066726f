/**
 * One entry of the column popup: the column name, which is inserted, and its type.
 */
public class PopupItem {
	private String leftText;
	private String rightText;

	public PopupItem(String leftText, String rightText) {
		this.leftText = leftText;
		this.rightText = rightText;
	}

	public String getLeftText() {
		return leftText;
	}

	public String toString() {
		return leftText + "  " + rightText;
	}
}
