/**
 * Thrown when there is no database connection
 */
public class NoConnectionException extends Exception {
    /**
     * Always reports the same fixed text.
     */
    public String getMessage() {
        return "No Connect.";
    }
}
