/**
 * One database object: its owner, type (TABLE, VIEW, ...) and name.
 */
public class DBObject {
	private String owner;
	private String objectType;
	private String objectName;

	/**
	 * Leaves all three fields null, for the setters to fill.
	 */
	public DBObject() {
	}

	/**
	 * Leaves objectType null. Panel_Property calls equals on the type, so it must be set before
	 * that panel is built.
	 */
	public DBObject(String owner, String objectName) {
		this.owner = owner;
		this.objectName = objectName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
