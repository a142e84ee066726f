/*
 * Holds one saved SQL entry: its file number as text, the statement, and the file's last-modified
 * time formatted as yyyy/MM/dd HH:mm:ss.
 */
import java.io.Serializable;

class SqlLogDomain
    implements Serializable
{
  private String no;
  private String sql;
  private String timestamp;

  public SqlLogDomain()
  {
  }

  public void setNo(String no) {
    this.no = no;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getNo() {
    return no;
  }

  public String getSql() {
    return sql;
  }

  public String getTimestamp() {
    return timestamp;
  }

}
