/**
 * Check failure that carries its own message, returned by getMessage, and whether the import may
 * still go on.
 */
public class ImpChkException extends Exception {
	private String msg;
	private boolean canContinue;

	public ImpChkException(String msg, boolean canContinue) {
		this.msg = msg;
		this.canContinue = canContinue;
	}

	public String getMessage() {
		return msg;
	}

	public boolean getCanContinue() {
		return canContinue;
	}
}
