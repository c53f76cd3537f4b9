package pusherror;

/**
 * A push error as a value: its code, message and the failure behind it (may be null);
 * CynoVioPushException is built from it.
 */
public class PushErrorInfo {
    private final int code;
    private final String message;
    private final Throwable cause;

    public PushErrorInfo(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
