import java.beans.Transient;

/**
 * One connection entry of the logon history, kept in tns-history.xml by TNSUrlUtil. password holds
 * the encrypted form that is stored; plainPwd, used to log on, is never written to the file.
 */
public class TNSUrl {
	private String type;
	private String user;
	private String password;
	private String host;
	private String memo;
	private String plainPwd;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Transient
	public String getPlainPwd() {
		return plainPwd;
	}

	public void setPlainPwd(String plainPwd) {
		this.plainPwd = plainPwd;
	}

	/**
	 * The row shown in the logon history: Type, UserID, Host, Note.
	 */
	public Object[] toArray() {
		return new Object[] { type, user, host, memo };
	}
}
