package event;

/**
 * Posted on EventBus when a sign-in ends or the account signs out.
 */
public class LoginEvent {

    public static final int LOGIN = 0;
    public static final int CANCELED = 1;
    public static final int FAILED = 2;
    public static final int LOGOUT = 3;

    private final int type;

    public LoginEvent(int type) {
        this.type = type;
    }

    /** {@link #LOGIN}, {@link #CANCELED}, {@link #FAILED} or {@link #LOGOUT}. */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "LoginEvent{type=" + type + '}';
    }
}
