package session;

import account.UserManager;

/**
 * The signed-in session, as kept by {@link UserManager}.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id; null when nobody is signed in. */
    public String getUser() {
        return UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserId() : null;
    }
}
