/**
 * Import failure tagged with a kind (DATAERROR or SYSERROR). The four-argument form also carries
 * the failing row number and record, while the two-argument form leaves rownum at 0 and record
 * null. getMessage returns errMsg.
 */
public class ImportException extends Exception{
	private int errType;
	private String errMsg;
	private int rownum;
	private String record;
	public static int SYSERROR = 9;
	public static int DATAERROR = 1;
	public ImportException(int errType, String errMsg, int rownum, String record) {
		this.errType = errType;
		this.errMsg = errMsg;
		this.rownum = rownum;
		this.record = record;
	}
	
	public ImportException(int errType, String errMsg) {
		this.errType = errType;
		this.errMsg = errMsg;
	}
	public String getMessage(){
		return errMsg;
	}
	public int getErrType() {
		return errType;
	}
	
	public int getRownum() {
		return rownum;
	}
	
	public String getRecord() {
		return record;
	}
}
