/*
 * Holds display and session settings (a font name, size, bold as an int, buffer size, SQL history
 * size and a boolean dirX) as a serializable bean with one getter and one setter per field, so the
 * whole set can be written out and read back as one object.
 */
import java.io.Serializable;

/**
 * 配置文件对象
 * 
 */
class ConfigDomain implements Serializable {		//configure the file's object

    private String font;
    private int size;
    private int bold;
    private int bufferSize;
    private int sqlHisSize;
    private boolean dirX;

    public void setFont(String font) {
		this.font = font;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setBold(int bold) {
		this.bold = bold;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setSqlHisSize(int sqlHisSize) {
		this.sqlHisSize = sqlHisSize;
	}

	public void setDirX(boolean dirX) {
		this.dirX = dirX;
	}

	public String getFont() {
		return font;
	}

	public int getSize() {
		return size;
	}

	public int getBold() {
		return bold;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getSqlHisSize() {
		return sqlHisSize;
	}

	public boolean getDirX() {
		return dirX;
	}


}
