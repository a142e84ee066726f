import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The property window of one database object: a tab of results for each query that SqlFactory
 * holds for the object's type.
 */
public class Panel_Property extends JTabbedPane {

	public Panel_Property(DBObject object) {
		String type = object.getObjectType();
		addDataTab("General", SqlFactory.getGeneralSql(object));
		// Tablespaces, database links and the recycle bin have no ALL_<TYPE>S view.
		if (!type.equals("TABLESPACE") && !type.equals("DBLINK") && !type.equals("RECYCLEBIN")) {
			addDataTab("Details", SqlFactory.getPropertySql(object));
		}
		if (type.equals("TABLE") || type.equals("VIEW")) {
			addDataTab("Columns", SqlFactory.getColumnSql(object));
		}
		if (type.equals("TABLE")) {
			addDataTab("Primary key", SqlFactory.getPKSql(object));
			addDataTab("Indexes", SqlFactory.getIndexSql(object));
		}
		if (type.equals("TABLESPACE")) {
			addDataTab("Segments", SqlFactory.getObjectListSql(object));
		}
		// getCreateSql is empty for the types it has no statement for.
		String createSql = SqlFactory.getCreateSql(object);
		if (createSql.length() > 0 && SessionManage.getDbConnect() != null) {
			JTextArea area = new JTextArea(SessionManage.getDbConnect().QueryRecord(createSql));
			area.setEditable(false);
			addTab("Create SQL", new JScrollPane(area));
		}
	}

	private void addDataTab(String title, String sql) {
		addTab(title, new Panel_Data(sql, "", true).getPanel());
	}
}
